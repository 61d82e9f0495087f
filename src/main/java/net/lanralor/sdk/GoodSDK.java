/*
 * Global static state shared across the SDK. Every field is null until code sets it, and readers
 * such as RequestBean and PlatformHelper throw if they run earlier.
 */
package net.lanralor.sdk;

import net.lanralor.sdk.auth.vo.UserInfo;
import net.lanralor.sdk.platform.ThirdPartPlatform;

/**
 * What the SDK holds for the game: the platform created at init, the AppInfo given to
 * initPlatform and the user of the last verified login.
 */
public class GoodSDK {
	public static ThirdPartPlatform platform;
	public static UserInfo currentUser;
	public static AppInfo appInfo;
}
