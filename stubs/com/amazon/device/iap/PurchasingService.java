// Stand-in for the Amazon Appstore IAP service (not served on Maven Central): no Appstore here.
// It keeps the registered listener and answers each request through it at once. The device's
// user is the one a test set (none: user data fails); a purchase is FAILED (unpaid) unless a test
// set paying, then SUCCESSFUL with a new receipt that it holds; updates page through those receipts.
package com.amazon.device.iap;

import android.content.Context;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PurchasingService {
	static final int PAGE_SIZE = 2;
	public static boolean paying;
	public static String userId, marketplace;
	public static final List<Receipt> receipts = new ArrayList<Receipt>();
	public static final Map<String, FulfillmentResult> fulfillments = new HashMap<String, FulfillmentResult>();
	static PurchasingListener listener;
	static int updatesOffset;

	/**
	 * All requests below call this listener before they return, while the SDK delivers its
	 * responses later.
	 */
	public static void registerListener(Context context, PurchasingListener purchasingListener) {
		listener = purchasingListener;
	}

	public static RequestId getUserData() {
		RequestId id = new RequestId();
		listener.onUserDataResponse(new UserDataResponse(id, userId == null ? UserDataResponse.RequestStatus.FAILED
				: UserDataResponse.RequestStatus.SUCCESSFUL, new UserData(userId, marketplace)));
		return id;
	}

	public static RequestId purchase(String sku) {
		RequestId id = new RequestId();
		Receipt receipt = new Receipt(UUID.randomUUID().toString(), sku, false);
		if (paying) {
			receipts.add(receipt);
		}
		listener.onPurchaseResponse(new PurchaseResponse(id, paying ? PurchaseResponse.RequestStatus.SUCCESSFUL
				: PurchaseResponse.RequestStatus.FAILED, new UserData(userId, marketplace), receipt));
		return id;
	}

	public static RequestId getPurchaseUpdates(boolean reset) {
		RequestId id = new RequestId();
		if (reset) {
			updatesOffset = 0;
		}
		int from = Math.min(updatesOffset, receipts.size());
		updatesOffset = Math.min(from + PAGE_SIZE, receipts.size());
		listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(id, PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL,
				new UserData(userId, marketplace), new ArrayList<Receipt>(receipts.subList(from, updatesOffset)),
				updatesOffset < receipts.size()));
		return id;
	}

	public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
		fulfillments.put(receiptId, result);
	}
}
