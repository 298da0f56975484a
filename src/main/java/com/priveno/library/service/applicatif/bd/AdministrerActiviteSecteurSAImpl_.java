/*
 * Builds the sector activity service as a process-wide singleton. getInstance_ creates the only
 * instance on its first call and stores the application context. init_ then fills the factory and
 * repository fields from their own getInstance_ methods. Later calls return that same object and
 * ignore the Context they pass, and rebind does nothing.
 */
package com.priveno.library.service.applicatif.bd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.priveno.library.contrainte.factory.ActiviteSecteurFactoryImpl_;
import com.priveno.library.repository.ActiviteSecteurRepository_;

public final class AdministrerActiviteSecteurSAImpl_
    extends AdministrerActiviteSecteurSAImpl
{

    private Context context_;
    private static AdministrerActiviteSecteurSAImpl_ instance_;

    private AdministrerActiviteSecteurSAImpl_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * This forwards to both collaborators only when the held context is an Activity. With the
     * application context stored by getInstance_, this branch normally does nothing.
     */
    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((ActiviteSecteurFactoryImpl_) activiteSecteurFactory).afterSetContentView_();
            ((ActiviteSecteurRepository_) activiteSecteurRepository).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        return ((Activity) context_).findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
        activiteSecteurFactory = ActiviteSecteurFactoryImpl_.getInstance_(context_);
        activiteSecteurRepository = ActiviteSecteurRepository_.getInstance_(context_);
    }

    public static AdministrerActiviteSecteurSAImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new AdministrerActiviteSecteurSAImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
