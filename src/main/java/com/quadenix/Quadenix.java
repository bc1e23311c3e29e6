/*
 * Gives Unity code one process-wide object that lazily creates and caches a helper per Android
 * feature: device info, SMS, package manager, contacts, dialogs, toasts, progress dialogs, sharing
 * and web view. Each getter builds its helper on first use from the context or activity passed
 * then, and later returns that same instance. The no-argument getters pass
 * UnityPlayer.currentActivity. The lifecycle methods record or clear the current activity in
 * shared fields, which the getters here never read.
 */
package com.quadenix;

import android.app.Activity;
import android.content.Context;

import com.quadenix.andutils.QuadenixContacts;
import com.quadenix.andutils.QuadenixDevice;
import com.quadenix.andutils.QuadenixDialog;
import com.quadenix.andutils.QuadenixIntentChooser;
import com.quadenix.andutils.QuadenixPackageManager;
import com.quadenix.andutils.QuadenixProgressDialog;
import com.quadenix.andutils.QuadenixSms;
import com.quadenix.andutils.QuadenixToast;
import com.quadenix.andutils.QuadenixWebView;
import com.unity3d.player.UnityPlayer;

public class Quadenix {
	public static final String TAG = Quadenix.class.getName();
	public static final String VERSION = "0.2";
	/**
	 * Created on the first getInstance call and kept for as long as the class stays loaded.
	 */
	private static Quadenix _instance = null;

	protected Context _context;
	protected Activity _activity;
	protected QuadenixDevice _quadenixDevice = null;
	protected QuadenixSms _quadenixSms = null;
	protected QuadenixPackageManager _quadenixPm = null;
	protected QuadenixContacts _devContact = null;
	protected QuadenixDialog _devDialog = null;
	protected QuadenixToast _devToast = null;
	protected QuadenixProgressDialog _devProgress = null;
	protected QuadenixIntentChooser _devChooser = null;
	protected QuadenixWebView _webView = null;

	public static String getVersion() {
		return VERSION;
	}

	/**
	 * The first call builds and stores the instance; every later call returns that same object.
	 */
	public static Quadenix getInstance() {
		return _instance != null ? _instance : (_instance = new Quadenix());
	}

	/**
	 * The same activity is kept as both the Context and the Activity reference.
	 */
	public void onCreate(Activity activity) {
		_context = activity;
		_activity = activity;
	}

	public void onResume(Activity activity) {
		_context = activity;
		_activity = activity;
	}

	/**
	 * Both references are null from a pause until the next onCreate or onResume.
	 */
	public void onPause() {
		_context = null;
		_activity = null;
	}

	/**
	 * The context only matters on the first call; a later call with another context still returns
	 * the helper bound to the first one. Every getter below works the same way.
	 */
	public QuadenixDevice getDevice(Context context) {
		if (_quadenixDevice == null)
			_quadenixDevice = new QuadenixDevice(context);
		return _quadenixDevice;
	}

	public QuadenixSms getSms(Context context) {
		if (_quadenixSms == null)
			_quadenixSms = new QuadenixSms(context);
		return _quadenixSms;
	}

	/**
	 * The package manager, dialog, toast and progress helpers take an Activity, while the others
	 * accept any Context.
	 */
	public QuadenixPackageManager getPManager(Activity activity) {
		if (_quadenixPm == null)
			_quadenixPm = new QuadenixPackageManager(activity);
		return _quadenixPm;
	}

	public QuadenixContacts getContacts(Context context) {
		if (_devContact == null)
			_devContact = new QuadenixContacts(context);
		return _devContact;
	}

	public QuadenixDialog getDialog(Activity activity) {
		if (_devDialog == null)
			_devDialog = new QuadenixDialog(activity);
		return _devDialog;
	}

	public QuadenixToast getToast(Activity activity) {
		if (_devToast == null)
			_devToast = new QuadenixToast(activity);
		return _devToast;
	}

	public QuadenixProgressDialog getProgressDialog(Activity activity) {
		if (_devProgress == null)
			_devProgress = new QuadenixProgressDialog(activity);
		return _devProgress;
	}

	public QuadenixIntentChooser getShareIntent(Context context) {
		if (_devChooser == null)
			_devChooser = new QuadenixIntentChooser(context);
		return _devChooser;
	}

	public QuadenixWebView getWebView(Context context) {
		if (_webView == null)
			_webView = new QuadenixWebView(context);
		return _webView;
	}

	/**
	 * Unity's current activity is read on every call, but it only reaches the helper on the first
	 * one.
	 */
	public QuadenixDevice getDevice() {
		return getDevice(UnityPlayer.currentActivity);
	}

	public QuadenixSms getSms() {
		return getSms(UnityPlayer.currentActivity);
	}

	public QuadenixPackageManager getPManager() {
		return getPManager(UnityPlayer.currentActivity);
	}

	public QuadenixContacts getContacts() {
		return getContacts(UnityPlayer.currentActivity);
	}

	public QuadenixDialog getDialog() {
		return getDialog(UnityPlayer.currentActivity);
	}

	public QuadenixToast getToast() {
		return getToast(UnityPlayer.currentActivity);
	}

	public QuadenixProgressDialog getProgressDialog() {
		return getProgressDialog(UnityPlayer.currentActivity);
	}

	public QuadenixIntentChooser getShareIntent() {
		return getShareIntent(UnityPlayer.currentActivity);
	}

	public QuadenixWebView getWebView() {
		return getWebView(UnityPlayer.currentActivity);
	}

}
