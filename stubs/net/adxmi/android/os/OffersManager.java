package net.adxmi.android.os;

import android.content.Context;

/**
 * Stand-in for the Adxmi offer wall (the ad service is not rebuilt): keeps the user id it is
 * given and counts the times the wall was shown.
 */
public class OffersManager {
	private static OffersManager sInstance;
	public static boolean usingServerCallBack;
	public String customUserId;
	public int wallsShown;

	public static synchronized OffersManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new OffersManager();
		}
		return sInstance;
	}

	public static void setUsingServerCallBack(boolean using) {
		usingServerCallBack = using;
	}

	public void onAppLaunch() {
	}

	public void setCustomUserId(String userId) {
		customUserId = userId;
	}

	public void showOffersWall() {
		wallsShown++;
	}
}
