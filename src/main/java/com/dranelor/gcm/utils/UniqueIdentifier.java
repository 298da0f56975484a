/*
 * Returns a random UUID string that is created on the first call and stored in the library
 * preferences, so later calls give the same value.
 */
package com.dranelor.gcm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Identifier of this installation, made once and kept in the preferences.
 */
public class UniqueIdentifier {

	private static final String UNIQUE_ID = "UNIQUE_ID";

	/**
	 * Synchronized so that two first calls at once cannot generate and store two different ids.
	 */
	public static synchronized String id(Context context) {
		SharedPreferences prefs = Prefs.get(context);
		String id = prefs.getString(UNIQUE_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString(UNIQUE_ID, id).commit();
		}
		return id;
	}
}
