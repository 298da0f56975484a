/*
 * Builds the single shared instance of AdministrerCreationOfDaySMImpl and fills in its
 * dependencies. getInstance_ creates it on the first call from the application context of whatever
 * Context is passed, so later callers get that same object and their own contexts are ignored. The
 * constructor stores that context and runs init_, which sets the inherited context field and asks
 * each collaborator class for its own instance. afterSetContentView_ forwards the call to each
 * collaborator only when the stored context is an Activity.
 */
package com.priveno.library.service.metier.bd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.priveno.library.contrainte.factory.CreationOfDayFactoryImpl_;
import com.priveno.library.contrainte.factory.CreationOfDayVoteFactoryImpl_;
import com.priveno.library.donnee.dto.bus.BusContext_;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto_;
import com.priveno.library.repository.CreationOfDayRepository_;
import com.priveno.library.repository.CreationOfDayVoteRepository_;
import com.priveno.library.service.applicatif.bd.AdministrerCreationsSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerMediaSAImpl_;
import com.priveno.library.service.businessdelegate.fluxdonnees.RecupererFluxDonneesBDLImpl_;

public final class AdministrerCreationOfDaySMImpl_
        extends AdministrerCreationOfDaySMImpl {


    private Context context_;

    /**
     * Private, so getInstance_ is the only way to obtain an instance.
     */
    private AdministrerCreationOfDaySMImpl_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((CreationOfDayVoteFactoryImpl_) creationOfDayVoteFactory).afterSetContentView_();
            ((BusContext_) this.busContext).afterSetContentView_();
            ((SynchroServiceEventDto_) this.synchroServiceEventDto).afterSetContentView_();
            ((CreationOfDayFactoryImpl_) creationOfDayFactory).afterSetContentView_();
            ((AdministrerCreationsSAImpl_) administrerCreations).afterSetContentView_();
            ((RecupererFluxDonneesBDLImpl_) recupererFluxDonneesBDL).afterSetContentView_();
            ((CreationOfDayRepository_) creationOfDayRepository).afterSetContentView_();
            ((AdministrerMediaSAImpl_) administrerMediaSA).afterSetContentView_();
            ((CreationOfDayVoteRepository_) creationOfDayVoteRepository).afterSetContentView_();
        }
    }

    /**
     * Does nothing; the instance keeps the context it was built with.
     */
    public void rebind(Context context) {

    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = ((Activity) this.context_);
        }
        // Sets the parent's context field first, then each dependency from its own getInstance_
        // with the same context. Every field that insert, sendVote and the find methods use is
        // assigned here, before any caller can reach them.
        this.context = context_;
        this.creationOfDayVoteFactory = CreationOfDayVoteFactoryImpl_.getInstance_(context_);
        this.busContext = BusContext_.getInstance_(context_);
        this.synchroServiceEventDto = SynchroServiceEventDto_.getInstance_(context_);
        this.creationOfDayFactory = CreationOfDayFactoryImpl_.getInstance_(context_);
        this.administrerCreations = AdministrerCreationsSAImpl_.getInstance_(context_);
        this.recupererFluxDonneesBDL = RecupererFluxDonneesBDLImpl_.getInstance_(context_);
        this.creationOfDayRepository = CreationOfDayRepository_.getInstance_(context_);
        this.administrerMediaSA = AdministrerMediaSAImpl_.getInstance_(context_);
        this.creationOfDayVoteRepository = CreationOfDayVoteRepository_.getInstance_(context_);
    }

    public static AdministrerCreationOfDaySMImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            // The application context is kept instead of the caller's, so passing an Activity
            // still yields an instance bound to the application context.
            instance_ = new AdministrerCreationOfDaySMImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    /**
     * Set lazily by getInstance_ and then kept for the life of the class.
     */
    private static AdministrerCreationOfDaySMImpl_ instance_;

}
