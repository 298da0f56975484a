/*
 * Singleton wiring for EmploisRepository: getInstance_ builds one instance from the application
 * context, and init_ sets the parent's context, fetches the EmploisFactoryImpl_ singleton for
 * emploisFactory, then runs initialize.
 */
package com.priveno.library.repository;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.priveno.library.contrainte.factory.EmploisFactoryImpl_;

public final class EmploisRepository_
    extends EmploisRepository
{

    private Context context_;
    private static EmploisRepository_ instance_;

    private EmploisRepository_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Forwards the content-view notification to the factory only when the stored context is an
     * Activity.
     */
    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((EmploisFactoryImpl_) emploisFactory).afterSetContentView_();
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
        // The factory is looked up with the same context and assigned before initialize, so it is
        // in place by the time initialize finishes.
        emploisFactory = EmploisFactoryImpl_.getInstance_(context_);
        initialize();
    }

    public static EmploisRepository_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new EmploisRepository_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
