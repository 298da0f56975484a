/*
 * Wraps UserFactoryImpl as a lazily created singleton tied to an Android context. The first call
 * to getInstance_ builds the one instance from the caller's application context. Every later call
 * returns that same object, whatever context it is given.
 */
package com.priveno.library.contrainte.factory;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class UserFactoryImpl_
    extends UserFactoryImpl
{

    private Context context_;
    private static UserFactoryImpl_ instance_;

    private UserFactoryImpl_(Context context_) {
        this.context_ = context_;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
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

    /**
     * Only the first caller's context matters, because later calls skip construction and reuse the
     * stored instance.
     */
    public static UserFactoryImpl_ getInstance_(Context context_) {
        if (instance_ == null) {
            // Storing the application context rather than the caller's context keeps the singleton
            // from holding on to a short-lived Activity.
            instance_ = new UserFactoryImpl_(context_.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
