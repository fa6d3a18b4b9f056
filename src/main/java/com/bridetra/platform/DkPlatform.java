/*
 * Entry point the game calls: init stores its settings on the shared session object c, and the
 * login user name is read back from there.
 */
package com.bridetra.platform;

import com.bridetra.platform.d.c;

public class DkPlatform {
	private static DkPlatform instance;

	public static DkPlatform getInstance() {
		if (instance == null) {
			instance = new DkPlatform();
		}
		return instance;
	}

	public void init(DkPlatformSettings settings) {
		c.a().settings = settings;
	}

	public String dkGetLoginUserName() {
		return c.a().userName;
	}
}
