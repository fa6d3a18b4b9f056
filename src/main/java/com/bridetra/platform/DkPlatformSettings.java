/*
 * Plain holder the game fills before init; platform screens read orientation from it, the exchange
 * reads ratio and currency name, and requests read appId and appKey.
 */
package com.bridetra.platform;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/** What the game tells the platform at init. */
public class DkPlatformSettings {
	public static final int SCREEN_ORIENTATION_LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

	public Activity gameActivity;
	public String appId;
	public String appKey;
	public int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	public String gameCurrencyName;
	// Game currency for one kubi
	public int ratio;
}
