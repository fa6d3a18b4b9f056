/*
 * Puts code then msg, so new Result("x") serializes as {"code":0,"msg":"x"}; a null msg leaves the
 * key out, so the no-argument form gives {"code":1}.
 */
package com.cyrinix.g1.channel;

import org.json.JSONObject;

/** The result handed to the engine: code 1 for success, 0 for failure, and a message. */
public class Result extends AsObject {
	public Result() {
		this(1, null);
	}

	public Result(String msg) {
		this(0, msg);
	}

	public Result(int code, String msg) {
		super(new JSONObject());
		put("code", code);
		put("msg", msg);
	}
}
