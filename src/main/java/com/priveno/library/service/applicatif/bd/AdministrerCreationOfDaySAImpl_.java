/*
 * Builds the creation-of-the-day service as a singleton. getInstance_ keeps the application
 * context, and init_ sets the single business-service field from that service's own getInstance_.
 * afterSetContentView_ forwards to the business service only when the held context is an Activity.
 */
package com.priveno.library.service.applicatif.bd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.priveno.library.service.metier.bd.AdministrerCreationOfDaySMImpl_;

public final class AdministrerCreationOfDaySAImpl_
    extends AdministrerCreationOfDaySAImpl
{

    private Context context_;
    private static AdministrerCreationOfDaySAImpl_ instance_;

    private AdministrerCreationOfDaySAImpl_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((AdministrerCreationOfDaySMImpl_) administrerCreationOfDaySM).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        return ((Activity) context_).findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
        administrerCreationOfDaySM = AdministrerCreationOfDaySMImpl_.getInstance_(context_);
    }

    /**
     * The instance is created once, from the application context of the first caller. Every later
     * call returns it and ignores its Context argument.
     */
    public static AdministrerCreationOfDaySAImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new AdministrerCreationOfDaySAImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
