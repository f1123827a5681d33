package com.selrovan.usersdk.manager;

import android.app.Activity;
import android.os.Bundle;

import com.selrovan.support.annotation.NonNull;
import com.selrovan.support.annotation.Nullable;

public interface ActivityStartCallback {
    void onActivityStart(@NonNull Activity activity, @Nullable Bundle savedInstanceState, boolean isStart);
}
