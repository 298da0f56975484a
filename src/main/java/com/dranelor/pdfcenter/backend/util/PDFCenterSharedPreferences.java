/*
 * Stores every value in the app's default SharedPreferences and writes synchronously with commit,
 * so a later read sees it. Per-URL values use the URL itself plus a suffix as the key. This keeps
 * the JSON body and the Last-Modified value of one URL apart, and each reads back as null until
 * first set.
 */
package com.dranelor.pdfcenter.backend.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dranelor.pdfcenter.PDFCenterApplication;

/**
 * Centralizes the access to all preferences.
 * <p/>
 * Among others, the shared preferences are used to :
 * - Cache the JSON retrieved for each URL.
 * - Save the Last-Modified header of each request.
 */
public class PDFCenterSharedPreferences {

    private static final String TAG = "PDFCenterSharedPreferences";

    /**
     * Indicates whether or not this is the first time the kiosk boots on this tablet.
     */
    private static final String KIOSK_FIRST_TIME = "kiosk_first_time";

    /**
     * Indicates if the Internet connexion is available
     */
    private static final String CONNECTION_STATE = "connection_state";

    private static final String SUFFIX_LAST_MODIFIED = "_last_modified";
    private static final String SUFFIX_JSON = "_json";

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(PDFCenterApplication.getContext());
    }


    public static void setKioskFirstTime(boolean isFirstTime) {
        getPreferences().edit()
                .putBoolean(KIOSK_FIRST_TIME, isFirstTime)
                .commit();
    }

    /**
     * @return true when this is the first time the kiosk boots on this tablet.
     */
    public static boolean isKioskFirstTime() {
        // Defaults to true, so a device that has never called setKioskFirstTime counts as booting
        // for the first time.
        return getPreferences().getBoolean(KIOSK_FIRST_TIME, true);
    }

    public static void setLastModifiedOfUrl(String url, String lastModified) {
        getPreferences().edit()
                .putString(url + SUFFIX_LAST_MODIFIED, lastModified)
                .commit();

        Log.d(TAG, "Saving LastModified for url: " + url + ", last-modified: " + lastModified);
    }

    public static String getLastModifiedForUrl(String url) {
        // Null means no Last-Modified has been saved for this exact URL string; a URL that differs
        // only in its query or in case gets its own key.
        String lastModified = getPreferences().getString(url + SUFFIX_LAST_MODIFIED, null);

        Log.d(TAG, "Retrieving LastModified for url: " + url + ", last-modified: " + lastModified);

        return lastModified;
    }

    public static void setJsonOfUrl(String url, String json) {
        getPreferences().edit()
                .putString(url + SUFFIX_JSON, json)
                .commit();
    }

    public static String getJsonForUrl(String url) {
        // Null when nothing was cached for this URL. The full JSON text is logged on every read.
        String json = getPreferences().getString(url + SUFFIX_JSON, null);

        Log.d(TAG, "Retrieving JSON for url: " + url + ", json: " + json);

        return json;
    }

    public static void setConnectionState(boolean state) {
        getPreferences().edit().putBoolean(CONNECTION_STATE, state).commit();
        Log.d(TAG, "Saving connection state " + state);
    }

    public static boolean getConnectionState() {
        // Defaults to false until setConnectionState has been called once.
        boolean state = getPreferences().getBoolean(CONNECTION_STATE, false);
        Log.d(TAG, "Retrieving connection state " + state);
        return state;
    }


}
