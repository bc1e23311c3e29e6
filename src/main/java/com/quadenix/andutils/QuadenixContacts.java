package com.quadenix.andutils;

import android.content.Context;

/**
 * Helper for the device's contacts
 *
 */
public class QuadenixContacts {
	private Context _context;

	public QuadenixContacts(Context context) {
		_context = context;
	}
}
