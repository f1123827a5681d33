/*
 * Static string and boolean access to one private SharedPreferences file; every call fetches the
 * file by PREFS_NAME, so all callers share the same values.
 */
package com.selrovan.usersdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的SharedPreferences存取
 */
public class PrefsHelper {
	private static final String PREFS_NAME = "yyh_sdk_prefs";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return getPrefs(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		// apply updates the in-memory values at once and writes to disk in the background, so a
		// get right after sees the new value.
		getPrefs(context).edit().putString(key, value).apply();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getPrefs(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getPrefs(context).edit().putBoolean(key, value).apply();
	}
}
