package com.quicksdk.apiadapter;

/**
 * Stand-in for the host framework's adapter factory type: the host loads a channel's
 * AdapterFactory and asks it for each adapter.
 */
public interface IAdapterFactory {
    IActivityAdapter adtActivity();

    IPayAdapter adtPay();

    ISdkAdapter adtSdk();

    IUserAdapter adtUser();

    IExtendAdapter adtExtend();
}
