package com.quadenix.andutils;

import android.app.Activity;

/**
 * Helper for the device's package manager
 *
 */
public class QuadenixPackageManager {
	private Activity _activity;

	public QuadenixPackageManager(Activity activity) {
		_activity = activity;
	}
}
