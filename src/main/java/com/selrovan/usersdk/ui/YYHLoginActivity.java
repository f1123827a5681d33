/*
 * Logs in one of two ways: a ticket stored earlier goes straight to AccountServer, and otherwise
 * LoginLauncher asks the market client, whose result comes back through onActivityResult. Every
 * ending finishes the screen and reports to the LoginCallback set by YYHSDKAPI.login, with the
 * account on success, as a cancel, or as an error built from a message resource.
 */
package com.selrovan.usersdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.manager.ActivityNavigator;
import com.selrovan.usersdk.manager.LoginLauncher;
import com.selrovan.usersdk.manager.TimeLimitManager;
import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.ErrorMsg;
import com.selrovan.usersdk.server.AccountServer;
import com.selrovan.usersdk.utils.ResUtils;

/**
 * 登录界面：有存储的ticket时直接登录，否则通过市场客户端登录
 */
public class YYHLoginActivity extends Activity implements LoginLauncher.LoginResultListener {
	private LoginLauncher launcher;

	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity, YYHLoginActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String ticket = AccountManager.getStoredTicket(this);
		if (!TextUtils.isEmpty(ticket)) {
			loginWithTicket(ticket);
			return;
		}
		launcher = LoginLauncher.create(this, this);
		// A null launcher and a refused start both mean there is no market client to log in with.
		if (launcher == null || !launcher.startLogin(this, false)) {
			loginError("yyh_error_market_missing");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The launcher stays null when onCreate took the stored-ticket path.
		if (launcher != null) {
			launcher.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Back counts as a cancel; super is not called, and onLoginIncomplete finishes the screen
		// itself.
		onLoginIncomplete();
	}

	@Override
	public void onTicketReceived(String ticket) {
		AccountManager.setTicketFromClient(this, true);
		loginWithTicket(ticket);
	}

	@Override
	public void onLoginFailed() {
		loginError("yyh_error_login_failed");
	}

	@Override
	public void onLoginIncomplete() {
		finish();
		AccountManager.getLoginCallback().onLoginCancel();
	}

	private void loginWithTicket(String ticket) {
		Account account = AccountServer.findByTicket(ticket);
		if (account == null) {
			// 服务器不认识的ticket已失效，清除后需要重新登录
			AccountManager.clearStoredAccount(this);
			loginError("yyh_error_ticket_invalid");
			return;
		}
		// Save, schedule the time-limit alarms, finish, and only then report, passing the activity
		// ActivityNavigator tracks rather than this finishing one.
		AccountManager.saveAccount(this, account);
		TimeLimitManager.scheduleLogoutAlarms(this);
		finish();
		AccountManager.getLoginCallback().onLoginSuccess(ActivityNavigator.getCurrentActivity(), account);
	}

	private void loginError(String messageName) {
		finish();
		// ResUtils.getString returns a resource id, so getString here turns it into text.
		ErrorMsg error = new ErrorMsg(getString(ResUtils.getString(this, messageName)));
		AccountManager.getLoginCallback().onLoginError(ActivityNavigator.getCurrentActivity(), error);
	}
}
