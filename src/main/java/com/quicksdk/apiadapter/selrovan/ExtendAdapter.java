/*
 * Runs the channel's extra functions, selected by number. Type 102 opens the YYH account center,
 * or starts login when no user info exists. Type 120 shows a full-screen splash layout and, three
 * seconds later, hands off to the splash activity's startSplash. Type 105 reaches only the params
 * variants: it builds a real-name result from the age and real-name fields, passes it to any
 * callback, writes it onto the user info and forwards that info to plugin 10086. Call setAge and
 * setRealName before type 105, or the defaults -1 and false are used.
 */
package com.quicksdk.apiadapter.selrovan;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.apiadapter.IExtendAdapter;
import com.yyh.sdk.YYHSDKAPI;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendAdapter implements IExtendAdapter{
	private final String tag = ActivityAdapter.TAG;
	/**
	 * -1 means no age was set; getVerifiedInfo then reports the age as "0".
	 */
	private int age = -1;
	private boolean realName = false;
	public void setAge(int age){
		this.age = age;
	}
	public void setRealName(boolean isRealName){
		this.realName = isRealName;
	}
	public static ExtendAdapter getInstance ()
	{
		return AdapterHolder.adapter;
	}
	
	/**
	 * The holder class creates the single instance the first time getInstance is called.
	 */
	private static class AdapterHolder {
		private static ExtendAdapter adapter = new ExtendAdapter();
	}

	@Override
	public String callFunction(final Activity activity, int funcType) {
		Log.d(tag, "callFunction");
		// 用户中心
		if (funcType == 102){
			// A non-null user info is the test for a logged-in user.
			if (UserAdapter.getInstance().getUserInfo(activity) != null){
				YYHSDKAPI.openAccountCenter(activity);
			} else{
				UserAdapter.getInstance().login(activity);
			}
		}
		// 闪屏
		if(funcType == 120){
			Log.d(tag, "FuncType.SPLASH");

			// requestWindowFeature must run before setContentView, or Android throws.
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			Resources resources = activity.getResources();
			// Resolves the layout by name at run time; getIdentifier returns 0 when the name is
			// not found.
			int layoutId = resources.getIdentifier("yyh_activity_splash", "layout",activity.getPackageName());
			activity.setContentView(layoutId);

			final Timer timer = new Timer();
			TimerTask task = new TimerTask(){
				public void run(){
					// The one task has run, so the timer's thread can end.
					timer.cancel();
					// The timer fires on its own thread, so the UI work is posted back. The cast
					// only holds when the activity is a QuickSdkSplashActivity.
					activity.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							((QuickSdkSplashActivity) activity).startSplash();
						}
					});
				}
			};
			// Delay in milliseconds, so the splash layout stays up for three seconds.
			timer.schedule(task, 3000);
		}
		// Every type, handled or not, returns the empty string.
		return "";
	}

	@Override
	public boolean isFunctionSupported(int funcType) {
		// 用户中心、闪屏、实名认证
		if (funcType == 102 || funcType == 120 || funcType == 105)
		{
			return true;
		} else {
			return false;
		}
		
	}
	/**
	 * Needs a logged-in user; without one the callback is told of the failure.
	 */
	private void getVerifiedInfo (Activity activity, BaseCallBack callBack){
		if (UserAdapter.getInstance().getUserInfo(activity) == null) {
			if (callBack != null) {
				callBack.onFailed("请先登录");
			}
			return;
		}
		// Safe to dereference because the null check above returned early.
		String uid = UserAdapter.getInstance().getUserInfo(activity).getUID();
		
		JSONObject realNameInfo = new JSONObject();
		try {
		    // Keys and values of the result handed to the callback, using the age and real-name
		    // flag last set through the setters.
		    realNameInfo.put("uid",uid);
		    realNameInfo.put("age",this.age);
		    realNameInfo.put("realName",this.realName);
		    realNameInfo.put("resumeGame",true);
		    realNameInfo.put("other","");
		}catch (JSONException e) {
		}	
		Log.d(tag, realNameInfo.toString());
		if(callBack != null){
			callBack.onSuccess(realNameInfo);
		}
		UserAdapter.getInstance().getUserInfo(activity).setRealName(this.realName ? "1" : "0");
		// For example, age 17 or the unset -1 becomes "0", while 18 or 25 becomes "18".
		String reportedAge = this.age >= 18 ? "18" : "0";
		UserAdapter.getInstance().getUserInfo(activity).setAge(reportedAge);
		// Runs after realName and age are written, so the plugin receives the updated user info.
		Extend.getInstance().callPlugin(activity,10086,UserAdapter.getInstance().getUserInfo(activity));
	}
	@Override
	public void callFunctionWithParams(final Activity activity, int funcType, Object... params) {
		// 实名认证
		if(funcType == 105){
			// Without a callback, only the user-info updates and the plugin call take effect.
			getVerifiedInfo(activity , null);
		}
		
	}

	@Override
	public void callFunctionWithParamsCallBack(final Activity activity, int funcType, BaseCallBack callBack, Object... params) {
		// 实名认证
		if(funcType == 105){
			getVerifiedInfo(activity , callBack);
		}
	}

}
