/*
 * A payment channel: buyProduct starts a purchase, handleActivityResult takes activity result
 * values, and dispose releases the channel.
 */
package com.seltalix.sdk;

import android.content.Intent;

public interface PayChannel {
	void buyProduct(String orderId, String buyType, String productName, String currencyCode,
			float billing, Object object);

	void dispose();

	void handleActivityResult(int requestCode, int resultCode, Intent data);
}
