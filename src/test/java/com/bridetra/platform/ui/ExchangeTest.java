/*
 * Robolectric tests of the platform's exchange screen: each test starts AppActivity to install the
 * settings, sets a logged-in session and opens ExchangeActivity with a balance of 12. They check
 * the texts and layout in both orientations, the cap on the entered amount, input checks, the
 * posted request, the result screen for each server error code, session-invalid handling, and the
 * service-call and back-to-game buttons. submit sets PlatformServer.errorCode before clicking, and
 * the assertions tie that code to the outcome.
 */
package com.bridetra.platform.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.platform.DkProCallbackListener;
import com.bridetra.platform.PlatformServer;
import com.bridetra.platform.d.c;
import com.bridetra.platform.util.h;
import com.cyrinix.g1.AppActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {
	/**
	 * Listener events in arrival order; JUnit makes a new test instance per test, so each test
	 * starts with an empty list.
	 */
	final List<String> events = new ArrayList<String>();
	ExchangeActivity screen;

	@BeforeClass
	public static void startServer() throws Exception {
		// Started once for the class; per-test state such as errorCode is reset in open.
		PlatformServer.start();
	}

	@Before
	public void open() {
		// AppActivity's onCreate installs the landscape settings the screen reads, so it must run
		// before openScreen.
		Robolectric.buildActivity(AppActivity.class).setup();
		c.a().userName = "player";
		// The exchange request carries this session id, as submitPostsAndOpensResult checks with
		// sessionid=s1.
		c.a().sessionId = "s1";
		// Static, so reset here because earlier tests leave nonzero codes.
		PlatformServer.errorCode = 0;
		// Replaced every test so events holds only this test's callbacks.
		DkProCallbackListener.listener = new DkProCallbackListener.OnPlatformListener() {
			public void onSessionInvalid() {
				events.add("session invalid");
			}

			public void onPlatformBackground() {
				events.add("background");
			}
		};
		screen = openScreen();
	}

	ExchangeActivity openScreen() {
		Bundle bundle = new Bundle();
		// Balance as a string in the bundle named ChargeCenterActivity; the screen shows it and
		// caps input against it.
		bundle.putString("remainKubi", "12");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeActivity.class);
		return Robolectric.buildActivity(ExchangeActivity.class, intent.putExtra("ChargeCenterActivity", bundle)).setup().get();
	}

	<T> T view(String name) {
		// Finds a view by resource name through h.d, so no generated ids are needed; the unchecked
		// cast takes its type from the call site.
		return (T) screen.findViewById(h.d(screen, name));
	}

	Intent nextStarted() {
		// Takes the next recorded started intent from the application shadow, so each call
		// consumes one.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	Intent submit(String amount, int errorCode) throws Exception {
		PlatformServer.errorCode = errorCode;
		this.<EditText>view("exchange_amount").setText(amount);
		this.<TextView>view("exchange_button").performClick();
		// The request runs on its own thread and answers through the main looper, so the loop
		// sleeps and idles the looper until the progress dialog closes, giving up after 1000
		// rounds of 10 ms, about 10 seconds.
		Dialog progress = ShadowDialog.getLatestDialog();
		for (int wait = 0; progress != null && progress.isShowing() && wait < 1000; wait++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The intent the outcome started, e.g. the result screen or the game.
		return nextStarted();
	}

	@Test
	public void opensInLandscapeOrPortrait() {
		// Landscape comes from the settings AppActivity installed, applied by DKBaseActivity.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
		// The root layout follows the orientation: horizontal in landscape, vertical in portrait.
		assertEquals(LinearLayout.HORIZONTAL, root().getOrientation());
		assertEquals("player", this.<TextView>view("user_name").getText().toString());
		// Balance, cap and rate texts are built from the balance 12, the currency name and ratio
		// 10 set in AppActivity.
		assertEquals("12酷币", this.<TextView>view("exchange_remainkubi").getText().toString());
		assertEquals("最多可兑换：12元宝", this.<TextView>view("exchange_tipinfo").getText().toString());
		assertEquals("(1酷币=10元宝)", this.<TextView>view("exchange_ratio").getText().toString());
		assertEquals("元宝", this.<TextView>view("exchange_editview_gamebi_uint").getText().toString());
		Spanned tel = (Spanned) this.<TextView>view("exchange_button_tel").getText();
		// The service number text carries one underline span within its first ten characters.
		assertEquals(1, tel.getSpans(0, 10, UnderlineSpan.class).length);

		// Changes the shared settings; the next open restores landscape because AppActivity
		// installs a new settings object.
		c.a().settings.orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		screen = openScreen();
		assertEquals(LinearLayout.VERTICAL, root().getOrientation());
	}

	LinearLayout root() {
		return (LinearLayout) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void amountIsCappedAtBalance() {
		EditText amount = view("exchange_amount");
		LinearLayout edit = view("exchange_edit_linear");
		// Typing 20 over the balance 12 is replaced by 12 with the cursor at its end, position 2,
		// and the edit frame switches to the wrong background.
		amount.setText("20");
		assertEquals("12", amount.getText().toString());
		assertEquals(2, amount.getSelectionStart());
		assertEquals(h.c(screen, "dk_editview_account_wrong"), shadowOf(edit.getBackground()).getCreatedFromResId());
		// A value within the balance brings back the normal background.
		amount.setText("11");
		assertEquals(h.c(screen, "dk_editview_account_normal"), shadowOf(edit.getBackground()).getCreatedFromResId());
	}

	@Test
	public void submitRefusesBlankAndTooSmall() throws Exception {
		// Blank input is refused with a toast.
		submit("", 0);
		assertEquals("请输入要兑换的酷币数", ShadowToast.getTextOfLatestToast());
		// 0.001 is under the minimum 0.01 from k.n, and a lone "." parses to 0 through k.b, so
		// both get the too-small toast.
		submit("0.001", 0);
		assertEquals("兑换数不能少于0.01元宝，请重新输入", ShadowToast.getTextOfLatestToast());
		submit(".", 0);
		assertEquals("兑换数不能少于0.01元宝，请重新输入", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void submitPostsAndOpensResult() throws Exception {
		// Amount 5 is posted as 5.0, the double's text form, along with the session id and the
		// settings' app id and key.
		Intent result = submit("5", 0);
		assertTrue(PlatformServer.requests.contains(
				"/gamesdk/kubiToGameMoney?sessionid=s1&amount=5.0&appid=YOUR_PLATFORM_APP_ID&appkey=YOUR_PLATFORM_APP_KEY"));
		assertEquals(TradeResultActivity.class.getName(), result.getComponent().getClassName());
		// Error code 0 gives flag 2, paymoney keeps the text as typed, 5, and the exchange screen
		// finishes.
		assertEquals(2, result.getBundleExtra("ExchangeActivity").getInt("flag"));
		assertEquals("5", result.getBundleExtra("ExchangeActivity").getString("paymoney"));
		assertTrue(screen.isFinishing());

		// Each refusal needs a fresh screen because the last one finished; 1001 maps to flag 1 and
		// 1017 to flag 0.
		screen = openScreen();
		assertEquals(1, submit("5", 1001).getBundleExtra("ExchangeActivity").getInt("flag"));
		screen = openScreen();
		assertEquals(0, submit("5", 1017).getBundleExtra("ExchangeActivity").getInt("flag"));
	}

	@Test
	public void submitErrors() throws Exception {
		// Error code 1004 sends the player back to the game and reports session invalid, then
		// background, in that order.
		Intent game = submit("5", 1004);
		assertEquals(AppActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(Arrays.asList("session invalid", "background"), events);

		// An unmapped code such as 9999 only shows the generic failure toast.
		submit("5", 9999);
		assertEquals("兑换失败，请稍后再试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tradeResultShowsOutcome() {
		// Builds the bundle TradeResultActivity reads directly: flag 2 selects dk_trade_result_2,
		// formatted with paymoney 5.
		Bundle bundle = new Bundle();
		bundle.putInt("flag", 2);
		bundle.putString("paymoney", "5");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeResultActivity.class);
		TradeResultActivity result = Robolectric.buildActivity(TradeResultActivity.class,
				intent.putExtra("ExchangeActivity", bundle)).setup().get();
		TextView text = (TextView) ((ViewGroup) result.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("兑换成功：5酷币", text.getText().toString());
	}

	@Test
	public void serviceCallBackAndBackToGame() {
		// The service number button starts a direct call intent, ACTION_CALL with a tel URI.
		this.<TextView>view("exchange_button_tel").performClick();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());

		// Back to game goes through k.a, so AppActivity is started with REORDER_TO_FRONT and only
		// the background event is reported.
		this.<ImageView>view("exchange_chargeback2game").performClick();
		Intent game = nextStarted();
		assertEquals(AppActivity.class.getName(), game.getComponent().getClassName());
		assertTrue((game.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		assertEquals(Arrays.asList("background"), events);

		// The back arrow only finishes the screen.
		this.<ImageView>view("exchange_back").performClick();
		assertTrue(screen.isFinishing());
	}
}
