package com.quicksdk.notifier;

/**
 * Stand-in for the host framework's logout notifier.
 */
public interface LogoutNotifier extends Notifier {
}
