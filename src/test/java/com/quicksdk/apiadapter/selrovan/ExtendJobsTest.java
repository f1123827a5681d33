/*
 * Drives the adapter's extend and role-info entry points against the activity and adapter that
 * HostTestBase sets up, and checks what reaches the host side. Role info is read back through the
 * static getters of CheckGameRoleInfo. Function 105 is called from inside a login success, so it
 * sees the account that has just signed in, and its answer arrives both as a JSON object in a
 * callback and in the adapter's UserInfo. Function 120 is run on a splash activity and checked
 * across the main looper, and isFunctionSupported is probed for four codes.
 */
package com.quicksdk.apiadapter.selrovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.view.WindowManager;

import com.quicksdk.BaseCallBack;
import com.quicksdk.QuickSDK;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.model.Account;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ExtendJobsTest extends HostTestBase {

    @Test
    public void roleInfoReachesCheckGameRoleInfoWithFallbacks() {
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("s1");
        role.setServerName("Server One");
        role.setGameRoleID("r1");
        role.setGameRoleName("Hero");
        role.setGameRoleLevel("12");
        role.setGameBalance("300");
        role.setVipLevel("2");
        role.setPartyName("Guild");
        factory.adtUser().setGameRoleInfo(game, role, false);
        // The eight getters are joined with single spaces so that one assertion covers every field
        // at once.
        assertEquals("s1 Server One r1 Hero 12 300 2 Guild", CheckGameRoleInfo.getServerID() + " " + CheckGameRoleInfo.getServerName()
                + " " + CheckGameRoleInfo.getGameRoleID() + " " + CheckGameRoleInfo.getGameRoleName() + " "
                + CheckGameRoleInfo.getGameRoleLevel() + " " + CheckGameRoleInfo.getGameBalance() + " "
                + CheckGameRoleInfo.getVipLevel() + " " + CheckGameRoleInfo.getPartyName());

        // An empty GameRoleInfo is expected to keep the server and role IDs and names from the
        // call before it. Level, balance and VIP level become "0", and the party name is left
        // empty, which is the trailing space in the expected string.
        factory.adtUser().setGameRoleInfo(game, new GameRoleInfo(), false);
        assertEquals("s1 Server One r1 Hero 0 0 0 ", CheckGameRoleInfo.getServerID() + " " + CheckGameRoleInfo.getServerName()
                + " " + CheckGameRoleInfo.getGameRoleID() + " " + CheckGameRoleInfo.getGameRoleName() + " "
                + CheckGameRoleInfo.getGameRoleLevel() + " " + CheckGameRoleInfo.getGameBalance() + " "
                + CheckGameRoleInfo.getVipLevel() + " " + CheckGameRoleInfo.getPartyName());
    }

    @Test
    public void realNameInfoInTheLoginHandlerIsThisAccounts() {
        final List<JSONObject> answers = new ArrayList<JSONObject>();
        final BaseCallBack callBack = new BaseCallBack() {
            @Override
            public void onSuccess(Object... results) {
                answers.add((JSONObject) results[0]);
            }

            @Override
            public void onFailed(Object... results) {
            }
        };
        // The login notifier is swapped so that function 105 runs inside the login success
        // handler, and its answer must describe the account that has just logged in.
        QuickSDK.getInstance().setLoginNotifier(new Recorder("login") {
            @Override
            public void onSuccess(UserInfo user) {
                factory.adtExtend().callFunctionWithParamsCallBack(game, 105, callBack);
            }
        });
        Account adult = addAccount("gus", "", 601, 0);
        adult.isRealName = true;
        adult.age = 30;
        loginAs(adult);
        // The callback is expected to have fired during loginAs, so the first answer is already in
        // the list here.
        JSONObject info = answers.get(0);
        // uid 601 and age 30 come from the account, resumeGame is expected to be true, and "other"
        // is expected to be empty.
        assertEquals("601 30 true true ", info.optString("uid") + " " + info.optInt("age") + " " + info.optBoolean("realName")
                + " " + info.optBoolean("resumeGame") + " " + info.optString("other"));
        UserInfo user = factory.adtUser().getUserInfo(game);
        // UserInfo is expected to report the real name as 1 and the age as 18, not the account's
        // 30.
        assertEquals("1 18", user.getRealName() + " " + user.getAge());

        Account minor = addAccount("hal", "", 602, 0);
        minor.age = 15;
        // Without clearing the stored account, the next login would use the stored ticket and
        // start no client request, leaving clientAnswers nothing to answer.
        AccountManager.clearStoredAccount(app);
        loginAs(minor);
        // Called without a callback, function 105 still updates UserInfo: the minor, who has no
        // real name set, comes back as 0 and 0.
        factory.adtExtend().callFunctionWithParams(game, 105);
        user = factory.adtUser().getUserInfo(game);
        assertEquals("0 0", user.getRealName() + " " + user.getAge());
    }

    @Test
    public void splashShowsFullscreenAndEndsAfterThreeSeconds() throws Exception {
        // The activity is built only to the created state, and function 120 is then run on this
        // splash activity.
        QuickSdkSplashActivity splash = Robolectric.buildActivity(QuickSdkSplashActivity.class).create().get();
        factory.adtExtend().callFunction(splash, 120);
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNotNull(((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0));
        // Draining the main looper at once must not finish the splash, because its delay has not
        // passed yet.
        idleMain();
        assertFalse(splash.isFinishing());

        // Waits 3.3 s of real time, past the three seconds the splash should last, before draining
        // the looper again.
        Thread.sleep(3300);
        idleMain();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onlyCentreRealNameAndSplashAreSupported() {
        // Codes 102, 105 and 120 are expected to be supported and 101 is not; no other codes are
        // probed.
        assertTrue(factory.adtExtend().isFunctionSupported(102));
        assertTrue(factory.adtExtend().isFunctionSupported(105));
        assertTrue(factory.adtExtend().isFunctionSupported(120));
        assertFalse(factory.adtExtend().isFunctionSupported(101));
    }
}
