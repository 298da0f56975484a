/*
 * Subclass that wires the newsletter service's four collaborators and hands out one shared
 * instance. getInstance_ creates the instance on the first call from the application context. The
 * constructor's init_ fills the factory and the three repositories from their own getInstance_
 * methods. Later calls return that same object, whatever context they pass.
 */
package com.priveno.library.service.metier.bd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.priveno.library.contrainte.factory.NewsLetterFactoryImpl_;
import com.priveno.library.repository.NewsLetterArticleRepository_;
import com.priveno.library.repository.NewsLetterRepository_;
import com.priveno.library.repository.NewsLetterRubriqueRepository_;

public final class AdministrerNewsLettersSMImpl_ extends AdministrerNewsLettersSMImpl {
	private static AdministrerNewsLettersSMImpl_ instance_;
	private Context context_;

	private AdministrerNewsLettersSMImpl_(Context context) {
		context_ = context;
		init_();
	}

	/**
	 * Forwards the call only when the stored context is an Activity. It casts each collaborator to
	 * its concrete subclass, so the fields must hold the instances assigned in init_.
	 */
	public void afterSetContentView_() {
		if (context_ instanceof Activity) {
			((NewsLetterRubriqueRepository_) newsLetterRubriqueRepository).afterSetContentView_();
			((NewsLetterFactoryImpl_) newsLetterFactory).afterSetContentView_();
			((NewsLetterRepository_) newsLetterRepository).afterSetContentView_();
			((NewsLetterArticleRepository_) newsLetterArticleRepository).afterSetContentView_();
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
		// Runs from the constructor, so all four fields are set before any service method can be
		// called on the shared instance.
		newsLetterRubriqueRepository = NewsLetterRubriqueRepository_.getInstance_(context_);
		newsLetterFactory = NewsLetterFactoryImpl_.getInstance_(context_);
		newsLetterRepository = NewsLetterRepository_.getInstance_(context_);
		newsLetterArticleRepository = NewsLetterArticleRepository_.getInstance_(context_);
	}

	public static AdministrerNewsLettersSMImpl_ getInstance_(Context context) {
		if (instance_ == null) {
			// The application context is kept instead of the caller's context. Only the first
			// call's context is ever used.
			instance_ = new AdministrerNewsLettersSMImpl_(context.getApplicationContext());
		}
		return instance_;
	}

	/**
	 * Does nothing. The context stays the one fixed at first creation.
	 */
	public void rebind(Context context) {
	}

}
