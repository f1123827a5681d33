/*
 * Static entry points that start the SDK's login, splash and center screens. openLogin and
 * openSplash first record the launching activity in a WeakReference so getCurrentActivity can
 * return it later without keeping it alive. openCenter records nothing and shows a toast instead
 * of launching when YYHSDKAPI reports no login.
 */
package com.selrovan.usersdk.manager;

import android.app.Activity;
import android.content.Context;

import com.selrovan.usersdk.ui.YYHCenterActivity;
import com.selrovan.usersdk.ui.YYHLoginActivity;
import com.selrovan.usersdk.ui.YYHSplashActivity;
import com.selrovan.usersdk.utils.ResUtils;
import com.selrovan.usersdk.utils.ToastUtils;
import com.yyh.sdk.YYHSDKAPI;

import java.lang.ref.WeakReference;

/**
 * 打开SDK的各个界面，并记录发起打开的Activity
 */
public class ActivityNavigator {
	/**
	 * Held weakly so the activity can still be collected; getCurrentActivity then returns null, as
	 * it does before any call to setCurrentActivity.
	 */
	private static WeakReference<Activity> currentActivity;

	public static Activity getCurrentActivity() {
		return currentActivity == null ? null : currentActivity.get();
	}

	public static void openLogin(Activity context) {
		setCurrentActivity(context);
		YYHLoginActivity.launch(context);
	}

	public static void openSplash(Activity context, int autoRotateOrientation, long splashDurationMillis) {
		setCurrentActivity(context);
		YYHSplashActivity.launch(context, autoRotateOrientation, splashDurationMillis);
	}

	public static void openCenter(Context context) {
		if (YYHSDKAPI.isLogined()) {
			YYHCenterActivity.launch(context);
		} else {
			ToastUtils.showToast(context, ResUtils.getString(context, "yyh_toast_login_first"));
		}
	}

	/**
	 * Each call replaces the previous reference, so only the latest activity is kept.
	 */
	public static void setCurrentActivity(Activity currentActivity) {
		ActivityNavigator.currentActivity = new WeakReference<Activity>(currentActivity);
	}
}
