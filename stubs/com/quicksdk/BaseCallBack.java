package com.quicksdk;

/**
 * Stand-in for the host framework's callback that an extra function answers through.
 */
public interface BaseCallBack {
    void onSuccess(Object... results);

    void onFailed(Object... results);
}
