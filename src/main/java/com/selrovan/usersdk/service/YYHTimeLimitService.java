/*
 * Handles play-time alarm starts: the type extra selects a toast for five or one minute left, or
 * at the final alarm ends the session and calls onPlayTimeLimit; any other type only stops the
 * service.
 */
package com.selrovan.usersdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.manager.TimeLimitManager;
import com.selrovan.usersdk.utils.ResUtils;
import com.selrovan.usersdk.utils.ToastUtils;

/**
 * 防沉迷：TimeLimitManager的闹钟启动，剩余5分钟、1分钟时提醒，到时结束会话
 */
public class YYHTimeLimitService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int type = intent.getIntExtra("type", 0);
		if (type == TimeLimitManager.ALARM_TYPE_FIVE_MINUTES) {
			ToastUtils.showToast(this, ResUtils.getString(this, "yyh_toast_time_limit_five_minutes"));
		} else if (type == TimeLimitManager.ALARM_TYPE_ONE_MINUTE) {
			ToastUtils.showToast(this, ResUtils.getString(this, "yyh_toast_time_limit_one_minute"));
		} else if (type == TimeLimitManager.ALARM_TYPE_FINAL) {
			AccountManager.endSession(this);
			// The account callback may be unset, so it is checked before use.
			if (AccountManager.getAccountCallback() != null) {
				AccountManager.getAccountCallback().onPlayTimeLimit();
			}
		}
		// stopSelf with the start id stops only if no later start has arrived, and
		// START_NOT_STICKY keeps the system from restarting the service after a kill.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
