/*
 * Immutable server answer: the JSON constructor requires errorCode and takes errorStr as empty
 * when absent, while the two-argument form builds local failures such as -1.
 */
package com.bridetra.platform.g;

import org.json.JSONException;
import org.json.JSONObject;

/** The platform server's answer: {"errorCode": 0, "errorStr": ""}. */
public class d {
	private final int errorCode;
	private final String errorStr;

	public d(int errorCode, String errorStr) {
		this.errorCode = errorCode;
		this.errorStr = errorStr;
	}

	public d(JSONObject answer) throws JSONException {
		this(answer.getInt("errorCode"), answer.optString("errorStr"));
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorStr() {
		return errorStr;
	}
}
