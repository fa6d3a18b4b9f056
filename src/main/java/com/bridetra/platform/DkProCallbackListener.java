/*
 * Static relay: the platform's session-invalid and background events reach the game's listener
 * only when one is set, and backToCpGame brings the game's activity to the front.
 */
package com.bridetra.platform;

import android.app.Activity;

import com.bridetra.platform.util.k;

/** Passes the platform's events to the listener the game registers. */
public class DkProCallbackListener {
	public interface OnPlatformListener {
		void onSessionInvalid();

		void onPlatformBackground();
	}

	/**
	 * Null until the game assigns it; events raised before then are dropped.
	 */
	public static OnPlatformListener listener;

	public static void backToCpGame(Activity gameActivity) {
		k.a(gameActivity, gameActivity);
	}

	public static void onSessionInvalid() {
		if (listener != null) {
			listener.onSessionInvalid();
		}
	}

	public static void onPlatformBackground() {
		if (listener != null) {
			listener.onPlatformBackground();
		}
	}
}
