package com.quicksdk.notifier;

/**
 * Stand-in for the host framework's pay notifier: the game's listener of a payment.
 */
public interface PayNotifier {
    void onSuccess(String orderID, String cpOrderID, String extrasParams);

    void onCancel(String cpOrderID);

    void onFailed(String cpOrderID, String message, String trace);
}
