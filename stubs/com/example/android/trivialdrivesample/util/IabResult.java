// Stand-in for Google Play billing's IabResult: a response code (0 is OK) and its message.
package com.example.android.trivialdrivesample.util;

public class IabResult {
	final int response;
	final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	/**
	 * This stub returns the message as given, while the real IabResult appends the response code's
	 * description.
	 */
	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
