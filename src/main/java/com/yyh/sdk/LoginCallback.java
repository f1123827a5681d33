/*
 * Receives the outcome of a login from YYHLoginActivity: the account, a cancel or an error
 * message.
 */
package com.yyh.sdk;

import android.app.Activity;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.ErrorMsg;

/**
 * 登录结果回调
 */
public interface LoginCallback {
	void onLoginSuccess(Activity activity, Account account);

	void onLoginCancel();

	void onLoginError(Activity activity, ErrorMsg error);
}
