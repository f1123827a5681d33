package com.quicksdk;

import android.app.Activity;

/**
 * Stand-in for the host framework's splash activity: the channel draws its splash on it, and
 * startSplash() ends the splash.
 */
public class QuickSdkSplashActivity extends Activity {
    public void startSplash() {
        finish();
    }
}
