package com.quicksdk.ex;

/**
 * Stand-in for the host framework's names of the steps where an error is reported.
 */
public enum ExNode {
    INIT, LOGIN, LOGOUT, PAY, EXIT
}
