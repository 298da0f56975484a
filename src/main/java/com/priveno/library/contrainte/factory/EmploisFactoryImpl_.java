/*
 * Singleton subclass of EmploisFactoryImpl bound to the application context; the job factory has
 * no injected beans, so construction just stores that context. The first getInstance_ call creates
 * the instance and every later call returns it unchanged whatever context is given, and rebind has
 * no effect.
 */
package com.priveno.library.contrainte.factory;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class EmploisFactoryImpl_
    extends EmploisFactoryImpl
{

    private Context context_;
    private static EmploisFactoryImpl_ instance_;

    private EmploisFactoryImpl_(Context context) {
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

    public static EmploisFactoryImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new EmploisFactoryImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
