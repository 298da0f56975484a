/*
 * Subclass that fills the media service field itself and keeps a single shared instance, created
 * from the application context on the first getInstance_ call.
 */
package com.priveno.library.service.applicatif.bd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.priveno.library.service.metier.bd.AdministrerMediaSMImpl_;

public final class AdministrerMediaSAImpl_
    extends AdministrerMediaSAImpl
{

    private Context context_;
    private static AdministrerMediaSAImpl_ instance_;

    private AdministrerMediaSAImpl_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((AdministrerMediaSMImpl_) administrerMediaSM).afterSetContentView_();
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
        administrerMediaSM = AdministrerMediaSMImpl_.getInstance_(context_);
    }

    public static AdministrerMediaSAImpl_ getInstance_(Context context) {
        // Only the first call builds the object, and the context of later calls is ignored; the
        // stored context is the application context, so the instance does not keep an activity
        // reference.
        if (instance_ == null) {
            instance_ = new AdministrerMediaSAImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
