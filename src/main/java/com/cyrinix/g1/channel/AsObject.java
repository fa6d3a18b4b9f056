/*
 * Wraps a JSONObject for both directions; put turns JSONException, thrown for example on a
 * non-finite number, into an unchecked IllegalArgumentException.
 */
package com.cyrinix.g1.channel;

import org.json.JSONException;
import org.json.JSONObject;

/** A JSON object passed between the engine and a channel. */
public class AsObject {
	final JSONObject json;

	AsObject(JSONObject json) {
		this.json = json;
	}

	public void put(String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
