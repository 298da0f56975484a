/*
 * Final subclass that fills the parent service's fields synchroServiceEventLinkedArticle,
 * administrerArticlesSA, recupererFluxDonneesBDL and busContext. Each comes from its type's
 * getInstance_, called with this service as the context. Only after that does control pass to the
 * parent's onCreate. Adding or renaming a field on the parent means updating init_ to match.
 */
package com.priveno.library.service.applicatif.synchronisation;

import com.priveno.library.donnee.dto.bus.BusContext_;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventLinkedArticle_;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl_;
import com.priveno.library.service.businessdelegate.fluxdonnees.RecupererFluxDonneesBDLImpl_;

/**
 * Generated subclass; this is the class that SynchroHelper.getLinkedArticleFromWebService starts.
 */
public final class ServiceRetrieveLinkedArticles_
    extends ServiceRetrieveLinkedArticles
{


    @Override
    public void onCreate() {
        // Beans are injected before super.onCreate, as in SynchroniserFluxDonnees_.
        init_();
        super.onCreate();
    }

    private void init_() {
        synchroServiceEventLinkedArticle = SynchroServiceEventLinkedArticle_.getInstance_(this);
        administrerArticlesSA = AdministrerArticlesSAImpl_.getInstance_(this);
        recupererFluxDonneesBDL = RecupererFluxDonneesBDLImpl_.getInstance_(this);
        busContext = BusContext_.getInstance_(this);
    }

}
