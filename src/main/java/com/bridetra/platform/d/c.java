/*
 * Lazily created session shared by the whole platform: init stores the settings, while userName
 * and sessionId are assigned from outside. b, d and e dereference settings, so they throw
 * NullPointerException if called before init.
 */
package com.bridetra.platform.d;

import android.app.Activity;

import com.bridetra.platform.DkPlatformSettings;

/** The platform's session: the settings from init and the player's login. */
public class c {
	private static c instance;

	public DkPlatformSettings settings;
	public String userName;
	public String sessionId;

	public static c a() {
		if (instance == null) {
			instance = new c();
		}
		return instance;
	}

	public Activity b() {
		return settings.gameActivity;
	}

	public String c() {
		return sessionId;
	}

	public String d() {
		return settings.appKey;
	}

	public String e() {
		return settings.appId;
	}
}
