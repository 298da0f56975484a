/*
 * Settings screen for phones that lets the user choose one of three WebView font sizes, toggle
 * push notifications, open the credits screen or send a contact mail. initialize copies the stored
 * font size and push state from PreferencesSingleton into indicator images. Each click first
 * updates the indicator and then stores the new value. The visibility of the notification image is
 * the toggle's current state. The action bar and drawer work as on the credits screen: a custom
 * bar with a back icon chosen by package, and a drawer locked from onStart to onStop.
 */
package com.priveno.strategies.fragment.parametre;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.priveno.library.R;
import com.priveno.library.constante.EnumPackageName;
import com.priveno.library.donnee.dto.bus.event.ScreenEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.preferences.PreferencesSingleton;
import com.priveno.library.utils.StringFormat;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.ScreenInterface;
import com.priveno.strategies.fragment.AbstractFragment;
import com.priveno.strategies.utils.mail.UtilitiesMail;

@EFragment(R.layout.parametre_dialog)
public class ParametreFragmentSmart extends AbstractFragment {

	public static final String TAG = "SCREEN_PARAMETRE";
	/**
	 * Font sizes as stored in preferences; initialize maps them back to indicator indexes 0, 1 and
	 * 2 (small, normal, large). The click handlers store the same numbers as literals, so they
	 * must stay equal for a saved size to be recognised.
	 */
	public static final int TXT_TAILLE_GRANDE = 22;
	public static final int TXT_TAILLE_NORMALE = 16;
	public static final int TXT_TAILLE_PETITE = 13;

	/**
	 * Order matters: index 0 is small, 1 normal and 2 large, matching the setSeletedButton
	 * arguments.
	 */
	ImageView[] listIndicateursRouge;
	/**
	 * Injected before initialize runs; updateNotification reads its visibility as the current push
	 * setting.
	 */
	@ViewById(R.id.notificationImage)
	protected ImageView parametreImageNotification;
	ScreenInterface screenListener;
	String packageName;
	
	@AfterViews
	void initialize() {
		listIndicateursRouge = new ImageView[] {
				(ImageView) this.getView().findViewById(R.id.petiteTailleImage),
				(ImageView) this.getView().findViewById(R.id.tailleNormaleImage),
				(ImageView) this.getView().findViewById(R.id.grandeTailleImage)};
		
		// Recuperer la taille de la police de la webview
		int lastFontSize = PreferencesSingleton.getSharedPreferencesWebviewFontSize(getActivity());
		// For example, a stored 16 shows only index 1. A value matching none of the constants
		// leaves the indicators as the layout set them.
		if (lastFontSize == TXT_TAILLE_PETITE) {
			setSeletedButton(0);
		} else if (lastFontSize == TXT_TAILLE_NORMALE) {
			setSeletedButton(1);
		} else if (lastFontSize == TXT_TAILLE_GRANDE) {
			setSeletedButton(2);
		}

		// Recuperer l'etat des notifications
		boolean lastNotification = PreferencesSingleton.getPushState(getActivity());
		// Starting the indicator from the stored state keeps updateNotification's toggle in step
		// with the preference.
		if (lastNotification == true) {
			setSelectedNotification(true);
		} else {
			setSelectedNotification(false);
		}
		packageName = UtilitiesDevice.getPackageName(getContext());
        if(packageName == null) {
        	packageName = "";
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.clear();
		ActionBar actionBar = getMainActivity().getSupportActionBar();

		LayoutInflater mInflater = LayoutInflater.from(getActivity());

		View mView = mInflater.inflate(R.layout.actionbar_parametre, null,false);
        
        ImageView parametreRetour =  (ImageView)mView.findViewById(R.id.parametreImgBack);
        
        // Read again here because the options menu may be built before initialize sets the field;
        // null becomes "" so equals cannot throw.
        packageName = UtilitiesDevice.getPackageName(getContext());
        if(packageName==null){
        	packageName="";
        }
        // Each known package gets its own back icon; an unknown package keeps the layout image.
        if(packageName.equals(EnumPackageName.PACKAGE_NAME_STRATEGIE.getNamePackage())){
        	parametreRetour.setImageResource(R.drawable.ic_retour_strat);
    	}else if(packageName.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage())){
    		parametreRetour.setImageResource(R.drawable.ic_retour_coiff);
    	}else if(packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())){
    		parametreRetour.setImageResource(R.drawable.ic_retour_direc);
    	}else if(packageName.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage())){
    		parametreRetour.setImageResource(R.drawable.ic_retour_cosmag);
    	}
			
        mView.findViewById(R.id.layoutParametreImgBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Log.i(TAG, "close parametre in smartphone");
				
				// Taken from the activity at click time instead of from the onStart value.
				screenListener = (ScreenInterface) getActivity();
				screenListener.clickBack();	
			}
		});
 
        actionBar.setCustomView(mView);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	}

	/**
	 * Left empty: settings are shown and saved on click, so refresh and bus events change nothing.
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
	 * Shows only the indicator at idBtn and hides the rest with INVISIBLE, which keeps their space
	 * so rows do not shift; an index outside 0 to 2 hides all three.
	 */
	private void setSeletedButton(int idBtn) {
		for (int i = 0; i < listIndicateursRouge.length; i++) {
			if (i == idBtn) {
				listIndicateursRouge[i].setVisibility(View.VISIBLE);
			} else {
				listIndicateursRouge[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	@Click(R.id.petiteTailleTxt)
	void ReglerTaillePetite() {
		setSeletedButton(0);
		// 13 equals TXT_TAILLE_PETITE, so initialize selects index 0 on the next visit.
		PreferencesSingleton.setWebviewFontSize(getActivity(), 13);
	}

	@Click(R.id.tailleNormaleTxt)
	void ReglerTailleNormale() {
		setSeletedButton(1);
		PreferencesSingleton.setWebviewFontSize(getActivity(), 16);
	}

	@Click(R.id.grandeTailleTxt)
	void ReglerTailleGrande() {
		setSeletedButton(2);
		PreferencesSingleton.setWebviewFontSize(getActivity(), 22);
	}

	@Click(R.id.notificationTxt)
	void Notification() {
		updateNotification();
	}

	@Click(R.id.creditTxt)
	void VoirCredit() {
		// CreditFragmentSmart_ is the generated subclass that inflates the layout and calls
		// initialize; it replaces what content_frame shows.
		getMainActivity().goToFragment(new CreditFragmentSmart_(),
				R.id.content_frame);
	}

	@Click(R.id.contactTxt)
	void Contact() {
		// Address and subject come from app resources; UtilitiesMail builds and sends the message.
		String mailDestination = StringFormat.getContactEmail(getActivity());
		String mailSubjet = getActivity().getResources().getString(R.string.priveno_parametre_sujet_mail);
		UtilitiesMail.sendMail(getActivity(), mailDestination, mailSubjet);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Drawer locked while settings are shown and unlocked in onStop.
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
		
	/**
	 * Only VISIBLE or INVISIBLE is set, and updateNotification treats VISIBLE as "on".
	 */
	private void setSelectedNotification(boolean check) {
		if (check) {
			parametreImageNotification.setVisibility(View.VISIBLE);
		} else {
			parametreImageNotification.setVisibility(View.INVISIBLE);
		}
	}	
	
	/*
	 * Active/desactive les notification
	 */
	private void updateNotification() {
		// Visible means on, so it switches off, and the reverse; the indicator changes first, then
		// the preference.
		if (parametreImageNotification.getVisibility() == View.VISIBLE) {				
			setSelectedNotification(false);
			enableNotification(false);
			} else {
				setSelectedNotification(true);
				enableNotification(true);
			}
	}
	
	/*
	 * Enregistre le changement d'etat des notifications
	 */
	private void enableNotification(final boolean check) {
		// Saved so initialize shows the same state on the next visit.
		PreferencesSingleton.setPushState(getActivity(), check);
	}

}
