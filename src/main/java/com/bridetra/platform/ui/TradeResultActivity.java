/*
 * Reads the flag and paid amount from the bundle named ExchangeActivity and shows one string
 * chosen by name, e.g. flag 2 picks dk_trade_result_2, formatted with paymoney.
 */
package com.bridetra.platform.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.bridetra.platform.util.h;

/** Shows an exchange's outcome: flag 2 success, 1 and 0 the server's two refusals. */
public class TradeResultActivity extends DKBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getBundleExtra("ExchangeActivity");
		TextView result = new TextView(this);
		// An unknown flag gives id 0 from getIdentifier, and getString then throws
		// Resources.NotFoundException.
		result.setText(getResources().getString(h.b(this, "dk_trade_result_" + bundle.getInt("flag")), bundle.getString("paymoney")));
		setContentView(result);
	}
}
