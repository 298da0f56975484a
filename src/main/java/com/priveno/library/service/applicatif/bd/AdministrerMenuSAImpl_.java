/*
 * Subclass that sets the inherited context, repository, data-feed delegate, factory and menu
 * service fields itself and keeps one shared instance. getInstance_ creates it on first use with
 * the application context, and init_ fills every field from that context.
 */
package com.priveno.library.service.applicatif.bd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.priveno.library.contrainte.factory.MenuFactoryImpl_;
import com.priveno.library.repository.MenuRepository_;
import com.priveno.library.service.businessdelegate.fluxdonnees.RecupererFluxDonneesBDLImpl_;
import com.priveno.library.service.metier.bd.AdministrerMenuSMImpl_;

public final class AdministrerMenuSAImpl_
    extends AdministrerMenuSAImpl
{

    private Context context_;
    private static AdministrerMenuSAImpl_ instance_;

    private AdministrerMenuSAImpl_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((MenuRepository_) menuRepository).afterSetContentView_();
            ((RecupererFluxDonneesBDLImpl_) recupererFluxDonneesBDL).afterSetContentView_();
            ((MenuFactoryImpl_) menuFactory).afterSetContentView_();
            ((AdministrerMenuSMImpl_) administrerMenuSM).afterSetContentView_();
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
        // The injected context field receives the application context the instance was built with,
        // not any activity passed later to getInstance_.
        context = context_;
        menuRepository = MenuRepository_.getInstance_(context_);
        recupererFluxDonneesBDL = RecupererFluxDonneesBDLImpl_.getInstance_(context_);
        menuFactory = MenuFactoryImpl_.getInstance_(context_);
        // The menu service set last is the one every inherited menu method delegates to.
        administrerMenuSM = AdministrerMenuSMImpl_.getInstance_(context_);
    }

    public static AdministrerMenuSAImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            // Only the first call constructs the object; later calls return it whatever context
            // they pass.
            instance_ = new AdministrerMenuSAImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
