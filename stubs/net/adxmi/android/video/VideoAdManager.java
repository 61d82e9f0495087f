package net.adxmi.android.video;

import android.content.Context;

/**
 * Stand-in for the Adxmi video ads (the ad service is not rebuilt): keeps the user id it is given,
 * counts the videos shown and plays each through to its listener's completion.
 */
public class VideoAdManager {
	private static VideoAdManager sInstance;
	public static boolean usingServerCallBack;
	public String customUserId;
	public int videosShown;

	public static synchronized VideoAdManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new VideoAdManager();
		}
		return sInstance;
	}

	public static void setUsingServerCallBack(boolean using) {
		usingServerCallBack = using;
	}

	public void requestVideoAd() {
	}

	public void setCustomUserId(String userId) {
		customUserId = userId;
	}

	public void showVideo(Context context, VideoAdListener listener) {
		videosShown++;
		listener.onVideoPlayComplete();
		listener.onVideoCallback(true);
	}
}
