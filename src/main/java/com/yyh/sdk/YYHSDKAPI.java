/*
 * Static entry point for the game. init stores the game parameters, the application context and
 * the AccountCallback; logout uses that context, so init must come first. login stores the
 * LoginCallback before opening the login screen, the toolbar button is held only weakly, and
 * startPay charges on the calling thread and then posts the result to the main looper.
 */
package com.yyh.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.manager.ActivityNavigator;
import com.selrovan.usersdk.server.BillingServer;
import com.selrovan.usersdk.utils.Logger;
import com.selrovan.usersdk.utils.ResUtils;

import java.lang.ref.WeakReference;

/**
 * SDK对外接口
 */
public class YYHSDKAPI {
	public static CPInfo cpInfo;

	private static Context appContext;

	// 悬浮按钮，随所在的Activity释放
	private static WeakReference<View> toolbar;

	public static void init(Activity activity, CPInfo info, AccountCallback callback) {
		cpInfo = info;
		// The application context outlives the activity passed in.
		appContext = activity.getApplicationContext();
		AccountManager.setAccountCallback(callback);
	}

	public static void setDebugModel(boolean debug) {
		Logger.setDebug(debug);
	}

	public static void login(Activity activity, LoginCallback callback) {
		AccountManager.setLoginCallback(callback);
		ActivityNavigator.openLogin(activity);
	}

	public static void logout() {
		AccountManager.logout(appContext);
	}

	public static boolean isLogined() {
		return AccountManager.isLoggedIn();
	}

	public static void openAccountCenter(Activity activity) {
		ActivityNavigator.openCenter(activity);
	}

	/**
	 * 显示或移除悬浮按钮；按钮放在发起登录的Activity上，点击打开用户中心
	 */
	public static void showToolbar(boolean show) {
		// Any earlier button is removed first, so at most one exists, and showToolbar(false) only
		// removes.
		View old = toolbar == null ? null : toolbar.get();
		if (old != null && old.getParent() != null) {
			((ViewGroup) old.getParent()).removeView(old);
		}
		toolbar = null;
		Activity activity = ActivityNavigator.getCurrentActivity();
		if (show && activity != null) {
			Button button = new Button(activity);
			button.setId(ResUtils.getId(activity, "yyh_button_toolbar"));
			button.setText(ResUtils.getString(activity, "yyh_text_toolbar"));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The clicked view's context is the activity the button was added to.
					openAccountCenter((Activity) v.getContext());
				}
			});
			((ViewGroup) activity.getWindow().getDecorView()).addView(button, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
			toolbar = new WeakReference<View>(button);
		}
	}

	/**
	 * 下单并在主线程回调支付结果
	 */
	public static void startPay(Activity activity, PayParams params, final PayResultCallback callback) {
		final int code = BillingServer.charge(params);
		// The callback runs on a later main-loop pass even when startPay is called on the main
		// thread; a code that is neither PAID nor CANCELLED reaches onPayFailed with that code and
		// UNPAID_MESSAGE.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (code == BillingServer.PAID) {
					callback.onPaySuccess();
				} else if (code == BillingServer.CANCELLED) {
					callback.onPayCanceled();
				} else {
					callback.onPayFailed(code, BillingServer.UNPAID_MESSAGE);
				}
			}
		});
	}
}
