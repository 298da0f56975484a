/*
 * Hosts one article screen: onCreate forwards the article extras to a fragment picked by device
 * size, and the back key walks the fragment back stack before closing. The activity also records
 * going to background in shared preferences. onStart and onResume clear the flag. onPause sets it
 * and saves the current time as the last-launch date, unless goToBackground was cleared just
 * before, either by notGoingToBackground or by a back press that finishes the activity.
 */
package com.priveno.strategies.activity.article;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.priveno.library.R;
import com.priveno.library.constante.AppStateSingleton;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.preferences.PreferencesSingleton;
import com.priveno.library.ui.paywall.PaywallCallback;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.activity.AbstractActivity;
import com.priveno.strategies.fragment.article.ArticleFragmentSmart_;
import com.priveno.strategies.fragment.article.ArticleFragment_;
import com.priveno.strategies.fragment.navigateur.FragmentNavigateurArticle_;
import com.priveno.strategies.utils.preference.Preferences;

import java.util.Date;

@EActivity(R.layout.activity_article)
public class ArticleActivity extends AbstractActivity implements BackgroundInterface, PaywallCallback {
	
	public static String TAG = "ARTICLE_ACTIVITY";

	/**
	 * Created in onStart and reused by onPause; being static, it is shared by every instance of
	 * this activity.
	 */
	private static Preferences preference;
	
	/**
	 * Cleared for a single pause only: onPause sets it back to true after every call.
	 */
	boolean goToBackground = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.i(TAG, "app singleton " + AppStateSingleton.getInstance().isShowFleche());
		
		// Without extras no fragment is added and the content frame stays empty.
		Bundle extras = getIntent().getExtras();
        if(extras != null) {
        	String idArticle = extras.getString(BundleConstante.ID_ARTICLE);
        	String idRubrique = extras.getString(BundleConstante.ID_RUBRIQUE);
        	String type = extras.getString(BundleConstante.TYPE_ARTICLE);
        	String rubrique_labelle = extras.getString(BundleConstante.RUBRIQUE_LABEL);
        	String typeRubriqueGratuit = extras.getString(BundleConstante.RUBRIQUE_GRATUIT);
        	// A fresh bundle holding just these five keys; any other extra of the intent is not
        	// passed on.
        	Bundle bundle = new Bundle();

        	bundle.putString(BundleConstante.ID_ARTICLE, idArticle);
        	bundle.putString(BundleConstante.ID_RUBRIQUE, idRubrique);
        	bundle.putString(BundleConstante.TYPE_ARTICLE, type);
        	bundle.putString(BundleConstante.RUBRIQUE_LABEL, rubrique_labelle);
        	bundle.putString(BundleConstante.RUBRIQUE_GRATUIT, typeRubriqueGratuit);
        	// Tablets get ArticleFragment_ and phones get ArticleFragmentSmart_; both go into the
        	// same content frame.
        	if(UtilitiesDevice.isTablet(this)) {
	        	ArticleFragment_ fragment = new ArticleFragment_ ();
	        	fragment.setArguments(bundle);
	        	showFragment (fragment, R.id.content_frame);
        	} else {
        		ArticleFragmentSmart_ fragment = new ArticleFragmentSmart_ ();
	        	fragment.setArguments(bundle);
	        	showFragment (fragment, R.id.content_frame);
        	}
        	
        }
	}
	
	@Override
	protected void onStart() {
		// The flag is cleared both on start and on resume, so a return from background resets it
		// whichever of the two callbacks runs.
		preference = new Preferences(this);
		preference.setIsInBackground(false);
		super.onStart();
	}
	
	@AfterViews
	void initialize() {
		
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onResume() {
		new Preferences(this).setIsInBackground(false);
		super.onResume();
	}
	
	@Override
	public void onPause() {
		Log.i("PUSH", "FLECHE goToBackground onStop " + goToBackground);
		if(goToBackground){
			if(preference != null) {
				preference.setIsInBackground(true);
			}
			// Epoch milliseconds; EmploiActivity and VisuelActivity measure their resume gap
			// against this stored value.
			long date = new Date().getTime();
			Log.i("debug fleche", "FLECHE pause article " + date);
			PreferencesSingleton.setDateDernierLancement(ArticleActivity.this, date);
			preference.setIsInBackground(true);
		}
		goToBackground = true;
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("debug article", "STOP APPLICATION onKeyDown: "+keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// An in-screen browser fragment is always popped and never finishes the activity. A
        	// phone article fragment pops if back stack entries remain and closes otherwise. Any
        	// other fragment, such as the tablet one, closes the activity.
        	if(this.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentNavigateurArticle_) {
        		android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        		fm.popBackStack();
        	} else if(this.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ArticleFragmentSmart_) {
        		FragmentManager fm = getSupportFragmentManager();
                if (fm != null) {
                    if (fm.getBackStackEntryCount() > 0) {
                    	fm.popBackStack();
                    } else {
                    	finish();
                    }
                }
        	} else {
        		finish();
        	}
        	// Leaving with back must not count as going to background, so the following onPause
        	// skips the flag and timestamp. A back that only pops a fragment keeps the screen open.
        	goToBackground = !isFinishing();
            // Consuming the event keeps the default back handling from also finishing the
            // activity.
            return true;
        }

        return super.onKeyDown(keyCode , event);
    }

	/**
	 * Makes only the next onPause skip the background flag and the timestamp.
	 */
	@Override
	public void notGoingToBackground() {
		goToBackground = false;
	}

	@Override
	public void refresh() {
		
	}
}
