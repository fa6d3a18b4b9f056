// Stand-in for the Amazon Appstore IAP SDK's purchase updates response: one page of receipts.
package com.amazon.device.iap.model;

import java.util.List;

public class PurchaseUpdatesResponse {
	public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

	final RequestId requestId;
	final RequestStatus status;
	final UserData userData;
	final List<Receipt> receipts;
	final boolean hasMore;

	public PurchaseUpdatesResponse(RequestId requestId, RequestStatus status, UserData userData, List<Receipt> receipts,
			boolean hasMore) {
		this.requestId = requestId;
		this.status = status;
		this.userData = userData;
		this.receipts = receipts;
		this.hasMore = hasMore;
	}

	public RequestId getRequestId() {
		return requestId;
	}

	public RequestStatus getRequestStatus() {
		return status;
	}

	public UserData getUserData() {
		return userData;
	}

	public List<Receipt> getReceipts() {
		return receipts;
	}

	public boolean hasMore() {
		return hasMore;
	}
}
