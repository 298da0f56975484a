/*
 * Concrete singleton of the menu service that fills in its factory and repository from their own
 * singletons, all built on the application context. getInstance_ creates the instance on the first
 * call and returns it afterwards, regardless of the context passed. afterSetContentView_ forwards
 * to the dependencies only when the stored context is an Activity, which the application context
 * is not.
 */
package com.priveno.library.service.metier.bd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.priveno.library.contrainte.factory.MenuFactoryImpl_;
import com.priveno.library.repository.MenuRepository_;

public final class AdministrerMenuSMImpl_ extends AdministrerMenuSMImpl {

	private Context context_;

	private AdministrerMenuSMImpl_(Context context) {
		context_ = context;
		init_();
	}

	public void afterSetContentView_() {
		if (context_ instanceof Activity) {
			((MenuFactoryImpl_) menuFactory).afterSetContentView_();
			((MenuRepository_) menuRepository).afterSetContentView_();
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
		menuFactory = MenuFactoryImpl_.getInstance_(context_);
		menuRepository = MenuRepository_.getInstance_(context_);
	}

	public void rebind(Context context) {
	}

	private static AdministrerMenuSMImpl_ instance_;

	public static AdministrerMenuSMImpl_ getInstance_(Context context) {
		if (instance_ == null) {
			instance_ = new AdministrerMenuSMImpl_(context.getApplicationContext());
		}
		return instance_;
	}

}
