/*
 * Singleton holder for CreationOfDayVoteFactoryImpl built on the application context; the vote
 * factory has no injected beans, so construction only stores that context. getInstance_ creates
 * the instance on the first call and returns the same object afterwards whatever context is passed
 * later, and rebind leaves it unchanged.
 */
package com.priveno.library.contrainte.factory;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class CreationOfDayVoteFactoryImpl_
    extends CreationOfDayVoteFactoryImpl
{

    private Context context_;
    /**
     * Shared instance, created lazily by getInstance_.
     */
    private static CreationOfDayVoteFactoryImpl_ instance_;

    private CreationOfDayVoteFactoryImpl_(Context context) {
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
            Activity context_ = ((Activity) this.context_);
        }
    }

    public static CreationOfDayVoteFactoryImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new CreationOfDayVoteFactoryImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
