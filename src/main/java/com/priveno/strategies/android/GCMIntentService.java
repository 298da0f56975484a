/*
 * Handles push messaging callbacks and turns incoming messages into system notifications.
 * onMessage reads the "message" extra and has NotificationSAImpl parse it into a
 * MessageNotificationDto. Only if the stored push preference is on does it pass that DTO to
 * generateNotification. That method picks the extras of an Intent to MainActivity_ from the DTO's
 * u field, uses the showNotification field to decide whether to post, and posts with an id from
 * the static counter notificationIndex. Registration, unregistration and error callbacks call the
 * parent and log.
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
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.EService;
import com.googlecode.androidannotations.annotations.UiThread;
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
import com.dranelor.gcm.VSGCMIntentService;

@EService
public class GCMIntentService extends VSGCMIntentService {
    public static final String TAG = GCMIntentService.class.getName();
    /**
     * Static, so ids keep rising across messages while the process lives and each posted
     * notification gets a new id rather than replacing the last; after a process restart the ids
     * begin again at 1.
     */
    private static int notificationIndex = 0;
    /**
     * Reset to true at the start of each generateNotification call and set to false only in the
     * newsletter branch.
     */
    boolean showNotification = true;

    public GCMIntentService() {
        super("test");
    }

    @Override
    protected void onRegistered(Context ctxt, String regId) {
        super.onRegistered(ctxt, regId);
        Log.d(getClass().getSimpleName(), "onRegistered idDev: " + regId);
    }

    @Override
    protected void onUnregistered(Context ctxt, String regId) {
        super.onUnregistered(ctxt, regId);
        Log.d(getClass().getSimpleName(), "onUnregistered: " + regId);
    }

    @Override
    protected void onMessage(Context context, Intent message) {
        // Any exception, such as a message with no extras or a parse failure, is caught and
        // printed, and that message then produces no notification.
        try {
            Bundle extras = message.getExtras();
            Log.d(getClass().getSimpleName(), "onMessage: " + extras.getString("message"));
            NotificationSA notification = new NotificationSAImpl();
            MessageNotificationDto push = notification.getNotification(extras.getString("message"));
            boolean isPushEnable = PreferencesSingleton.getPushState(context);
            if (isPushEnable) {
                generateNotification(context, push);
                Log.i("push_enable_disable", "push is enable");
            } else {
                Log.i("push_enable_disable", "push is disable");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @UiThread
    void showToast(String message) {
        Toast.makeText(getApplicationContext(), "notification recu " + message, Toast.LENGTH_LONG).show();

    }

    @Override
    protected void onError(Context ctxt, String errorMsg) {
        super.onError(ctxt, errorMsg);
        Log.d(getClass().getSimpleName(), "onError: " + errorMsg);

    }

    @Override
    protected boolean onRecoverableError(Context ctxt, String errorMsg) {
        super.onRecoverableError(ctxt, errorMsg);
        Log.d(getClass().getSimpleName(), "onRecoverableError: " + errorMsg);
        // Discards the parent's result and always returns true.
        return true;

    }

    @SuppressLint("NewApi")
    public void generateNotification(Context context, MessageNotificationDto messageNotificationDto) {
        // Reset here so that a hidden newsletter from an earlier call does not hide this one.
        this.showNotification = true;

        Uri alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent intentNotif = new Intent(context, MainActivity_.class);
        Bundle bundle = new Bundle();
        String content = messageNotificationDto.getContent();
        String u = messageNotificationDto.getU();

        // u selects the branch: null gives a standard push carrying the content, a lowercased u
        // containing the newsletter name gives a newsletter push, and one containing the article
        // name gives an article push. Any other u leaves the bundle empty, yet the notification is
        // still posted.
        if (u == null) {
            bundle.putString(EnumPushReceived.PUSH_STANDART.getName(), messageNotificationDto.getContent());
        } else if (u.toLowerCase().contains(EnumPushReceived.PUSH_U_NEWSLETTER.getName())) {
            bundle.putString(EnumPushReceived.COME_FROM_PUSH.getName(), "true");
            AdministrerUserSA administrerUser = new AdministrerUserSAImpl();
            // With access, the newsletter is hidden in the PACKAGE_NAME_COIFFEUR_PARIS and
            // PACKAGE_NAME_COSMETIQUE_MAG packages and shown elsewhere; without access it is
            // hidden. The extras are filled either way.
            if (administrerUser.checkUserHasAcces()) {
                if (getApplicationContext().getPackageName().equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage()) || getApplicationContext().getPackageName().equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage())) {
                    this.showNotification = false;
                } else {
                    this.showNotification = true;
                }
            } else {
                this.showNotification = false;
            }
            bundle.putString(EnumPushReceived.PUSH_NEWSLETTER_DATE.getName(), "le plus important c que ca soit non vide");
        } else if (u.toLowerCase().contains(EnumPushReceived.PUSH_U_ARTICLE.getName())) {
            bundle.putString(EnumPushReceived.COME_FROM_PUSH.getName(), "true");
            String idArticle = StringFormat.getIdArticleNotificationSelf(u);
            Log.i("...........PUSH", "TEST NOTIFICATION" + idArticle);
            bundle.putString(EnumPushReceived.PUSH_ARTICLE_ID.getName(), idArticle);

        }
        // distinct request code so each notification keeps its own extras
        int requestID = (int) System.currentTimeMillis();
        intentNotif.putExtras(bundle);
        // If MainActivity_ is already in the task, the activities above it are finished.
        intentNotif.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The int cast keeps only the low 32 bits of the millisecond clock, so the request code
        // may be negative.
        PendingIntent pi = PendingIntent.getActivity(context, requestID, intentNotif, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(this.getCurrentIconApplication(getApplicationContext()))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(content)
                .setSound(alertSound)
                .setContentIntent(pi);
        NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification n = builder.build();
        // Auto-cancel removes the notification once the user taps it.
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        // The notification is built even when hidden; only posting is skipped, and the counter
        // advances only when it is posted.
        if (this.showNotification == true) {
            notifyMgr.notify(++notificationIndex, n);
        }
    }

    /**
     * Maps the running package name to its push icon; any package not listed falls back to
     * push_logo_strat.
     */
    private int getCurrentIconApplication(Context c) {
        String currentPackageName = c.getApplicationContext().getPackageName();
        int draw = R.drawable.push_logo_strat;

        if (currentPackageName.equals(EnumPackageName.PACKAGE_NAME_STRATEGIE.getNamePackage())) {
            draw = R.drawable.icone_v2_push_strat;
            Log.i("mpush_debug", "strategie");
        } else if (currentPackageName.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage())) {
            draw = R.drawable.icone_v2_push_coiff;
            Log.i("mpush_debug", "coiffure");
        } else if (currentPackageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())) {
            draw = R.drawable.icone_v2_push_dir;
            Log.i("mpush_debug", "direction");
        } else if (currentPackageName.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage())) {
            draw = R.drawable.icone_v2_push_cosm;
            Log.i("mpush_debug", "cosmetique");
        }
        return draw;
    }

}
