/*
 * Fixed settings: the server base that request prefixes to each path, and a debug flag.
 */
package com.seltalix.sdk;

public class SdkConfig {
	/** The GameView server; stubs/hosts maps its name to the stand-in. */
	public static final String SERVER = "https://gameview.example";

	/**
	 * There is no setter, so isMface_debugAble always returns false.
	 */
	private static boolean mface_debugAble = false;

	public static boolean isMface_debugAble() {
		return mface_debugAble;
	}
}
