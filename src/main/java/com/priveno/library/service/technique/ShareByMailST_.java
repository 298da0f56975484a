/*
 * Singleton subclass of ShareByMailST, created on the first getInstance_ call with the application
 * context and reused after that. Apart from findViewById, which casts the stored context to
 * Activity, its other members do no work.
 */
package com.priveno.library.service.technique;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class ShareByMailST_ extends ShareByMailST {

	private static ShareByMailST_ instance_;
	private Context context_;

	private ShareByMailST_(Context context) {
		context_ = context;
		init_();
	}

	public void afterSetContentView_() {
	}

	public View findViewById(int id) {
		// When built through getInstance_, context_ is the application context, which is not an
		// Activity, so this cast throws ClassCastException.
		Activity activity_ = ((Activity) context_);
		return activity_.findViewById(id);
	}

	private void init_() {
		if (context_ instanceof Activity) {
			Activity activity_ = ((Activity) context_);
		}
	}

	public static ShareByMailST_ getInstance_(Context context) {
		if (instance_ == null) {
			// The application context is stored rather than the caller's, and it is used for all
			// later calls.
			instance_ = new ShareByMailST_(context.getApplicationContext());
		}
		return instance_;
	}

	public void rebind(Context context) {
	}

}
