/*
 * Keeps one shared RecupererFluxDonneesBDLImpl instance: getInstance_ builds it from the caller's
 * application context on the first call and returns that same object afterwards.
 * afterSetContentView_, init_ and rebind do no work, and findViewById requires context_ to be an
 * Activity.
 */
package com.priveno.library.service.businessdelegate.fluxdonnees;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class RecupererFluxDonneesBDLImpl_
    extends RecupererFluxDonneesBDLImpl
{

    private static RecupererFluxDonneesBDLImpl_ instance_;
    private Context context_;

    private RecupererFluxDonneesBDLImpl_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (!(context_ instanceof Activity)) {
            return ;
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
     * Only the first call's context is stored; later calls return the existing instance whatever
     * context they pass.
     */
    public static RecupererFluxDonneesBDLImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new RecupererFluxDonneesBDLImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
