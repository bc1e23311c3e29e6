package com.quadenix.andutils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

/**
 * Shows a dialog with up to 3 buttons; posted to the UI thread by QuadenixDialog.
 * Each button list is {label, gameObject, method}; an empty list gives no button.
 *
 */
public class QuadenixDialogRunnable implements Runnable {
	private Context _context;
	private String _msg;
	private ArrayList<String> _yes;
	private ArrayList<String> _no;
	private ArrayList<String> _other;

	public QuadenixDialogRunnable(Context context, String msg, ArrayList<String> yes,
			ArrayList<String> no, ArrayList<String> other) {
		_context = context;
		_msg = msg;
		_yes = yes;
		_no = no;
		_other = other;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(_context).setMessage(_msg);
		if (!_yes.isEmpty())
			builder.setPositiveButton(_yes.get(0), new ButtonListener(_yes));
		if (!_no.isEmpty())
			builder.setNegativeButton(_no.get(0), new ButtonListener(_no));
		if (!_other.isEmpty())
			builder.setNeutralButton(_other.get(0), new ButtonListener(_other));
		builder.show();
	}

	/**
	 * Closes the dialog and sends the button's label to the gameObject and method it names
	 */
	private static class ButtonListener implements DialogInterface.OnClickListener {
		private ArrayList<String> _button;

		ButtonListener(ArrayList<String> button) {
			_button = button;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			if (_button.size() >= 3)
				UnityPlayer.UnitySendMessage(_button.get(1), _button.get(2), _button.get(0));
		}
	}
}
