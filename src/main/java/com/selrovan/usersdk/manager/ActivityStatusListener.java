package com.selrovan.usersdk.manager;

import android.app.Activity;

import com.selrovan.support.annotation.NonNull;

public interface ActivityStatusListener {
    void onStatusChanged(@NonNull Activity activity, boolean isAlive);
}
