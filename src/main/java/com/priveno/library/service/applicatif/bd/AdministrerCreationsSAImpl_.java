/*
 * Builds the creations service as a singleton around the application context. init_ loads the
 * repository, the factory and the business service, in that order, from their own getInstance_
 * methods. The Activity-only hooks depend on the held context being an Activity, and rebind does
 * nothing.
 */
package com.priveno.library.service.applicatif.bd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.priveno.library.contrainte.factory.CreationsFactoryImpl_;
import com.priveno.library.repository.CreationsRepository_;
import com.priveno.library.service.metier.bd.AdministrerCreationsSMImpl_;

public final class AdministrerCreationsSAImpl_
    extends AdministrerCreationsSAImpl
{

    private Context context_;
    private static AdministrerCreationsSAImpl_ instance_;

    private AdministrerCreationsSAImpl_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * This forwards to all three collaborators, but only when the held context is an Activity.
     * With the application context stored by getInstance_, this normally skips the calls.
     */
    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((CreationsRepository_) creationRepo).afterSetContentView_();
            ((CreationsFactoryImpl_) creationFactory).afterSetContentView_();
            ((AdministrerCreationsSMImpl_) administrerCreationsSM).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        return ((Activity) context_).findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
        creationRepo = CreationsRepository_.getInstance_(context_);
        creationFactory = CreationsFactoryImpl_.getInstance_(context_);
        administrerCreationsSM = AdministrerCreationsSMImpl_.getInstance_(context_);
    }

    /**
     * The first call fixes the instance and its application context. Later calls return the same
     * object whatever Context they pass.
     */
    public static AdministrerCreationsSAImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new AdministrerCreationsSAImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
