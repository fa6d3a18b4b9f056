// Stand-in for the WanDouJia pay service: no payment happens here. Every order is kept in orders;
// it is paid (status 4) only when a test set paying, else refused.
package com.wandoujia.paysdkimpl;

import android.app.Activity;

import com.wandoujia.login.AccountHelper;
import com.wandoujia.paydef.PayCallBack;
import com.wandoujia.paydef.User;
import com.wandoujia.paydef.WandouOrder;
import com.wandoujia.paydef.WandouPay;

import java.util.ArrayList;
import java.util.List;

public class WandouPayImpl implements WandouPay {
	public static boolean paying;
	public static final List<WandouOrder> orders = new ArrayList<WandouOrder>();

	@Override
	public void pay(Activity activity, WandouOrder order, PayCallBack callback) {
		orders.add(order);
		User user = AccountHelper.user != null ? AccountHelper.user : new User(null, null, null);
		if (paying) {
			order.status = 4L;
			callback.onSuccess(user, order);
		} else {
			callback.onError(user, order);
		}
	}
}
