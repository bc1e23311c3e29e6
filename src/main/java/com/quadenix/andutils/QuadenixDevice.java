package com.quadenix.andutils;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Debug;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

/**
 * This class gets some information about the device and the app
 *
 */
public class QuadenixDevice {
	private Context _context;

	public QuadenixDevice(Context context) {
		_context = context;
	}

	/**
	 * Returns the unique IMEI device id or ANDROID_ID if TelephonyManager is
	 * not available or gives no id
	 */
	public String getDeviceId() {
		// Falls back to ANDROID_ID when there is no TelephonyManager, it gives no id, or it refuses
		// the id with an exception.
		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) _context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null)
				deviceId = tm.getDeviceId();
		} catch (Exception ignored) {
		}
		if (deviceId == null)
			deviceId = Settings.Secure.getString(_context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		return deviceId;
	}

	/**
	 * Get Device phone number if available, not every operator has this one
	 */
	public String getDevicePhoneNumber() {
		TelephonyManager telephony = (TelephonyManager) _context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephony.getLine1Number();
	}

	/**
	 * Returns the google id based on its googleframework
	 */
	public String getGoogleId() {
		// Reads the "android_id" row from the Google services provider. The value in column 1 is
		// parsed as a decimal long and returned as upper-case hex, e.g. "255" gives "FF". Any
		// failure, including a null cursor or a non-numeric value, yields null.
		Uri URI = Uri.parse("content://com.google.android.gsf.gservices");
		String ID_KEY = "android_id";

		String params[] = { ID_KEY };
		String strAndroidID = null;
		try (Cursor c = _context.getContentResolver().query(URI, null, null,
					params, null)) {
			if (c.moveToFirst() && c.getColumnCount() >= 2)
				strAndroidID = Long.toHexString(
						Long.parseLong(c.getString(1))).toUpperCase();
		} catch (Exception ignored) {
		}
		return strAndroidID;
	}

	/**
	 * Get device country code based on its network
	 */
	public String getCountryCode() {
		TelephonyManager telephony = (TelephonyManager) _context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephony.getNetworkCountryIso();
	}

	/**
	 * Returns true if device hasConnection else false
	 */
	public boolean hasConnection() {
		ConnectivityManager cm = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The null check must come first because there may be no active network.
		return cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected();
	}

	/**
	 * ***************************************************************************
	 * PUBLIC VERSION CHECKERS
	 * ***************************************************************************
	 */

	/**
	 * Returns the version name of the app as string
	 */
	public String getVersionName() {
		// On failure the literal string "null" is returned, not a null reference.
		String app_ver = "null"; // initial value
		try {
			app_ver = _context.getPackageManager().getPackageInfo(
					_context.getPackageName(), 0).versionName;
		} catch (Exception ignored) {

		}
		return app_ver;
	}

	/**
	 * Returns the version code of the app as int
	 */
	public int getVersionCode() {
		// -1 signals that the version code could not be read.
		int app_ver = -1; // initial value
		try {
			app_ver = _context.getPackageManager().getPackageInfo(
					_context.getPackageName(), 0).versionCode;
		} catch (Exception ignored) {

		}
		return app_ver;
	}

	/**
	 * Returns VM and native memory statistics as a JSON string
	 */
	public String getVmHeapStats() {
		Runtime r = Runtime.getRuntime();
		final int processors = r.availableProcessors();
		final long maxMem = r.maxMemory(); /* Get Max Memory Allocation Size */
		final long heap = r.totalMemory(); /* Get VM Heap size */
		final long vmFree = r.freeMemory(); /* Get Free Memory for VM */
		final long nativeAllocated = Debug
				.getNativeHeapAllocatedSize(); /* Get Heap Allocation */
		final long nativeHeap = Debug
				.getNativeHeapSize(); /* Get Total Heap Size */
		// Used VM memory is the current heap minus its free part, e.g. a 64 MB heap with 16 MB
		// free gives 48 MB.
		final long vmAllocated = heap - vmFree; /* Get VM Allocated Size */
		final long totalAllocated = nativeAllocated
				+ vmAllocated; /* Get Total Allocated Size */
		boolean lowMemory; // if the system is running low on memory
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager am = (ActivityManager) _context
				.getSystemService(Context.ACTIVITY_SERVICE);
		am.getMemoryInfo(mi);
		lowMemory = mi.lowMemory;

		// All memory values are in bytes; processors is a count and lowMemory a flag.
		JSONObject j = new JSONObject();
		try {
			j.put("vmFree", vmFree);
			j.put("vmMax", maxMem);
			j.put("vmHeap", heap);
			j.put("vmAllocated", vmAllocated);
			j.put("nativeAllocated", nativeAllocated);
			j.put("totalAllocated", totalAllocated);
			j.put("nativeHeap", nativeHeap);
			j.put("processors", processors);
			j.put("lowMemory", lowMemory);
		} catch (Exception e) {
			// On a JSON error the caller gets a plain "Error: ..." string instead of JSON.
			return "Error: " + e.toString();
		}

		return j.toString();
	}
}
