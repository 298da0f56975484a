/*
 * Supplies one shared SynchroServiceEventDto, created lazily by getInstance_ and bound to the
 * application context of the first Context passed in. Later calls return that same object and
 * ignore their argument. The constructor stores the context before running init_, and rebind does
 * nothing.
 */
package com.priveno.library.donnee.dto.bus.event;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class SynchroServiceEventDto_
    extends SynchroServiceEventDto
{

    /**
     * The single shared instance; it stays null until the first getInstance_ call and is never
     * reset afterwards.
     */
    private static SynchroServiceEventDto_ instance_;
    private Context context_;

    private SynchroServiceEventDto_(Context context) {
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

    public static SynchroServiceEventDto_ getInstance_(Context context) {
        if (instance_ == null) {
            // The application context is stored rather than the caller's own context, so the
            // singleton does not keep a reference to the component that first asked for it.
            instance_ = new SynchroServiceEventDto_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
