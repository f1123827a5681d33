package com.quicksdk.notifier;

/**
 * Stand-in for the host framework's notifiers of init, logout and exit: the game's listener of
 * one of those steps.
 */
public interface Notifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
