/*
 * Single-method callback that receives a non-null Activity, its possibly null saved-state Bundle
 * and an isFirst flag.
 */
package com.selrovan.usersdk.manager;

import android.app.Activity;
import android.os.Bundle;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface ActivityStartCallback {
    void onActivityStart(@NonNull Activity activity, @Nullable Bundle savedInstanceState, boolean isFirst);
}
