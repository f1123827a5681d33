/*
 * Finds resources by name in the app's own package through Resources.getIdentifier, which returns
 * 0 for an unknown name; every method except getColor returns that id.
 */
package com.selrovan.usersdk.utils;

import android.content.Context;

/**
 * 按名称查找应用包中的资源
 */
public class ResUtils {
	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getStyle(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	public static int getLayout(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getString(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	/**
	 * 返回颜色值，而不是资源id
	 */
	public static int getColor(Context context, String name) {
		// An unknown color name gives id 0, and Resources.getColor throws NotFoundException for
		// it.
		return context.getResources().getColor(getIdentifier(context, name, "color"));
	}
}
