/*
 * State behind the Amazon channel, driven by ExPurchasingListener: product data fills the
 * purchasable map and requestPurchase checks it before starting a purchase and marking the SKU
 * pending. Each receipt passes through handleReceipt, which grants it at most once by id, reports
 * it fulfilled to Amazon and queues it. refreshOranges then sends the queued receipts to the game
 * as JSON through AmazonUtil.payOK and empties the queue.
 */
package com.example.com.amazon.device.iap;

import android.util.Log;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.cyrinix.g1.channel.AmazonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the Amazon IAP state: which SKUs may be bought, the Amazon user, the purchase requests
 * pending and the receipts granted; hands each granted receipt to the game once.
 */
public class IapManager {
    private static final String TAG = "IapManager";

    // SKUs the product data enabled (true) or disabled (false); the others follow allDisabled.
    final Map<String, Boolean> purchasable = new HashMap<String, Boolean>();
    /**
     * Once set true nothing here resets it; it decides only for SKUs with no map entry.
     */
    boolean allDisabled;
    /**
     * Null until user data arrives.
     */
    String amazonUserId;
    String amazonMarketplace;
    /**
     * SKUs with a purchase started and no receipt or failure yet.
     */
    final Set<String> pendingSkus = new HashSet<String>();
    /**
     * Receipt ids already granted, used to refuse duplicates.
     */
    final Set<String> grantedReceiptIds = new HashSet<String>();
    private final List<Receipt> unreportedReceipts = new ArrayList<Receipt>();

    public boolean requestPurchase(final String sku) {
        Boolean enabled = purchasable.get(sku);
        // An entry decides when present, otherwise allDisabled does; e.g. with {orange=true,
        // apple=false} and allDisabled false, orange and pear pass and apple is refused.
        if (enabled != null ? !enabled : allDisabled) {
            return false;
        }
        pendingSkus.add(sku);
        PurchasingService.purchase(sku);
        return true;
    }

    public void enablePurchaseForSkus(final Map<String, Product> productData) {
        for (final String sku : productData.keySet()) {
            purchasable.put(sku, true);
        }
    }

    public void disablePurchaseForSkus(final Set<String> skus) {
        for (final String sku : skus) {
            purchasable.put(sku, false);
        }
    }

    public void disableAllPurchases() {
        // Clearing drops earlier true entries too, so only SKUs enabled afterwards can be bought.
        purchasable.clear();
        allDisabled = true;
    }

    public void setAmazonUserId(final String userId, final String marketplace) {
        amazonUserId = userId;
        amazonMarketplace = marketplace;
    }

    public void handleReceipt(final Receipt receipt, final UserData userData) {
        // Removed first, so the SKU stops being pending whether or not the receipt is granted.
        pendingSkus.remove(receipt.getSku());
        // Set.add returns false for an id seen before, so a receipt replayed by purchase updates
        // is neither granted nor queued twice; canceled receipts are never granted.
        if (receipt.isCanceled() || !grantedReceiptIds.add(receipt.getReceiptId())) {
            Log.d(TAG, "handleReceipt: not granted " + receipt.getReceiptId());
            return;
        }
        unreportedReceipts.add(receipt);
        // Fulfillment is reported when the receipt is queued, before the game is told through
        // refreshOranges.
        PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
    }

    public void refreshOranges() {
        for (final Receipt receipt : unreportedReceipts) {
            // Each receipt's JSON text becomes the msg of a success Result.
            AmazonUtil.sharedUtil().payOK(receipt.toJSON().toString());
        }
        // Emptied after the loop so a later call does not report the same receipts again.
        unreportedReceipts.clear();
    }

    public void purchaseFailed(final String sku) {
        pendingSkus.remove(sku);
    }
}
