// Stand-in for the Amazon Appstore IAP SDK's user data response.
package com.amazon.device.iap.model;

public class UserDataResponse {
	public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

	final RequestId requestId;
	final RequestStatus status;
	final UserData userData;

	public UserDataResponse(RequestId requestId, RequestStatus status, UserData userData) {
		this.requestId = requestId;
		this.status = status;
		this.userData = userData;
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
}
