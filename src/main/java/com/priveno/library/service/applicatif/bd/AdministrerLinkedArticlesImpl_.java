/*
 * Subclass that sets the repository field itself and hands out one shared instance, created on the
 * first getInstance_ call from the application context of the given context.
 */
package com.priveno.library.service.applicatif.bd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.priveno.library.repository.LinkedArticleRepository_;

public final class AdministrerLinkedArticlesImpl_
    extends AdministrerLinkedArticlesImpl
{

    private Context context_;
    private static AdministrerLinkedArticlesImpl_ instance_;

    private AdministrerLinkedArticlesImpl_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((LinkedArticleRepository_) linkedArticleRepository).afterSetContentView_();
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
        // Every inherited method goes through this repository field, so it is set before the
        // instance is returned.
        linkedArticleRepository = LinkedArticleRepository_.getInstance_(context_);
    }

    public static AdministrerLinkedArticlesImpl_ getInstance_(Context context) {
        // Later calls skip creation and return the existing object.
        if (instance_ == null) {
            instance_ = new AdministrerLinkedArticlesImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
