/*
 * Plays a Unity host end to end in one Robolectric test. It builds an activity, seeds the
 * telephony and Google services values, and hands the activity to UnityPlayer and Quadenix. It
 * then calls the device, toast, dialog and web view entry points and prints each result. Nothing
 * is asserted; the printed output is the result.
 */
package com.quadenix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gsf.GservicesProvider;
import com.quadenix.andutils.QuadenixDevice;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Does Unity's part, the host that loads this library, and no more: starts the game's activity,
 * hands it over, then calls a few entry points as a Unity script would and prints what comes back.
 * Run it with: mvn test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void run() {
		// Set first, so log lines, including the "Unity" message from the dialog click, print
		// alongside the results.
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		// The provider reads SETTINGS when queried, so the value can go in before or after
		// registration.
		GservicesProvider.SETTINGS.put("android_id", "3735928559");
		Robolectric.setupContentProvider(GservicesProvider.class, "com.google.android.gsf.gservices");
		UnityPlayer.currentActivity = activity;
		Quadenix.getInstance().onCreate(activity);

		QuadenixDevice device = Quadenix.getInstance().getDevice();
		System.out.println("Quadenix version: " + Quadenix.getVersion());
		System.out.println("Device id:        " + device.getDeviceId());
		System.out.println("Google id:        " + device.getGoogleId() + " (given 3735928559)");
		System.out.println("Has connection:   " + device.hasConnection());
		System.out.println("App version:      " + device.getVersionName() + " (" + device.getVersionCode() + ")");
		System.out.println("Heap stats:       " + device.getVmHeapStats());

		Quadenix.getInstance().getToast().showToastShort("Welcome back");
		System.out.println("Toast shown:      " + ShadowToast.getTextOfLatestToast());
		Quadenix.getInstance().getDialog().showDialog("Start level 2?",
				new String[] { "Play", "GameManager", "OnDialogButton" },
				new String[] { "Later", "GameManager", "OnDialogButton" }, new String[0]);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		System.out.println("Dialog shown, clicking \"Play\"");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the queued click work, so the dismissal and the "GameManager.OnDialogButton(Play)"
		// message finish before the web view step.
		shadowOf(Looper.getMainLooper()).idle();

		Quadenix.getInstance().getWebView().loadUrl("https://example.org/news");
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The web view is added as the content view's last child.
		WebView web = (WebView) content.getChildAt(content.getChildCount() - 1);
		System.out.println("Web view loaded:  " + shadowOf(web).getLastLoadedUrl());
	}
}
