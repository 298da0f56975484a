/*
 * This subclass is the user application service's shared singleton. getInstance_ creates it once
 * from the application context, and init_ fills the repository, business-service and factory
 * fields with the singletons of their own classes. afterSetContentView_ relays the hook to all
 * three collaborators only when the stored context is an Activity, and findViewById casts that
 * context to Activity.
 */
package com.priveno.library.service.applicatif.bd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.priveno.library.contrainte.factory.UserFactoryImpl_;
import com.priveno.library.repository.UserRepository_;
import com.priveno.library.service.metier.bd.AdministrerUserSMImpl_;

public final class AdministrerUserSAImpl_
    extends AdministrerUserSAImpl
{

    private Context context_;
    private static AdministrerUserSAImpl_ instance_;

    private AdministrerUserSAImpl_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((UserRepository_) userRepository).afterSetContentView_();
            ((AdministrerUserSMImpl_) administrerUserSM).afterSetContentView_();
            ((UserFactoryImpl_) userFactory).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        // Throws ClassCastException unless the stored context is an Activity.
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = ((Activity) this.context_);
        }
        // These assignments must complete before findUser or insert runs, since both read
        // userRepository and insert also uses userFactory.
        userRepository = UserRepository_.getInstance_(context_);
        administrerUserSM = AdministrerUserSMImpl_.getInstance_(context_);
        userFactory = UserFactoryImpl_.getInstance_(context_);
    }

    public static AdministrerUserSAImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            // Only the first call constructs the instance; later calls return it and ignore their
            // context argument.
            instance_ = new AdministrerUserSAImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
