// Stand-in for the WanDouJia sign-in SDK: no WanDouJia account service here. Login fails unless a
// test signed a user in (user); logout forgets that user.
package com.wandoujia.login;

import android.app.Activity;

import com.wandoujia.paydef.LoginCallBack;
import com.wandoujia.paydef.User;

public class AccountHelper {
	public static User user;

	public void doLogin(Activity activity, LoginCallBack callback) {
		if (user == null) {
			callback.onError(-1, "not signed in");
		} else {
			callback.onSuccess(user, 0);
		}
	}

	public void doLogout(Activity activity, LoginCallBack callback) {
		user = null;
	}
}
