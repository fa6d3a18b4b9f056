/*
 * Shows a screen where the logged-in user turns their remaining kubi balance into game currency,
 * using the landscape or portrait layout based on d(). onCreate binds the views and click
 * handlers, then loadExchangeInfo reads the balance from the launching intent, fills the labels
 * and installs a watcher that caps the typed amount at that balance. submitExchange checks the
 * amount against a minimum and posts it to a server endpoint while a spinner shows. The reply then
 * opens TradeResultActivity with a result flag and finishes, reports an invalid session through
 * DkProCallbackListener, or shows a failure toast. mProgressDialog is shared between
 * submitExchange and its callbacks, and both reply callbacks dismiss it.
 */
package com.bridetra.platform.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.DkPlatformSettings;
import com.bridetra.platform.DkProCallbackListener;
import com.bridetra.platform.d.c;
import com.bridetra.platform.f.g;
import com.bridetra.platform.f.i;
import com.bridetra.platform.g.d;
import com.bridetra.platform.util.h;
import com.bridetra.platform.util.k;

public class ExchangeActivity extends DKBaseActivity{
	private EditText mExchangeAmount;
	private Button mExchangeButton;
	private Button mTelService;
	private ImageView mBackButton;
	private ImageView mChargeToGameButton;
	private TextView mRemainKubi;
	private TextView mTipInfo;
	private TextView mExchangeRatio;
	private TextView mGamebiUnit;
	/**
	 * Balance text exactly as it came in the intent bundle; it is shown in a label and also parsed
	 * by k.a into the numeric cap.
	 */
	private String mRemainKubiInfo;
	private LinearLayout mEditLinearLayout;
	/**
	 * Set by submitExchange just before the request. A second submit replaces the reference, so
	 * later callbacks dismiss only the newest dialog.
	 */
	private ProgressDialog mProgressDialog;
	private TextView mUserName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Only the landscape constant picks the landscape layout; every other value gets the
		// portrait one.
		int configOrientation = d();
		if (configOrientation == DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE) {
			setContentView(h.a(this, "dk_exchange_landscape"));
		} else {
			setContentView(h.a(this, "dk_exchange"));
		}

		// Both layouts must define all of these ids, because the listeners and loadExchangeInfo
		// call methods on these fields without null checks.
		mExchangeAmount = findViewById(h.d(this, "exchange_amount"));
		mExchangeButton = findViewById(h.d(this, "exchange_button"));
		mTelService = findViewById(h.d(this, "exchange_button_tel"));
		mBackButton = findViewById(h.d(this, "exchange_back"));
		mChargeToGameButton = findViewById(h.d(this, "exchange_chargeback2game"));
		mRemainKubi = findViewById(h.d(this, "exchange_remainkubi"));
		mTipInfo = findViewById(h.d(this, "exchange_tipinfo"));
		mExchangeRatio = findViewById(h.d(this, "exchange_ratio"));
		mGamebiUnit=findViewById(h.d(this, "exchange_editview_gamebi_uint"));
		mEditLinearLayout=findViewById(h.d(this, "exchange_edit_linear"));
		mUserName=findViewById(h.d(this, "user_name"));

		mExchangeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitExchange();

			}
		});

		mTelService.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialPhone(getResources().getString(h.b(ExchangeActivity.this, "dk_telnum")));
			}
		});
		mBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ExchangeActivity.this.finish();

			}
		});

		mChargeToGameButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chargeBackToGame();

			}
		});

		// Runs last because it writes into the views bound above and attaches its watcher to
		// mExchangeAmount.
		loadExchangeInfo();

	}

	private void loadExchangeInfo() {
		mUserName.setText(DkPlatform.getInstance().dkGetLoginUserName());
		String customServiceTel = getResources().getString(h.b(ExchangeActivity.this, "dk_custom_service_dialnum"));

		SpannableStringBuilder spanNumBuilder = new SpannableStringBuilder(customServiceTel);
		// The underline and the orange colour cover characters 0 to 9 only, so just the first ten
		// characters of the dial-number string are styled.
		spanNumBuilder.setSpan(new UnderlineSpan(), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanNumBuilder.setSpan(new ForegroundColorSpan(Color.argb(0xff, 0xff, 0x66, 0x00)), 0, 10,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		mTelService.setText(spanNumBuilder);

		// The caller must put a bundle under the key "ChargeCenterActivity" that holds a
		// "remainKubi" string.
		Bundle bundle = getIntent().getBundleExtra("ChargeCenterActivity");
		mRemainKubiInfo = bundle.getString("remainKubi");
		mRemainKubi.setText(mRemainKubiInfo + getResources().getString(h.b(ExchangeActivity.this, "dk_kubi")));

		// Final so the anonymous watcher can capture it. The cap is therefore fixed at load time
		// and never follows later balance changes.
		final long kubiValue = k.a(mRemainKubiInfo);
		String tipInfo = getResources().getString(h.b(ExchangeActivity.this, "dk_exchange_tip")) + kubiValue + k.g();
		mTipInfo.setText(tipInfo);
		mGamebiUnit.setText(k.g());

		// k.g() supplies the unit text used here, in the tip line and beside the input field.
		mExchangeRatio.setText("(1酷币=" + k.f() + k.g() + ")");

		// Caps the entered amount at the remaining kubi balance
		mExchangeAmount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String changedValue = s.toString();
				if (changedValue.equals("")) {
					changedValue = "0";
				}
				// Fractions are truncated before the comparison. With a balance of 12, an input of
				// "12.5" compares as 12 and is not capped. A lone "." or "-" counts as 0 too.
				int inputValue;
				try {
					inputValue = Float.valueOf(changedValue).intValue();
				} catch (NumberFormatException e) {
					inputValue = 0;
				}
				// For example, with a balance of 50, typing 75 replaces the text with "50", puts
				// the cursor after its 2 characters and switches the field to the "wrong"
				// background.
				if (inputValue > kubiValue) {
					mExchangeAmount.setText(String.valueOf(kubiValue));
					// setText moves the cursor, so it is placed back at the end of the new text.
					mExchangeAmount.setSelection(String.valueOf(kubiValue).length());
					mEditLinearLayout.setBackgroundResource(h.c(ExchangeActivity.this, "dk_editview_account_wrong"));

				} else {
					mEditLinearLayout.setBackgroundResource(h.c(ExchangeActivity.this, "dk_editview_account_normal"));
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	public void submitExchange() {
		// Input that is only whitespace counts as empty.
		if (mExchangeAmount.getText().toString().trim().equals("")) {
			Toast.makeText(
					ExchangeActivity.this,
					getResources().getString(h.b(ExchangeActivity.this, "dk_input_exchange_money")), Toast.LENGTH_LONG)
					.show();
		} else {
			// The amount is a double, so String.valueOf sends an entry of "20" as "20.0". Anything
			// below k.n() only shows a toast naming that minimum with the unit.
			double amount = k.b(mExchangeAmount.getText().toString());
			if (amount < k.n()) {
				Toast.makeText(
						ExchangeActivity.this,
						getResources().getString(h.b(ExchangeActivity.this, "dk_exchange_least_money")) + k.n() + k.g()
								+ getResources().getString(h.b(ExchangeActivity.this, "dk_reinput_exchange_money")), Toast.LENGTH_LONG).show();
			} else {
				// The request body is built from three values taken from c.a() plus the amount
				// text.
				String gamebiPostData = com.bridetra.platform.e.c.a().a(c.a().c(), String.valueOf(amount),
						c.a().e(), c.a().d());

				mProgressDialog = showProgressDialog(getResources().getString(h.b(ExchangeActivity.this, "dk_processing_wait")));
				i.b().a(
						"https://gamesdk.m.bridetra.com/gamesdk/kubiToGameMoney", 30, gamebiPostData, new g() {

							@Override
							public void a(long bytesWritten, long totalSize, int pid) {

							}

							@Override
							public void a(int pid, d dataPacket, int requestCode) {
								mProgressDialog.dismiss();
								// A success reply with a nonzero error code only dismisses the
								// spinner and leaves this screen open.
								if (dataPacket.getErrorCode() == 0) {
									openTradeResult(2);
								}

							}

							@Override
							public void a(int pid, int requestCode, int errorCode,String errorStr) {
								mProgressDialog.dismiss();
								// This path does not finish the activity. It sends control back to
								// the game, reports the invalid session and moves the platform to
								// the background.
								if(errorCode==1004){// session no longer valid
									DkProCallbackListener.backToCpGame(c.a().b());	
									DkProCallbackListener.onSessionInvalid();
									DkProCallbackListener.onPlatformBackground();
								}else if(errorCode==1002||errorCode==1001){
									openTradeResult(1);
								}else if(errorCode==1017||errorCode==1018){
									openTradeResult(0);
								}else{
									Toast.makeText(ExchangeActivity.this,getResources().getString(h.b(ExchangeActivity.this, "dk_exchange_failure")),Toast.LENGTH_SHORT).show();	
								}
							}

							@Override
							public void a(g.a hType, int pid) {

							}
						});
			}

		}

	}

	public ProgressDialog showProgressDialog(String message) {
		ProgressDialog progressDialog = new ProgressDialog(ExchangeActivity.this);
		progressDialog.setTitle(null);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(false);
		// Cancelable, so the back key can hide the spinner while the request keeps running. Its
		// reply can still open the result screen.
		progressDialog.setCancelable(true);
		progressDialog.show();
		return progressDialog;
	}



	private void chargeBackToGame(){
		// Passes the same c.a().b() value that the 1004 error path hands to backToCpGame.
		k.a(ExchangeActivity.this, c.a().b());
		DkProCallbackListener.onPlatformBackground();
	}

	private void dialPhone(String telnum){
		// ACTION_CALL starts the call directly instead of opening the dialer with the number
		// filled in.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telnum));
		startActivity(intent);
	}

	private void openTradeResult(int flag){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("flag",flag);
		// Reads the amount field when the reply arrives, not when it was submitted. finish() then
		// removes this screen, so backing out of the result does not return here.
		bundle.putString("paymoney", mExchangeAmount.getText().toString());
		intent.putExtra("ExchangeActivity", bundle);
		intent.setClass(ExchangeActivity.this, TradeResultActivity.class);
		startActivity(intent);
		finish();
	}


}
