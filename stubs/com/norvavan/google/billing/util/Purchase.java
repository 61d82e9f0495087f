package com.norvavan.google.billing.util;

/**
 * Stand-in for the billing client's purchase (see IabHelper): its JSON holds the order id, the
 * sku as productId and the developer payload.
 */
public class Purchase {
	private final String sku;
	private final String originalJson;
	private final String signature;

	/**
	 * The sku is passed in here, while the billing helper's Purchase reads it from the JSON.
	 */
	public Purchase(String sku, String originalJson, String signature) {
		this.sku = sku;
		this.originalJson = originalJson;
		this.signature = signature;
	}

	public String getSku() {
		return sku;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	@Override
	public String toString() {
		return "PurchaseInfo:" + originalJson;
	}
}
