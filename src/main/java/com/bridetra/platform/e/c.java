/*
 * Lazily created builder of URL-encoded form bodies; the exchange body joins sessionid, amount,
 * appid and appkey in that order.
 */
package com.bridetra.platform.e;

import android.net.Uri;

/** Builds the bodies of the platform's requests. */
public class c {
	private static c instance;

	public static c a() {
		if (instance == null) {
			instance = new c();
		}
		return instance;
	}

	// The form body of a kubi to game money exchange
	public String a(String sessionId, String amount, String appId, String appKey) {
		// getEncodedQuery gives the query without a leading question mark, e.g.
		// sessionid=s1&amount=5.0 followed by appid and appkey for the tests' values.
		return new Uri.Builder().appendQueryParameter("sessionid", sessionId).appendQueryParameter("amount", amount)
				.appendQueryParameter("appid", appId).appendQueryParameter("appkey", appKey).build().getEncodedQuery();
	}
}
