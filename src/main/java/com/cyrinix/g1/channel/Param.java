/*
 * Parses the engine's JSON string at construction, rejecting malformed text with
 * IllegalArgumentException; getters return an empty string or 0 for missing keys.
 */
package com.cyrinix.g1.channel;

import org.json.JSONException;
import org.json.JSONObject;

/** The parameters the engine hands in as a JSON string. */
public class Param extends AsObject {
	public Param(String data) {
		super(parse(data));
	}

	private static JSONObject parse(String data) {
		try {
			return new JSONObject(data);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public String getString(String key) {
		return json.optString(key);
	}

	public long getLong(String key) {
		return json.optLong(key);
	}
}
