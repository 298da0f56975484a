/*
 * Fetches one linked article in the background and reports the result on the event bus.
 * onHandleIntent reads the article id and rubrique id extras and turns them into a URL with
 * StringFormat.getUrlArticle. RetriveLinkedArticle downloads the article list with
 * recupererFluxDonneesBDL, stores it through administrerArticlesSA and records SUCCESS or ERROR on
 * the injected event object. postStickyBusContext puts that event into the shared busContext and
 * posts it as sticky, so a subscriber that registers after the run still gets the last outcome.
 */
package com.priveno.library.service.applicatif.synchronisation;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EService;
import com.priveno.library.constante.EnumSynchronisationAction;
import com.priveno.library.constante.SynchronisationStat;
import com.priveno.library.donnee.dto.bus.BusContext;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventLinkedArticle;
import com.priveno.library.donnee.dto.wsresponse.ArticleListDto;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSA;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl;
import com.priveno.library.service.businessdelegate.fluxdonnees.RecupererFluxDonneesBDL;
import com.priveno.library.service.businessdelegate.fluxdonnees.RecupererFluxDonneesBDLImpl;
import com.priveno.library.utils.StringFormat;

import de.greenrobot.event.EventBus;

@EService
public class ServiceRetrieveLinkedArticles extends IntentService {

    String TAG="ServiceRetrieveLinkedArticles";

    String idLinkedArticle;
    String idRubriqueLinkedArticle;

    @Bean(SynchroServiceEventLinkedArticle.class)
    public SynchroServiceEventLinkedArticle synchroServiceEventLinkedArticle;

    @Bean(AdministrerArticlesSAImpl.class)
    protected AdministrerArticlesSA administrerArticlesSA;   //DI

    @Bean(RecupererFluxDonneesBDLImpl.class)
    protected  RecupererFluxDonneesBDL recupererFluxDonneesBDL;

    @Bean(BusContext.class)
    protected BusContext busContext;
    /**
     * A constructor is required, and must call the super IntentService(String)
     * constructor with a name for the worker thread.
     */
    public ServiceRetrieveLinkedArticles() {
        // The string is only the name of the worker thread that runs onHandleIntent.
        super("myService");

    }

    /**
     * The IntentService calls this method from the default worker thread with
     * the intent that started the service. When this method returns, IntentService
     * stops the service, as appropriate.
     */
    @Override
    public void onHandleIntent(Intent intent) {

        // Both extras are read under keys taken from the action names, the same keys
        // SynchroHelper.getLinkedArticleFromWebService writes. getStringExtra yields null for a
        // missing key.
        idLinkedArticle=intent.getStringExtra(EnumSynchronisationAction.ACTION_GET_LINKED_ARTICLE_ID.getActionName());
        idRubriqueLinkedArticle=intent.getStringExtra(EnumSynchronisationAction.ACTION_GET_LINKED_ARTICLE_ID_RUBRIQUE.getActionName());

        RetriveLinkedArticle(StringFormat.getUrlArticle(getApplicationContext(),idLinkedArticle,idRubriqueLinkedArticle));
    }


    /**
     * The parameter holds the URL built in onHandleIntent, not the raw article id.
     */
    private void RetriveLinkedArticle(String idLinkedArticle) {

        Log.i("#############################urlArticle"+idLinkedArticle,"######################");

        try {
            ArticleListDto dtoArticles = recupererFluxDonneesBDL.retrieveLinkedArticleDistant(getApplicationContext(),idLinkedArticle);

            // Success needs a non-null list with at least one article. An empty list is reported
            // as ERROR. A null list from getArticles throws here and is caught below, which also
            // ends in ERROR.
            if(dtoArticles!=null && dtoArticles.getArticles().size()>0){

                administrerArticlesSA.insert(dtoArticles.getArticles(), null, false);
                // The status is set on the same injected event object every time, so each post
                // overwrites the previous result.
                synchroServiceEventLinkedArticle.setSynchronisationStatRetrieveLinkedArticles(SynchronisationStat.SUCCESS);
                postStickyBusContext();
            }else {
                //On error
                synchroServiceEventLinkedArticle.setSynchronisationStatRetrieveLinkedArticles(SynchronisationStat.ERROR);
                postStickyBusContext();

            }

        } catch (Exception e) {
            // Any failure in fetch or insert is printed and reported as ERROR to subscribers.
            e.printStackTrace();
            synchroServiceEventLinkedArticle.setSynchronisationStatRetrieveLinkedArticles(SynchronisationStat.ERROR);
            postStickyBusContext();
        }

    }


    private void postStickyBusContext(){
        busContext.setSynchroServiceEventLinkedArticle(synchroServiceEventLinkedArticle);
        // Each post, success or error, resets the subscription-refresh flag to false.
        busContext.setRefresheAbonnement(false);
        // A sticky post replaces the earlier sticky BusContext, so only the latest result is kept
        // for late subscribers.
        EventBus.getDefault().postSticky(busContext);
    }
}
