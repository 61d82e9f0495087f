/*
 * Runs GooglePay purchases against a scripted IabHelper and the stub server. buyProduct goes
 * through the billing flow. An approved purchase is then checked with the server, and the outcome
 * arrives through the PayChannelCallback, which this test flattens into results. Each test waits
 * for the first result because the flow finishes asynchronously.
 */
package com.seltalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.norvavan.google.billing.util.IabHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StubServer;
import standin.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
	/**
	 * A thread-safe list, because callbacks may add to it while the test polls it.
	 */
	private final List<String> results = new CopyOnWriteArrayList<String>();
	private GooglePay googlePay;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GamePayObj gamePayObj = new GamePayObj("100000", "z1", "r1", "alice", 60, "60 Gems");
		googlePay = new GooglePay(activity, gamePayObj, new PayChannelCallback() {
			@Override
			public void failCall(String message) {
				results.add("fail " + message);
			}

			@Override
			public void onResult(int type, String message, int money) {
				results.add(type + " " + message + " " + money);
			}
		});
	}

	private void buy(String orderId) throws Exception {
		// Every test uses the same product, title, currency and price, and only the order id
		// differs.
		googlePay.buyProduct(orderId, "gv.pack.6", "60 Gems", "USD", 0.9f, null);
		TestSupport.until(() -> !results.isEmpty());
	}

	@Test
	public void paidPurchaseIsConsumedAndChecked() throws Exception {
		// approveNextPurchase lets the next purchase go through. The reply then carries type 1000
		// and money 60.
		IabHelper.approveNextPurchase();
		buy("order-1");
		assertEquals("1000 Currency added: 60 60", results.get(0));
	}

	@Test
	public void unreachableCheckShowsRetryDialog() throws Exception {
		// With the server stopped, the post-purchase check cannot reach it. The finally block
		// restarts the server for later tests.
		StubServer.stop();
		try {
			IabHelper.approveNextPurchase();
			buy("order-2");
		} finally {
			StubServer.start();
		}
		// An unreachable check reports -1 with money 0 and leaves a dialog whose negative button
		// reads Retry.
		assertEquals("-1 The server could not be reached. 0", results.get(0));
		AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(retry.isShowing());
		assertEquals("Retry", retry.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void buyAfterDisposeFails() throws Exception {
		// After dispose, a purchase goes to failCall with the message cannel instead of onResult.
		googlePay.dispose();
		buy("order-3");
		assertEquals("fail cannel", results.get(0));
	}
}
