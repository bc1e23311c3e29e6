/*
 * Keeps at most one progress dialog at a time. Each show call first dismisses the current dialog,
 * then builds a QuadenixProgressDialogRunnable in spinner or horizontal style and posts it to the
 * activity's UI thread. Update and dismiss calls go to the current runnable and do nothing when no
 * dialog is held.
 */
package com.quadenix.andutils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * This class used to show progressDialog
 * 
 */
public class QuadenixProgressDialog {
	private Activity _activity;
	private Context _context;
	private QuadenixProgressDialogRunnable _dialog = null;
	public static final int STYLE_SPINNER = ProgressDialog.STYLE_SPINNER;
	public static final int STYLE_HORIZONTAL = ProgressDialog.STYLE_HORIZONTAL;
    /**
     * A shared empty callback array for the overloads that take no callback.
     */
    private String[] _empty = new String[0];
	
	public QuadenixProgressDialog(Activity activity) {
		_activity = activity;
		_context = activity;
	}

	public void ShowSpinnerDialog(String title, String message) {
        ShowSpinnerDialog(title, message, false, _empty);
	}
	
	public void ShowSpinnerDialog(final String title,final String message,boolean cancelable) {
        ShowSpinnerDialog(title, message, cancelable, _empty);
	}
	
	public void ShowSpinnerDialog(final String title,final String message,boolean cancelable,String[] callback) {
		// The earlier runnable is hidden before it is replaced, so it does not stay on screen with
		// no reference left.
		if (_dialog != null) DismissProgressDialog();
		try {
			// A spinner gets max 0 and no auto-close, since those values only apply to the
			// horizontal bar.
			_dialog = new QuadenixProgressDialogRunnable(_context,title,message,cancelable,callback,STYLE_SPINNER,0,false);  
			_activity.runOnUiThread(_dialog);
		} catch (Exception ignored) {}
	}

	public void ShowProgressDialog(String title, String message,boolean cancelable, String[] callback,int maxBar,boolean autoClose) {
		if (_dialog != null) DismissProgressDialog();
		try {
			_dialog = new QuadenixProgressDialogRunnable(_context,title,message,cancelable,callback,STYLE_HORIZONTAL,maxBar,autoClose);  
			_activity.runOnUiThread(_dialog);
		} catch (Exception ignored) {}
	}

	public void UpdateProgressDialog(int value){
		if (_dialog != null)
		_dialog.update(value);
	}
	
	/**
	 * Clearing _dialog after hide makes later update calls no-ops until the next show.
	 */
	public void DismissProgressDialog(){
		if (_dialog != null){
		_dialog.hide();
		_dialog = null;
		}
	}

}
