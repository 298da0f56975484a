/*
 * Opens a private SharedPreferences file under a fixed name, so the library's keys never mix with
 * the application's default preferences.
 */
package com.dranelor.gcm.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the push library, apart from the application's own.
 */
public class Prefs {

	private static final String NAME = "com.dranelor.gcm";

	public static SharedPreferences get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}
}
