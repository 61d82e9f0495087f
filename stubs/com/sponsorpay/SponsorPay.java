package com.sponsorpay;

import android.app.Activity;

/**
 * Stand-in for the SponsorPay (Fyber) SDK's start call (the ad service is not rebuilt): keeps the
 * ids it is given.
 */
public class SponsorPay {
	public static String appId;
	public static String userId;
	public static String securityToken;

	public static void start(String appId, String userId, String securityToken, Activity activity) {
		SponsorPay.appId = appId;
		SponsorPay.userId = userId;
		SponsorPay.securityToken = securityToken;
	}
}
