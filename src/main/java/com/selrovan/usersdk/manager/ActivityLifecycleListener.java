/*
 * Single-method callback that receives a non-null Activity and an isFirst flag.
 */
package com.selrovan.usersdk.manager;

import android.app.Activity;

import android.support.annotation.NonNull;

public interface ActivityLifecycleListener {
    void onLifecycleChanged(@NonNull Activity activity, boolean isFirst);
}
