// Stand-in for the Amazon Appstore IAP SDK's product data response.
package com.amazon.device.iap.model;

import java.util.Map;
import java.util.Set;

/**
 * There is no request id here, while the SDK's response has getRequestId.
 */
public class ProductDataResponse {
	public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

	final RequestStatus status;
	final Map<String, Product> productData;
	final Set<String> unavailableSkus;

	public ProductDataResponse(RequestStatus status, Map<String, Product> productData, Set<String> unavailableSkus) {
		this.status = status;
		this.productData = productData;
		this.unavailableSkus = unavailableSkus;
	}

	public RequestStatus getRequestStatus() {
		return status;
	}

	public Map<String, Product> getProductData() {
		return productData;
	}

	public Set<String> getUnavailableSkus() {
		return unavailableSkus;
	}
}
