/*
 * Removes every cookie from the WebView CookieManager and flushes so the removal reaches storage.
 */
package com.selrovan.usersdk.utils;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * 清除SDK网页（WebFragment）保存的登录会话
 */
public class SessionCleaner {
	public static void clear(Context context) {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookies(null);
		cookieManager.flush();
	}
}
