/*
 * How a payment channel reports back; startPay passes onResult through and turns failCall into
 * CODE_FAILURE.
 */
package com.seltalix.sdk;

public interface PayChannelCallback {
	void failCall(String message);

	void onResult(int type, String message, int money);
}
