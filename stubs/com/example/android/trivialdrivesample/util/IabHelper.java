// Stand-in for Google Play billing's IabHelper: no Play Store here. Setup succeeds; the inventory
// holds the purchases made and not consumed; a purchase flow fails (unpaid) unless a test set paying.
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class IabHelper {
	public static boolean paying;
	final Map<String, Purchase> owned = new HashMap<String, Purchase>();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	/**
	 * Setup reports success at once, while the real helper first binds to Play's billing service
	 * and answers later.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	public void dispose() {
	}

	/**
	 * Always false here, while the real helper returns true when the request code matches its
	 * pending purchase flow.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."),
				new Inventory(new HashMap<String, Purchase>(owned)));
	}

	/**
	 * No purchase screen is launched and the listener is called before this returns, while the
	 * real helper reports through handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		if (!paying) {
			listener.onIabPurchaseFinished(new IabResult(1, "User canceled."), null);
			return;
		}
		Purchase purchase = new Purchase(UUID.randomUUID().toString(), act.getPackageName(), sku,
				System.currentTimeMillis(), "", UUID.randomUUID().toString());
		owned.put(sku, purchase);
		listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		boolean known = purchase != null && owned.remove(purchase.getSku()) != null;
		listener.onConsumeFinished(purchase, new IabResult(known ? 0 : 8, known ? "Successful consume" : "Item not owned"));
	}
}
