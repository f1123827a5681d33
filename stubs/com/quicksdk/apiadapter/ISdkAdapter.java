package com.quicksdk.apiadapter;

import android.app.Activity;

/**
 * Stand-in for the host framework's SDK adapter type (init, exit and versions).
 */
public interface ISdkAdapter {
    void init(Activity activity);

    void exit(Activity activity);

    String getSdkSubVersion();

    String getChannelSdkVersion();

    boolean isShowExitDialog();

    void checkUpdate(Activity activity);
}
