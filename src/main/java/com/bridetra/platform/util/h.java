/*
 * Looks up resource ids by name in the app's own package, so platform code can reach its layouts,
 * strings, drawables and view ids without generated constants; an unknown name gives 0.
 */
package com.bridetra.platform.util;

import android.content.Context;

/** Resource ids by name. */
public class h {
	public static int a(Context context, String name) {
		return id(context, name, "layout");
	}

	public static int b(Context context, String name) {
		return id(context, name, "string");
	}

	public static int c(Context context, String name) {
		return id(context, name, "drawable");
	}

	public static int d(Context context, String name) {
		return id(context, name, "id");
	}

	private static int id(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
