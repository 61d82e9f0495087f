package com.norvavan.google.billing.util;

import java.util.Map;

/**
 * Stand-in for the billing client's inventory (see IabHelper): the items owned when it was queried.
 */
public class Inventory {
	private final Map<String, Purchase> purchases;

	Inventory(Map<String, Purchase> purchases) {
		this.purchases = purchases;
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
