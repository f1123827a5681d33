/*
 * Starts the YYH SDK from AppConfig values and relays init and exit results to the QuickSDK
 * notifiers. init wires the channel's account callbacks to UserAdapter. A switch reports the new
 * account, a logout reports a logout at most once per two seconds, and a play-time limit reports a
 * logout. exit hides the toolbar and reports success without showing a dialog. One instance is
 * shared through the holder class.
 */
package com.quicksdk.apiadapter.selrovan;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.selrovan.usersdk.model.Account;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;
import com.yyh.sdk.AccountCallback;
import com.yyh.sdk.CPInfo;
import com.yyh.sdk.YYHSDKAPI;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 抽象了appchina的SDK初始化及退出等相关操作
 */
public class SdkAdapter implements ISdkAdapter {
	private final static String tag = ActivityAdapter.TAG;

	/**
	 * Zero means no logout has been handled yet; otherwise it is the time of the last accepted
	 * logout, used to drop repeats within 2000 ms.
	 */
	private long lastLogoutTime = 0l;	
	/**
	 * Never reassigned in this class, so isShowExitDialog returns false.
	 */
	private boolean channelHasExitDialog = false;

	@Override
	public void init(final Activity activity) {
		try {
			Log.d(tag, "init");

			CPInfo cpInfo = new CPInfo();
			// A non-numeric app id throws here; the catch reports it as an init failure.
			cpInfo.appId = Integer.parseInt(AppConfig.getInstance().getConfigValue("channel_app_id"));
			cpInfo.appKey = AppConfig.getInstance().getConfigValue("channel_app_key");
			cpInfo.privateKey = AppConfig.getInstance().getConfigValue("channel_private_key");
			cpInfo.publicKey = AppConfig.getInstance().getConfigValue("channel_public_key");
			// 6: 横屏, 7: 竖屏
			if(AppConfig.getInstance().getConfigValue("screenOrientation").compareToIgnoreCase("landscape")==0){
				cpInfo.orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;	
			}else{
				cpInfo.orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;	
			}
			YYHSDKAPI.init(activity, cpInfo, new AccountCallback() {
				
				/**
				 * 切换账号
				 * @param oldAccount
				 * @param newAccount
				 */
				@Override
				public void onSwitchAccount(Account oldAccount, Account newAccount) {
					// The numeric user id is turned into a string for the user adapter.
					UserAdapter.getInstance().switchAccountSuccessed(activity, String.valueOf(newAccount.userId), newAccount.userName, newAccount.ticket);
				}
				
				/**
				 * 退出游戏，接入方进行相应处理。
				 */
				@Override
				public void onLogout() {
	                long now = System.currentTimeMillis();
	                // For example, after a logout accepted at t=1000, a repeat at t=2500 differs
	                // by 1500 and is dropped, while one at t=3100 differs by 2100 and passes.
	                if((lastLogoutTime==0) || (now - lastLogoutTime) > 2000) {
	                    // Reads the clock again instead of reusing now, so the stored time is the
	                    // moment the logout was accepted.
	                    lastLogoutTime = System.currentTimeMillis();
	                    UserAdapter.getInstance().logoutSuccessed();		
	                   
	                    // now was read before lastLogoutTime was reset, so this difference is never
	                    // above 2000 and the reset never happens here.
	                    if((now - lastLogoutTime) > 2000){
	                    	lastLogoutTime = 0l;
	                    }
	                }
				}
				
				/**
				 * 游戏时间超限时注销当前账号
				 */
				@Override
				public void onPlayTimeLimit() {
					Log.d(tag, "游玩事件超限");
					// This path has no two-second guard; every time-limit event reports a logout.
					UserAdapter.getInstance().logoutSuccessed();
				}
			});
			
			
			// Debug logs only where the game is a debuggable build.
			YYHSDKAPI.setDebugModel((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
			
			// Success is reported as soon as YYHSDKAPI.init returns, not from a channel callback.
			initSuccessed();
		} catch (Exception ex) {
			ExCollector.reportError(ex,  ExNode.INIT);
			initFailed(ex);
		}
		
	}

	@Override
	public void exit(final Activity activity) {
		Log.d(tag, "exit");
		try {	
					// Exit is reported as successful right after hiding the toolbar; the game
					// handles any confirmation itself.
					YYHSDKAPI.showToolbar(false);
				    exitSuccessed();	
				
				
		} catch (Exception ex) {
			ExCollector.reportError(ex,  ExNode.EXIT);
			exitFailed(ex);
		}
	}

	@Override
	public String getSdkSubVersion() {//接入渠道版本号
	  
		return "31";
	}

	@Override
	public String getChannelSdkVersion() {//返回渠道SDK的版本号
		return "9.2.0";
	}

	@Override
	public boolean isShowExitDialog() {//根据渠道的逻辑来确定SDK是否有自身退出框
		return channelHasExitDialog;
	}

	@Override
	public void checkUpdate(Activity activity) {
		// Only logs; no update check is made.
		Log.d(tag, "checkUpdate");
	}
	
	public void initSuccessed() {
		Log.d(tag, "init successed");
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onSuccess();
		}
	}

	public void initFailed(Throwable ex) {
		Log.e(tag, "init failed");
		// The stack trace is logged before the notifier is told.
		printThrowableInfo(ex);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			// A null exception message is passed on as null, unlike the String overload, which
			// sends "".
			QuickSDK.getInstance().getInitNotifier().onFailed(ex.getMessage(), "");
		}
	}
	
	public void initFailed(String content) {
		Log.e(tag, "init failed:" + content);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			// A null content becomes "" for the notifier.
			QuickSDK.getInstance().getInitNotifier().onFailed(content == null ? "" : content, "");
		}
	}
	
	public void exitSuccessed() {
		Log.d(tag, "exit successed");
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onSuccess();
		}
	}

	public void exitFailed(Throwable ex) {
		Log.e(tag, "exit failed");
		printThrowableInfo(ex);

		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onFailed(ex.getMessage(), "");
		}
	}
	
	public void exitFailed(String content) {
		Log.e(tag, "exit failed :" + content);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onFailed(content == null ? "" : content, "");
		}
	}
	
	public static void printThrowableInfo(Throwable ex) {
		Log.e(tag, "====printThrowableInfo begin====");
		// Writes the trace into a string so it goes to the log as one entry between the begin and
		// end markers.
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Log.e(tag, writer.toString());
		Log.e(tag, "====printThrowableInfo end====");
	}
	
	public static SdkAdapter getInstance()
	{
		return AdapterHolder.adapter;
	}
	
	/**
	 * The holder class creates the instance once, the first time getInstance is called.
	 */
	private static class AdapterHolder
	{
		private static SdkAdapter adapter = new SdkAdapter();
	}
}
