/*
 * Subclass that wires the section service's article factory, section factory and two repositories,
 * and hands out one shared instance. The first getInstance_ call builds it from the application
 * context, and the constructor's init_ fills every collaborator. Later calls return the same
 * object whatever context they pass.
 */
package com.priveno.library.service.metier.bd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.priveno.library.contrainte.factory.ArticlesFactoryImpl_;
import com.priveno.library.contrainte.factory.RubriqueFactoryImpl_;
import com.priveno.library.repository.MediaRepository_;
import com.priveno.library.repository.RubriqueRepository_;

public final class AdministrerRubriqueSMImpl_ extends AdministrerRubriqueSMImpl {
	private static AdministrerRubriqueSMImpl_ instance_;
	private Context context_;

	private AdministrerRubriqueSMImpl_(Context context) {
		context_ = context;
		init_();
	}

	/**
	 * Forwards the call only when the stored context is an Activity. It casts each collaborator to
	 * its concrete subclass, which holds for the instances assigned in init_.
	 */
	public void afterSetContentView_() {
		if (context_ instanceof Activity) {
			((ArticlesFactoryImpl_) articlefactory).afterSetContentView_();
			((RubriqueFactoryImpl_) rubriqueFactory).afterSetContentView_();
			((MediaRepository_) mediaRepository).afterSetContentView_();
			((RubriqueRepository_) rubriqueRepository).afterSetContentView_();
		}
	}

	public View findViewById(int id) {
		Activity activity_ = ((Activity) context_);
		return activity_.findViewById(id);
	}

	private void init_() {
		if (context_ instanceof Activity) {
			Activity context_ = ((Activity) this.context_);
		}
		// Called from the constructor, so the factories and repositories are set before the first
		// service call.
		articlefactory = ArticlesFactoryImpl_.getInstance_(context_);
		rubriqueFactory = RubriqueFactoryImpl_.getInstance_(context_);
		mediaRepository = MediaRepository_.getInstance_(context_);
		rubriqueRepository = RubriqueRepository_.getInstance_(context_);
	}

	public static AdministrerRubriqueSMImpl_ getInstance_(Context context) {
		if (instance_ == null) {
			// Keeps the application context of the first caller. Later contexts are ignored.
			instance_ = new AdministrerRubriqueSMImpl_(context.getApplicationContext());
		}
		return instance_;
	}

	/**
	 * Does nothing. The context set at first creation stays in place.
	 */
	public void rebind(Context context) {
	}

}
