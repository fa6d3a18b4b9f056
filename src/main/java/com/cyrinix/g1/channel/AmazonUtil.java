/*
 * Amazon channel: the engine calls requestPaymentJNI with a JSON string, the purchase starts on
 * the UI thread through IapManager, and outcomes return through the native requestFinishedJNI on
 * the GL thread. A refused start reports failure at once; granted receipts arrive later through
 * payOK.
 */
package com.cyrinix.g1.channel;

import android.content.Context;
import android.util.Log;

import com.amazon.device.iap.PurchasingService;
import com.example.com.amazon.device.iap.ExPurchasingListener;
import com.example.com.amazon.device.iap.IapManager;

public class AmazonUtil extends ChannelUtil {
	private static AmazonUtil util;

	final static String TAG = "AmazonUtil";

	IapManager iapManager;

	public static AmazonUtil sharedUtil() {
		if(util == null) {
			util = new AmazonUtil();
		}
		return util;
	}

	public static void requestPaymentJNI(String data) {
		Param param = new Param(data);
		AmazonUtil.sharedUtil().requestPayment(param);
	}

	/**
	 * Implemented on the native side; each call carries a Result JSON string.
	 */
	public static native void requestFinishedJNI(String result);

	public void onCreate(Context context) {
		iapManager = new IapManager();
		PurchasingService.registerListener(context, new ExPurchasingListener(iapManager));
		// Asking for user data and purchase updates at start lets receipts held from earlier
		// sessions reach the game.
		PurchasingService.getUserData();
		PurchasingService.getPurchaseUpdates(false);
	}

	public void requestPayment(final Param param) {
		final String productId = param.getString("product_id");
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// requestPurchase returns false when the SKU is blocked, and the game then gets
				// the failure result.
				if (!iapManager.requestPurchase(productId)) {
					payNO();
				}
			}
		});
	}

	public void payNO() {
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "取消购买");
				requestFinishedJNI(new Result("Pay for failure").toString());
			}
		});
	}

	public void payOK(final String receiptJson) {
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// Code 1 with the receipt JSON as msg.
				requestFinishedJNI(new Result(1, receiptJson).toString());
			}
		});
	}
}
