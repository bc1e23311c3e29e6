/*
 * Opens the system messaging app with an ACTION_SENDTO intent and an sms: URI, optionally filled
 * in with a recipient and a message body.
 */
package com.quadenix.andutils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Class to handle sms system activity
 * 
 */
public class QuadenixSms {
	private Context _context;

	public QuadenixSms(Context context) {
		_context = context;
	}

	public void launchSmsActivity() {
		launchSmsActivity(null, null);
	}

	public void launchSmsActivity(String address) {
		launchSmsActivity(address, null);
	}

	public void launchSmsActivity(String address, String text) {
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
		smsIntent.setType("vnd.android-dir/mms-sms");
		// A null address gives "sms:" with no recipient; "5551234" gives "sms:5551234". The body
		// is added as "sms_body" only when it is not null.
		smsIntent.setData(Uri.parse("sms:" + (address != null ? address : "")));
		if (text != null)
			smsIntent.putExtra("sms_body", text);
		_context.startActivity(smsIntent);
	}
}
