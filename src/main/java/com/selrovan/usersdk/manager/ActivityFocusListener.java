/*
 * Single-method callback that receives a non-null Activity and an isLast flag.
 */
package com.selrovan.usersdk.manager;

import android.app.Activity;

import android.support.annotation.NonNull;

public interface ActivityFocusListener {
    void onFocusChanged(@NonNull Activity activity, boolean isLast);
}
