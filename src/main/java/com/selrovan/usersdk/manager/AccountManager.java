/*
 * Keeps the logged-in Account in a static field held only in memory, and stores its ticket in two
 * places: encrypted in preferences through PrefsHelper and as given in SdkCacheStore.
 * getStoredTicket prefers the decrypted preference copy and falls back to SdkCacheStore only when
 * LoginLauncher reports login is unavailable. endSession clears session data, logout alarms, the
 * in-memory account and both stored tickets without notifying anyone; logout does the same, then
 * calls the AccountCallback. The class also holds static account and login callbacks and a
 * preference flag for whether a ticket came from the client.
 */
package com.selrovan.usersdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.utils.CryptoUtils;
import com.selrovan.usersdk.utils.SessionCleaner;
import com.yyh.sdk.AccountCallback;
import com.yyh.sdk.LoginCallback;

public class AccountManager {
	// 当前登陆用户
	private static Account account = null;

	private static AccountCallback accountCallback;
	private static LoginCallback loginCallback;

	private static final String KEY_ACCOUNT = "yyhAccount";
	private static final String KEY_HAS_GOT_TICKET_FROM_CLIENT = "KEY_HAS_GOT_TICKET_FROM_CLIENT";

	public static void setAccountCallback(AccountCallback cb) {
		accountCallback = cb;
	}

	public static AccountCallback getAccountCallback() {
		return accountCallback;
	}

	public static void setLoginCallback(LoginCallback cb) {
		loginCallback = cb;
	}

	public static LoginCallback getLoginCallback() {
		return loginCallback;
	}

	public static boolean hasTicketFromClient(Context context) {
		return PrefsHelper.getBoolean(context, KEY_HAS_GOT_TICKET_FROM_CLIENT, false);
	}

	public static void setTicketFromClient(Context context, boolean value) {
		PrefsHelper.putBoolean(context, KEY_HAS_GOT_TICKET_FROM_CLIENT, value);
	}

	/**
	 * 返回当前登陆的用户，如果没有登陆，返回null
	 */
	public static Account getAccount() {
		// The field lives only in memory, so after the process restarts this is null and
		// isLoggedIn is false even though a ticket may still be stored.
		return account;
	}

	/**
	 * 是否已经登录
	 */
	public static boolean isLoggedIn() {
		return getAccount() != null;
	}

	/**
	 * 获得之前存储的ticket，如果没有，返回null
	 */
	public static String getStoredTicket(Context context) {
		String ticket = null;

		String value = PrefsHelper.getString(context, KEY_ACCOUNT, "");
		if (!TextUtils.isEmpty(value)) {
			ticket = CryptoUtils.decrypt(value);
			// A stored value that decrypts to null or empty is treated like no value and falls
			// through to the fallback below.
			if (!TextUtils.isEmpty(ticket)) {
				return ticket;
			}
		}
		
		// When login is available, the result is null even if SdkCacheStore holds a ticket; e.g.
		// an empty preference copy plus isLoginAvailable true gives null.
		if (LoginLauncher.isLoginAvailable(context)) {
			ticket = null;
		} else {
			ticket = SdkCacheStore.getTicket(context);
		}

		return ticket;
	}

	/**
	 * 清除存储的帐号
	 */
	public static void clearStoredAccount(Context context) {
		// Once this value is written, getStoredTicket skips the preference copy and goes straight
		// to its fallback.
		PrefsHelper.putString(context, KEY_ACCOUNT, "");
		SdkCacheStore.removeTicket(context);
	}

	/**
	 * 存储account并存储account对应的ticket
	 */
	public static void saveAccount(Context context, Account account) {
		// The field is set even to null, so saveAccount(context, null) drops the in-memory account
		// but leaves any stored ticket in place.
		AccountManager.account = account;
		if (account != null) {
			saveTicket(context, account.ticket);
		}
	}

	/**
	 * 存储ticket
	 */
	public static void saveTicket(Context context, String ticket) {
		// A null or empty ticket changes nothing, so the previously stored ticket stays; otherwise
		// both stores are written.
		if (!TextUtils.isEmpty(ticket)) {
			PrefsHelper.putString(context, KEY_ACCOUNT, CryptoUtils.encrypt(ticket));
			SdkCacheStore.saveTicket(context, ticket);
		}
	}

	/**
	 * 更新当前登录的账号，以及账号对应的ticket
	 */
	public static void saveAccountAndTicket(Context context, Account account) {
		AccountManager.account = account;
		// Unlike saveAccount, account is used without a null check, so the caller must pass a
		// non-null account.
		saveTicket(context, account.ticket);

	}

	/**
	 * 用户登出
	 */
	public static void logout(Context context) {
		// The callback fires only after the stored ticket is gone.
		endSession(context);

		if (getAccountCallback() != null) {
			getAccountCallback().onLogout();
		}
	}

	/**
	 * 结束会话：不通知回调，由调用方决定上报登出还是游戏时间超限
	 */
	public static void endSession(Context context) {
		// The session and time limits are reset before the account is dropped.
		SessionCleaner.clear(context);
		TimeLimitManager.cancelLogoutAlarms(context);

		// Nothing is notified here; callers such as logout decide what to report.
		AccountManager.account = null;
		AccountManager.clearStoredAccount(context);
	}
}
