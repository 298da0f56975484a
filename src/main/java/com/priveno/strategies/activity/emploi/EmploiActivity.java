/*
 * Shows a web page in a browser fragment, passing it the URL, origin and title extras, and closes
 * on any back press. Each resume measures the minutes since the stored last-launch time to set the
 * application's setShowFleche flag and to start a sync, then stores the current time. Each stop
 * marks the app as in background.
 */
package com.priveno.strategies.activity.emploi;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.priveno.library.R;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.preferences.PreferencesSingleton;
import com.priveno.library.service.applicatif.synchronisation.SynchroHelper_;
import com.priveno.strategies.activity.AbstractActivity;
import com.priveno.strategies.fragment.navigateur.FragmentNavigateurEmploi_;
import com.priveno.strategies.utils.preference.Preferences;
import com.dranelor.pdfcenter.PDFCenterApplication;

import java.util.Date;

@EActivity(R.layout.activity_article)
public class EmploiActivity extends AbstractActivity {

	public static final String TAG = "EMPLOI_ACTIVITY";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// No extras means no fragment is shown.
		Bundle extras = getIntent().getExtras();
        if(extras != null) {
        	String url = extras.getString(BundleConstante.URL);
        	String comFrom = extras.getString(BundleConstante.COM_FROM);
        	String titreNavigateur = extras.getString(BundleConstante.TITRE_NAVIGATEUR_INTERNE);
        	Bundle bundle = new Bundle();

        	bundle.putString(BundleConstante.URL, url);
        	bundle.putString(BundleConstante.COM_FROM, comFrom);
        	bundle.putString(BundleConstante.TITRE_NAVIGATEUR_INTERNE, titreNavigateur);
        	FragmentNavigateurEmploi_ fragment = new FragmentNavigateurEmploi_ ();
        	fragment.setArguments(bundle);
        	showFragment (fragment, R.id.content_frame);
        }
	}
	
	@AfterViews
	void initialize() {
		
	}

	@Override
	public void onStop() {
		new Preferences(this).setIsInBackground(true);
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes directly, without popping any fragment back stack.
            finish();
            return true;
        }

        return super.onKeyDown(keyCode , event);
    }
	
	@Override
	public void onResume() {
		super.onResume();
		
		new Preferences(this).setIsInBackground(false);

		long dernierDateLancement = PreferencesSingleton.getDateDernierLancement(EmploiActivity.this);
		long date = new Date().getTime();
		// Held as a double so the division below yields fractional minutes: a gap of 90000 ms
		// gives 1.5 minutes, not 1.
		double diff = date - dernierDateLancement;
		int timeToShowFleshe = getResources().getInteger(R.integer.time_to_show_fleshe);
		
		// A zero gap skips both checks; the new time is still stored below.
		if(diff != 0) {
			if(timeToShowFleshe <= (diff / 1000.0 / 60.0)) {
				PDFCenterApplication application = ((PDFCenterApplication)this.getApplicationContext());
				if(application != null) {
					Log.i(TAG, "FLECHE APP SET SHOH FLECHE TRUE");
					application.setShowFleche(true);
				}
			}
			
			// A sync starts once the gap reaches five minutes, for example 600000 ms = 10.0
			// minutes; any exception it throws is ignored so the resume carries on.
			if((5) <= (diff / 1000.0 / 60.0) ) {
				try {
					SynchroHelper_.startSynchro(getApplicationContext(), null, null);
				} catch (Exception e) {
				}
			}
		}
		
		Log.i(TAG, "FLECHE setDateDernierLancement " + date);
		// Stored after the checks, so they measure the gap from the previous stored time, which
		// ArticleActivity's onPause and the other resume handlers also write.
		PreferencesSingleton.setDateDernierLancement(EmploiActivity.this, date);
	}
}
