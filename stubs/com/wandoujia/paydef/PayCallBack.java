// Stand-in for the WanDouJia SDK's pay callback.
package com.wandoujia.paydef;

public interface PayCallBack {
	void onError(User user, WandouOrder order);

	void onSuccess(User user, WandouOrder order);
}
