// Stand-in for the Amazon Appstore IAP SDK's user data.
package com.amazon.device.iap.model;

public class UserData {
	final String userId, marketplace;

	public UserData(String userId, String marketplace) {
		this.userId = userId;
		this.marketplace = marketplace;
	}

	public String getUserId() {
		return userId;
	}

	public String getMarketplace() {
		return marketplace;
	}
}
