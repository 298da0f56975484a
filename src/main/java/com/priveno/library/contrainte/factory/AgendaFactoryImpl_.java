/*
 * Holds one lazily created AgendaFactoryImpl, shared through getInstance_ and bound to the
 * application context of the first caller. Later calls return the same object whatever context
 * they pass. rebind does nothing, so the stored context stays as it was at creation.
 */
package com.priveno.library.contrainte.factory;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class AgendaFactoryImpl_
    extends AgendaFactoryImpl
{

    private Context context_;
    private static AgendaFactoryImpl_ instance_;

    private AgendaFactoryImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static AgendaFactoryImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new AgendaFactoryImpl_(context.getApplicationContext());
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
