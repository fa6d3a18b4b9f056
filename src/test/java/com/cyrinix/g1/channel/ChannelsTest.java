/*
 * Robolectric tests of the channels AppActivity sets up, with native result calls recorded by the
 * Natives shadows. start resets the static flags the test libraries read, such as IabHelper.paying
 * and WandouPayImpl.orders, before launching AppActivity. Tests cover channel setup, a Google Play
 * purchase through owned and consumed states, Google Play failures, and WanDouJia login, payment
 * and logout.
 */
package com.cyrinix.g1.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Receipt;
import com.bridetra.platform.d.c;
import com.cyrinix.g1.AppActivity;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.wandoujia.login.AccountHelper;
import com.wandoujia.paydef.User;
import com.wandoujia.paydef.WandouOrder;
import com.wandoujia.paysdk.PayConfig;
import com.wandoujia.paysdkimpl.WandouPayImpl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
	/**
	 * Google Play failure as Natives records it: the channel prefix, then the Result JSON.
	 */
	static final String PAY_FAILURE = "google {\"code\":0,\"msg\":\"Pay for failure\"}";
	/**
	 * Payment parameters as the engine passes them; the SKU is gold_6.
	 */
	static final String GOLD = "{\"product_id\":\"gold_6\",\"tid\":\"t1\"}";

	AppActivity activity;

	@Before
	public void start() {
		// Reset before AppActivity is created, because its onCreate runs each channel's setup
		// against these statics.
		Natives.received.clear();
		IabHelper.paying = false;
		WandouPayImpl.paying = false;
		WandouPayImpl.orders.clear();
		AccountHelper.user = null;
		PurchasingService.receipts.clear();
		// Cleared so the setup test proves that creation sets it again.
		GooglePlayUtil.sharedUtil().iap_is_ok = false;
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@Test
	public void startSetsUpEveryChannel() {
		assertSame(activity, ChannelUtil.activity);
		assertTrue(GooglePlayUtil.sharedUtil().iap_is_ok);
		assertEquals("YOUR_WANDOUJIA_SECRET_KEY", PayConfig.secretKey);
		// The platform settings hold this activity as gameActivity, read through c.b.
		assertSame(activity, c.a().b());
		// Amazon's listener is registered and a held receipt reaches the game on the next start
		PurchasingService.receipts.add(new Receipt("r0", "orange", false));
		Robolectric.buildActivity(AppActivity.class).setup();
		assertEquals(1, Natives.received.size());
		assertTrue(Natives.received.get(0).startsWith("amazon {\"code\":1"));
	}

	@Test
	public void googlePlayPaidPurchaseThenOwnedThenConsumed() throws Exception {
		// With paying set the purchase succeeds, and the success msg holds the purchase data,
		// which must name gold_6 and this package and have seven fields.
		IabHelper.paying = true;
		GooglePlayUtil.requestPaymentJNI(GOLD);
		String paid = Natives.received.get(0);
		// substring(7) skips "google" and its space before the Result JSON is parsed, then msg is
		// parsed again.
		JSONObject data = new JSONObject(new JSONObject(paid.substring(7)).getString("msg"));
		assertEquals("gold_6", data.getString("productId"));
		assertEquals("com.cyrinix.g1", data.getString("packageName"));
		assertEquals(7, data.length());

		// Not consumed: the same purchase is owned, no payment needed
		IabHelper.paying = false;
		GooglePlayUtil.requestPaymentJNI(GOLD);
		assertEquals(paid, Natives.received.get(1));

		// After consuming, the next request with paying off fails.
		GooglePlayUtil.requestPaymentSuccedJNI();
		GooglePlayUtil.requestPaymentJNI(GOLD);
		assertEquals(PAY_FAILURE, Natives.received.get(2));
		// Consuming it again fails
		GooglePlayUtil.requestPaymentSuccedJNI();
		assertEquals(PAY_FAILURE, Natives.received.get(3));
	}

	@Test
	public void googlePlayFailures() {
		// Three calls each report the failure: a request with paying off, an inventory query
		// finished with error 6, and a request after iap_is_ok is cleared.
		GooglePlayUtil.requestPaymentJNI(GOLD);
		GooglePlayUtil.sharedUtil().mGotInventoryListener.onQueryInventoryFinished(new IabResult(6, "Error"), null);
		GooglePlayUtil.sharedUtil().iap_is_ok = false;
		GooglePlayUtil.requestPaymentJNI(GOLD);
		assertEquals(3, Natives.received.size());
		for (String result : Natives.received) {
			assertEquals(PAY_FAILURE, result);
		}
	}

	@Test
	public void wanDouJiaLogin() {
		// Login with no user reports code 0 with an empty msg; with a user set it reports code 1
		// with uid and token.
		WanDouJiaUtil.showLoginJNI();
		AccountHelper.user = new User(7L, "nick", "tok");
		WanDouJiaUtil.showLoginJNI();
		assertEquals("login {\"code\":0,\"msg\":\"\"}", Natives.received.get(0));
		assertEquals("login {\"code\":1,\"uid\":7,\"token\":\"tok\"}", Natives.received.get(1));
	}

	@Test
	public void wanDouJiaPay() {
		// An unpaid attempt reports code 0; the paid one records the second order, with money 6
		// scaled by 100 to 600 and serverneed as out_trade_no, then reports {"code":1}.
		WanDouJiaUtil.showPayJNI("{\"money\":6,\"serverneed\":\"order-1\"}");
		WandouPayImpl.paying = true;
		WanDouJiaUtil.showPayJNI("{\"money\":6,\"serverneed\":\"order-1\"}");
		WandouOrder order = WandouPayImpl.orders.get(1);
		assertEquals(Long.valueOf(600), order.money);
		assertEquals("order-1", order.out_trade_no);
		assertEquals("pay {\"code\":0,\"msg\":\"\"}", Natives.received.get(0));
		assertEquals("pay {\"code\":1}", Natives.received.get(1));
	}

	@Test
	public void wanDouJiaLogout() {
		// Logout clears the user, shows a toast and asks whether to quit; the positive button
		// keeps the activity running.
		AccountHelper.user = new User(7L, "nick", "tok");
		WanDouJiaUtil.logoutJNI("");
		assertNull(AccountHelper.user);
		assertEquals("注销成功，请重新登录", ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出游戏？", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		// The negative button is the one that finishes the activity.
		WanDouJiaUtil.logoutJNI("");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
