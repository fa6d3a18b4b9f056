// Stand-in for the Amazon Appstore IAP SDK's request id: unique for each request.
package com.amazon.device.iap.model;

import java.util.UUID;

public class RequestId {
	final String id = UUID.randomUUID().toString();

	@Override
	public String toString() {
		return id;
	}
}
