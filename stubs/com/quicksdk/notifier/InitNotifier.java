package com.quicksdk.notifier;

/**
 * Stand-in for the host framework's init notifier.
 */
public interface InitNotifier extends Notifier {
}
