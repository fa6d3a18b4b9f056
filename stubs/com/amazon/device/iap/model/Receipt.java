// Stand-in for the Amazon Appstore IAP SDK's receipt.
package com.amazon.device.iap.model;

import org.json.JSONObject;

import java.util.Map;

/**
 * Only id, SKU and canceled flag here, while the SDK's Receipt also carries product type and
 * dates.
 */
public class Receipt {
	final String receiptId, sku;
	final boolean canceled;

	public Receipt(String receiptId, String sku, boolean canceled) {
		this.receiptId = receiptId;
		this.sku = sku;
		this.canceled = canceled;
	}

	public String getReceiptId() {
		return receiptId;
	}

	public String getSku() {
		return sku;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public JSONObject toJSON() {
		return new JSONObject(Map.of("receiptId", receiptId, "sku", sku, "canceled", canceled));
	}
}
