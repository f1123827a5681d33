/*
 * launch packs the orientation and the duration into the intent; onCreate applies the orientation,
 * shows the splash layout and posts its own finish on the main looper after that many
 * milliseconds.
 */
package com.selrovan.usersdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.selrovan.usersdk.utils.ResUtils;

/**
 * 闪屏：按给定方向显示，到时自动关闭
 */
public class YYHSplashActivity extends Activity {
	private static final String EXTRA_ORIENTATION = "EXTRA_SPLASH_ORIENTATION";
	private static final String EXTRA_DURATION = "EXTRA_SPLASH_DURATION";

	public static void launch(Activity activity, int autoRotateOrientation, long splashDurationMillis) {
		Intent intent = new Intent(activity, YYHSplashActivity.class);
		intent.putExtra(EXTRA_ORIENTATION, autoRotateOrientation);
		intent.putExtra(EXTRA_DURATION, splashDurationMillis);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the extra, the orientation stays unspecified.
		setRequestedOrientation(getIntent().getIntExtra(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
		setContentView(ResUtils.getLayout(this, "yyh_activity_splash"));
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, getIntent().getLongExtra(EXTRA_DURATION, 0));
	}
}
