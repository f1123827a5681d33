/*
 * Runs the channel adapter the way a host game would, inside Robolectric, and prints what each
 * notifier receives. It registers MarketClientActivity under the market package with the login
 * action, adds two accounts of one user to AccountServer, sets AppConfig and one Printer per
 * notifier, then drives init, login, role info, function 105, the account centre switch, pay,
 * logout and exit through AdapterFactory. Robolectric records started activities but does not
 * launch them, so each screen is built by hand from the game's or the login screen's next started
 * intent. The steps must stay in this order: the centre reads the account that login saved, and
 * the switch list comes from that account's ticket.
 */
package com.quicksdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.ListView;

import com.quicksdk.BaseCallBack;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.selrovan.AdapterFactory;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.quicksdk.utility.AppConfig;
import com.selrovan.usersdk.dialog.AccountSwitchDialog;
import com.selrovan.usersdk.manager.ActivityMonitorInitProvider;
import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.server.AccountServer;
import com.selrovan.usersdk.ui.YYHCenterActivity;
import com.selrovan.usersdk.ui.YYHLoginActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The example: plays the host framework that loads the adapter, under Robolectric as the Android
 * host, and prints what each notifier gets. Run it with: mvn -B -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() {
        // The platform's part: Android creates the SDK's provider at process start.
        Robolectric.setupContentProvider(ActivityMonitorInitProvider.class);
        Application app = RuntimeEnvironment.getApplication();
        // The game activity is the host screen every adapter call receives; its started intents
        // are read back after login and after function 102.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        // The market client app, which answers the SDK's login action.
        ComponentName client = new ComponentName("com.yingyonghui.market", MarketClientActivity.class.getName());
        // The component must exist in the package manager before a filter can be added to it, and
        // the filter makes an intent with the login action resolve to MarketClientActivity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(client);
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(client,
                    new IntentFilter("com.yingyonghui.market.intent.action.LOGIN"));
        } catch (Exception e) {
            // The shadow package manager declares a checked exception here; the component was
            // added just above, so it is rethrown unchecked rather than declared on run.
            throw new IllegalStateException(e);
        }
        // Two accounts of one user name on the account server's stand-in.
        MarketClientActivity.playerTicket = addAccount(1001, "player", "Main", "ticket-main").ticket;
        // It has the same user name as 1001, so it is what the centre's switch list offers;
        // AccountCentreJobsTest shows that list leaves out the logged-in account, which makes this
        // row 0 in the click below.
        addAccount(1002, "player", "Alt", "ticket-alt");

        // The host: config values and notifiers that print what they get.
        AppConfig config = AppConfig.getInstance();
        config.setConfigValue("channel_app_id", "10001");
        config.setConfigValue("channel_app_key", "app-key");
        config.setConfigValue("channel_private_key", "private-key");
        config.setConfigValue("channel_public_key", "public-key");
        config.setConfigValue("screenOrientation", "landscape");
        config.setChannelType(6);
        config.setProductCode("P100");
        QuickSDK.getInstance().setInitNotifier(new Printer("init"));
        QuickSDK.getInstance().setLoginNotifier(new Printer("login"));
        QuickSDK.getInstance().setSwitchAccountNotifier(new Printer("switch account"));
        QuickSDK.getInstance().setLogoutNotifier(new Printer("logout"));
        QuickSDK.getInstance().setPayNotifier(new Printer("pay"));
        QuickSDK.getInstance().setExitNotifier(new Printer("exit"));
        AdapterFactory factory = new AdapterFactory();

        System.out.println("== init");
        factory.adtSdk().init(game);

        System.out.println("== login through the market client");
        factory.adtUser().login(game);
        // login() only records a start on the game; building YYHLoginActivity from that intent
        // runs its onCreate, which finds no stored ticket here and asks LoginLauncher to start the
        // market login.
        YYHLoginActivity login = Robolectric.buildActivity(YYHLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        Intent request = shadowOf(login).getNextStartedActivity();
        MarketClientActivity market = Robolectric.buildActivity(MarketClientActivity.class, request).setup().get();
        // Hands the market's result code and intent to YYHLoginActivity.onActivityResult, which
        // forwards them to the LoginLauncher it created in onCreate.
        shadowOf(login).receiveResult(request, shadowOf(market).getResultCode(), shadowOf(market).getResultIntent());

        System.out.println("== role info");
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("1");
        role.setServerName("Server 1");
        role.setGameRoleID("r-1");
        role.setGameRoleName("Hero");
        role.setGameRoleLevel("10");
        factory.adtUser().setGameRoleInfo(game, role, true);

        System.out.println("== real-name info (105)");
        factory.adtExtend().callFunctionWithParamsCallBack(game, 105, new BaseCallBack() {
            @Override
            public void onSuccess(Object... results) {
                System.out.println("real-name info: " + Arrays.toString(results));
            }

            @Override
            public void onFailed(Object... results) {
                System.out.println("real-name info failed: " + Arrays.toString(results));
            }
        });

        System.out.println("== account centre (102) and a switch");
        factory.adtExtend().callFunction(game, 102);
        // Function 102 opens the centre only after a login; without one the next started intent is
        // YYHLoginActivity, as AccountCentreJobsTest checks.
        YYHCenterActivity centre = Robolectric.buildActivity(YYHCenterActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        centre.findViewById(id(app, "yyh_button_center_switch_account")).performClick();
        AccountSwitchDialog dialog = (AccountSwitchDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(id(app, "yyh_list_little_dialog_content"));
        // performItemClick calls the dialog's item listener with position 0, which switches to
        // that account, dismisses the dialog and finishes the centre, and the switch notifier
        // prints.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        System.out.println("== pay");
        OrderInfo order = new OrderInfo();
        order.setGoodsID("1001");
        order.setGoodsName("Gem");
        order.setCount(60);
        order.setAmount(6);
        order.setCpOrderID("cp-order-1");
        order.setExtrasParams("extras");
        factory.adtPay().pay(game, "order-1", "", order, role);
        // YYHSDKAPI.startPay posts its result to the main looper; idling runs that post now, so
        // the pay notifier prints here, before logout.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== logout");
        factory.adtUser().logout(game);
        System.out.println("== exit");
        factory.adtSdk().exit(game);
    }

    /**
     * Builds and registers an account and returns it so the caller can read its ticket;
     * isRealName, age and loginOutTime keep their defaults, and a loginOutTime of 0 means no
     * play-time limit per the Account field comment.
     */
    private static Account addAccount(long userId, String userName, String nickName, String ticket) {
        Account account = new Account();
        account.userId = userId;
        account.userName = userName;
        account.nickName = nickName;
        account.ticket = ticket;
        AccountServer.addAccount(account);
        return account;
    }

    /**
     * Resources.getIdentifier returns 0 for an unknown name.
     */
    private static int id(Application app, String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /**
     * One class serves every notifier the host sets; each instance prints its name first so the
     * output shows which notifier fired, and the overloads differ only in their parameters, so
     * each callback shape gets its own line format.
     */
    private static class Printer implements InitNotifier, LogoutNotifier, ExitNotifier, SwitchAccountNotifier, PayNotifier {
        private final String name;

        Printer(String name) {
            this.name = name;
        }

        @Override
        public void onSuccess() {
            System.out.println(name + " notifier: success");
        }

        @Override
        public void onFailed(String message, String trace) {
            System.out.println(name + " notifier: failed " + message);
        }

        @Override
        public void onSuccess(UserInfo user) {
            System.out.println(name + " notifier: user " + user.getUID() + " " + user.getUserName() + " token " + user.getToken());
        }

        @Override
        public void onCancel() {
            System.out.println(name + " notifier: cancelled");
        }

        @Override
        public void onSuccess(String orderID, String cpOrderID, String extrasParams) {
            System.out.println(name + " notifier: paid " + orderID + " " + cpOrderID + " " + extrasParams);
        }

        @Override
        public void onCancel(String cpOrderID) {
            System.out.println(name + " notifier: cancelled " + cpOrderID);
        }

        @Override
        public void onFailed(String cpOrderID, String message, String trace) {
            // The three-argument failure carries the cp order id, unlike the two-argument one
            // above.
            System.out.println(name + " notifier: failed " + cpOrderID + " " + message);
        }
    }
}
