/*
 * Shows short or long toast messages by posting a QuadenixToastRunnable to the activity's UI
 * thread, so callers can be on any thread.
 */
package com.quadenix.andutils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * This class used to show toast message (Long or Short)
 * 
 */
public class QuadenixToast {
	private Activity _activity;
	private Context _context;

	public QuadenixToast(Activity activity) {
		_activity = activity;
		_context = activity;
	}

	public void showToastShort(String msg) {
		_activity.runOnUiThread(new QuadenixToastRunnable(_context, msg,
				Toast.LENGTH_SHORT));
	}

	public void showToastLong(String msg) {
		_activity.runOnUiThread(new QuadenixToastRunnable(_context, msg,
				Toast.LENGTH_LONG));
	}
}
