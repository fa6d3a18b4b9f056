/*
 * Callback that the request poster i answers on the main thread: error code 0 goes to the packet
 * overload, any other code or failure to the error overload.
 */
package com.bridetra.platform.f;

import com.bridetra.platform.g.d;

/** Callback of a platform request. */
public interface g {
	// Kind of a request's state change
	enum a {
	}

	void a(long bytesWritten, long totalSize, int pid);

	// The server answered error code 0
	void a(int pid, d dataPacket, int requestCode);

	// The server answered another error code, or the request failed (error code -1)
	void a(int pid, int requestCode, int errorCode, String errorStr);

	void a(a hType, int pid);
}
