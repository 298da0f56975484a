/*
 * Subclass of SynchroniserFluxDonnees that fills its collaborator fields before the service
 * starts. It also offers a builder for intents that launch the service. onCreate calls init_
 * first, so every field is set before the parent's onCreate runs. init_ gets each collaborator
 * through its getInstance_ method, with this service as the context. IntentBuilder_ wraps an
 * explicit Intent that targets this class and starts it with the context it was given.
 */
package com.priveno.library.service.applicatif.synchronisation;

import android.content.Context;
import android.content.Intent;

import com.priveno.library.contrainte.factory.ArticlesFactoryImpl_;
import com.priveno.library.donnee.dto.bus.BusContext_;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto_;
import com.priveno.library.repository.ArticleRepository_;
import com.priveno.library.service.applicatif.bd.AdministrerActiviteSecteurSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerAgendaSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerCreationOfDaySAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerCreationsSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerEmploisSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerFormationSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerMediaSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerMenuSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerNewsLettersSAImpl_;
import com.priveno.library.service.businessdelegate.fluxdonnees.RecupererFluxDonneesBDLImpl_;

public final class SynchroniserFluxDonnees_
    extends SynchroniserFluxDonnees
{


    @Override
    public void onCreate() {
        // If this ran after super.onCreate, the parent's setup would find these fields still null.
        init_();
        super.onCreate();
    }

    private void init_() {
        // Each collaborator comes from its own getInstance_ factory, with this service passed as
        // the context.
        emploisSA = AdministrerEmploisSAImpl_.getInstance_(this);
        administrerMenuSA = AdministrerMenuSAImpl_.getInstance_(this);
        administrerNewsLettersSA = AdministrerNewsLettersSAImpl_.getInstance_(this);
        administrerActiviteSecteur = AdministrerActiviteSecteurSAImpl_.getInstance_(this);
        administrerCreationDuJourSM = AdministrerCreationOfDaySAImpl_.getInstance_(this);
        recupererFluxDonneesBDL = RecupererFluxDonneesBDLImpl_.getInstance_(this);
        articleRepository = ArticleRepository_.getInstance_(this);
        articleFactory = ArticlesFactoryImpl_.getInstance_(this);
        administrerArticlesSA = AdministrerArticlesSAImpl_.getInstance_(this);
        busContext = BusContext_.getInstance_(this);
        administrerFormationSA = AdministrerFormationSAImpl_.getInstance_(this);
        administrerAgendaSA = AdministrerAgendaSAImpl_.getInstance_(this);
        administrerMediaSA = AdministrerMediaSAImpl_.getInstance_(this);
        synchroServiceEventDto = SynchroServiceEventDto_.getInstance_(this);
        administrerCreationsSA = AdministrerCreationsSAImpl_.getInstance_(this);
    }

    /**
     * Entry point for building a start intent, for example intent(ctx).flags(f).start().
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            // The explicit component makes the intent start this generated subclass, so init_
            // runs.
            intent_ = new Intent(context, SynchroniserFluxDonnees_.class);
        }

        public Intent get() {
            return intent_;
        }

        public IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags set earlier instead of adding to them.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            // The service is started with the context stored in the builder, whereas SynchroHelper
            // starts it with the application context.
            context_.startService(intent_);
        }

    }

}
