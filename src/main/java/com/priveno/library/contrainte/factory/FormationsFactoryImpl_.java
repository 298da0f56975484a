/*
 * Singleton subclass of FormationsFactoryImpl holding the application context; with no injected
 * beans, construction only records that context. getInstance_ creates the instance on its first
 * call and returns that same object on every later call regardless of the argument, and rebind
 * leaves the instance as it is.
 */
package com.priveno.library.contrainte.factory;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class FormationsFactoryImpl_
    extends FormationsFactoryImpl
{

    private Context context_;
    private static FormationsFactoryImpl_ instance_;

    private FormationsFactoryImpl_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (!(context_ instanceof Activity)) {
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
    }

    public static FormationsFactoryImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new FormationsFactoryImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
