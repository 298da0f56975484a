/*
 * Extends MediaFactoryImpl to hold one shared instance for the whole process, created on the first
 * getInstance_ call and kept in a static field together with the application context.
 */
package com.priveno.library.contrainte.factory;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class MediaFactoryImpl_
    extends MediaFactoryImpl
{

    private Context context_;
    private static MediaFactoryImpl_ instance_;

    private MediaFactoryImpl_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if ((context_ instanceof Activity)) {
            ;
        }
    }

    public View findViewById(int id) {
        return ((Activity) context_).findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            ;
        }
    }

    public void rebind(Context context) {
    }

    /**
     * Later calls return the first instance and ignore their context argument; storing the
     * application context means an Activity passed in is not retained.
     */
    public static MediaFactoryImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new MediaFactoryImpl_(context.getApplicationContext());
        }
        return instance_;
    }

}
