/*
 * Tells the push broadcast receiver to hand received intents to GCMIntentService_.
 */
package com.priveno.strategies.android;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMReceiver extends GCMBroadcastReceiver {
    @Override
    protected String getGCMIntentServiceClassName(Context context) {
        return GCMIntentService_.class.getName();

    }
}
