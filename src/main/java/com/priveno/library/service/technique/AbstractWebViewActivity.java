/*
 * Base activity that shows a full-screen WebView in a title-less window with a progress bar. It
 * also holds a hidden second WebView that subclasses reach through getVirtualWebView. A chrome
 * client shows a progress dialog on each progress update and dismisses it at 100, recording in
 * destroyed whether the last report was complete. Back finishes the activity only in that state.
 * The AsyncActivity methods share one lazily created ProgressDialog.
 */
package com.priveno.library.service.technique;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.priveno.library.R;

public abstract class AbstractWebViewActivity extends Activity implements
		AsyncActivity {
	protected static final String TAG = AbstractWebViewActivity.class
			.getSimpleName();

	private ProgressDialog progressDialog = null;
	private Activity activity;

	private WebView webView;
	private WebView webViewVirtuel;
	private boolean destroyed = false;

	/**
	 * Static, so it is shared by every instance; while true, dismissProgressDialog leaves the
	 * dialog on screen.
	 */
	public static boolean errorPartage	=	false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS,	Window.PROGRESS_VISIBILITY_ON);
		webViewVirtuel = new WebView(this);
		webView = new WebView(this);
		setContentView(webViewVirtuel);
		// This call replaces the previous content view, so only webView ends up in the layout.
		setContentView(webView);

		webViewVirtuel.setVisibility(View.INVISIBLE);

		activity = this;

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {

				// Runs on every progress update and reuses the same dialog, only refreshing its
				// message.
				showProgressDialog(activity
						.getString(R.string.chargement_page));


				if (progress == 100) {
					dismissProgressDialog();
					destroyed = true;

				} else {
					destroyed = false;
				}

			}
		});

	}

	protected WebView getWebView() {
		return webView;
	}

	protected WebView getVirtualWebView() {
		return webViewVirtuel;
	}

	@Override
	public void showLoadingProgressDialog() {
		showProgressDialog("Loading. Please wait...");
	}

	@Override
	public void showProgressDialog(CharSequence message) {
		// Created once on first use, then reused for later calls.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
		}

		progressDialog.setMessage(message);
		progressDialog.show();
	}

	@Override
	public void dismissProgressDialog() {

		if (progressDialog != null && !errorPartage) {
			progressDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean override = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (destroyed) {

				webView.clearHistory();
				finish();

			} 
			// Back is consumed whether or not the activity finishes, so while a page is still
			// loading the key does nothing.
			override = true;
		} else {
			override = super.onKeyDown(keyCode, event);
		}

		return override;
	}


}
