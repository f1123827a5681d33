package com.quicksdk.apiadapter.selrovan;

import com.quicksdk.apiadapter.IActivityAdapter;

/**
 * The channel needs no activity lifecycle hooks; this adapter holds the log tag that every
 * adapter class shares.
 */
public class ActivityAdapter implements IActivityAdapter {
	public static final String TAG = "channel.selrovan";

	public static ActivityAdapter getInstance()
	{
		return AdapterHolder.adapter;
	}

	/**
	 * Holder class: the instance is created on the first getInstance call, and class
	 * initialisation makes that thread-safe.
	 */
	private static class AdapterHolder
	{
		private static ActivityAdapter adapter = new ActivityAdapter();
	}
}
