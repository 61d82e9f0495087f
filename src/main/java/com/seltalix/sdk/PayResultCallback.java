/*
 * Receives every outcome of startPay, with failures carrying amount 0.
 */
package com.seltalix.sdk;

public interface PayResultCallback {
	/** Code 1000 is a paid and checked purchase; amount is the currency it brought. */
	void payResultCallback(int code, String message, int amount);
}
