/*
 * Shows the logged-in account's name and a switch button. The button opens an AccountSwitchDialog
 * filled from AccountServer with accounts of the same user, and picking one makes it the current
 * account, restarts the play-time alarms, reports the switch to the AccountCallback and closes the
 * centre. onCreate reads AccountManager.getAccount() without a check, so the centre expects a
 * login first.
 */
package com.selrovan.usersdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selrovan.usersdk.dialog.AccountSwitchDialog;
import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.manager.TimeLimitManager;
import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.server.AccountServer;
import com.selrovan.usersdk.utils.ResUtils;

/**
 * 用户中心：显示当前帐号，可切换到同一用户的其他帐号
 */
public class YYHCenterActivity extends Activity {

	public static void launch(Context context) {
		Intent intent = new Intent(context, YYHCenterActivity.class);
		// Starting an activity from a context that is not an activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtils.getLayout(this, "yyh_activity_center"));
		Account account = AccountManager.getAccount();
		TextView nameView = findViewById(ResUtils.getId(this, "yyh_text_center_username"));
		// Falls back to userName when nickName is null or empty; an account with nickname Dora
		// shows Dora.
		nameView.setText(TextUtils.isEmpty(account.nickName) ? account.userName : account.nickName);
		findViewById(ResUtils.getId(this, "yyh_button_center_switch_account")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSwitchDialog();
			}
		});
	}

	private void showSwitchDialog() {
		final AccountSwitchDialog dialog = new AccountSwitchDialog(this);
		dialog.setAccounts(AccountServer.getAccountsOfSameUser(AccountManager.getAccount().ticket));
		dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switchTo(dialog.getAccount(position));
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}

	private void switchTo(Account newAccount) {
		// Read before saving so the callback gets both the previous and the new account.
		Account oldAccount = AccountManager.getAccount();
		AccountManager.saveAccountAndTicket(this, newAccount);
		// Cancelling before scheduling replaces the previous account's alarms with a fresh set for
		// the new one.
		TimeLimitManager.cancelLogoutAlarms(this);
		TimeLimitManager.scheduleLogoutAlarms(this);
		if (AccountManager.getAccountCallback() != null) {
			AccountManager.getAccountCallback().onSwitchAccount(oldAccount, newAccount);
		}
	}
}
