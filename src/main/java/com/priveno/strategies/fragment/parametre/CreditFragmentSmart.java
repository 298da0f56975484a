/*
 * Shows a credits page in a WebView loaded from a bundled HTML asset, then, once the page has
 * loaded, fills its 'marque' and 'versionName' elements through javascript: URLs. The action bar
 * gets a custom view with a title and a back icon chosen by the installed package name; tapping
 * back asks the host activity, as ScreenInterface, to go back. The packageName field is set in
 * onCreateOptionsMenu and read later by getMarque when the page finishes loading. The drawer is
 * locked from onStart until onStop.
 */
package com.priveno.strategies.fragment.parametre;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.priveno.library.R;
import com.priveno.library.constante.EnumPackageName;
import com.priveno.library.donnee.dto.bus.event.ScreenEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.ScreenInterface;
import com.priveno.strategies.fragment.AbstractFragment;

@EFragment(R.layout.credit_dialog)
public class CreditFragmentSmart extends AbstractFragment {

	public static final String TAG = "SCREEN_CREDIT";
	/**
	 * Found in initialize; the page-finished callback also uses it to run the injected script.
	 */
	WebView CreditContenu;
	/**
	 * Never null once onCreateOptionsMenu has run, because null becomes "" there.
	 */
	String packageName;
	/**
	 * Cast from the host activity in onStart and again on back click; onStop uses the onStart
	 * value to unlock the drawer.
	 */
	ScreenInterface screenListener;
	
	/**
	 * Left empty: this screen shows static content and does nothing on refresh or bus events.
	 */
	@Override
	protected void mettreAJourInterface() {
	}

	@Override
	protected void mettreAJourInterface(SynchroServiceEventDto event) {
	}

	@Override
	protected void mettreAJourInterface(ScreenEventDto event) {
	}

	/**
	 * loadUrl only starts an asynchronous load, so setting the client right after it still catches
	 * onPageFinished for this page.
	 */
	@AfterViews
	void initialize(){
		try {
			CreditContenu = (WebView) this.getView().findViewById(
					R.id.creditWebView);

			CreditContenu.getSettings().setJavaScriptEnabled(true);
			CreditContenu.loadUrl("file:///android_asset/www/credit.html");
			CreditContenu.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning false lets this WebView load any link itself instead of handing it
					// to another app.
					return false;
				}
				
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// Runs only after the DOM exists, so getElementById can find both target
					// elements; run earlier, the script would find nothing.
					CreditContenu.loadUrl(buildVersionJs());
				};
			});
			
		} catch (Exception ex) {
		}
	}

	/** Called when the fragment is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the system would not call onCreateOptionsMenu, and the custom action bar
		// would never be installed.
		setHasOptionsMenu(true);
	}

 
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Drops items left by the activity or a previous fragment, so only the custom view shows.
		menu.clear();
 
        ActionBar actionBar = getMainActivity().getSupportActionBar();
 
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
 
        View mView = mInflater.inflate(R.layout.actionbar_parametre, null, false);
        TextView CreditTitre = (TextView) mView.findViewById(R.id.txtActionBarParametre);
        CreditTitre.setText(getActivity().getResources().getString(R.string.parametres_credits));
        
        ImageView creditRetour =  (ImageView)mView.findViewById(R.id.parametreImgBack);
        packageName = UtilitiesDevice.getPackageName(getContext());
        // Turning null into "" keeps the equals calls below and in getMarque from throwing.
        if(packageName==null){
        	packageName="";
        }
        // Each known package gets its own back icon; an unknown package keeps the image set in the
        // layout.
        if(packageName.equals(EnumPackageName.PACKAGE_NAME_STRATEGIE.getNamePackage())){
    		creditRetour.setImageResource(R.drawable.ic_retour_strat);
    	}else if(packageName.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage())){
    		creditRetour.setImageResource(R.drawable.ic_retour_coiff);
    	}else if(packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())){
    		creditRetour.setImageResource(R.drawable.ic_retour_direc);
    	}else if(packageName.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage())){
    		creditRetour.setImageResource(R.drawable.ic_retour_cosmag);
    	}
        				
        mView.findViewById(R.id.layoutParametreImgBack).setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {
					
				Log.i(TAG, "close credit in smartphone");
				screenListener = (ScreenInterface) getActivity();
				screenListener.clickBack();
				
			}
		});
 
        actionBar.setCustomView(mView);
        // With DISPLAY_SHOW_CUSTOM as the only flag, the bar hides title, home and logo and shows
        // just the custom view.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	}

	/**
	 * Both statements go into one URL; for the Directions package and version 2.1 it yields
	 * "javascript:...('marque').innerText='Directions'
	 * ;javascript:...('versionName').innerText='2.1' ;".
	 */
	private String buildVersionJs() {
		StringBuilder sbuilder = new StringBuilder();

		sbuilder.append(String.format(
				"javascript:document.getElementById('marque').innerText='%s' ;",
				getMarque()));
		sbuilder.append(String
				.format("javascript:document.getElementById('versionName').innerText='%s' ;",
						getVersionName()));

		return sbuilder.toString();
	}
	
	/**
	 * Maps packageName to a display brand; an unknown package returns "", which leaves the element
	 * empty.
	 */
	private String getMarque() {
		String marque = "";
		try {	
			if(packageName.equals(EnumPackageName.PACKAGE_NAME_STRATEGIE.getNamePackage())){
				marque = "Stratégies";
			}else if(packageName.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage())){
				marque = "Coiffure de paris";
			}else if(packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())){
				marque = "Directions";
			}else if(packageName.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage())){
				marque = "Cosmétique Mag";
			}
		} catch (Exception ex) {
		}
		return marque;
	}

	/**
	 * Reads versionName from the running package's own info; if the lookup fails, the result is
	 * "".
	 */
	private String getVersionName() {
		String vName = "";
		try {
			vName = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return vName;
	}
	

	@Override
	public void onStart() {
		super.onStart();
		
		// Locked while this screen is shown, so the user leaves through the back icon; onStop
		// unlocks it.
		screenListener = (ScreenInterface) getActivity();
		if (screenListener != null) {
			screenListener.lockedDrawer();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		
		if (screenListener != null) {
			screenListener.unlockedDrawer();
		}
	}
}
