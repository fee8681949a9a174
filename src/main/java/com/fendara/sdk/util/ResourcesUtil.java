package com.fendara.sdk.util;

import android.content.Context;

/**
 * Looks resource ids up by name in the host package, so screens can name their views. An unknown
 * name gives 0.
 */
public class ResourcesUtil {

	public static int getViewID(Context context, String name) {
		return getId(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getId(context, name, "layout");
	}

	public static int getStringId(Context context, String name) {
		return getId(context, name, "string");
	}

	public static int getDrawableId(Context context, String name) {
		return getId(context, name, "drawable");
	}

	private static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
