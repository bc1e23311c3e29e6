package com.google.android.gsf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the device's Google services settings provider
 * (content://com.google.android.gsf.gservices). A query answers each key given as a selection
 * argument with a {key, value} row from SETTINGS, which the host side fills.
 */
public class GservicesProvider extends ContentProvider {
	public static final Map<String, String> SETTINGS = new HashMap<String, String>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "key", "value" });
		for (String key : selectionArgs)
			if (SETTINGS.containsKey(key))
				cursor.addRow(new Object[] { key, SETTINGS.get(key) });
		return cursor;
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
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
