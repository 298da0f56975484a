/*
 * Provides the one UserRepository instance. On first use, getInstance_ builds it from the
 * application context, and the constructor assigns that context to the parent field and calls
 * initialize, leaving the DAO ready. Every later call reuses that instance.
 */
package com.priveno.library.repository;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class UserRepository_
    extends UserRepository
{

    private Context context_;
    /**
     * Stays null until the first getInstance_ call and is never reset.
     */
    private static UserRepository_ instance_;

    private UserRepository_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        Context context_ = this.context_;
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
        // Has to precede initialize, which uses context to reach the database.
        context = this.context_;
        initialize();
    }

    /**
     * The application context is stored so the long-lived object never keeps an Activity.
     */
    public static UserRepository_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new UserRepository_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
