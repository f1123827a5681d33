package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the host framework's plugin hub: it only logs which plugin got what.
 */
public class Extend {
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public void callPlugin(Activity activity, int pluginType, Object... params) {
        Log.i("QuickSDK", "plugin " + pluginType + " got " + Arrays.toString(params));
    }
}
