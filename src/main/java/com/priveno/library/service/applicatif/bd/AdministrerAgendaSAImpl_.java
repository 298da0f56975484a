/*
 * Builds the agenda service as a singleton around the application context. init_ loads the factory
 * and then the repository through their own getInstance_ methods. The Activity-only hooks
 * afterSetContentView_ and findViewById depend on the held context being an Activity.
 */
package com.priveno.library.service.applicatif.bd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.priveno.library.contrainte.factory.AgendaFactoryImpl_;
import com.priveno.library.repository.AgendaRepository_;

public final class AdministrerAgendaSAImpl_
    extends AdministrerAgendaSAImpl
{

    private Context context_;
    private static AdministrerAgendaSAImpl_ instance_;

    private AdministrerAgendaSAImpl_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((AgendaFactoryImpl_) agendaFactory).afterSetContentView_();
            ((AgendaRepository_) agendaRepository).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        return ((Activity) context_).findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
        agendaFactory = AgendaFactoryImpl_.getInstance_(context_);
        agendaRepository = AgendaRepository_.getInstance_(context_);
    }

    /**
     * The first call wins: the instance is built from context.getApplicationContext(), so the
     * context it keeps is not tied to any Activity passed in. Later arguments are ignored.
     */
    public static AdministrerAgendaSAImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new AdministrerAgendaSAImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
