/*
 * Sets up, before every test, the host side that the adapter runs inside: config values,
 * notifiers, the market client's login activity, a game activity and an initialised adapter. It
 * also gives helpers that walk a login through the screens. Every notifier is a Recorder, which
 * appends one line per callback to the shared events list, so tests assert on that list in order.
 * Setup resets the logged-in user, the saved account and the billing answer first, then sets
 * config and notifiers, and calls init last, since init already reports through the init notifier.
 * loginAs chains openLogin and clientAnswers and then clears events.
 */
package com.quicksdk.apiadapter.selrovan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.quicksdk.utility.AppConfig;
import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.server.AccountServer;
import com.selrovan.usersdk.server.BillingServer;
import com.selrovan.usersdk.ui.YYHLoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the host framework for the tests: config values, notifiers that record what they get, a
 * game activity, the market client's login activity, and an initialised adapter.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {
    /**
     * Package and action under which setup registers the client's login activity; the login
     * screen's request is expected to name both.
     */
    protected static final String MARKET_PACKAGE = "com.yingyonghui.market";
    protected static final String LOGIN_ACTION = "com.yingyonghui.market.intent.action.LOGIN";

    /**
     * Each entry is a notifier name and an outcome plus arguments, such as "login success 101
     * alice ticket-…", in the order the callbacks arrived.
     */
    protected final List<String> events = new ArrayList<String>();
    protected final AdapterFactory factory = new AdapterFactory();
    protected Application app;
    protected Activity game;

    @Before
    public void playHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A login or account of an earlier test must not leak into this one.
        UserAdapter.getInstance().logoutSuccessed();
        AccountManager.saveAccount(app, null);
        // Unpaid is the default answer; PayJobsTest's failure case relies on it, and the other pay
        // cases set their own answer.
        BillingServer.setAnswer(BillingServer.UNPAID);

        AppConfig config = AppConfig.getInstance();
        // Must parse as a number: LoginJobsTest shows that a non-numeric value makes init fail
        // with the parse error's message.
        config.setConfigValue("channel_app_id", "10001");
        config.setConfigValue("channel_app_key", "app-key");
        config.setConfigValue("channel_private_key", "private-key");
        config.setConfigValue("channel_public_key", "public-key");
        config.setConfigValue("screenOrientation", "landscape");
        // Channel type 6 and product code P100 end up in the pay notify URL, which PayJobsTest
        // expects to end with /6/P100.
        config.setChannelType(6);
        config.setProductCode("P100");
        QuickSDK sdk = QuickSDK.getInstance();
        sdk.setInitNotifier(new Recorder("init"));
        sdk.setLogoutNotifier(new Recorder("logout"));
        sdk.setExitNotifier(new Recorder("exit"));
        sdk.setLoginNotifier(new Recorder("login"));
        sdk.setSwitchAccountNotifier(new Recorder("switch"));
        sdk.setPayNotifier(new Recorder("pay"));

        // Registering the activity and its intent filter lets the login request resolve;
        // LoginJobsTest removes it to get the client-missing failure.
        ComponentName client = new ComponentName(MARKET_PACKAGE, MARKET_PACKAGE + ".LoginActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(client);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(client, new IntentFilter(LOGIN_ACTION));

        // setup() takes the game activity through create, start and resume before init receives
        // it.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        factory.adtSdk().init(game);
    }

    protected static Account addAccount(String userName, String nickName, long userId, long loginOutTime) {
        Account account = new Account();
        account.userId = userId;
        account.userName = userName;
        account.nickName = nickName;
        // A random ticket keeps each account's ticket distinct, so a ticket maps back to one
        // account.
        account.ticket = "ticket-" + UUID.randomUUID();
        // loginOutTime feeds the play-time limit: LoginJobsTest passes 400 and expects the last
        // alarm at most 400000 ms away.
        account.loginOutTime = loginOutTime;
        AccountServer.addAccount(account);
        return account;
    }

    /** Starts a login from the adapter and builds the login screen that it opens. */
    protected YYHLoginActivity openLogin() {
        factory.adtUser().login(game);
        // Takes the started intent off the queue, so a later call sees only what starts after this
        // one.
        Intent intent = shadowOf(game).getNextStartedActivity();
        // setup() runs the login screen's lifecycle. During it the screen either starts its own
        // request to the client or, when a ticket is stored, logs in directly.
        return Robolectric.buildActivity(YYHLoginActivity.class, intent).setup().get();
    }

    /** The market client answers the login screen's request. */
    protected void clientAnswers(YYHLoginActivity login, int resultCode, Intent data) {
        // The request must exist here; with a stored ticket none is started, so callers clear the
        // stored account first.
        Intent request = shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(request, resultCode, data);
    }

    protected void loginAs(Account account) {
        clientAnswers(openLogin(), Activity.RESULT_OK, new Intent().putExtra("RETURN_STRING_TICKET", account.ticket));
        // The login's events are dropped so each test sees only what follows it; the init success
        // line is dropped too.
        events.clear();
    }

    protected static void idleMain() {
        // Runs the tasks already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Implements the init, logout, exit, switch and pay notifier interfaces and is also handed to
     * setLoginNotifier; the overload called picks the line format. In PayJobsTest the missing
     * order gives "pay failed  …" with two spaces, so an empty cpOrderID is passed there rather
     * than null.
     */
    protected class Recorder implements InitNotifier, LogoutNotifier, ExitNotifier, SwitchAccountNotifier, PayNotifier {
        private final String name;

        Recorder(String name) {
            this.name = name;
        }

        @Override
        public void onSuccess() {
            events.add(name + " success");
        }

        @Override
        public void onSuccess(UserInfo user) {
            events.add(name + " success " + user.getUID() + " " + user.getUserName() + " " + user.getToken());
        }

        @Override
        public void onSuccess(String orderID, String cpOrderID, String extrasParams) {
            events.add(name + " success " + orderID + " " + cpOrderID + " " + extrasParams);
        }

        @Override
        public void onCancel() {
            events.add(name + " cancel");
        }

        @Override
        public void onCancel(String cpOrderID) {
            events.add(name + " cancel " + cpOrderID);
        }

        @Override
        public void onFailed(String message, String trace) {
            events.add(name + " failed " + message);
        }

        @Override
        public void onFailed(String cpOrderID, String message, String trace) {
            events.add(name + " failed " + cpOrderID + " " + message);
        }
    }
}
