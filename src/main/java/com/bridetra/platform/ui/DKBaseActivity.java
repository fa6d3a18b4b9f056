/*
 * Every platform screen extending this applies the orientation from the settings at creation, so
 * init must have run before one opens.
 */
package com.bridetra.platform.ui;

import android.app.Activity;
import android.os.Bundle;

import com.bridetra.platform.d.c;

/** Base of the platform's screens: they take the orientation the game configured. */
public class DKBaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(d());
	}

	protected int d() {
		return c.a().settings.orientation;
	}
}
