/*
 * This subclass builds the section application service once from the application context and
 * injects its single business-service dependency through that class's own getInstance_.
 * afterSetContentView_ relays the hook only when the stored context is an Activity, and
 * findViewById needs that context to be an Activity.
 */
package com.priveno.library.service.applicatif.bd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.priveno.library.service.metier.bd.AdministrerRubriqueSMImpl_;

public final class AdministrerRubriqueSAImpl_
    extends AdministrerRubriqueSAImpl
{

    private Context context_;
    private static AdministrerRubriqueSAImpl_ instance_;

    private AdministrerRubriqueSAImpl_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((AdministrerRubriqueSMImpl_) administrerRubriqueSMI).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        // Throws ClassCastException unless the stored context is an Activity.
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = ((Activity) this.context_);
        }
        // The business service is itself a shared singleton, so every holder of this class reaches
        // the same instance.
        administrerRubriqueSMI = AdministrerRubriqueSMImpl_.getInstance_(context_);
    }

    public static AdministrerRubriqueSAImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            // The application context is stored rather than the caller's context, so the passed-in
            // component is not retained.
            instance_ = new AdministrerRubriqueSAImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
