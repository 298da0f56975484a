package com.priveno.strategies.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.crittercism.app.Crittercism;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.NoTitle;
import com.googlecode.androidannotations.annotations.UiThread;
import com.priveno.library.R;
import com.priveno.library.constante.EnumGoogleAnalytics;
import com.priveno.library.donnee.dto.bus.BusContext;
import com.priveno.library.presentation.utils.view.AdViewerPub;
import com.priveno.library.service.applicatif.synchronisation.SynchroHelper_;
import com.priveno.library.service.technique.TagManagerSend;

/**
 * Classe - Ecran de demarrage de l'application
 *
 */

@EActivity(R.layout.activity_splash)
@NoTitle
public class SplashActivity extends Activity {

    @Bean
    protected BusContext busContext;

	// constante pour la duree du splash
	public static final int SPLASH_SHOWING = 3500;


    /**
     * <p>
     * Initialisation
     *</p>
     *
     */
    @AfterViews
    void initialize() {

        /** Google Analytics **/
	   try {
	        // Analytics failures are caught and only logged, so they cannot stop the splash from
	        // continuing.
	        TagManagerSend.getInstanceTagManagerSend().sendTag(getApplicationContext(),
	        		EnumGoogleAnalytics.Tag.SPLASH_SCREEN.getTag(),
	        		EnumGoogleAnalytics.Action.ARRIVER_SUR_ECRAN.getAction(),
	        		EnumGoogleAnalytics.NomEcran.SPLASH_SCREEN.getNomEcran(),
	        		EnumGoogleAnalytics.TypeEcran.ECRAN.getTypeEcran(),
	        		getResources().getString(R.string.ga_trackingId));
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    
	    
        // Crittercism
        // gestion des erreurs
        Crittercism.initialize(this, getString(R.string.crittercism_app_id));

        // rajout ella synchro ici au cas ou le la wifi est coupe apres l'ouverture de l'appli
        // il faudrait que l'on puisse etre notifie d'un changement d'etat du reseau pour ne pas avoir ce probleme
        Log.i("debug_pull", "splash startSynchro");
        SynchroHelper_.startSynchro(getApplicationContext(), null, null);

        // Affichage Pub
        int pageId = this.getResources().getInteger(R.integer.ouverture_page_id);
        int formatId = this.getResources().getInteger(R.integer.ouverture_page_format_id);
        Log.i("pub", "page Id= " + pageId + " formatId = " + formatId);
        // The page and format ids come from integer resources. The interstitial is shown while the
        // splash timer runs.
        AdViewerPub.displayInterstitial(this, pageId, formatId);

    }

    /**
     *
     * Lancement d'un timer de 3.5 seconde
     * <p>
     * La méthode lance l'activity MainActivity
     * </p>
     *
     */
    @UiThread(delay=SPLASH_SHOWING)
    void doInUiThreadAfterTwoSeconds(){
       // Despite the method name, this runs after SPLASH_SHOWING, which is 3500 ms. A splash already
       // finished, by an earlier redirect or by Back, does not open the main screen again.
       if (!isFinishing()) {
           redirectToNextActivity();
       }
    }

    /*************************************************
     *                  Private                      *
     ************************************************/
    /**
     * methode pour diriger vers l'activite suivante
     */
    private void redirectToNextActivity(){
        Intent intent = new Intent(this, MainActivity_.class);
        startActivity(intent);
        // Finishing removes the splash, so Back from the main screen does not return to it.
        finish();
    }



    @Override
    protected void onStart() {
        super.onStart();
        // When the task already has another root, this splash just closes and does not start the
        // main screen again. Only a root splash schedules the redirect.
        if (!isTaskRoot())
        {
            this.finish();
        }
        else
        {
            doInUiThreadAfterTwoSeconds();
        }
    }



}
