/*
 * Each helper forwards to the shared static activity, which must be set before any call; logMsg
 * tags with the concrete subclass's name.
 */
package com.cyrinix.g1.channel;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Base of the channels: the game's activity, which the start hands in, and the threads the
 * engine and Android run work on.
 */
public class ChannelUtil {
	public static Cocos2dxActivity activity;

	public void runOnGLThread(Runnable runnable) {
		activity.runOnGLThread(runnable);
	}

	public void runOnUiThread(Runnable runnable) {
		activity.runOnUiThread(runnable);
	}

	public void logMsg(String msg) {
		Log.d(getClass().getSimpleName(), msg);
	}
}
