/*
 * Exercises init and the login, logout and play-time limit flows end to end through HostTestBase's
 * host. Logins go from the adapter to the SDK's login screen, which either asks the market client
 * for a ticket or reuses a stored one. The client's answer is delivered with clientAnswers, and
 * the outcome is read from the recorded events. The time-limit test fires the alarms that the
 * login schedules by starting the time-limit service with each alarm's saved intent, in trigger
 * order.
 */
package com.quicksdk.apiadapter.selrovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.quicksdk.utility.AppConfig;
import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.service.YYHTimeLimitService;
import com.selrovan.usersdk.ui.YYHLoginActivity;
import com.selrovan.usersdk.utils.CryptoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LoginJobsTest extends HostTestBase {

    @Test
    public void initReportsSuccessAndFailsWithoutANumericAppId() {
        // Setup's init has already run, so its success is the only event so far.
        assertEquals(Collections.singletonList("init success"), events);

        AppConfig.getInstance().setConfigValue("channel_app_id", "not-a-number");
        factory.adtSdk().init(game);
        // Index 1, because the earlier init success stays at index 0; the message is the number
        // parse error of the app id.
        assertEquals("init failed For input string: \"not-a-number\"", events.get(1));
    }

    @Test
    public void loginThroughTheMarketClientThenAgainWithTheStoredTicket() {
        Account account = addAccount("alice", "Alice", 101, 0);
        YYHLoginActivity login = openLogin();
        // Peeked, not taken, so that clientAnswers can still take the same request.
        Intent request = shadowOf(login).peekNextStartedActivity();
        assertEquals(MARKET_PACKAGE, request.getComponent().getPackageName());
        assertEquals(LOGIN_ACTION, request.getAction());
        // The request carries a plain verify message and an encrypted copy; decrypting the copy
        // must give the plain one back.
        assertEquals(request.getStringExtra("PARAM_REQUIRED_STRING_VERIFY_MESSAGE"),
                CryptoUtils.decrypt(request.getStringExtra("PARAM_REQUIRED_STRING_ENCRYPT_RESULT")));

        clientAnswers(login, Activity.RESULT_OK, new Intent().putExtra("RETURN_STRING_TICKET", account.ticket));
        // The success line holds uid 101, user name alice, and the ticket as the token.
        assertEquals(Arrays.asList("init success", "login success 101 alice " + account.ticket), events);
        assertTrue(login.isFinishing());
        // The ticket is kept so that the next login can skip the client.
        assertTrue(AccountManager.hasTicketFromClient(app));
        // The test app is not debuggable, so the SDK writes no debug log.
        assertTrue(ShadowLog.getLogsForTag("YYHSDK").isEmpty());

        YYHLoginActivity second = openLogin();
        // With the stored ticket, the login screen starts no request and reports success at once,
        // as index 2 shows.
        assertNull(shadowOf(second).getNextStartedActivity());
        assertEquals("login success 101 alice " + account.ticket, events.get(2));
        assertEquals("101", factory.adtUser().getUserInfo(game).getUID());
    }

    @Test
    public void incompleteClientLoginAndBackCancel() {
        // Three cancel paths: an OK result carrying only a message, an OK result with no extras,
        // and BACK on the login screen.
        clientAnswers(openLogin(), Activity.RESULT_OK, new Intent().putExtra("RETURN_STRING_MESSAGE", "unfinished"));
        clientAnswers(openLogin(), Activity.RESULT_OK, new Intent());
        openLogin().onBackPressed();
        assertEquals(Arrays.asList("init success", "login cancel", "login cancel", "login cancel"), events);
    }

    @Test
    public void failedClientLoginUnknownTicketAndMissingClientReportErrors() {
        // Expected failures, in order: a cancelled client result, a ticket the account server does
        // not know, and a stored ticket that no longer works.
        clientAnswers(openLogin(), Activity.RESULT_CANCELED, null);
        clientAnswers(openLogin(), Activity.RESULT_OK, new Intent().putExtra("RETURN_STRING_TICKET", "unknown-ticket"));
        AccountManager.saveTicket(app, "expired-ticket");
        // The stored ticket is tried at once and, when it fails, it is removed.
        openLogin();
        assertNull(AccountManager.getStoredTicket(app));

        // With the client's activity gone, the login request cannot resolve, which gives the
        // client-missing failure.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(MARKET_PACKAGE, MARKET_PACKAGE + ".LoginActivity"));
        openLogin();
        assertEquals(Arrays.asList("init success", "login failed 客户端登录失败", "login failed 登录已失效，请重新登录",
                "login failed 登录已失效，请重新登录", "login failed 未安装市场客户端，无法登录"), events);
    }

    @Test
    public void logoutIsReportedOnceWithinTwoSeconds() {
        Account account = addAccount("bob", "", 202, 0);
        loginAs(account);
        // Logout reports success and clears both the user info and the stored ticket.
        factory.adtUser().logout(game);
        assertEquals(Collections.singletonList("logout success"), events);
        assertNull(factory.adtUser().getUserInfo(game));
        assertNull(AccountManager.getStoredTicket(app));

        loginAs(account);
        // A second logout run soon after the first reports no event at all.
        factory.adtUser().logout(game);
        assertTrue(events.isEmpty());
    }

    @Test
    public void playTimeLimitWarnsTwiceThenLogsOut() {
        // A loginOutTime of 400 makes the login schedule three alarms.
        loginAs(addAccount("carol", "", 303, 400));
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Copied into a list so it can be sorted by trigger time; the third alarm marks the end of
        // play time.
        List<ScheduledAlarm> alarms = new ArrayList<ScheduledAlarm>(shadowOf(alarmManager).getScheduledAlarms());
        Collections.sort(alarms);
        assertEquals(3, alarms.size());
        long end = alarms.get(2).getTriggerAtMs();
        assertTrue(end - SystemClock.elapsedRealtime() <= 400000);
        String[] toasts = {"游戏时间还剩5分钟", "游戏时间还剩1分钟", null};
        // Offsets before the end are 5 minutes, 1 minute and 0 ms; for example, the first alarm
        // triggers at end minus 300000.
        long[] before = {300000, 60000, 0};
        for (int i = 0; i < 3; i++) {
            ScheduledAlarm alarm = alarms.get(i);
            assertEquals(before[i], end - alarm.getTriggerAtMs());
            // The alarm's PendingIntent holds the intent the service is started with; startCommand
            // gets start ids 1, 2 and 3.
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            Robolectric.buildService(YYHTimeLimitService.class, fired).create().startCommand(0, i + 1);
            // Only the first two alarms are expected to show a toast; nothing is checked for the
            // last one.
            if (toasts[i] != null) {
                assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            }
        }
        // The last alarm logs the user out, clears the account and the user info, and leaves no
        // alarms scheduled.
        assertEquals(Collections.singletonList("logout success"), events);
        assertNull(AccountManager.getAccount());
        assertNull(factory.adtUser().getUserInfo(game));
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
    }
}
