// Stand-in for Google Play billing's Purchase: one purchased item (state 0, purchased).
package com.example.android.trivialdrivesample.util;

public class Purchase {
	final String orderId, packageName, sku, developerPayload, token;
	final long purchaseTime;

	Purchase(String orderId, String packageName, String sku, long purchaseTime, String developerPayload, String token) {
		this.orderId = orderId;
		this.packageName = packageName;
		this.sku = sku;
		this.purchaseTime = purchaseTime;
		this.developerPayload = developerPayload;
		this.token = token;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getSku() {
		return sku;
	}

	public long getPurchaseTime() {
		return purchaseTime;
	}

	/**
	 * Always 0 here, while the real Purchase reads the state from Play's purchase JSON.
	 */
	public int getPurchaseState() {
		return 0;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getToken() {
		return token;
	}
}
