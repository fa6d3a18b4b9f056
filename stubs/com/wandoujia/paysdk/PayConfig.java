// Stand-in for the WanDouJia pay SDK's configuration: keeps the app key id and secret.
package com.wandoujia.paysdk;

import android.content.Context;

public class PayConfig {
	public static Long appKeyId;
	public static String secretKey;

	public static void init(Context context, Long appKeyId, String secretKey) {
		PayConfig.appKeyId = appKeyId;
		PayConfig.secretKey = secretKey;
	}
}
