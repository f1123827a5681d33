/*
 * The debug flag is static and off by default; info writes to Log.i only after setDebug(true), so
 * messages logged before that are dropped.
 */
package com.selrovan.usersdk.utils;

import android.util.Log;

/**
 * 调试日志，仅在调试模式下输出（YYHSDKAPI.setDebugModel）
 */
public class Logger {
	private static final String TAG = "YYHSDK";
	private static boolean debug = false;

	public static void setDebug(boolean debug) {
		Logger.debug = debug;
	}

	public static void info(String message) {
		info(TAG, message);
	}

	public static void info(String tag, String message) {
		if (debug) {
			Log.i(tag, message);
		}
	}
}
