/*
 * Receives Amazon In-App Purchasing callbacks and passes their outcomes to the IapManager given at
 * construction. Each callback switches on the response's request status. Product data enables the
 * returned SKUs and disables the unavailable ones. A successful purchase stores the user and
 * marketplace, hands the receipt over and refreshes, while a failed one is reported back. Purchase
 * updates handle every receipt in the page and request the next page while more remain, and user
 * data stores or clears the user id. FAILED and INVALID_SKU purchase statuses also call
 * AmazonUtil.sharedUtil().payNO(). The listener keeps no state besides the manager, so every
 * effect goes through it.
 */
package com.example.com.amazon.device.iap;

import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;
import com.cyrinix.g1.channel.AmazonUtil;

import java.util.HashSet;
import java.util.Set;

public class ExPurchasingListener  implements PurchasingListener {
    /**
     * Your PurchasingListener must have a reference to an instance of IapManager so that the
     * PurchasingListener can pass back interesting events to the IapManager.
     */
    private final IapManager iapManager;

    /**
     * Supply the IapManager to the PurchasingListener.
     *
     * @param iapManager the IapManager that receives the purchasing events
     */
    public ExPurchasingListener(final IapManager iapManager) {
        // Final and set once, so every callback below reports to this same manager.
        this.iapManager = iapManager;
    }

	@Override
	public void onProductDataResponse(
			ProductDataResponse productDataResponse) {
		Log.d("ExPurchasingListener->onProductDataResponse","onProductDataResponse");
        final ProductDataResponse.RequestStatus status = productDataResponse.getRequestStatus();
        Log.d(TAG, "onProductDataResponse: RequestStatus (" + status + ")");

        // Only SUCCESSFUL, FAILED and NOT_SUPPORTED are handled. Any other status leaves the
        // switch after logging only.
        switch (status) {
            case SUCCESSFUL:
            	Log.d("ExPurchasingListener->onProductDataResponse","001");
            	
                Log.d(TAG, "onProductDataResponse: successful.  "
                        + "The item data map in this response includes the valid SKUs");

                // This set is only used for the logged count.
                final Set<String> unavailableSkus = productDataResponse.getUnavailableSkus();
                Log.d(TAG, "onProductDataResponse: " + unavailableSkus.size() + " unavailable skus");
                // The valid SKUs come from the product data map. The unavailable set is read from
                // the response again rather than from the local variable above.
                this.iapManager.enablePurchaseForSkus(productDataResponse.getProductData());
                this.iapManager.disablePurchaseForSkus(productDataResponse.getUnavailableSkus());

                break;

            case FAILED:
            case NOT_SUPPORTED:
            	Log.d("ExPurchasingListener->onProductDataResponse","002");
                Log.d(TAG, "onProductDataResponse: failed, should retry request");
                // Failure turns off every purchase, not just the requested SKUs.
                this.iapManager.disableAllPurchases();
                break;
        }
		
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
		Log.d("ExPurchasingListener->onPurchaseResponse","onPurchaseResponse");
        // The request id and user id read here are used only in the log line that follows.
        final String requestId = purchaseResponse.getRequestId().toString();
        final String userId = purchaseResponse.getUserData().getUserId();
        final PurchaseResponse.RequestStatus status = purchaseResponse.getRequestStatus();
        Log.d(TAG, "onPurchaseResponse: requestId (" + requestId
                + ") userId (" + userId
                + ") purchaseRequestStatus (" + status + ")");

        switch (status) {
            case SUCCESSFUL:
            	Log.d("ExPurchasingListener->onPurchaseResponse","001");
                final Receipt receipt = purchaseResponse.getReceipt();
                // The id and marketplace are stored before the receipt is handled, and the same
                // user data object is passed to handleReceipt.
                this.iapManager.setAmazonUserId(purchaseResponse.getUserData().getUserId(), purchaseResponse.getUserData().getMarketplace());
                Log.d(TAG, "onPurchaseResponse: receipt json:" + receipt.toJSON());
                this.iapManager.handleReceipt(receipt, purchaseResponse.getUserData());
                this.iapManager.refreshOranges();
                break;

            // Only logs: no manager call and no payNO for this status.
            case ALREADY_PURCHASED:
            	Log.d("ExPurchasingListener->onPurchaseResponse","002");
                Log.d(TAG, "onPurchaseResponse: already purchased, should never get here for a "
                        + "consumable.");
                break;

            case INVALID_SKU:
            	// payNO is called before the SKU is disabled. The SKU comes from the response's
            	// receipt and is wrapped in a one-element set because disablePurchaseForSkus takes
            	// a set.
            	AmazonUtil.sharedUtil().payNO();
            	Log.d("ExPurchasingListener->onPurchaseResponse","003");
                Log.d(TAG, "onPurchaseResponse: invalid SKU!  onProductDataResponse should have "
                        + "disabled buy button already.");
                final Set<String> unavailableSkus = new HashSet<String>();
                unavailableSkus.add(purchaseResponse.getReceipt().getSku());
                this.iapManager.disablePurchaseForSkus(unavailableSkus);
                break;
            
            case FAILED:
            	// FAILED calls payNO and then runs the NOT_SUPPORTED branch. Both statuses pass
            	// the receipt's SKU to purchaseFailed, but only FAILED calls payNO.
            	AmazonUtil.sharedUtil().payNO();
            	// falls through
            case NOT_SUPPORTED:
            	Log.d("ExPurchasingListener->onPurchaseResponse","004");
                Log.d(TAG, "onPurchaseResponse: failed so remove purchase request from local storage");
                this.iapManager.purchaseFailed(purchaseResponse.getReceipt().getSku());
                break;
        }
	}

	@Override
	public void onPurchaseUpdatesResponse(
			PurchaseUpdatesResponse purchaseUpdatesResponse) {
		Log.d("ExPurchasingListener->onPurchaseUpdatesResponse","onPurchaseUpdatesResponse");
        Log.d(TAG, "onPurchaseUpdatesResponse: requestId (" + purchaseUpdatesResponse.getRequestId()
                + ") purchaseUpdatesResponseStatus ("
                + purchaseUpdatesResponse.getRequestStatus()
                + ") userId (" + purchaseUpdatesResponse.getUserData().getUserId() + ")");

        final PurchaseUpdatesResponse.RequestStatus status = purchaseUpdatesResponse.getRequestStatus();
        switch (status) {
            case SUCCESSFUL:
            	Log.d("ExPurchasingListener->onPurchaseUpdatesResponse","001");
            	this.iapManager.setAmazonUserId(purchaseUpdatesResponse.getUserData().getUserId(), purchaseUpdatesResponse.getUserData().getMarketplace());
                // Each receipt in this page goes to handleReceipt with the same user data.
                for (final Receipt receipt : purchaseUpdatesResponse.getReceipts()) {
                	Log.d("ExPurchasingListener->onPurchaseUpdatesResponse","002");
                	this.iapManager.handleReceipt(receipt, purchaseUpdatesResponse.getUserData());
                }
                if (purchaseUpdatesResponse.hasMore()) {
                	Log.d("ExPurchasingListener->onPurchaseUpdatesResponse","003");
                    // Passing false asks for the next page instead of restarting from the
                    // beginning. That page arrives as another call to this method, and the loop
                    // repeats until hasMore is false.
                    PurchasingService.getPurchaseUpdates(false);
                }
                // Runs once per page, after that page's receipts, even when another page has just
                // been requested.
                this.iapManager.refreshOranges();
                break;

            case FAILED:
            case NOT_SUPPORTED:
            	Log.d("ExPurchasingListener->onPurchaseUpdatesResponse","04");
                Log.d(TAG, "product_idproduct_id");
                // As with product data, a failed or unsupported update turns off every purchase.
                this.iapManager.disableAllPurchases();
                break;
        }

		
	}

	@Override
	public void onUserDataResponse(UserDataResponse userDataResponse) {
		Log.d("ExPurchasingListener->onUserDataResponse","onUserDataResponse");
        Log.d(TAG, "onGetUserDataResponse: requestId (" + userDataResponse.getRequestId()
                + ") userIdRequestStatus: " + userDataResponse.getRequestStatus()
                + ")");

        final UserDataResponse.RequestStatus status = userDataResponse.getRequestStatus();
        switch (status) {
            case SUCCESSFUL:
            	Log.d("ExPurchasingListener->onUserDataResponse","001");
                Log.d(TAG, "onUserDataResponse: get user id (" + userDataResponse.getUserData().getUserId()
                        						+ ", marketplace (" + userDataResponse.getUserData().getMarketplace() + ") ");
                // A successful reply stores both the id and the marketplace. The failure branch
                // below clears both to null.
                this.iapManager.setAmazonUserId(userDataResponse.getUserData().getUserId(), userDataResponse.getUserData().getMarketplace());
                break;

            case FAILED:
            case NOT_SUPPORTED:
            	Log.d("ExPurchasingListener->onUserDataResponse","002");
                Log.d(TAG, "onUserDataResponse failed, status code is " + status);
                this.iapManager.setAmazonUserId(null, null);
                break;
        }
		
	}
	
	/**
	 * Used by the detailed log lines. The first log line in each callback uses a literal
	 * class-and-method tag instead.
	 */
	private static final String TAG = "IapConsumablesApp";
}
