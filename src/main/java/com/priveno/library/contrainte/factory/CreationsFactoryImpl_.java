/*
 * Singleton subclass of CreationsFactoryImpl that keeps the application context and, during
 * construction, sets the inherited mediaFactoryImpl field to the shared MediaFactoryImpl_
 * instance. getInstance_ builds it on first use and returns the same object on every later call,
 * regardless of the context passed, and rebind does nothing.
 */
package com.priveno.library.contrainte.factory;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class CreationsFactoryImpl_
    extends CreationsFactoryImpl
{

    private Context context_;
    private static CreationsFactoryImpl_ instance_;

    private CreationsFactoryImpl_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        // The cast holds because init_ assigns a MediaFactoryImpl_ to mediaFactoryImpl.
        if (context_ instanceof Activity) {
            ((MediaFactoryImpl_) mediaFactoryImpl).afterSetContentView_();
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
        mediaFactoryImpl = MediaFactoryImpl_.getInstance_(context_);
    }

    public static CreationsFactoryImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new CreationsFactoryImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
