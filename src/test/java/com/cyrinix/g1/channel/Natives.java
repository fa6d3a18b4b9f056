/*
 * Robolectric shadows replacing the channels' native result methods; each records the result with
 * a prefix naming its source, google, login, pay or amazon, in one list the tests read.
 */
package com.cyrinix.g1.channel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** The game's native side: records each result the channels hand to the engine. */
public class Natives {
	/**
	 * Static and shared by all shadows, so tests clear it in setup to keep counts per test.
	 */
	public static final List<String> received = new ArrayList<String>();

	@Implements(GooglePlayUtil.class)
	public static class GooglePlay {
		@Implementation
		protected static void requestFinishedJNI(String result) {
			received.add("google " + result);
		}
	}

	@Implements(WanDouJiaUtil.class)
	public static class WanDouJia {
		@Implementation
		protected static void showLoginFinishedJNI(String result) {
			received.add("login " + result);
		}

		@Implementation
		protected static void showPayFinishedJNI(String result) {
			received.add("pay " + result);
		}
	}

	@Implements(AmazonUtil.class)
	public static class Amazon {
		@Implementation
		protected static void requestFinishedJNI(String result) {
			received.add("amazon " + result);
		}
	}
}
