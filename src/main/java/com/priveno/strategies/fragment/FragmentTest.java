/*
 * Screen whose buttons trigger actions by hand: linked-article lookups, sharing the first
 * front-page article on social networks, video playback and push-service construction.
 * AndroidAnnotations generates a subclass that inflates fragment_test, injects the @Bean and
 * @ViewById fields and binds each @Click method to its button. Each start shows an interstitial
 * ad. Incoming sync events write the progress into a TextView, and a successful linked-article
 * retrieval triggers a fixed article lookup.
 */
package com.priveno.strategies.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.priveno.library.R;
import com.priveno.library.constante.SynchronisationStat;
import com.priveno.library.donnee.dto.bus.BusContext;
import com.priveno.library.donnee.dto.bus.event.ScreenEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventLinkedArticle;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.presentation.utils.view.AdViewerPub;
import com.priveno.library.repository.RubriqueRepository;
import com.priveno.library.service.applicatif.bd.AdministrerAgendaSA;
import com.priveno.library.service.applicatif.bd.AdministrerAgendaSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSA;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerCreationOfDaySA;
import com.priveno.library.service.applicatif.bd.AdministrerCreationOfDaySAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerCreationsSA;
import com.priveno.library.service.applicatif.bd.AdministrerCreationsSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerEmploisSA;
import com.priveno.library.service.applicatif.bd.AdministrerEmploisSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerFormationSA;
import com.priveno.library.service.applicatif.bd.AdministrerFormationSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerLinkedArticles;
import com.priveno.library.service.applicatif.bd.AdministrerLinkedArticlesImpl;
import com.priveno.library.service.applicatif.bd.AdministrerMenuSA;
import com.priveno.library.service.applicatif.bd.AdministrerMenuSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerNewsLettersSA;
import com.priveno.library.service.applicatif.bd.AdministrerNewsLettersSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSA;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSAImpl;
import com.priveno.library.service.technique.FacebookWebOAuthActivity;
import com.priveno.library.service.technique.LinkedlnWebOAuthActivity;
import com.priveno.library.service.technique.ShareFacebookTwitterGoogleLinkedlnST;
import com.priveno.library.service.technique.TwitterWebOAuthActivity;
import com.priveno.strategies.activity.ReadVideo;
import com.priveno.strategies.android.GCMIntentService_;
import com.smartadserver.android.library.SASBannerView;

import java.util.List;

/**
 * Fields and handlers are package-private because the generated subclass assigns and calls them
 * directly.
 */
@EFragment(R.layout.fragment_test)
public class FragmentTest extends AbstractFragment {


    @Bean(AdministrerAgendaSAImpl.class)
    AdministrerAgendaSA administrerAgendaSA ;

    @Bean(AdministrerCreationsSAImpl.class)
    AdministrerCreationsSA administrerCreationsSA ;

    @Bean(AdministrerCreationOfDaySAImpl.class)
    AdministrerCreationOfDaySA administrerCreationOfDaySA ;

    @Bean(AdministrerEmploisSAImpl.class)
    AdministrerEmploisSA administrerEmploisSA ;

    @Bean(AdministrerFormationSAImpl.class)
    AdministrerFormationSA administrerFormationSA ;

    @Bean(AdministrerNewsLettersSAImpl.class)
    AdministrerNewsLettersSA administrerNewsLetterSA ;

    @Bean(AdministrerArticlesSAImpl.class)
    AdministrerArticlesSA administrerArticlesSA ;

    @Bean(AdministrerMenuSAImpl.class)
    AdministrerMenuSA administrerMenuSA ;


    @Bean(AdministrerRubriqueSAImpl.class)
    AdministrerRubriqueSA administrerRubriqueSA ;

    @Bean(AdministrerLinkedArticlesImpl.class)
    AdministrerLinkedArticles administrerLinkedArticle;


    @Bean(RubriqueRepository.class)
    RubriqueRepository rubiruqeRepo;


    @Bean(AdministrerArticlesSAImpl.class)
    AdministrerArticlesSA administrerArticlesSAImpl ;

    @Bean(AdministrerMenuSAImpl.class)
    AdministrerMenuSA menuSa ;

    @ViewById(R.id.exempleImageYoutube1)
    NetworkImageView imageThumbsYoutube1;

    @ViewById(R.id.exempleImageYoutube2)
    NetworkImageView imageThumbsYoutube2;

    @ViewById(R.id.exempleImageYoutube3)
    NetworkImageView imageThumbsYoutube3;




    SASBannerView mBannerView;

	String TAG = "FragmentTest";





	@Override
	public void onStart() {
		super.onStart();

		Intent i = new Intent(getContext(), ReadVideo.class);

        List<ArticleDto> list = administrerArticlesSA.findAllArticlesALaUne();


        // An interstitial is requested each time the fragment starts, including on return from
        // another activity, with fixed numeric arguments passed to AdViewerPub.
        AdViewerPub.displayInterstitial(getContext(), 430631, 25146);


	}




    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    }

    @Click(R.id.pushArticle)
    void pushArticle() {
        GCMIntentService_ gcmIntentService_ = new GCMIntentService_();


    }

    @Click(R.id.sendLinkedArticle)
    void sendLinkedArticle() {
        // Requests the article for a fixed linked-article id and label; the same call is made
        // automatically in mettreAjoutLinkedArticle.
        administrerArticlesSA.getArticleByLinkedArticleId("230621W","Tendances");
    }

    @Click(R.id.pushNewsLetter)
    void pushNewsLetter() {
        GCMIntentService_ gcmIntentService_ = new GCMIntentService_( );

    }
    @Click(R.id.pushStandard)
    void pushStandard() {
        GCMIntentService_ gcmIntentService_ = new GCMIntentService_( );

    }




    @Click(R.id.facebook)
    void facebook() {

        // Each share handler reads the front-page articles again and shares only the first one's
        // title and share URL; with an empty list the click does nothing.
        List<ArticleDto> list = administrerArticlesSA.findAllArticlesALaUne();
        if(list.size()>0) {

            // All four share handlers get their object from the same getPartagerSurFacebookST
            // factory; the posting method called afterwards picks the network.
            ShareFacebookTwitterGoogleLinkedlnST share = ShareFacebookTwitterGoogleLinkedlnST.getPartagerSurFacebookST(getContext());
            // Passes an empty third argument and the network-specific activity class after the
            // title and share URL.
            share.posterMessage(getContext(), list.get(0).getTitre(), list.get(0).getUrlPartage(),"",FacebookWebOAuthActivity.class );
        }

    }

    @Click(R.id.google)
    void google() {

        List<ArticleDto> list = administrerArticlesSA.findAllArticlesALaUne();
        if(list.size()>0) {

            ShareFacebookTwitterGoogleLinkedlnST share = ShareFacebookTwitterGoogleLinkedlnST.getPartagerSurFacebookST(getContext());
            // Unlike the other networks, this posting method takes no extra text and no activity
            // class.
            share.posterMessageGoogle(getContext(), list.get(0).getTitre(), list.get(0).getUrlPartage());
        }

    }
    @Click(R.id.mail)
    void mail() {
    }
    @Click(R.id.twitter)
    void twitter() {

        List<ArticleDto> list = administrerArticlesSA.findAllArticlesALaUne();
        if(list.size()>0) {

            ShareFacebookTwitterGoogleLinkedlnST share = ShareFacebookTwitterGoogleLinkedlnST.getPartagerSurFacebookST(getContext());
            // Same arguments as the first share handler, with TwitterWebOAuthActivity as the
            // activity class.
            share.posterMessageTwitter(getContext(), list.get(0).getTitre(), list.get(0).getUrlPartage(),"", TwitterWebOAuthActivity.class);
        }

    }
    @Click(R.id.linkedin)
    void linkedin() {


        List<ArticleDto> list = administrerArticlesSA.findAllArticlesALaUne();
        if(list.size()>0) {

            ShareFacebookTwitterGoogleLinkedlnST share = ShareFacebookTwitterGoogleLinkedlnST.getPartagerSurFacebookST(getContext());
            // This variant takes no empty-text argument, only title, share URL and
            // LinkedlnWebOAuthActivity.
            share.posterMessageLinkedin(getContext(), list.get(0).getTitre(), list.get(0).getUrlPartage(), LinkedlnWebOAuthActivity.class);
        }


    }

    @Click(R.id.video)
    void video() {


        // Opens ReadVideo with a fixed video key stored under ReadVideo.KEY_VIDEO, the extra that
        // activity is given to read.
        Intent i = new Intent(getContext(), ReadVideo.class);
        i.putExtra(ReadVideo.KEY_VIDEO,"7ae91cdebe8s");
    	startActivity(i);


    }


    @AfterInject
    void id(){
    }


    @AfterViews
    void initialize() {
    }


    /**
     * Listener on event depuis bus
     *
     * @param synchroServiceEvent
     */
    @Override
    public void onEvent(BusContext synchroServiceEvent) {

        // The linked-article check runs before the base routing, so it sees every BusContext,
        // including those the base class ignores.
        mettreAjoutLinkedArticle(synchroServiceEvent.getSynchroServiceEventLinkedArticle());
        super.onEvent(synchroServiceEvent);
    }

    @Override
    protected void mettreAJourInterface(SynchroServiceEventDto synchroServiceEventDto) {
        ((TextView)findViewById(R.id.test)).setText("Progression de la Synchronisation = " + synchroServiceEventDto.getProgressValue());
    }


    private void mettreAjoutLinkedArticle(SynchroServiceEventLinkedArticle synchroServiceEventLinkedArticle) {

        // Only a successful linked-article retrieval triggers the fixed lookup; any other
        // retrieval state is ignored.
        if (synchroServiceEventLinkedArticle.getSynchronisationStatRetrieveLinkedArticles() == SynchronisationStat.SUCCESS){
            Log.i("debug_distant","*** SHOW ARTICLE *** ################### success");
            administrerArticlesSA.getArticleByLinkedArticleId("230621W","Tendances");
        }


    }


    @Override
    public void onStop() {
        // Delegates unchanged, so the base class still unregisters from the bus here and in
        // onPause.
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Delegates unchanged, so the base class still registers stickily and may deliver the last
        // BusContext at once.
        super.onResume();
    }






    /**
     * Empty body: screen events carrying an article id leave this screen unchanged.
     */
    @Override
    protected void mettreAJourInterface(ScreenEventDto screenEventDto) {


    }

    /**
     * Empty body: subscription refresh events also leave this screen unchanged.
     */
    @Override
    protected void mettreAJourInterface() {


    }
}
