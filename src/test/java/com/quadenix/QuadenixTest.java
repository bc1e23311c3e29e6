/*
 * Drives each Quadenix helper through the singleton the way a Unity script would, with Robolectric
 * simulating the Android views, dialogs, toasts and intents. Before every test, setUp clears the
 * singleton and builds a fresh activity, then stores it in UnityPlayer.currentActivity and passes
 * it to onCreate. Results are read back from Robolectric shadows: started intents, the latest
 * dialog or toast, the activity's content view, and log lines tagged "Unity".
 * UnityPlayer.UnitySendMessage writes each message to that log as gameObject.method(message).
 * idle() runs work queued on the main looper so that asserts see its effects.
 */
package com.quadenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.android.gsf.GservicesProvider;
import com.quadenix.andutils.QuadenixDevice;
import com.quadenix.andutils.QuadenixIntentChooser;
import com.quadenix.andutils.QuadenixProgressDialog;
import com.quadenix.andutils.QuadenixSms;
import com.quadenix.andutils.QuadenixWebView;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Each helper as a Unity script reaches it: through Quadenix.getInstance() with
 * UnityPlayer.currentActivity set.
 */
@RunWith(RobolectricTestRunner.class)
public class QuadenixTest {
	/**
	 * A new activity for each test; the helpers are built with it, so the intents they start are
	 * read from its shadow.
	 */
	private Activity activity;
	private Quadenix quadenix;

	@Before
	public void setUp() throws Exception {
		// Robolectric keeps static fields between tests, and Quadenix keeps the helpers it made first
		Field instance = Quadenix.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		// The null receiver works because the field is static; clearing it makes the next
		// getInstance() start over instead of reusing helpers bound to the previous test's
		// activity.
		instance.set(null, null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Set before getInstance() and onCreate, in the same order a Unity host uses.
		UnityPlayer.currentActivity = activity;
		quadenix = Quadenix.getInstance();
		quadenix.onCreate(activity);
	}

	/**
	 * Collects the "Unity" log lines, for example "Menu.OnNo(No)". Robolectric clears its log
	 * between tests, so an empty list means no callback fired in this test.
	 */
	private static List<String> unityMessages() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			messages.add(item.msg);
		return messages;
	}

	/**
	 * Takes the next started activity, checks that it is a chooser wrapping an ACTION_SEND intent,
	 * and returns the inner intent. Each call consumes one started intent, so calls must pair one
	 * to one with share calls.
	 */
	private Intent sharedIntent() {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	/**
	 * Runs everything queued on the main looper; clicks, cancels and dismissals are checked only
	 * after this.
	 */
	private static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void entryKeepsOneInstanceAndEachHelper() {
		// Each no-argument getter must return the same helper as its overload that takes the
		// activity.
		assertSame(quadenix, Quadenix.getInstance());
		assertEquals("0.2", Quadenix.getVersion());
		assertSame(quadenix.getDevice(), quadenix.getDevice(activity));
		assertSame(quadenix.getSms(), quadenix.getSms(activity));
		assertSame(quadenix.getPManager(), quadenix.getPManager(activity));
		assertSame(quadenix.getContacts(), quadenix.getContacts(activity));
		assertSame(quadenix.getDialog(), quadenix.getDialog(activity));
		assertSame(quadenix.getToast(), quadenix.getToast(activity));
		assertSame(quadenix.getProgressDialog(), quadenix.getProgressDialog(activity));
		assertSame(quadenix.getShareIntent(), quadenix.getShareIntent(activity));
		assertSame(quadenix.getWebView(), quadenix.getWebView(activity));

		// onPause must clear both _activity and _context, and onResume must restore both to the
		// same activity. These fields are reachable only because this test shares the com.quadenix
		// package.
		quadenix.onPause();
		assertNull(quadenix._activity);
		assertNull(quadenix._context);
		quadenix.onResume(activity);
		assertSame(activity, quadenix._activity);
		assertSame(activity, quadenix._context);
	}

	@Test
	public void deviceIdentity() {
		// The permission is granted and the telephony values are set, so the first checks read
		// them unchanged.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = activity.getSystemService(TelephonyManager.class);
		shadowOf(tm).setDeviceId("356938035643809");
		shadowOf(tm).setLine1Number("+15550100");
		shadowOf(tm).setNetworkCountryIso("fr");
		QuadenixDevice device = quadenix.getDevice();

		assertEquals("356938035643809", device.getDeviceId());
		assertEquals("+15550100", device.getDevicePhoneNumber());
		assertEquals("fr", device.getCountryCode());

		// The phone's id is refused, as on Android 10 and later
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// getDeviceId is expected to fall back to Settings.Secure.ANDROID_ID in two cases: when
		// the permission check fails, and when it passes but the device id is null.
		shadowOf(tm).setReadPhoneStatePermission(false);
		assertEquals("9774d56d682e549c", device.getDeviceId());
		shadowOf(tm).setReadPhoneStatePermission(true);
		shadowOf(tm).setDeviceId(null);
		assertEquals("9774d56d682e549c", device.getDeviceId());
	}

	@Test
	public void googleIdIsTheServicesIdInHex() {
		// Registers the provider under that authority, so a content query there resolves to
		// GservicesProvider, which answers each requested key from SETTINGS.
		Robolectric.setupContentProvider(GservicesProvider.class, "com.google.android.gsf.gservices");
		QuadenixDevice device = quadenix.getDevice();

		// The decimal value comes back as upper-case hex: 255 gives "FF". A value that isn't a
		// number and a missing key both give null.
		GservicesProvider.SETTINGS.put("android_id", "255");
		assertEquals("FF", device.getGoogleId());
		GservicesProvider.SETTINGS.put("android_id", "not a number");
		assertNull(device.getGoogleId());
		GservicesProvider.SETTINGS.clear();
		assertNull(device.getGoogleId());
	}

	@Test
	public void connection() {
		assertTrue(quadenix.getDevice().hasConnection());
		// A null active network is expected to mean no connection.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(quadenix.getDevice().hasConnection());
	}

	@Test
	public void appVersionFromManifest() {
		assertEquals("1.0", quadenix.getDevice().getVersionName());
		assertEquals(1, quadenix.getDevice().getVersionCode());
	}

	@Test
	public void vmHeapStatsIsJson() throws Exception {
		JSONObject stats = new JSONObject(quadenix.getDevice().getVmHeapStats());
		// Exactly nine keys are expected, with vmAllocated = vmHeap - vmFree and totalAllocated =
		// nativeAllocated + vmAllocated. For example, a heap of 64 with 16 free gives 48
		// allocated.
		assertEquals(9, stats.length());
		assertEquals(stats.getLong("vmHeap") - stats.getLong("vmFree"), stats.getLong("vmAllocated"));
		assertEquals(stats.getLong("nativeAllocated") + stats.getLong("vmAllocated"),
				stats.getLong("totalAllocated"));
		assertTrue(stats.getInt("processors") > 0);
	}

	@Test
	public void smsStartsTheSmsApp() {
		QuadenixSms sms = quadenix.getSms();
		// The body goes into the "sms_body" extra only when it is given. The number always becomes
		// the "sms:" URI, which is just "sms:" with no arguments.
		sms.launchSmsActivity("5550100", "Join me");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("sms:5550100", intent.getDataString());
		assertEquals("Join me", intent.getStringExtra("sms_body"));

		sms.launchSmsActivity("5550100");
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("sms:5550100", intent.getDataString());
		assertFalse(intent.hasExtra("sms_body"));

		sms.launchSmsActivity();
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("sms:", intent.getDataString());
	}

	@Test
	public void dialogShowsGivenButtonsAndReportsTheClick() {
		// Each array is {label, gameObject, method}. The empty third array must leave the neutral
		// button GONE.
		quadenix.getDialog().showDialog("Quit?", new String[] { "Yes", "Menu", "OnYes" },
				new String[] { "No", "Menu", "OnNo" }, new String[0]);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());

		// A click dismisses the dialog and sends the label to the named object and method, giving
		// "Menu.OnNo(No)".
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(List.of("Menu.OnNo(No)"), unityMessages());
	}

	@Test
	public void toasts() {
		// The short and long variants must map to Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
		quadenix.getToast().showToastShort("Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		quadenix.getToast().showToastLong("Level up");
		assertEquals("Level up", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void progressBarMovesAndClosesItselfAtItsMaximum() {
		QuadenixProgressDialog progress = quadenix.getProgressDialog();
		// Max 10 with autoClose false: reaching 10 leaves the dialog open.
		progress.ShowProgressDialog("Download", "Level 2", false, new String[0], 10, false);
		ProgressDialog kept = (ProgressDialog) ShadowDialog.getLatestDialog();
		progress.UpdateProgressDialog(10);
		assertTrue(kept.isShowing());

		// Showing a new progress dialog must close the one kept from before.
		progress.ShowProgressDialog("Download", "Level 3", false, new String[0], 10, true);
		idle();
		assertFalse(kept.isShowing());
		ProgressDialog bar = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(10, bar.getMax());
		// update closes only when autoClose is set and value >= max. With max 10, 4 >= 10 fails
		// and the bar stays open; 10 >= 10 holds and hide() dismisses it.
		progress.UpdateProgressDialog(4);
		assertEquals(4, bar.getProgress());
		assertTrue(bar.isShowing());
		progress.UpdateProgressDialog(10);
		idle();
		assertFalse(bar.isShowing());
	}

	@Test
	public void spinnerIsDismissedAndItsCancelReportsTheCallback() {
		QuadenixProgressDialog progress = quadenix.getProgressDialog();
		// With no callback nothing is sent on cancel. The cancel listener needs all three of
		// {gameObject, method, message} before it sends anything.
		progress.ShowSpinnerDialog("Wait", "Loading", true);
		ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
		spinner.cancel();
		idle();
		assertTrue(unityMessages().isEmpty());

		progress.ShowSpinnerDialog("Wait", "Loading", true, new String[] { "Loader", "OnCancel", "stopped" });
		spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
		spinner.cancel();
		idle();
		assertEquals(List.of("Loader.OnCancel(stopped)"), unityMessages());

		// The two-argument spinner is closed only by DismissProgressDialog.
		progress.ShowSpinnerDialog("Wait", "Saving");
		spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		progress.DismissProgressDialog();
		idle();
		assertFalse(spinner.isShowing());
	}

	@Test
	public void shareOpensTheChooser() {
		QuadenixIntentChooser share = quadenix.getShareIntent();
		// shareText must set the text/plain type, the text and the subject. shareImage passes its
		// URI string as EXTRA_STREAM.
		share.shareText("My score: 42", "Bellaza", "Share with");
		Intent send = sharedIntent();
		assertEquals("text/plain", send.getType());
		assertEquals("My score: 42", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Bellaza", send.getStringExtra(Intent.EXTRA_SUBJECT));

		share.shareImage("file:///sdcard/shot.png", "Share with");
		assertEquals(Uri.parse("file:///sdcard/shot.png"), sharedIntent().getParcelableExtra(Intent.EXTRA_STREAM));

		// A null subject must leave out EXTRA_SUBJECT entirely, rather than store null.
		share.shareGeneric("text/*", "My score: 42", null, null);
		send = sharedIntent();
		assertEquals("My score: 42", send.getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(send.hasExtra(Intent.EXTRA_SUBJECT));

		share.shareGeneric("image/*", null, "Bellaza", "Share with", "/sdcard/shot.png");
		send = sharedIntent();
		assertEquals("Bellaza", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(Uri.parse("file:///sdcard/shot.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void shareByPackageNamePicksTheMatchingApp() {
		// Registers two apps that answer a text/plain ACTION_SEND, so the package manager has
		// candidates to search.
		for (String pkg : new String[] { "com.example.mail", "com.twitter.android" }) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = pkg;
			info.activityInfo.name = pkg + ".ShareActivity";
			shadowOf(activity.getPackageManager())
					.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
		}
		QuadenixIntentChooser share = quadenix.getShareIntent();
		// "twitter" must pick the package that contains it. "facebook" matches no app, so nothing
		// is started.
		share.shareByPackageName("text/plain", "My score: 42", null, "Share with", "/sdcard/shot.png", "twitter");
		Intent send = sharedIntent();
		assertEquals("com.twitter.android", send.getPackage());
		assertEquals(Uri.parse("file:///sdcard/shot.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));

		share.shareByPackageName("text/plain", "My score: 42", null, "Share with", null, "facebook");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * The web view is expected as the last child of the content view, filling it in both
	 * dimensions so it covers the game.
	 */
	private WebView shownWebView() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		View view = content.getChildAt(content.getChildCount() - 1);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().height);
		return (WebView) view;
	}

	@Test
	public void webViewLoadsOverTheGame() {
		QuadenixWebView web = quadenix.getWebView();
		// The default user agent must not contain "Droid Build". A twitter URL switches it even
		// when written in upper case, so the match ignores case.
		web.loadUrl("https://example.org/news");
		WebView view = shownWebView();
		assertEquals("https://example.org/news", shadowOf(view).getLastLoadedUrl());
		assertFalse(view.getSettings().getUserAgentString().contains("Droid Build"));

		web.loadUrl("https://mobile.TWITTER.com/bellaza");
		assertTrue(view.getSettings().getUserAgentString().contains("Droid Build"));

		// Hiding uses GONE rather than INVISIBLE.
		web.setVisibility(false);
		assertEquals(View.GONE, view.getVisibility());
		web.setVisibility(true);
		assertEquals(View.VISIBLE, view.getVisibility());
	}

	@Test
	public void webViewTakesCustomParamsAndItsUrl() {
		// JSON params whose values are the string "false" turn the named settings off. Malformed
		// JSON must leave the defaults, with JavaScript and zoom both on.
		new QuadenixWebView(activity, "https://example.org/",
				"{\"setJavaScriptEnabled\":\"false\",\"setSupportZoom\":\"false\"}");
		WebView view = shownWebView();
		assertEquals("https://example.org/", shadowOf(view).getLastLoadedUrl());
		assertFalse(view.getSettings().getJavaScriptEnabled());
		assertFalse(view.getSettings().supportZoom());

		new QuadenixWebView(activity, "https://example.org/", "{not json");
		view = shownWebView();
		assertTrue(view.getSettings().getJavaScriptEnabled());
		assertTrue(view.getSettings().supportZoom());
	}
}
