/*
 * Shows a feedback dialog with two choices and records an analytics tag when it opens and for each
 * outcome: remarks, satisfied or cancelled. The remarks button writes an email to the contact
 * address, with a subject chosen by device type. The satisfied button opens the app's store page.
 * Each tag send sits in its own try/catch, so a failing analytics call is only printed and never
 * stops the dialog or the action that follows.
 */
package com.priveno.strategies.utils.view;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.priveno.library.R;
import com.priveno.library.constante.EnumGoogleAnalytics;
import com.priveno.library.service.technique.TagManagerSend;
import com.priveno.library.utils.StringFormat;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.utils.mail.UtilitiesMail;

public class AvisDialog {

    /**
     * ctx is captured by every listener below and used for resources, tagging, mail and starting
     * activities.
     */
    public static void showAlertDialog(final Context ctx) {

        try {
            // The opening tag is sent before the dialog is built, so it is recorded even if
            // building the dialog fails afterwards.
            TagManagerSend.getInstanceTagManagerSend().sendTag(ctx, EnumGoogleAnalytics.Tag.AVIS.getTag(), EnumGoogleAnalytics.Action.ARRIVE_SUR_MODAL_DONNER_UN_AVIS.getAction(), EnumGoogleAnalytics.NomEcran.DONNER_AVIS_SUR_APPLICATION.getNomEcran(), EnumGoogleAnalytics.TypeEcran.ECRAN.getTypeEcran(), ctx.getResources().getString(R.string.ga_trackingId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String title = ctx.getResources().getString(R.string.avis_titre);

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title)
                .setCancelable(true)
                .setNegativeButton(ctx.getResources().getString(R.string.avis_remarques), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            TagManagerSend.getInstanceTagManagerSend().sendTag(ctx, EnumGoogleAnalytics.Tag.AVIS_REMARQUES.getTag(), EnumGoogleAnalytics.Action.CLIC_SUR_JAI_DES_REMARQUES.getAction(), EnumGoogleAnalytics.NomEcran.DONNER_AVIS_SUR_APPLICATION.getNomEcran(), EnumGoogleAnalytics.TypeEcran.ACTION.getTypeEcran(), ctx.getResources().getString(R.string.ga_trackingId));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The recipient comes from the contact-email helper. The subject string
                        // differs for tablets and smartphones, so the two kinds of feedback can be
                        // told apart.
                        final String DESTINATAIRE = StringFormat.getContactEmail(ctx);
                        String OBJET;
                        if (UtilitiesDevice.isTablet(ctx)) {
                            OBJET = ctx.getResources().getString(R.string.priveno_avis_sujet_mail_tablette);
                        } else {
                            OBJET = ctx.getResources().getString(R.string.priveno_avis_sujet_mail_smartphone);
                        }
                        UtilitiesMail.sendMail(ctx, DESTINATAIRE, OBJET);
                    }
                })
                .setPositiveButton(ctx.getResources().getString(R.string.avis_satisfaction), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            TagManagerSend.getInstanceTagManagerSend().sendTag(ctx, EnumGoogleAnalytics.Tag.AVIS_SATISFAIT.getTag(), EnumGoogleAnalytics.Action.CLIC_SUR_JE_SATISFAIT.getAction(), EnumGoogleAnalytics.NomEcran.DONNER_AVIS_SUR_APPLICATION.getNomEcran(), EnumGoogleAnalytics.TypeEcran.ACTION.getTypeEcran(), ctx.getResources().getString(R.string.ga_trackingId));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String appPackageName = UtilitiesDevice.getPackageName(ctx);
                        try {
                            // The market scheme needs an app that handles it. When none is
                            // installed, ActivityNotFoundException sends control to the web URL
                            // for the same store page.
                            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {

            // Cancelable dialogs call this on Back or an outside touch. Button clicks dismiss
            // without cancelling, so this tag only records leaving without a choice.
            public void onCancel(DialogInterface dialog) {
                try {
                    TagManagerSend.getInstanceTagManagerSend().sendTag(ctx, EnumGoogleAnalytics.Tag.AVIS_ANNULER.getTag(), EnumGoogleAnalytics.Action.CLIC_SUR_ANNULER.getAction(), EnumGoogleAnalytics.NomEcran.DONNER_AVIS_SUR_APPLICATION.getNomEcran(), EnumGoogleAnalytics.TypeEcran.ACTION.getTypeEcran(), ctx.getResources().getString(R.string.ga_trackingId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).create().show();
    }
}
