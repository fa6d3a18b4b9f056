/*
 * Robolectric tests of IapManager and ExPurchasingListener, with the tests setting
 * PurchasingService's static paying, receipts, fulfillments and userId fields. Most tests drive a
 * fresh manager and listener directly, while paidPurchaseReachesGameOnce goes through AmazonUtil
 * and the manager AppActivity created. They cover single delivery of a paid receipt, each purchase
 * status, handling of held receipts, and product and user data.
 */
package com.example.com.amazon.device.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;
import com.cyrinix.g1.AppActivity;
import com.cyrinix.g1.channel.AmazonUtil;
import com.cyrinix.g1.channel.Natives;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AmazonTest {
	static final String PAY_FAILURE = "amazon {\"code\":0,\"msg\":\"Pay for failure\"}";
	/**
	 * Shared user and an uncanceled receipt r1 for SKU orange.
	 */
	static final UserData USER = new UserData("amzn-1", "US");
	static final Receipt ORANGE = new Receipt("r1", "orange", false);

	/**
	 * New for each test, and separate from the manager AmazonUtil holds.
	 */
	IapManager manager = new IapManager();
	ExPurchasingListener listener = new ExPurchasingListener(manager);

	@Before
	public void start() {
		Natives.received.clear();
		PurchasingService.paying = false;
		PurchasingService.receipts.clear();
		PurchasingService.fulfillments.clear();
		PurchasingService.userId = "amzn-1";
		// Starting AppActivity sets ChannelUtil.activity and registers the channel's own listener,
		// which the AmazonUtil calls need.
		Robolectric.buildActivity(AppActivity.class).setup();
	}

	void purchase(PurchaseResponse.RequestStatus status) {
		// Marks orange pending as requestPurchase would, then answers with r1 and the given
		// status.
		manager.pendingSkus.add("orange");
		listener.onPurchaseResponse(new PurchaseResponse(new RequestId(), status, USER, ORANGE));
	}

	@Test
	public void paidPurchaseReachesGameOnce() {
		// With paying set, the game receives one success result whose msg is receipt JSON naming
		// orange.
		PurchasingService.paying = true;
		AmazonUtil.requestPaymentJNI("{\"product_id\":\"orange\"}");
		assertEquals(1, Natives.received.size());
		assertTrue(Natives.received.get(0).startsWith("amazon {\"code\":1,\"msg\":\"{"));
		assertTrue(Natives.received.get(0).contains("orange"));
		// The receipt's id is recorded as fulfilled.
		String receiptId = PurchasingService.receipts.get(0).getReceiptId();
		assertEquals(FulfillmentResult.FULFILLED, PurchasingService.fulfillments.get(receiptId));
		// The receipt comes again with the updates: not granted twice
		PurchasingService.getPurchaseUpdates(true);
		assertEquals(1, Natives.received.size());

		// With paying off the game receives the failure result.
		PurchasingService.paying = false;
		AmazonUtil.requestPaymentJNI("{\"product_id\":\"orange\"}");
		assertEquals(PAY_FAILURE, Natives.received.get(1));
	}

	@Test
	public void purchaseStatuses() {
		// SUCCESSFUL stores the user, grants r1 and clears pending.
		purchase(PurchaseResponse.RequestStatus.SUCCESSFUL);
		assertEquals("amzn-1", manager.amazonUserId);
		assertEquals("US", manager.amazonMarketplace);
		assertTrue(manager.grantedReceiptIds.contains("r1"));
		assertTrue(manager.pendingSkus.isEmpty());

		// ALREADY_PURCHASED with the already granted r1 sends nothing and leaves orange pending.
		purchase(PurchaseResponse.RequestStatus.ALREADY_PURCHASED);
		assertEquals(1, Natives.received.size());
		assertTrue(manager.pendingSkus.contains("orange"));

		// NOT_SUPPORTED clears pending without telling the game.
		purchase(PurchaseResponse.RequestStatus.NOT_SUPPORTED);
		assertEquals(1, Natives.received.size());
		assertTrue(manager.pendingSkus.isEmpty());

		// FAILED clears pending and reports failure.
		purchase(PurchaseResponse.RequestStatus.FAILED);
		assertEquals(PAY_FAILURE, Natives.received.get(1));
		assertTrue(manager.pendingSkus.isEmpty());

		// INVALID_SKU reports failure and blocks orange, so requestPurchase refuses it.
		purchase(PurchaseResponse.RequestStatus.INVALID_SKU);
		assertEquals(PAY_FAILURE, Natives.received.get(2));
		assertFalse(manager.requestPurchase("orange"));
	}

	@Test
	public void purchaseUpdatesPageThroughEveryReceipt() {
		// Registers this test's listener so the updates reach this manager.
		PurchasingService.registerListener(null, listener);
		// Of three held receipts the canceled r2 is skipped, so r1 and r3 are fulfilled and two
		// results reach the game.
		List<Receipt> held = Arrays.asList(ORANGE, new Receipt("r2", "orange", true), new Receipt("r3", "apple", false));
		PurchasingService.receipts.addAll(held);
		PurchasingService.getPurchaseUpdates(true);
		assertEquals(Set.of("r1", "r3"), PurchasingService.fulfillments.keySet());
		assertEquals(2, Natives.received.size());

		// A failed updates response leaves apple refused by requestPurchase.
		listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(new RequestId(),
				PurchaseUpdatesResponse.RequestStatus.FAILED, USER, null, false));
		assertFalse(manager.requestPurchase("apple"));
	}

	@Test
	public void productAndUserData() {
		// A failed product query blocks everything, then a successful one enables orange and
		// disables apple; pear has no entry and stays refused.
		listener.onProductDataResponse(new ProductDataResponse(ProductDataResponse.RequestStatus.FAILED, null, null));
		Map<String, Product> products = Collections.singletonMap("orange", new Product());
		listener.onProductDataResponse(new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL, products,
				Set.of("apple")));
		assertEquals(Map.of("orange", true, "apple", false), manager.purchasable);
		assertFalse(manager.requestPurchase("pear"));

		// A successful user data response stores the id; a failed one sets id and marketplace to
		// null.
		listener.onUserDataResponse(new UserDataResponse(new RequestId(), UserDataResponse.RequestStatus.SUCCESSFUL, USER));
		assertEquals("amzn-1", manager.amazonUserId);
		listener.onUserDataResponse(new UserDataResponse(new RequestId(), UserDataResponse.RequestStatus.FAILED, USER));
		assertNull(manager.amazonUserId);
		assertNull(manager.amazonMarketplace);
	}
}
