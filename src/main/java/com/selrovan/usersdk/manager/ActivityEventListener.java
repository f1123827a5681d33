package com.selrovan.usersdk.manager;

import android.app.Activity;

import com.selrovan.support.annotation.NonNull;

public interface ActivityEventListener {
    void onEventChanged(@NonNull Activity activity, boolean bindOrDestroy);
}
