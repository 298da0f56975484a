/*
 * Subclass of GCMIntentService that runs an empty init_ before the parent's onCreate and routes
 * showToast to the main looper. GCMBaseIntentService handles its intents on a worker thread, and a
 * Toast needs a thread with a Looper. For that reason showToast posts the parent's version to
 * handler_ instead of running it in place.
 */
package com.priveno.strategies.android;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.dranelor.gcm.VSGCMIntentService;
import com.dranelor.gcm.utils.Constants;
import com.google.android.gcm.GCMBaseIntentService;
import com.googlecode.androidannotations.annotations.EService;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.priveno.library.constante.EnumPackageName;
import com.priveno.library.constante.EnumPushReceived;
import com.priveno.library.donnee.dto.MessageNotificationDto;
import com.priveno.library.preferences.PreferencesSingleton;
import com.priveno.library.service.applicatif.bd.AdministrerUserSA;
import com.priveno.library.service.applicatif.bd.AdministrerUserSAImpl;
import com.priveno.library.service.applicatif.push.NotificationSA;
import com.priveno.library.service.applicatif.push.NotificationSAImpl;
import com.priveno.library.utils.StringFormat;
import com.priveno.strategies.activity.MainActivity_;

/**
 * Written by hand in the form of the AndroidAnnotations output (the processor does not run in this
 * build): injects the beans, binds the views and clicks, and routes the @Background and @UiThread
 * methods of GCMIntentService.
 */
public final class GCMIntentService_
    extends GCMIntentService
{

    /**
     * Built in the field initialiser, while the platform constructs the service on the main
     * thread, so posts made here run on the main looper.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate() {
        // Beans are injected before super.onCreate, as in SynchroniserFluxDonnees_.
        init_();
        super.onCreate();
    }

    /**
     * Empty: there are no beans to set, but the call keeps the same order as the activities,
     * before super.onCreate.
     */
    private void init_() {
    }

    /**
     * message is captured by the Runnable; the call returns before the Toast is shown, and a
     * RuntimeException in the parent is only logged under GCMIntentService_.
     */
    @Override
    void showToast(final String message) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    GCMIntentService_.super.showToast(message);
                } catch (RuntimeException e) {
                    Log.e("GCMIntentService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

}
