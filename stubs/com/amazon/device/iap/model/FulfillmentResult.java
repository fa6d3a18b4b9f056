// Stand-in for the Amazon Appstore IAP SDK's fulfilment result.
package com.amazon.device.iap.model;

/**
 * Only FULFILLED here, while the SDK's enum also has UNAVAILABLE.
 */
public enum FulfillmentResult {
	FULFILLED
}
