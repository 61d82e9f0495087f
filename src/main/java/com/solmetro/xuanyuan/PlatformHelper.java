/*
 * Static getters over GoodSDK.appInfo, read on each call. They work only after it is set, and they
 * reflect later changes to it.
 */
package com.solmetro.xuanyuan;

import net.lanralor.sdk.GoodSDK;

/**
 * Values of the AppInfo given to initPlatform, for Unity.
 */
public class PlatformHelper {

	public static int channel() {
		return GoodSDK.appInfo.getChannel();
	}

	public static int subchannel() {
		return GoodSDK.appInfo.getChildChannel();
	}

	public static int platformId() {
		return GoodSDK.appInfo.getPlatformId();
	}
}
