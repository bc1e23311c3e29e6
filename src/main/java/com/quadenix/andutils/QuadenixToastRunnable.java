package com.quadenix.andutils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast message; posted to the UI thread by QuadenixToast
 * 
 */
public class QuadenixToastRunnable implements Runnable {
	private Context _context;
	private String _msg;
	private int _duration;

	public QuadenixToastRunnable(Context context, String msg, int duration) {
		_context = context;
		_msg = msg;
		_duration = duration;
	}

	@Override
	public void run() {
		Toast.makeText(_context, _msg, _duration).show();
	}
}
