/*
 * Singleton form of CreationOfDayRepository: the first getInstance_ call constructs it with the
 * application context, which init_ copies into the parent's context field before calling
 * initialize to run initDatabase and bind the DAO.
 */
package com.priveno.library.repository;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class CreationOfDayRepository_
    extends CreationOfDayRepository
{

    private Context context_;
    private static CreationOfDayRepository_ instance_;

    private CreationOfDayRepository_(Context context) {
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
            Activity activity_ = ((Activity) context_);
        }
        context = context_;
        initialize();
    }

    /**
     * Returns the cached instance; the context argument matters only on the very first call.
     */
    public static CreationOfDayRepository_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new CreationOfDayRepository_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
