/*
 * Subclass that gives the user service its data-feed delegate and hands out one shared instance.
 * The first getInstance_ call builds it from the application context, and the constructor's init_
 * assigns the delegate. Later calls return the same object whatever context they pass.
 */
package com.priveno.library.service.metier.bd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.priveno.library.service.businessdelegate.fluxdonnees.RecupererFluxDonneesBDLImpl_;

public final class AdministrerUserSMImpl_ extends AdministrerUserSMImpl {
    private static AdministrerUserSMImpl_ instance_;
    private Context context_;

    private AdministrerUserSMImpl_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Forwards the call only when the stored context is an Activity, and casts the delegate to the
     * concrete type assigned in init_.
     */
    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((RecupererFluxDonneesBDLImpl_) recupererFluxDonneesBDL).afterSetContentView_();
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
        // Assigned from the constructor, so the delegate is set before any service method runs.
        recupererFluxDonneesBDL = RecupererFluxDonneesBDLImpl_.getInstance_(context_);
    }

    public static AdministrerUserSMImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            // Created once, from the first caller's application context.
            instance_ = new AdministrerUserSMImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    /**
     * Does nothing. The context stays the one fixed at first creation.
     */
    public void rebind(Context context) {
    }

}
