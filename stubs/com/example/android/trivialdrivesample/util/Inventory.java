// Stand-in for Google Play billing's Inventory: the owned purchases by SKU.
package com.example.android.trivialdrivesample.util;

import java.util.Map;

/**
 * There are no SKU details here, unlike the real Inventory.
 */
public class Inventory {
	final Map<String, Purchase> purchases;

	Inventory(Map<String, Purchase> purchases) {
		this.purchases = purchases;
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
