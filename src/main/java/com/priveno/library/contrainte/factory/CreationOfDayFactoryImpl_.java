/*
 * Singleton subclass of CreationOfDayFactoryImpl that holds the application context and, during
 * construction, sets the inherited mediaFactory field to the shared MediaFactoryImpl_ instance.
 * Callers obtain it through getInstance_, which creates it on the first call and returns that same
 * object afterwards, so the context passed on later calls is ignored.
 */
package com.priveno.library.contrainte.factory;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class CreationOfDayFactoryImpl_
    extends CreationOfDayFactoryImpl
{

    private Context context_;
    private static CreationOfDayFactoryImpl_ instance_;

    private CreationOfDayFactoryImpl_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        // The cast to MediaFactoryImpl_ holds because init_ assigns an instance of that type to
        // mediaFactory.
        if (context_ instanceof Activity) {
            ((MediaFactoryImpl_) mediaFactory).afterSetContentView_();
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
        mediaFactory = MediaFactoryImpl_.getInstance_(context_);
    }

    public static CreationOfDayFactoryImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            // The application context is stored rather than the caller's context, so the singleton
            // keeps no reference to whatever context was passed in.
            instance_ = new CreationOfDayFactoryImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
