/*
 * Supplies one shared SynchroServiceEventLinkedArticle, created lazily by getInstance_ from the
 * application context of the first Context given. Every later call returns that same object, so
 * all callers read and write the same synchronisation status. The constructor stores the context,
 * then runs init_. rebind does nothing.
 */
package com.priveno.library.donnee.dto.bus.event;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class SynchroServiceEventLinkedArticle_
    extends SynchroServiceEventLinkedArticle
{

    /**
     * Stays null until the first getInstance_ call and is never cleared, so the status persists
     * for the life of the process.
     */
    private static SynchroServiceEventLinkedArticle_ instance_;
    private Context context_;

    private SynchroServiceEventLinkedArticle_(Context context) {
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

    public static SynchroServiceEventLinkedArticle_ getInstance_(Context context) {
        if (instance_ == null) {
            // Passing the application context keeps the singleton from holding the caller's
            // component.
            instance_ = new SynchroServiceEventLinkedArticle_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
