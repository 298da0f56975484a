/*
 * Typed read and write access to one private SharedPreferences file, PREF_NAME, for three keys: a
 * float vote rating, an int first-launch value and a boolean background flag stored as text. Each
 * getter and setter fetches the file again, and every write is committed at once.
 */
package com.priveno.strategies.utils.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

	private static final String VOTE_RATING = "VOTE_RATING";
	private static final String FIRST_LAUNCH = "FIRST_LAUNCH";
	private static final String BACKGROUND = "BACKGROUND";


	private static final String PREF_NAME = "PRIVENO_PREFS";
	private static final String DEFAULT_VALUE = "";

	private Context mContext;

	public Preferences(Context context) {
		// Keeping only the application context means an instance never keeps an Activity alive.
		mContext = context.getApplicationContext();
	}

	/**
	 * A key must keep one type: getFloat or getInt on a value stored with another type throws
	 * ClassCastException.
	 */
	public float getLastVoteRating() {
        return getValue(VOTE_RATING, 0.0F);
    }

	public void setLastVoteRating(float note) {
        setValue(VOTE_RATING, note);
    }

    public int getFirstLaunch() {
        return getValue(FIRST_LAUNCH, 0);
    }

    public void setFirstLaunch(int first) {
        setValue(FIRST_LAUNCH, first);
    }

    public boolean isInBackground() {
        // An unset key reads as the empty string and maps to false; parseBoolean gives true only
        // for "true" in any letter case.
        return Boolean.parseBoolean((getValue(BACKGROUND).equals("") ? "false" : getValue(BACKGROUND)));
    }

    public void setIsInBackground(boolean note) {
        setValue(BACKGROUND, Boolean.toString(note));
    }


	private void setValue(String name, String value) {
		// Mode 0 is MODE_PRIVATE.
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME,
				0);
		SharedPreferences.Editor editor = pref.edit();

		editor.putString(name, value);
		// commit writes synchronously on the calling thread, and its success result is ignored.
		editor.commit();
	}

	private void setValue(String name, float value) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME,
				0);
		SharedPreferences.Editor editor = pref.edit();

		editor.putFloat(name, value);
		editor.commit();
	}

    private void setValue(String name, int value) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME,
                0);
        SharedPreferences.Editor editor = pref.edit();

        editor.putInt(name, value);
        editor.commit();
    }

	private String getValue(String name) {
		SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME,
				0);
		if (prefs == null) {
			return DEFAULT_VALUE;
		}

		return prefs.getString(name, DEFAULT_VALUE);
	}

    private int getValue(String name, int dv) {
        SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME,
                0);
        if (prefs != null) {
            return prefs.getInt(name, dv);
        } else return dv;
    }

	private float getValue(String name, float dv) {
		SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME,
				0);
        if (prefs != null) {
            return prefs.getFloat(name, dv);
        } else return dv;
    }
}
