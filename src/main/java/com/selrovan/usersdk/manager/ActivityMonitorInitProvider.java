/*
 * Android creates content providers when the app process starts, and onCreate uses that moment to
 * register ActivityTracker's lifecycle callbacks on the Application. The query and change methods
 * are stubs that return null or 0.
 */
package com.selrovan.usersdk.manager;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 初始化Activity监控的ContentProvider
 */
public class ActivityMonitorInitProvider extends ContentProvider {
	@Override
	public boolean onCreate() {
		boolean result = false;
		Context context = getContext();
		if (context != null) {
			// The application context is used, so registration is tied to the Application and not
			// to whatever context the provider was given; if there is no context, nothing is
			// registered and onCreate returns false.
			ActivityTracker.registerLifecycleCallbacks((Application) context.getApplicationContext());
			result = true;
		}
		return result;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
}
