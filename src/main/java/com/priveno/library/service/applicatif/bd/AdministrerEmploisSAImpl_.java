/*
 * Subclass that fills the two inherited collaborators itself and keeps one shared instance:
 * getInstance_ builds it once, the constructor stores the context, and init_ takes each
 * collaborator from its own getInstance_ with that context.
 */
package com.priveno.library.service.applicatif.bd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.priveno.library.contrainte.factory.EmploisFactoryImpl_;
import com.priveno.library.repository.EmploisRepository_;

public final class AdministrerEmploisSAImpl_
    extends AdministrerEmploisSAImpl
{

    private Context context_;
    private static AdministrerEmploisSAImpl_ instance_;

    private AdministrerEmploisSAImpl_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((EmploisFactoryImpl_) emploisFactory).afterSetContentView_();
            ((EmploisRepository_) emploisRepository).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = ((Activity) this.context_);
        }
        emploisFactory = EmploisFactoryImpl_.getInstance_(context_);
        emploisRepository = EmploisRepository_.getInstance_(context_);
    }

    public static AdministrerEmploisSAImpl_ getInstance_(Context context) {
        // Only the first call creates the instance, using the application context of the argument;
        // later calls ignore their context and return the same object.
        if (instance_ == null) {
            instance_ = new AdministrerEmploisSAImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
