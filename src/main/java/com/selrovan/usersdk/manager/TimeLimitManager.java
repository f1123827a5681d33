/*
 * Schedules up to three alarms that start the time-limit service before and at the account's
 * logout time, and can cancel them. scheduleLogoutAlarms reads loginOutTime from the current
 * account as seconds from now and converts it to milliseconds. It places each alarm on the
 * elapsed-realtime clock, and each PendingIntent carries its alarm type in the "type" extra.
 * cancelLogoutAlarms rebuilds the same three PendingIntents with the same request codes so
 * AlarmManager can match and remove them, then clears ActivityTracker's started listeners.
 */
package com.selrovan.usersdk.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.service.YYHTimeLimitService;
import com.selrovan.usersdk.utils.Logger;

public class TimeLimitManager {
    private static final String TAG = "TimeLimitManager";

    /**
     * Each alarm sends one of these values in the "type" extra of the service intent.
     */
    public static final int ALARM_TYPE_FIVE_MINUTES = 1;
    public static final int ALARM_TYPE_ONE_MINUTE = 2;
    public static final int ALARM_TYPE_FINAL = 3;

    /**
     * Each alarm type gets its own request code, so the three PendingIntents stay separate. Extras
     * are ignored when PendingIntents are matched, so FLAG_UPDATE_CURRENT replaces the stored type
     * on reuse. FLAG_IMMUTABLE is added from Android M.
     */
    private static PendingIntent buildAlarmIntent(Context context, int alarmType, int requestCode) {
        PendingIntent alarmIntent;
        Intent intent = new Intent(context, YYHTimeLimitService.class);
        intent.setAction("com.selrovan.usersdk.service.YYHTimeLimitService");
        intent.putExtra("type", alarmType);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmIntent = PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            alarmIntent = PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return alarmIntent;
    }

    /**
     * ELAPSED_REALTIME counts time since boot and does not change when the wall clock does, and it
     * does not wake the device. On M and later, setExactAndAllowWhileIdle can fire during Doze; on
     * KitKat and later, setExact is used; earlier versions use set.
     */
    private static void scheduleAlarm(AlarmManager alarmManager, long realTime, PendingIntent alarmIntent) {
        if (alarmManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME, realTime, alarmIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.ELAPSED_REALTIME, realTime, alarmIntent);
            } else {
                alarmManager.set(AlarmManager.ELAPSED_REALTIME, realTime, alarmIntent);
            }
        }
    }

    public static void scheduleLogoutAlarms(Context context) {
        Account account = AccountManager.getAccount();
        // Schedules nothing when there is no account or its logout time is not positive.
        if (account == null) {
            return;
        }
        long loginOutTime = account.loginOutTime;
        if (loginOutTime <= 0) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        long currentRealTime = SystemClock.elapsedRealtime();
        // Example: loginOutTime 600 is 600000 ms, so alarms fire 300000, 540000 and 600000 ms from
        // now. With 120 only the one-minute alarm (60000) and the final alarm are set. With 30
        // only the final alarm is set.
        long loginOutTimeMs = loginOutTime * 1000;
        long fiveMinuteAgoMillis = -1;
        long oneMinuteAgoMillis = -1;
        // Warnings fire 5 minutes and 1 minute before logout, when there is enough time left
        if (loginOutTimeMs >= 5 * 60 * 1000) {
            fiveMinuteAgoMillis = loginOutTimeMs - 5 * 60 * 1000;
            oneMinuteAgoMillis = loginOutTimeMs - 60 * 1000;
        } else if (loginOutTimeMs >= 60 * 1000) {
            oneMinuteAgoMillis = loginOutTimeMs - 60 * 1000;
        }
        if (fiveMinuteAgoMillis >= 0) {
            Logger.info(TAG, "set 5 min alarm -> " + fiveMinuteAgoMillis);
            scheduleAlarm(alarmManager, fiveMinuteAgoMillis + currentRealTime, buildAlarmIntent(context, ALARM_TYPE_FIVE_MINUTES, 0x30002));
        }
        if (oneMinuteAgoMillis >= 0) {
            Logger.info(TAG, "set 1 min alarm -> " + oneMinuteAgoMillis);
            scheduleAlarm(alarmManager, oneMinuteAgoMillis + currentRealTime, buildAlarmIntent(context, ALARM_TYPE_ONE_MINUTE, 0x30003));
        }
        // This check passes for any positive time that got past the early return, so a final alarm
        // is scheduled whenever the method gets this far.
        if (loginOutTimeMs >= 0) {
            Logger.info(TAG, "set final alarm -> " + loginOutTimeMs);
            scheduleAlarm(alarmManager, loginOutTimeMs + currentRealTime, buildAlarmIntent(context, ALARM_TYPE_FINAL, 0x30004));
        }

    }

    /**
     * Cancelling needs PendingIntents that match the scheduled ones, so the request codes here
     * must stay the same as in scheduleLogoutAlarms.
     */
    public static void cancelLogoutAlarms(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(buildAlarmIntent(context, ALARM_TYPE_FIVE_MINUTES, 0x30002));
            alarmManager.cancel(buildAlarmIntent(context, ALARM_TYPE_ONE_MINUTE, 0x30003));
            alarmManager.cancel(buildAlarmIntent(context, ALARM_TYPE_FINAL, 0x30004));
        }
        // Clears the started listeners through ActivityTracker even when no AlarmManager was
        // available.
        ActivityTracker.clearStartedListeners();
    }
}
