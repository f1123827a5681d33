package com.quicksdk.notifier;

/**
 * Stand-in for the host framework's switch-account notifier; it hears the same answers as a
 * login.
 */
public interface SwitchAccountNotifier extends LoginNotifier {
}
