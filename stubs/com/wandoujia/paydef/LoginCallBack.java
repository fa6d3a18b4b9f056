// Stand-in for the WanDouJia SDK's login callback.
package com.wandoujia.paydef;

public interface LoginCallBack {
	void onError(int msgcode, String ext);

	void onSuccess(User user, int resultcode);
}
