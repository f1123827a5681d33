package com.quicksdk.apiadapter;

/**
 * Stand-in for the host framework's activity adapter type. The channel's adapter overrides none
 * of its lifecycle hooks, so the stand-in declares none.
 */
public interface IActivityAdapter {
}
