/*
 * Runs an in-app purchase through the Google Play billing helper for native game code and reports
 * each outcome back to native as a JSON string. onCreate must run first: it builds the helper and
 * starts setup asynchronously, and setup sets iap_is_ok on success. A native call to
 * requestPaymentJNI stores the product id in pid, then queries inventory. An unconsumed purchase
 * of that product is reported at once; otherwise the purchase flow is launched and its listener
 * reports the result. Either path keeps the Purchase in purchaseSucced, which
 * requestPaymentSuccedJNI later consumes, so native must call it only after a success result.
 */
package com.cyrinix.g1.channel;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayUtil extends ChannelUtil {	
	/**
	 * Created lazily by sharedUtil; every JNI entry point goes through it, so pid and
	 * purchaseSucced are shared by all requests.
	 */
	private static GooglePlayUtil util;
	
	/**
	 * Passed to launchPurchaseFlow; the helper matches it when handleActivityResult is called from
	 * onActivityResult.
	 */
	final static int RC_REQUEST = 10001;
	final static int TANK_MAX = 4;
	final static String TAG = "TrivialDrive";

	/**
	 * Written on the UI thread by requestPayment and read by the inventory and purchase listeners
	 * to find and check the sku.
	 */
	private String pid;
	private String tid;
	private IInAppBillingService billingservice;
	
	/**
	 * Becomes true only inside the setup callback after success with a live helper; payment
	 * refuses to run until then.
	 */
	boolean iap_is_ok=false;
	boolean mIsPremium = false;
	boolean mSubscribedToInfiniteGas = false;	
	int mTank;

	private Context mContext;
	IabHelper mHelper;
	
	/**
	 * Holds the purchase last reported as a success; requestPaymentSucced consumes exactly this
	 * object.
	 */
	Purchase purchaseSucced;
 
	public static GooglePlayUtil sharedUtil() {
		if(util == null) {
			util = new GooglePlayUtil();
		}
		return util;
	}

	/**
	 * Entry point for native code: data is parsed into a Param, which must carry product_id and
	 * tid.
	 */
	public static void requestPaymentJNI(String data) {
		Param param = new Param(data);
		GooglePlayUtil.sharedUtil().requestPayment(param);
	}

	public static native void requestFinishedJNI(String result);

	
	/**
	 * Native calls this once it has handled a success result, which triggers consumption of
	 * purchaseSucced.
	 */
	public static void requestPaymentSuccedJNI()
	{
		GooglePlayUtil.sharedUtil().requestPaymentSucced();
	}
		
	/**
	 * Lets the helper handle the Play purchase activity result, which in turn calls
	 * mPurchaseFinishedListener; with no helper, native gets a failure result instead.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		try
		{
			if (mHelper == null) 
				payResulError();
			else if (!mHelper.handleActivityResult(requestCode, resultCode, data)) 
				return true;
		}
		catch (Exception e)
		{
			Log.d(TAG, e.getMessage());
		}
		return false;
	}

	public void onCreate(Context context) {	
		try
		{
	        mContext = context;
	 
	        // Create the helper, passing it our context and the public key to verify signatures with
	        Log.d(TAG, "Creating IAB helper.");
	        mHelper = new IabHelper(mContext, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
	        Log.d(TAG, "mHelper"+mHelper.toString());
	        // enable debug logging (for a production application, you should set this to false).
	        mHelper.enableDebugLogging(false);
	 
	        Log.d(TAG, "Starting setup.");
	        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
	            @Override
	            public void onIabSetupFinished(IabResult result) {
	            	Log.d(TAG, "Setup finished.");
	 
	                // On a failed setup iap_is_ok stays false, so every later payment call reports
	                // failure straight away.
	                if (!result.isSuccess()) {
	                    Log.d("log", "Problem setting up in-app billing: " + result.getMessage());
	                    return;
	                }
	 
	                // Have we been disposed of in the meantime? If so, quit.
	                if (mHelper == null) {
	                	Log.d("log","mHelper = null");
	                	return;
	                }
	 				
	                iap_is_ok=true;
	                // IAB is fully set up.
	                Log.d(TAG, "Setup successful. Querying inventory.");
	            }
	        });
		}
		catch(Exception e)
		{
			Log.d(TAG, "启动错误");
		}
	}

	/**
	 * Disposes the helper and nulls it; the listeners test mHelper for null so that late callbacks
	 * report failure instead of using a disposed helper.
	 */
	public void onDestroy2() {		
       try
       {
    	   if (mHelper != null) 
    	   {
    		   mHelper.dispose();
    		   mHelper = null;
    	   }
        }
        catch(Exception ex)
        {
         	Log.d(TAG, ex.getMessage());
        } 
	}
	
	/**
	 * Native results are always delivered on the GL thread; this sends a fixed failure Result.
	 */
	public void payResulError(){
		runOnGLThread(new Runnable() {
	        @Override
	        public void run() {
    				Log.d(TAG, "取消购买");
	        		requestFinishedJNI(new Result("Pay for failure").toString());
	        }
	    });

	}
	
	/**
	 * Copies seven purchase fields into a new object. If a key is missing, getString throws, the
	 * exception is only printed, and the object is sent with whatever fields were copied before
	 * the missing one.
	 */
	public void payResulSucced(final JSONObject jsonObject){
		JSONObject data = new JSONObject();
		try {
			data.put("orderId",jsonObject.getString("orderId"));
			data.put("packageName",jsonObject.getString("packageName"));
			data.put("productId",jsonObject.getString("productId"));
			data.put("purchaseTime",jsonObject.getString("purchaseTime"));
			data.put("purchaseState",jsonObject.getString("purchaseState"));
			data.put("developerPayload",jsonObject.getString("developerPayload"));
			data.put("purchaseToken",jsonObject.getString("purchaseToken"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	     // Serialized before the hop to the GL thread, so the Runnable captures an immutable
	     // string.
	     final String jsonStr = data.toString(); 
		 runOnGLThread(new Runnable() {
	            @Override
	            public void run() {
	            	 requestFinishedJNI(new Result(1,jsonStr).toString());
	            }
	        });
	}
	
	/**
	 * Runs on the UI thread; without setup it reports failure at once instead of querying.
	 */
	public void payment() {
    	 
          	  if (iap_is_ok) {
          		  try
          		  {
          			  mHelper.queryInventoryAsync(mGotInventoryListener);
          		  }
          		  catch (Exception e) {
          			  Log.d(TAG, e.getMessage());
          		  }
			  }
          	  else
          	  {
            		Log.d("pay error", "Google Play初始化失败,当前无法进行支付，请确定您所在地区支持Google Play支付或重启游戏再试！");
            		payResulError();
          	  }
	  }
	  	
	public void requestPayment(final Param param) {
	    // productId is read on the caller's thread, but pid is assigned inside the UI Runnable
	    // just before payment(), so the listeners read it on the same thread.
	    final String productId = param.getString("product_id");
	    tid=param.getString("tid");
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				pid=productId;
				GooglePlayUtil.sharedUtil().payment();
			}
		});
	 }
	
	/**
	 * Consumption runs on the UI thread; success only logs, and a failure sends a second, failure
	 * result to native.
	 */
	public void requestPaymentSucced()
	{
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				 try
				 {
					 mHelper.consumeAsync(purchaseSucced, mConsumeFinishedListener);
				 }
			  	 catch (Exception e) {
			  		 Log.d(TAG, e.getMessage());
			  	 }
			}
		});
	}
	
	//安全校验
	boolean verifyDeveloperPayload(Purchase p) {
	        String payload = p.getDeveloperPayload();
	        return true;
	}
	
	/**
	 * Checks for an existing purchase of pid before buying: Play does not sell a managed item
	 * again until it is consumed, so an owned, unconsumed item is reported as the result.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener                                   
	= new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
		{
	        Log.d(TAG, "Query inventory finished.");
	        
			try
			{
				 if (mHelper == null){
					 Log.d(TAG, "mHelper = null.");
					 payResulError();
		        	 return;
		         }
		         if (result.isFailure()) {
		        	 Log.d(TAG, "result.isFailure() = false");
		        	 payResulError();
		        	 return;
		         }
			}
			catch (Exception e)
			{
				Log.d(TAG, e.getMessage());
			}
	
	        Log.d(TAG, "Query inventory was successful.");
	
			try
			{
	            // Returns null when the inventory holds no purchase of pid, which leads to the
	            // purchase flow below.
	            Purchase ownedPurchase = inventory.getPurchase(pid);
	
	            if (ownedPurchase != null && verifyDeveloperPayload(ownedPurchase)) {
	                Log.d(TAG, "We have gas. Consuming it.");
	                
	                // 从平台获取信息
	        		JSONObject objUser = new JSONObject();
	        		try {
	        			// Stored before the JSON is built, so a later requestPaymentSucced
	        			// consumes this purchase even if sending the result fails.
	        			purchaseSucced=ownedPurchase;
						objUser.put("orderId", ownedPurchase.getOrderId()); 
						objUser.put("packageName",ownedPurchase.getPackageName());
						objUser.put("productId",ownedPurchase.getSku());
						// Numeric fields are turned into strings so that payResulSucced's
						// getString calls read the same types for both paths.
						objUser.put("purchaseTime",""+ownedPurchase.getPurchaseTime());
						objUser.put("purchaseState",""+ownedPurchase.getPurchaseState());
						objUser.put("developerPayload",ownedPurchase.getDeveloperPayload());
						objUser.put("purchaseToken",ownedPurchase.getToken());
	        		
						payResulSucced(objUser);
					} catch (JSONException e) {
						e.printStackTrace();
						Log.d(TAG, "返回结果错误");
		            	payResulError();
					}
	            	
	                // Returning here stops the code below from launching a second purchase for an
	                // item already owned.
	                return;
	            }
			}
			catch (Exception e)
			{
				Log.d(TAG, e.getMessage());
			}
			
			try
			{
				 // Opens the Play purchase screen; its outcome comes back through onActivityResult
				 // to mPurchaseFinishedListener.
				 mHelper.launchPurchaseFlow(activity, pid, RC_REQUEST, mPurchaseFinishedListener);
			}
			catch (Exception e)
			{
				Log.d(TAG, e.getMessage());
			}
		}
	};  
		
	/**
	 * Final step of a new purchase: a helper that is gone, a failed result or a purchase for
	 * another sku all send native a failure.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener 
		= new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
		{
			try
			{
				if (mHelper == null)
	        	{
	        		payResulError();
	        		return;
	        	}
	
				if (result.isFailure()) {
	        	 	payResulError();
			        return;
				}
			}
			catch (Exception e)
			{
				Log.d(TAG, e.getMessage());
			}
			
			// Only a purchase whose sku equals the requested pid counts as a success.
			if (purchase.getSku().equals(pid)) {
				// 从Google Play获取信息
		  		JSONObject objUser = new JSONObject();
		  		try {
		  			purchaseSucced=purchase;
		  			objUser.put("orderId", purchase.getOrderId()); 
		  			objUser.put("packageName",purchase.getPackageName());
		  			objUser.put("productId",purchase.getSku());
					objUser.put("purchaseTime",""+purchase.getPurchaseTime());
					objUser.put("purchaseState",""+purchase.getPurchaseState());
					objUser.put("developerPayload",purchase.getDeveloperPayload());
					objUser.put("purchaseToken",purchase.getToken());
	  		
	  				payResulSucced(objUser);
				} catch (JSONException e) {
					e.printStackTrace();
					Log.d(TAG, "返回结果错误");
	            	payResulError();
				}
			
			}
			else {
				payResulError();
			}
		}
	};
		 
	/**
	 * Called after requestPaymentSucced; only a failed consume is reported to native.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener                          
		= new IabHelper.OnConsumeFinishedListener() {   
			
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
	    	if (result.isSuccess()) 
	    		Log.d(TAG, "成功购买"); 
	        else {
	            Log.d("eooror", "Error while consuming: " + result);
	            payResulError();
	        }
	    }
	};
}
