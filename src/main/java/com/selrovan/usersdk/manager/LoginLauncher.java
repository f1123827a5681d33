/*
 * Opens a market client's login activity for a result and turns that result into calls on a
 * LoginResultListener. create hands out an instance only when some activity resolves the login
 * action. startLogin fills the intent with a random verify message and its encrypted form, stored
 * quick-login credentials when present, and a new-login flag. It then sends the intent only to the
 * activity that belongs to the market package. The host activity must pass its onActivityResult to
 * this object, which then reports a ticket, a missing ticket or a failure.
 */
package com.selrovan.usersdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.selrovan.usersdk.utils.CryptoUtils;
import com.selrovan.usersdk.utils.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;

public class LoginLauncher {
    private static final String EXTRA_NEW_LOGIN = "PARAM_NEW_LOGIN";
    private static final String EXTRA_VERIFY_MESSAGE = "PARAM_REQUIRED_STRING_VERIFY_MESSAGE";
    private static final String EXTRA_ENCRYPT_RESULT = "PARAM_REQUIRED_STRING_ENCRYPT_RESULT";

    private static final String EXTRA_ACCOUNT = "PARAM_OPTIONAL_STRING_GSOU_ACCOUNT";
    private static final String EXTRA_PASSWORD = "PARAM_OPTIONAL_STRING_GSOU_PASSWORD";

    private static final String RESULT_TICKET = "RETURN_STRING_TICKET";

    private static final String MARKET_PACKAGE = "com.yingyonghui.market";
    private static final String LOGIN_ACTION = "com.yingyonghui.market.intent.action.LOGIN";

    /**
     * Passed to startActivityForResult and checked again in onActivityResult. Results that carry
     * any other request code are ignored.
     */
    private static final int REQUEST_LOGIN = 0x0302;

    private LoginResultListener listener;

    private LoginLauncher(LoginResultListener listener) {
        this.listener = listener;
    }

    private static Intent createLoginIntent() {
        return new Intent(LOGIN_ACTION);
    }

    /**
     * Copies the action, extras, type and flags into a new explicit intent. Because the intent
     * names the chosen package and class, only that activity receives it.
     */
    private static Intent buildLoginIntent(Intent origin, ResolveInfo resolveInfo) {
        Intent target = new Intent();
        target.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        target.setAction(origin.getAction());
        target.putExtras(origin.getExtras());
        target.setType(origin.getType());
        target.addFlags(origin.getFlags());
        return target;
    }

    /**
     * Returns null instead of an instance when no activity resolves the login action, so callers
     * must check for null before calling startLogin.
     */
    public static LoginLauncher create(Context context, LoginResultListener listener) {
        if (isLoginAvailable(context)) {
            return new LoginLauncher(listener);
        } else {
            return null;
        }
    }

    /**
     * Hashes the text and turns each byte into two lowercase hex characters. A byte is masked to
     * 0..255, and values below 16 get a leading zero, so 0x0A becomes "0a" and the result is 32
     * characters. Returns null if MD5 is unavailable.
     */
    private static String md5(String plain) {
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            byte[] digest = m.digest(plain.getBytes());
            StringBuilder sb = new StringBuilder(40);
            for (byte a : digest) {
                int i = a & 0xFF;
                if (i >> 4 == 0) {
                    sb.append("0").append(Integer.toHexString(i));
                } else {
                    sb.append(Integer.toHexString(i));
                }
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isLoginAvailable(Context context) {
        return canResolveIntent(context, createLoginIntent());
    }

    private static boolean canResolveIntent(Context context, Intent intent) {
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
        return resolveInfoList != null && resolveInfoList.size() > 0;
    }

    /**
     * Joins a fixed prefix, the current time in milliseconds and a random UUID before hashing, so
     * each call yields a different 32-character hex string.
     */
    private static String generateNonce() {
        return md5("app-china-game-sdk" + System.currentTimeMillis() + UUID.randomUUID().toString());
    }

    /**
     * Checks only whether the market package is installed, not whether it handles the login
     * action. isLoginAvailable makes that second check separately.
     */
    public static boolean isMarketInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(MARKET_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A null data intent or a result other than RESULT_OK leads to onLoginFailed. RESULT_OK with a
     * missing or empty ticket leads to onLoginIncomplete.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Logs only the names of the returned extras, not their values.
                Logger.info("login result from client: " + (data.getExtras() == null ? "[]" : data.getExtras().keySet().toString()));
                String ticket = data.getStringExtra(RESULT_TICKET);
                if (!TextUtils.isEmpty(ticket)) {
                    listener.onTicketReceived(ticket);
                } else {
                    listener.onLoginIncomplete();
                }
            } else {
                listener.onLoginFailed();
            }
        }
    }

    public boolean startLogin(Activity activity, boolean newLogin) {
        Intent intent = createLoginIntent();
        String verifyMessage = generateNonce();
        // The login activity receives the verify message both in plain form and encrypted with
        // CryptoUtils.
        String encryptResult = CryptoUtils.encrypt(verifyMessage);
        intent.putExtra(EXTRA_VERIFY_MESSAGE, verifyMessage);
        intent.putExtra(EXTRA_ENCRYPT_RESULT, encryptResult);

        // Credentials are attached only when the stored username and password are non-empty and
        // the reset flag is true. That flag is stored under the account name followed by a fixed
        // suffix. Both values are encrypted before they are added.
        String account = PrefsHelper.getString(activity, "yyh_quick_login_username", null);
        if (!TextUtils.isEmpty(account)) {
            String password = PrefsHelper.getString(activity, "yyh_quick_login_password", null);
            boolean isFirstResetQuickPassword=PrefsHelper.getBoolean(activity,account+ "yyh_is_quick_login_password_reset",false);
            if (!TextUtils.isEmpty(password)) {
                if (isFirstResetQuickPassword) {
                    intent.putExtra(EXTRA_ACCOUNT, CryptoUtils.encrypt(account));
                    intent.putExtra(EXTRA_PASSWORD, CryptoUtils.encrypt(password));
                }
            }
        }
        intent.putExtra(EXTRA_NEW_LOGIN, newLogin);

        // Queries again with the fully built intent. The method returns false when nothing
        // resolves or when no match comes from the market package, and it launches nothing in
        // either case.
        List<ResolveInfo> resolveInfoList = activity.getPackageManager().queryIntentActivities(intent, 0);
        if (resolveInfoList != null && resolveInfoList.size() > 0) {
            // Use the market client's own login activity, even when several apps handle the action
            ResolveInfo resolveInfoHit = null;
            for (ResolveInfo resolveInfo : resolveInfoList) {
                if (MARKET_PACKAGE.equals(resolveInfo.activityInfo.packageName)) {
                    resolveInfoHit = resolveInfo;
                    break;
                }
            }

            if (resolveInfoHit == null) {
                return false;
            }
            intent = buildLoginIntent(intent, resolveInfoHit);
            activity.startActivityForResult(intent, REQUEST_LOGIN);
            return true;
        } else {
            return false;
        }
    }

    public interface LoginResultListener {
        void onTicketReceived(String ticket);

        void onLoginFailed();

        void onLoginIncomplete();
    }
}
