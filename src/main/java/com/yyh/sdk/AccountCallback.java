/*
 * Account events the SDK reports to the game: switch, logout and play-time limit.
 */
package com.yyh.sdk;

import com.selrovan.usersdk.model.Account;

/**
 * 帐号状态变化回调
 */
public interface AccountCallback {
	void onSwitchAccount(Account oldAccount, Account newAccount);

	void onLogout();

	void onPlayTimeLimit();
}
