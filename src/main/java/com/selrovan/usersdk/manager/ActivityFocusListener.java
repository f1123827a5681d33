package com.selrovan.usersdk.manager;

import android.app.Activity;

import com.selrovan.support.annotation.NonNull;

public interface ActivityFocusListener {
    void onFocusChanged(@NonNull Activity activity, boolean focused);
}
