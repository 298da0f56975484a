/*
 * Holds one lazily created ActiviteSecteurFactoryImpl, shared through getInstance_ and bound to
 * the application context of the first caller. The first call fixes the instance. Later calls
 * ignore their context argument and return the same object. rebind does nothing, so the stored
 * context never changes after creation.
 */
package com.priveno.library.contrainte.factory;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class ActiviteSecteurFactoryImpl_
    extends ActiviteSecteurFactoryImpl
{

    private Context context_;
    private static ActiviteSecteurFactoryImpl_ instance_;

    private ActiviteSecteurFactoryImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static ActiviteSecteurFactoryImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new ActiviteSecteurFactoryImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
    }

    public void rebind(Context context) {
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
    }

    public View findViewById(int id) {
        Activity activity = ((Activity) context_);
        return activity.findViewById(id);
    }

}
