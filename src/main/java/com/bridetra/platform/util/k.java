/*
 * Static helpers for the exchange: parsing balance and entered amount, reading ratio and currency
 * name from the session settings, the minimum amount, and returning to the game.
 */
package com.bridetra.platform.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bridetra.platform.d.c;

public class k {
	// Kubi balance, whole kubi
	public static long a(String kubi) {
		// The cast truncates toward zero, e.g. "12.9" gives 12; unlike b, a non-number throws
		// NumberFormatException.
		return (long) Double.parseDouble(kubi);
	}

	// Entered amount; what is not a number, such as a lone ".", counts as 0
	public static double b(String amount) {
		try {
			return Double.parseDouble(amount);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static int f() {
		return c.a().settings.ratio;
	}

	public static String g() {
		return c.a().settings.gameCurrencyName;
	}

	// Least kubi to exchange
	public static double n() {
		return 0.01;
	}

	// Brings the game's activity back to the front
	public static void a(Context context, Activity gameActivity) {
		// REORDER_TO_FRONT brings the running game activity forward instead of stacking a new
		// instance.
		context.startActivity(new Intent(context, gameActivity.getClass()).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
	}
}
