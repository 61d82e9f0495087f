/*
 * Only a holder for the ads-wall callback interface.
 */
package com.seltalix.sdk;

public class WQ_SDK {

	/** Handed in by the game; told when the ads wall closes. */
	public interface WQ_Callback_AdsWall {
		void dismissAdsWall();
	}
}
