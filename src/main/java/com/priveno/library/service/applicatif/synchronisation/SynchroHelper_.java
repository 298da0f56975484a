/*
 * Lazily created singleton subclass of SynchroHelper. Its constructor fills the inherited static
 * synchroServiceEventDto from SynchroServiceEventDto_. getInstance_ stores the application
 * context, so the Activity branches do not run for instances made through it.
 */
package com.priveno.library.service.applicatif.synchronisation;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto_;

public final class SynchroHelper_ extends SynchroHelper {

    private Context context_;

    private static SynchroHelper_ instance_;

    private SynchroHelper_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((SynchroServiceEventDto_) synchroServiceEventDto).afterSetContentView_();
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
        // The field is static, so this assignment changes the value seen by every SynchroHelper.
        synchroServiceEventDto = SynchroServiceEventDto_.getInstance_(context_);
    }

    /**
     * This method has an empty body, so a context passed here is ignored.
     */
    public void rebind(Context context) {
    }

    public static SynchroHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            // Only the first call creates the instance. Later contexts are ignored, and the first
            // one's application context is kept.
            instance_ = new SynchroHelper_(context.getApplicationContext());
        }
        return instance_;
    }

}
