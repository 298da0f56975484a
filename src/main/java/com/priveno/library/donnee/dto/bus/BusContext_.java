/*
 * Singleton holder for BusContext: getInstance_ builds the single instance on its first call and
 * returns that same object afterwards.
 */
package com.priveno.library.donnee.dto.bus;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class BusContext_
    extends BusContext
{

    /**
     * Holds the application context passed in by getInstance_.
     */
    private Context context_;
    private static BusContext_ instance_;

    public void rebind(Context context) {
    }

    private BusContext_(Context context) {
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
            Activity activity = ((Activity) context_);
        }
        
    }

    /**
     * Only the first call's context matters, and its application context is kept. Later calls get
     * the same object whatever context they pass.
     */
    public static BusContext_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new BusContext_(context.getApplicationContext());
        }
        return instance_;
    }

}
