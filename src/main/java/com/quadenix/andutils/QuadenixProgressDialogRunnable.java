package com.quadenix.andutils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

/**
 * Shows a progress dialog; posted to the UI thread and kept by QuadenixProgressDialog.
 * The callback is {gameObject, method, message}, sent when the user cancels the dialog.
 * 
 */
public class QuadenixProgressDialogRunnable implements Runnable {
	private Context _context;
	private String _title;
	private String _message;
	private boolean _cancelable;
	private String[] _callback;
	private int _style;
	private int _max;
	private boolean _autoClose;
	private ProgressDialog _dialog = null;

	public QuadenixProgressDialogRunnable(Context context, String title, String message,
			boolean cancelable, String[] callback, int style, int max, boolean autoClose) {
		_context = context;
		_title = title;
		_message = message;
		_cancelable = cancelable;
		_callback = callback;
		_style = style;
		_max = max;
		_autoClose = autoClose;
	}

	@Override
	public void run() {
		_dialog = new ProgressDialog(_context);
		_dialog.setTitle(_title);
		_dialog.setMessage(_message);
		_dialog.setCancelable(_cancelable);
		_dialog.setProgressStyle(_style);
		if (_style == ProgressDialog.STYLE_HORIZONTAL)
			_dialog.setMax(_max);
		_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (_callback.length >= 3)
					UnityPlayer.UnitySendMessage(_callback[0], _callback[1], _callback[2]);
			}
		});
		_dialog.show();
	}

	/**
	 * Sets the progress; an auto-closing dialog closes at its maximum
	 */
	public void update(int value) {
		if (_dialog == null)
			return;
		_dialog.setProgress(value);
		if (_autoClose && value >= _max)
			hide();
	}

	public void hide() {
		if (_dialog != null)
			_dialog.dismiss();
	}
}
