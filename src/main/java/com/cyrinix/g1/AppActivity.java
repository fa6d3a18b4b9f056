/*
 * Cocos2d-x start activity: it publishes itself as ChannelUtil.activity, sets up the Google Play,
 * WanDouJia and Amazon channels, then configures the platform with landscape screens, its currency
 * name and ratio 10. Activity results and destruction are forwarded to the Google Play channel.
 */
package com.cyrinix.g1;

import android.content.Intent;
import android.os.Bundle;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.DkPlatformSettings;
import com.cyrinix.g1.channel.AmazonUtil;
import com.cyrinix.g1.channel.ChannelUtil;
import com.cyrinix.g1.channel.GooglePlayUtil;
import com.cyrinix.g1.channel.WanDouJiaUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The game's start: hands itself to the channels and sets each of them up. */
public class AppActivity extends Cocos2dxActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the channels so their runOnGLThread and runOnUiThread calls have an activity
		// to post to.
		ChannelUtil.activity = this;
		GooglePlayUtil.sharedUtil().onCreate(this);
		WanDouJiaUtil.sharedUtil().init(this);
		AmazonUtil.sharedUtil().onCreate(this);

		DkPlatformSettings settings = new DkPlatformSettings();
		settings.gameActivity = this;
		settings.appId = "YOUR_PLATFORM_APP_ID";
		settings.appKey = "YOUR_PLATFORM_APP_KEY";
		settings.orientation = DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE;
		settings.gameCurrencyName = "元宝";
		// Ten units of game currency per kubi, which the exchange screen shows as its rate.
		settings.ratio = 10;
		DkPlatform.getInstance().init(settings);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		GooglePlayUtil.sharedUtil().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		GooglePlayUtil.sharedUtil().onDestroy2();
		super.onDestroy();
	}
}
