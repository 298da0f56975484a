/*
 * Subclass that sets the repository and factory fields itself and holds a single shared instance,
 * built on the first request from the application context; each collaborator comes from its own
 * getInstance_ with that context.
 */
package com.priveno.library.service.applicatif.bd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.priveno.library.contrainte.factory.FormationsFactoryImpl_;
import com.priveno.library.repository.FormationsRepository_;

public final class AdministrerFormationSAImpl_
    extends AdministrerFormationSAImpl
{

    private Context context_;
    private static AdministrerFormationSAImpl_ instance_;

    private AdministrerFormationSAImpl_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((FormationsRepository_) formationsRepository).afterSetContentView_();
            ((FormationsFactoryImpl_) formationsFactory).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    /**
     * Both fields are set here, on the constructor path, because the inherited insert and findAll
     * dereference them without a null check.
     */
    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = ((Activity) this.context_);
        }
        formationsRepository = FormationsRepository_.getInstance_(context_);
        formationsFactory = FormationsFactoryImpl_.getInstance_(context_);
    }

    public static AdministrerFormationSAImpl_ getInstance_(Context context) {
        // Later calls return the existing instance, and their context argument has no effect.
        if (instance_ == null) {
            instance_ = new AdministrerFormationSAImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
