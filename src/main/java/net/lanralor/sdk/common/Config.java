/*
 * Builds server URLs from two mutable debug flags and holds the cache folder path on external
 * storage. Every URL getter calls getHost, which reads DEBUG and LOCAL_NETWORK again and may
 * overwrite the shared host, so a flag change applies to the next URL built.
 */
package net.lanralor.sdk.common;

import android.os.Environment;

public class Config {
	public static boolean DEBUG = false;
	public static boolean LOCAL_NETWORK = false;

	public static final class API {
		public static final String VERSION_1 = "10001";
		public static final String VERSION_2 = "10002";
		private static String host = "";

		// In debug mode on the local network the host keeps its current value.
		private static String getHost() {
			if (DEBUG) {
				if (!LOCAL_NETWORK) {
					host = "http://203.0.113.10:8081";
				}
			} else {
				host = "https://api.usercenter.example:18080";
			}
			return host;
		}

		/**
		 * Each URL ends in "?", so callers append query parameters directly.
		 */
		public static String getAuthUrl() {
			return getHost() + "/usercenter/login.do?";
		}

		public static String getBillUrl() {
			return getHost() + "/usercenter/chargeManager.do?";
		}

		public static String getCollectUrl() {
			return getHost() + "/usercenter/terminalInfor.do?";
		}
	}

	public static final class CACHE_PATH {
		/**
		 * Computed once when CACHE_PATH is first initialized and not refreshed afterwards.
		 */
		public static final String CACHE_FOLDER_PATH = Environment
				.getExternalStorageDirectory().getPath() + "/GoodGame/";

	}
}
