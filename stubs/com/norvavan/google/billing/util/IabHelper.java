package com.norvavan.google.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import net.lanralor.sdk.net.MD5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play billing's client helper; Google Play's billing service is not rebuilt.
 * It answers unpaid: a purchase flow fails as cancelled unless a test's own call to
 * approveNextPurchase lets the next one go through. A bought item stays owned until consumed.
 * A purchase's signature is the MD5 of its JSON.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
	private static boolean nextPurchaseGoesThrough;
	private static int orders;

	public boolean mSetupDone = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context) {
	}

	/** Only a test calls this. */
	public static synchronized void approveNextPurchase() {
		nextPurchaseGoesThrough = true;
	}

	public void enableDebugLogging(boolean enable) {
	}

	/**
	 * Reports success at once, while the billing helper first binds to Google Play's billing
	 * service and reports later.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		mSetupDone = true;
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	/**
	 * Answers on the calling thread before returning, while the billing helper queries on a
	 * background thread.
	 */
	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		Inventory inventory;
		synchronized (IabHelper.class) {
			inventory = new Inventory(new HashMap<String, Purchase>(owned));
		}
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
				inventory);
	}

	/**
	 * Reports before returning and shows no purchase screen, while the billing helper starts
	 * Google Play's purchase activity and reports through handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		Purchase purchase = null;
		synchronized (IabHelper.class) {
			if (nextPurchaseGoesThrough) {
				nextPurchaseGoesThrough = false;
				try {
					String json = new JSONObject().put("orderId", "GPA.standin." + (++orders))
							.put("productId", sku).put("developerPayload", extraData).toString();
					purchase = new Purchase(sku, json, MD5.toMD5(json));
					owned.put(sku, purchase);
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		if (purchase == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		}
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		boolean wasOwned;
		synchronized (IabHelper.class) {
			wasOwned = owned.remove(purchase.getSku()) != null;
		}
		listener.onConsumeFinished(purchase, wasOwned
				? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
				: new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned"));
	}

	/** Purchase flows answer at once, so no result is ever pending here. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		mSetupDone = false;
	}
}
