/*
 * Concrete singleton of the media service. It wires its context, factories and repository by hand
 * and moves donwloadImage onto a Handler. getInstance_ builds one instance on the application
 * context and returns it again on later calls, whatever context is passed. The Handler is created
 * with the looper of the thread that constructs the instance, so posted downloads run on that
 * thread.
 */
package com.priveno.library.service.metier.bd;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.priveno.library.contrainte.factory.ArticlesFactoryImpl_;
import com.priveno.library.contrainte.factory.MediaFactoryImpl_;
import com.priveno.library.repository.MediaRepository_;

public final class AdministrerMediaSMImpl_ extends AdministrerMediaSMImpl {

	private Context context_;

	private AdministrerMediaSMImpl_(Context context) {
		context_ = context;
		init_();
	}

	/**
	 * Forwards only when the stored context is an Activity; getInstance_ always stores the
	 * application context, so for the shared instance this branch does not run.
	 */
	public void afterSetContentView_() {
		if (context_ instanceof Activity) {
			((MediaFactoryImpl_) mediaFactorty).afterSetContentView_();
			((MediaRepository_) mediaRepository).afterSetContentView_();
			((ArticlesFactoryImpl_) articlefactory).afterSetContentView_();
		}
	}

	public View findViewById(int id) {
		Activity activity_ = ((Activity) context_);
		return activity_.findViewById(id);
	}

	private void init_() {
		if (context_ instanceof Activity) {
			Activity activity_ = ((Activity) context_);
		}
		context = context_;
		mediaFactorty = MediaFactoryImpl_.getInstance_(context_);
		mediaRepository = MediaRepository_.getInstance_(context_);
		articlefactory = ArticlesFactoryImpl_.getInstance_(context_);
	}

	public void rebind(Context context) {
	}

	private static AdministrerMediaSMImpl_ instance_;

	/**
	 * Creates the instance on the first call only; later calls ignore their context argument.
	 */
	public static AdministrerMediaSMImpl_ getInstance_(Context context) {
		if (instance_ == null) {
			instance_ = new AdministrerMediaSMImpl_(context.getApplicationContext());
		}
		return instance_;
	}

	private Handler handler_ = new Handler();

	/**
	 * Posts the download so that it runs on the Handler's thread and logs any RuntimeException
	 * instead of propagating it. The caller returns before the request is queued.
	 */
	@Override
	public void donwloadImage(final String url) {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				try {
					AdministrerMediaSMImpl_.super.donwloadImage(url);
				} catch (RuntimeException e) {
					Log.e("AdministrerMediaSMImpl_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		}
		);
	}

}
