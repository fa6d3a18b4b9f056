// Stand-in for the WanDouJia SDK's pay interface.
package com.wandoujia.paydef;

import android.app.Activity;

public interface WandouPay {
	void pay(Activity activity, WandouOrder order, PayCallBack callback);
}
