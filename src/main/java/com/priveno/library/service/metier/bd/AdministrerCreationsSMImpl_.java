/*
 * Supplies the one shared AdministrerCreationsSMImpl. getInstance_ builds it on first use from the
 * application context, and later calls return that instance. init_ sets the inherited context and
 * each repository, factory and media service from its class's getInstance_, so both factory fields
 * are obtained the same way. afterSetContentView_ passes the call on to each dependency only when
 * the stored context is an Activity.
 */
package com.priveno.library.service.metier.bd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.priveno.library.contrainte.factory.CreationsFactoryImpl_;
import com.priveno.library.repository.CreationsRepository_;
import com.priveno.library.repository.MediaRepository_;
import com.priveno.library.service.applicatif.bd.AdministrerMediaSAImpl_;

public final class AdministrerCreationsSMImpl_
        extends AdministrerCreationsSMImpl {


    private Context context_;

    private AdministrerCreationsSMImpl_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((MediaRepository_) mediaRepository).afterSetContentView_();
            ((CreationsFactoryImpl_) creationsFactory).afterSetContentView_();
            ((AdministrerMediaSAImpl_) administrerMediaSA).afterSetContentView_();
            ((CreationsFactoryImpl_) creationFactory).afterSetContentView_();
            ((CreationsRepository_) creationsRepository).afterSetContentView_();
        }
    }

    /**
     * Does nothing; the instance keeps the context it was built with.
     */
    public void rebind(Context context) {

    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = ((Activity) this.context_);
        }
        // The context is assigned before the dependencies so the parent's tablet check has it when
        // insert or deleteMediaInCache runs.
        this.context = context_;
        this.mediaRepository = MediaRepository_.getInstance_(context_);
        this.creationsFactory = CreationsFactoryImpl_.getInstance_(context_);
        this.administrerMediaSA = AdministrerMediaSAImpl_.getInstance_(context_);
        this.creationFactory = CreationsFactoryImpl_.getInstance_(context_);
        this.creationsRepository = CreationsRepository_.getInstance_(context_);
    }

    public static AdministrerCreationsSMImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            // The first call fixes the context; contexts passed in later calls are ignored.
            instance_ = new AdministrerCreationsSMImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    private static AdministrerCreationsSMImpl_ instance_;

}
