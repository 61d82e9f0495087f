package com.sponsorpay.publisher;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the SponsorPay (Fyber) publisher (the ad service is not rebuilt): the offer-wall
 * intent names its screen.
 */
public class SponsorPayPublisher {
	public static final String OFFER_WALL_ACTIVITY = "com.sponsorpay.publisher.OfferWallActivity";

	public static Intent getIntentForOfferWallActivity(Context context, Boolean shouldStayOpen) {
		return new Intent().setClassName(context, OFFER_WALL_ACTIVITY).putExtra("shouldStayOpen", shouldStayOpen);
	}
}
