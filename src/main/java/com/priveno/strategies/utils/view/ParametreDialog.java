/*
 * Builds and runs a settings dialog offering three text sizes, a push notification toggle, credits
 * and contact. getChoiceDialog inflates the layout once, wires each button, and restores the red
 * indicators from the stored font size and push state. A text size click marks its indicator,
 * saves the size through PreferencesSingleton and posts a MyEvent on the default EventBus so
 * subscribers can resize their text. The notification toggle reads the indicator's visibility as
 * the current state, flips it and saves the new state.
 */
package com.priveno.strategies.utils.view;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priveno.library.R;
import com.priveno.library.preferences.PreferencesSingleton;
import com.priveno.library.utils.StringFormat;
import com.priveno.strategies.utils.mail.UtilitiesMail;

import de.greenrobot.event.EventBus;

/**
 * Dialog du parametrage de la tablette 
 *
 */
public class ParametreDialog implements View.OnClickListener{
	/** Constantes */
	private static String TAG = "DIALOG_PARAMETRE";
	/**
	 * These sizes are both the values saved as the webview font size preference and the payload of
	 * MyEvent; the restore step in getChoiceDialog recognises only these exact numbers.
	 */
	public static final int TXT_TAILLE_PETITE = 13;
	public static final int TXT_TAILLE_NORMALE = 16;
	public static final int TXT_TAILLE_GRANDE = 22;
	
	/** Variables */
	ImageView parametreImageNotification;
	/**
	 * Null until the first getChoiceDialog call; the view fields are also filled only there, so
	 * the private helpers must not run before it.
	 */
	private Dialog mChoiceDialog;
	private Activity mActivity;
	private int DialogViewId;
	RelativeLayout clickNotification;
	ImageView[] listIndicateursRouge;
	
	// =============================================================================
	
	/**
	 * Constructeur
	 * @param activity
	 * @param dialogViewId
	 */
	public ParametreDialog(Activity activity, int dialogViewId){
		mActivity=activity;
		DialogViewId = dialogViewId;
	}

	// =============================================================================
	
	/**
	 * Acceder au dialog des parametres
	 * @return dialog
	 */
	public Dialog getChoiceDialog() {
		// Later calls return the cached dialog as is, so preferences are read only on the first
		// build, and showing it again keeps whatever indicators the user last set.
		if (mChoiceDialog != null)
			return mChoiceDialog;
		mChoiceDialog = new Dialog(mActivity);
		mChoiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mChoiceDialog.setContentView(DialogViewId);
		mChoiceDialog.setCanceledOnTouchOutside(false);
		
		parametreImageNotification = (ImageView)mChoiceDialog.findViewById(R.id.notificationImage);
		clickNotification = (RelativeLayout)mChoiceDialog.findViewById(R.id.parametre_notification);
		clickNotification.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updateNotification();
			}
		});
		
		ImageView image = (ImageView)mChoiceDialog.findViewById(R.id.imgParametreFermer);
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mChoiceDialog.dismiss();
			}
		});
		
		/** RelativeLayout */
		for (int id : buttonIds) {
			RelativeLayout button = (RelativeLayout) mChoiceDialog.findViewById(id);
			button.setOnClickListener(this);
		}
		
		/** Imageview */
		listIndicateursRouge = new ImageView[] {
				(ImageView) mChoiceDialog.findViewById(R.id.petiteTailleImage),
				(ImageView) mChoiceDialog.findViewById(R.id.tailleNormaleImage),
				(ImageView) mChoiceDialog.findViewById(R.id.grandeTailleImage)
		};
		
		// texte
		int lastFontSize = PreferencesSingleton.getSharedPreferencesWebviewFontSize(mActivity);
		// A stored size matching none of the three constants selects nothing, so, for example, a
		// stored 18 leaves every indicator at the layout's own visibility.
		if(lastFontSize == TXT_TAILLE_PETITE){
			setSeletedButton(0);
		} else if (lastFontSize == TXT_TAILLE_NORMALE){
			setSeletedButton(1);
		} else if (lastFontSize == TXT_TAILLE_GRANDE){
			setSeletedButton(2);
		}
		
		// notification
		boolean lastNotification = PreferencesSingleton.getPushState(mActivity);
		if(lastNotification){
			setSelectedNotification(true);
		} else {
			setSelectedNotification(false);
		}
			
		return mChoiceDialog;
	}


	// =============================================================================

	@Override
	public void onClick(View view) {
		switch (view.getId()){
		case R.id.parametre_petiteTaille :
			Log.i(TAG, "texte petite taille");
			setSeletedButton(0);
			// sauvegarder la preference
			PreferencesSingleton.setWebviewFontSize(mActivity, ParametreDialog.TXT_TAILLE_PETITE);
			// broadcast
			postEvent(TXT_TAILLE_PETITE);
			break;
		case R.id.parametre_tailleNormale :
			Log.i(TAG, "texte taille normale");
			setSeletedButton(1);
			// sauvegarder la preference
			PreferencesSingleton.setWebviewFontSize(mActivity, ParametreDialog.TXT_TAILLE_NORMALE);
			// broadcast
			postEvent(TXT_TAILLE_NORMALE);
			break;
		case R.id.parametre_grandeTaille :
			Log.i(TAG, "texte grande taille");
			setSeletedButton(2);
			// sauvegarder la preference
			PreferencesSingleton.setWebviewFontSize(mActivity, ParametreDialog.TXT_TAILLE_GRANDE);
			// broadcast
			postEvent(TXT_TAILLE_GRANDE);
			break;
		case R.id.parametre_credits :
			Log.i(TAG, "credits");
			mChoiceDialog.dismiss();
			// A new CreditDialog is built on each click, after this dialog is dismissed, so the
			// two never show together.
			CreditDialog dialog = new CreditDialog(mActivity, R.layout.credit_dialog);
			dialog.getChoiceDialog().show();
			break;
		case R.id.parametre_contact :
			Log.i(TAG, "contact");
			//Retourne seulement le mail
			String mailDestination = StringFormat.getContactEmail(mActivity);
			String mailSubjet = mActivity.getResources().getString(R.string.priveno_parametre_sujet_mail);
			UtilitiesMail.sendMail(mActivity, mailDestination, mailSubjet);
			break;
		}
	}
	
	// =============================================================================
	
	/** Id des choix : taille du texte, credits et contact */
	private static final int buttonIds[] = {
		R.id.parametre_petiteTaille,
		R.id.parametre_tailleNormale,
		R.id.parametre_grandeTaille,
		R.id.parametre_credits,
		R.id.parametre_contact
	};
	
	/** indiquer selectionne */
	private void setSeletedButton(int index){
		// Shows exactly the indicator at index and hides the others; an index outside 0 to 2 hides
		// all three.
		for (int i=0; i<listIndicateursRouge.length; i++){
			if (i==index) {listIndicateursRouge[i].setVisibility(View.VISIBLE);}
			else {listIndicateursRouge[i].setVisibility(View.INVISIBLE);}
		}
	}
	
	// =============================================================================
	
	/** mettre a jour ; activate/desactive */
	private void updateNotification(){
		// Visible means on, so a click turns the state off both in the view and in
		// PreferencesSingleton, view first; otherwise it turns it on the same way.
		if(parametreImageNotification.getVisibility() == View.VISIBLE){
			setSelectedNotification(false);
			enableNotification(false);
		} else {
			setSelectedNotification(true);
			enableNotification(true);
		}
	}
	
	/** activate/desactive */
	private void enableNotification(boolean isEnable){
		PreferencesSingleton.setPushState(mActivity, isEnable);
	}

	/** No/Yes */
	private void setSelectedNotification(boolean isSelected){
		if (isSelected) { parametreImageNotification.setVisibility(View.VISIBLE); }
		else { parametreImageNotification.setVisibility(View.INVISIBLE); }
	}
	
	// =============================================================================
	
	/** Le broadcast */
	private void postEvent(int taille){
		EventBus.getDefault().post(new MyEvent(taille));
	}
	
	/** Classe de l'event
	 */
	public class MyEvent {
		private int size;

		public MyEvent(int size){
			this.size = size;
		}

		public int  getSize() { return size; }
	}
}
