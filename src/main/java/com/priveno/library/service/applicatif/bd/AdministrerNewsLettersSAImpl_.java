/*
 * This subclass wires the newsletter application service as a shared singleton. The first
 * getInstance_ call builds it from the application context, and the constructor's init_ fills the
 * repository and business-service fields with the singletons of those classes.
 * afterSetContentView_ relays the same hook to both collaborators, and findViewById reads views
 * through the stored context.
 */
package com.priveno.library.service.applicatif.bd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.priveno.library.repository.NewsLetterRepository_;
import com.priveno.library.service.metier.bd.AdministrerNewsLettersSMImpl_;

public final class AdministrerNewsLettersSAImpl_
    extends AdministrerNewsLettersSAImpl
{

    private Context context_;
    /**
     * This instance is shared by every caller; getInstance_ sets it once and nothing here clears
     * it.
     */
    private static AdministrerNewsLettersSAImpl_ instance_;

    private AdministrerNewsLettersSAImpl_(Context context) {
        context_ = context;
        // init_ runs inside the constructor so that the inherited fields are set before any
        // inherited method can use them.
        init_();
    }

    public void afterSetContentView_() {
        // The hook is forwarded only when the stored context is an Activity; for any other context
        // the call does nothing.
        if (context_ instanceof Activity) {
            ((NewsLetterRepository_) NewsLetterRepository).afterSetContentView_();
            ((AdministrerNewsLettersSMImpl_) administrerNewsLettersSM).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        // The cast requires the stored context to be an Activity; with any other context it throws
        // ClassCastException.
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = ((Activity) this.context_);
        }
        NewsLetterRepository = NewsLetterRepository_.getInstance_(context_);
        administrerNewsLettersSM = AdministrerNewsLettersSMImpl_.getInstance_(context_);
    }

    public static AdministrerNewsLettersSAImpl_ getInstance_(Context context) {
        // Later calls return the existing instance and ignore the context they pass.
        if (instance_ == null) {
            instance_ = new AdministrerNewsLettersSAImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
