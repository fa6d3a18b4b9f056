/*
 * Posts a form body with HttpURLConnection on a new thread per request, parses the JSON answer
 * into d, and posts the callback through a Handler on the main looper so callers can touch the UI.
 * Each request gets a pid from a counter, handed back to the callback to tell answers apart. Any
 * exception, from connecting, an error status or unparsable JSON, becomes error code -1 with the
 * exception text.
 */
package com.bridetra.platform.f;

import android.os.Handler;
import android.os.Looper;

import com.bridetra.platform.g.d;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Posts the platform's requests off the main thread and answers on it. */
public class i {
	// Replaces the scheme and host of the platform's address when set, e.g. http://127.0.0.1:8080
	public static final String SERVER_PROPERTY = "bridetra.platform.server";

	private static i instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private int lastPid;

	public static i b() {
		if (instance == null) {
			instance = new i();
		}
		return instance;
	}

	public void a(final String url, final int timeoutSeconds, final String body, final g callback) {
		// Incremented on the caller's thread; the first pid is 1.
		final int pid = ++lastPid;
		// Read once at call time, so setting the property affects only later requests.
		final String server = System.getProperty(SERVER_PROPERTY);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Stays -1 when no HTTP status was received.
				int requestCode = -1;
				d packet;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(
							server == null ? url : url.replaceFirst("^https?://[^/]+", server)).openConnection();
					// The API takes milliseconds, so 30 seconds becomes 30000.
					connection.setConnectTimeout(timeoutSeconds * 1000);
					connection.setReadTimeout(timeoutSeconds * 1000);
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = connection.getOutputStream();
					out.write(body.getBytes(StandardCharsets.UTF_8));
					out.close();
					requestCode = connection.getResponseCode();
					// For status 400 and above getInputStream throws, so such answers end in the
					// catch as -1 while requestCode keeps the status.
					packet = new d(new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)));
				} catch (Exception e) {
					packet = new d(-1, e.toString());
				}
				final int code = requestCode;
				final d answer = packet;
				handler.post(new Runnable() {

					@Override
					public void run() {
						// Code 0 goes to the success overload; anything else, including -1, goes
						// to the error overload with the HTTP status or -1.
						if (answer.getErrorCode() == 0) {
							callback.a(pid, answer, code);
						} else {
							callback.a(pid, code, answer.getErrorCode(), answer.getErrorStr());
						}
					}
				});
			}
		}).start();
	}
}
