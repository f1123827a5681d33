/*
 * Connects the YYHSDKAPI account flow to the notifiers that QuickSDK holds, through one shared
 * adapter instance. login gives YYHSDKAPI a callback. On success it builds a UserInfo and passes
 * it, with the login notifier, to Connect.getInstance().login. Cancel and error outcomes go to
 * that notifier directly. The cached userInfo is replaced on each login or switch-account success
 * and cleared by logoutSuccessed, and getUserInfo returns whatever is current. The failure, cancel
 * and logout-success paths skip notifying when QuickSDK has no matching notifier registered.
 */
package com.quicksdk.apiadapter.selrovan;

import android.app.Activity;
import android.util.Log;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.ErrorMsg;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.yyh.sdk.LoginCallback;
import com.yyh.sdk.YYHSDKAPI;

public class UserAdapter implements IUserAdapter {
	
	/**
	 * Null until a login or switch-account success and set back to null by logoutSuccessed, so
	 * getUserInfo yields null before the first login.
	 */
	private UserInfo userInfo = null;
    private final String tag = ActivityAdapter.TAG;
	/**
	 * The instance is created only when getInstance first touches AdapterHolder, and Java class
	 * initialization makes that creation happen once.
	 */
	private static class AdapterHolder {
        private static UserAdapter adapter = new UserAdapter();
    }

    @Override
    public void login(final Activity activity) {

        try {
            Log.d(tag, "login");
            YYHSDKAPI.login(activity, new LoginCallback() {

                @Override
                public void onLoginSuccess(Activity activity, Account account) {
                    // 登录成功
                	YYHSDKAPI.showToolbar(true);
                	Log.d(tag, "isRealName ---> " + account.isRealName);
                	Log.d(tag, "age ---> " + account.age);
                	// The numeric userId is passed as a string and the ticket is used as the
                	// token. Real-name and age are stored before login is reported, so a game
                	// that reads them in its login handler sees this account's values.
                	ExtendAdapter.getInstance().setRealName(account.isRealName);
                	ExtendAdapter.getInstance().setAge(account.age);
                	loginSuccessed(activity, String.valueOf(account.userId), account.userName, account.ticket); 	
                    
                }

                @Override
                public void onLoginCancel() {
                    // 取消登录
                	loginCanceled(); 
                }

                // error.message may be null, and loginFailed(String) then sends "" to the
                // notifier.
                @Override
                public void onLoginError(Activity activity, ErrorMsg error) {
                    // 登录失败
                	loginFailed(error.message);
                }

            });
        } catch (Exception ex) {
            // Only exceptions thrown synchronously by YYHSDKAPI.login land here. They are reported
            // under the LOGIN node and then turned into a login failure, while later SDK errors
            // arrive through onLoginError.
            ExCollector.reportError(ex, ExNode.LOGIN);
            loginFailed(ex);
        }
    }

    @Override
    public void logout(Activity activity) {

    	Log.d(tag, "logout");
        try {
        	// This only asks YYHSDKAPI to log out. userInfo stays set and no success is reported
        	// until logoutSuccessed is called.
        	YYHSDKAPI.logout();
        }catch (Exception ex) {
            ExCollector.reportError(ex, ExNode.LOGOUT);
            logoutFailed(ex);
        }
    }

    @Override
    public UserInfo getUserInfo(Activity activity) {
    	return userInfo;
    }

    @Override
    public void setGameRoleInfo(Activity activity,
                                GameRoleInfo roleInfo, boolean createRole) {
    	Log.d(tag, "setGameRoleInfo");
    	// The role is handed to CheckGameRoleInfo the same way whether or not createRole is true.
    	CheckGameRoleInfo.setGameRoleInfo(roleInfo);
    }
    
    /**
     * 请在登录成功的回调函数中调用这函数
     */
    public void loginSuccessed(Activity activity, String uid, String userName, String token) {
        Log.d(tag, "login successed");
        // A fresh UserInfo replaces the old one rather than being mutated, so a reference taken
        // earlier from getUserInfo keeps the previous account's values.
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);
        // The game is not notified here; Connect.login receives the user info together with the
        // login notifier.
        Connect.getInstance().login(activity,userInfo,QuickSDK.getInstance().getLoginNotifier());
    }

    /**
     * 请在登录失败的回调函数中调用这函数
     *
     */
    public void loginFailed(Throwable ex) {
        Log.e(tag, "login failed");
        SdkAdapter.printThrowableInfo(ex);
        if(QuickSDK.getInstance().getLoginNotifier() != null){
            // ex.getMessage() is passed unchanged, so it can be null here, unlike the String
            // overload. The second argument is always "".
            QuickSDK.getInstance().getLoginNotifier().onFailed(ex.getMessage(),"");
        }
    }

    public void loginFailed(String content) {
        Log.e(tag, "login failed content："+content);
        if(QuickSDK.getInstance().getLoginNotifier() != null){
            // A null content is mapped to "", so this overload never hands the notifier a null
            // message.
            QuickSDK.getInstance().getLoginNotifier().onFailed((content==null)?"":content,"");
        }
    }

    /**
     * 请在取消登录的回调函数中调用这函数
     *
     */
    public void loginCanceled() {
        Log.d(tag, "login canceled");
        if(QuickSDK.getInstance().getLoginNotifier() != null){
            QuickSDK.getInstance().getLoginNotifier().onCancel();
        }
    }

    /**
     * 请在切换账号成功的回调函数中调用这函数
     */
    public void switchAccountSuccessed(Activity activity, String uid, String userName,String token) {
        Log.d(tag, "switchAccount successed");
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);
        // This mirrors loginSuccessed but passes the switch-account notifier, so Connect's result
        // reaches the game's switch-account handler.
        Connect.getInstance().login(activity,userInfo,QuickSDK.getInstance().getSwitchAccountNotifier());
    }

    /**
     * 请在切换帐号失败的回调函数中调用这函数
     *
     */
    public void switchAccountFailed(String content) {
        Log.e(tag, "switchAccount failed content："+content);
        if(QuickSDK.getInstance().getSwitchAccountNotifier() != null){
            QuickSDK.getInstance().getSwitchAccountNotifier().onFailed((content==null)?"":content,"");
        }
    }

    /**
     * 请在取消切换帐号的回调函数中调用这函数
     *
     */
    public void switchAccountCanceled() {
        Log.d(tag, "switchAccount canceled");
        if(QuickSDK.getInstance().getSwitchAccountNotifier() != null){
            QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
        }
    }

    /**
     * 注销后调用
     *
     */
    public void logoutSuccessed() {
        Log.d(tag, "logout successed");
        // Cleared before notifying, so getUserInfo already returns null inside the logout
        // onSuccess handler.
        userInfo = null;
        if(QuickSDK.getInstance().getLogoutNotifier() != null){
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    /**
     * 请在注销失败的回调函数中调用这函数
     *
     */
    public void logoutFailed(Throwable ex) {
        Log.e(tag, "logout failed");
        SdkAdapter.printThrowableInfo(ex);
        if(QuickSDK.getInstance().getLogoutNotifier() != null){
            QuickSDK.getInstance().getLogoutNotifier().onFailed(ex.getMessage(),"");
        }
    }
    public void logoutFailed(String content) {
        Log.e(tag, "logout failed content："+content);
        if(QuickSDK.getInstance().getLogoutNotifier() != null){
            QuickSDK.getInstance().getLogoutNotifier().onFailed((content==null)?"":content,"");
        }
    }
    /**
     * Every caller shares this one instance, so getUserInfo reflects whichever success or logout
     * ran last.
     */
    public static UserAdapter getInstance() {
        return AdapterHolder.adapter;
    }
}
