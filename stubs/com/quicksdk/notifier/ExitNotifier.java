package com.quicksdk.notifier;

/**
 * Stand-in for the host framework's exit notifier.
 */
public interface ExitNotifier extends Notifier {
}
