package net.adxmi.android;

import android.content.Context;

/**
 * Stand-in for the Adxmi ad SDK's AdManager (the ad service is not rebuilt): keeps the ids it is
 * given.
 */
public class AdManager {
	private static AdManager sInstance;
	public String appId;
	public String appSecret;

	public static synchronized AdManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AdManager();
		}
		return sInstance;
	}

	public void init(String appId, String appSecret) {
		this.appId = appId;
		this.appSecret = appSecret;
	}
}
