/*
 * An Activity exposing two public string constants, TITRE and URL, whose creation adds nothing to
 * Activity's own.
 */
package com.priveno.library.service.technique;

import android.app.Activity;
import android.os.Bundle;

public class ShareGooglePlus extends Activity {

    public static String TITRE = "titre";
    public static String URL = "url";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
