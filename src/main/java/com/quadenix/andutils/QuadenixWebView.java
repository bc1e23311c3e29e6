package com.quadenix.andutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.http.MethodNotSupportedException;
import org.json.JSONException;
import org.json.JSONObject;

public class QuadenixWebView {
	
	// ***** Variables
	public static final String TAG = "QuadenixWebView";
	private 	Context 	_context;
	private 	WebView 	_webView;
	private		static final String AGENT = "Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17";

	
	
	public QuadenixWebView(Context context) {
		_context = context;
		// Full size over the game's own view
		_webView = createWebView();
		((Activity) _context).addContentView(_webView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public QuadenixWebView(Context context, String url, String customParams) {
		this(context);
		setCustomParams(customParams);
		loadUrl(url);

	}

	
	@SuppressLint("SetJavaScriptEnabled")
	private void setCustomParams(String customParams) {
		// A missing setPluginsEnabled key lets every later key apply, while any key present stops
		// the keys checked after it. Malformed JSON ends parsing silently, and settings already
		// applied stay in place.
		try {
		try {
				JSONObject holder = new JSONObject(customParams);
				
				if (holder.has("setLoadWithOverviewMode")) {
					// Set whether the WebView loads pages in overview mode, that is,
					// zooms out the content to fit on screen by width.
					boolean val = Boolean.parseBoolean(holder.getString("setLoadWithOverviewMode"));
					_webView.getSettings().setLoadWithOverviewMode(val);
				}
				if (holder.has("setUseWideViewPort")) {
					// Set whether the WebView uses a wide viewport.
					boolean val = Boolean.parseBoolean(holder.getString("setUseWideViewPort"));
					_webView.getSettings().setUseWideViewPort(val);
				}
				if (holder.has("setJavaScriptEnabled")) {
					// Tell the WebView to enable JavaScript execution.
					boolean val = Boolean.parseBoolean(holder.getString("setJavaScriptEnabled"));
					_webView.getSettings().setJavaScriptEnabled(val);
				}
				if (holder.has("setPluginsEnabled")) {
					// Plugins can no longer be switched on or off
					Boolean.parseBoolean(holder.getString("setPluginsEnabled"));
					throw new MethodNotSupportedException(".setPluginsEnabled() has been removed as of API level 18!");
				}
				if (holder.has("setAllowFileAccess")) {
					// Tell the WebView-object to allow file access
					boolean val = Boolean.parseBoolean(holder.getString("setAllowFileAccess"));
					_webView.getSettings().setAllowFileAccess(val);
				}
				if (holder.has("setGeolocationEnabled")) {
					// Tell the WebView-object to allow geo location 
					boolean val = Boolean.parseBoolean(holder.getString("setGeolocationEnabled"));
					_webView.getSettings().setGeolocationEnabled(val);
				}
				if (holder.has("setSupportZoom")) {
					// Tell the WebView-object if support for zooming is enabled or not 
					boolean val = Boolean.parseBoolean(holder.getString("setSupportZoom"));
					_webView.getSettings().setSupportZoom(val);
				}
				if (holder.has("setSaveFormData")) {
					// Tell the WebView-object if support saving form result is enabled
					boolean val = Boolean.parseBoolean(holder.getString("setSaveFormData"));
					_webView.getSettings().setSaveFormData(val);
				}
				if (holder.has("setSavePassword")) {
					// Tell the WebView-object if support saving password is enabled or not
					boolean val = Boolean.parseBoolean(holder.getString("setSavePassword"));
					_webView.getSettings().setSavePassword(val);
				}
				if (holder.has("setAppCacheEnabled")) {
					// Tell the WebView to enable Application Caches API.
					boolean val = Boolean.parseBoolean(holder.getString("setAppCacheEnabled"));
					_webView.getSettings().setAppCacheEnabled(val);
				}
				// Database storage follows the app cache value.
				if (holder.has("setAppCacheEnabled")) {
					// Tell the WebView to enable Application Caches API.
					boolean val = Boolean.parseBoolean(holder.getString("setAppCacheEnabled"));
					_webView.getSettings().setAppCacheEnabled(val);
					// Tell WebView to use database and cache
					_webView.getSettings().setDatabaseEnabled(val);
					// 1024*1024*8 = 8388608 bytes, 8 MiB.
					_webView.getSettings().setAppCacheMaxSize(1024*1024*8);
					// The application context's cache directory is used, so the path does not
					// depend on which Context was passed in.
					String appCachePath = _context.getApplicationContext().getCacheDir().getAbsolutePath();
					_webView.getSettings().setAppCachePath(appCachePath);
				}
				if (holder.has("setFocusable")) {
					boolean val = Boolean.parseBoolean(holder.getString("setFocusable"));
					_webView.setFocusable(val);
				}
				if (holder.has("setFocusableInTouchMode")) {
					boolean val = Boolean.parseBoolean(holder.getString("setFocusableInTouchMode"));
					_webView.setFocusableInTouchMode(val);
				}
				
				
		} catch (JSONException ex) {
			// Could not read the parameters as JSON
		}
		} catch (MethodNotSupportedException mse) {
			mse.printStackTrace();
		}
	}

	public void loadUrl(String url) {
		// The match is case-insensitive and anywhere in the URL. The agent string stays set on the
		// settings for later loads.
		if (url.toLowerCase().contains("twitter")) {
			// Use a fixed mobile user agent for Twitter pages
			_webView.getSettings().setUserAgentString(AGENT);
		}
		_webView.loadUrl(url);
	}


	/**
	 * Visible also requests focus. GONE removes the view from layout, not just from sight.
	 */
	public void setVisibility(boolean vis) {
		if (vis) {
			_webView.setVisibility(View.VISIBLE);
			_webView.requestFocus();
		} else _webView.setVisibility(View.GONE);
	}

	/**
	 * Destroy the webView (Set it to null)
	 */
	public void destroyWebView() {
		// This only drops this object's reference; WebView.destroy() is not called here.
		if (_webView != null) {
			_webView = null;
		}
	}

	/**
	 * Create a webView and set the settings
	 * @return webview
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private WebView createWebView() {
		// These defaults apply before any custom parameters are applied to this view.
		WebView retWebView = new WebView(_context);
		retWebView.getSettings().setLoadWithOverviewMode(true);
		retWebView.getSettings().setUseWideViewPort(true);
		retWebView.getSettings().setJavaScriptEnabled(true);
		retWebView.getSettings().setSupportZoom(true);
		retWebView.setWebChromeClient(new WebChromeClient() {
			
		});
		// Setting any WebViewClient keeps link navigation inside this WebView instead of handing
		// it to a browser.
		retWebView.setWebViewClient(new QuadenixWebViewClient());
		
		return retWebView;
	}
	
	// ***** Classes
	
	/**
	 * Web view client with empty callbacks
	 *
	 */
	private class QuadenixWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		}
	}

}
