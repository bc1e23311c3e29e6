/*
 * Shows a dialog with up to three button groups by copying the three string arrays into lists and
 * posting a QuadenixDialogRunnable to the activity's UI thread.
 */
package com.quadenix.andutils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * This class displays a dialog box with up to 3 buttons
 *
**/
public class QuadenixDialog {
	private Activity _activity;
	private Context _context;

	public QuadenixDialog(Activity activity) {
		_activity = activity;
		_context = activity;
	}

	/**
	 * Any exception, such as a null array reaching Arrays.asList, is swallowed, so the dialog is
	 * simply not shown.
	 */
	public void showDialog(String msg, String[] yes, String[] no, String[] other) {
		try {
			ArrayList<String> yesList = new ArrayList<String>(
					Arrays.asList(yes));
			ArrayList<String> noList = new ArrayList<String>(Arrays.asList(no));
			ArrayList<String> otherList = new ArrayList<String>(
					Arrays.asList(other));
			_activity.runOnUiThread(new QuadenixDialogRunnable(_context, msg,
					yesList, noList, otherList));
		} catch (Exception ignored) {
		}
	}
}
