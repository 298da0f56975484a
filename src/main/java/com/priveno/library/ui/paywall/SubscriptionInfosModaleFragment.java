package com.priveno.library.ui.paywall;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.priveno.library.backend.model.Account;
import com.priveno.library.backend.model.UserSingleton;
import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.ui.util.TagManagerLight;

/**
 * Dialog showing the account's subscription text. OK opens the account URL when there is one.
 */
public class SubscriptionInfosModaleFragment extends DialogFragment {
	
	private TextView contextText;
	private Button okButton, cancelButton;
	
	private Account userAccount;
	
	/**
	 * creates and shows a SubscriptionInfosModaleFragment in a dialog window
	 * @param fragmentManager the FragmentManager given by the activity or fragment in which the modale needs to be shown
	 */
	public static void show(FragmentManager fragmentManager) {
		
		SubscriptionInfosModaleFragment modale = create();
		
		modale.show(fragmentManager, "dialogSubscriptionModale");
		
	}
	
	/**
	 * creates a SubscriptionInfosModaleFragment instance that will need to further be shown in a dialog window (show() method)
	 * @return the instance
	 */
	public static SubscriptionInfosModaleFragment create() {
		
		SubscriptionInfosModaleFragment fragment = new SubscriptionInfosModaleFragment();
		
		return fragment;
		
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.DialogFragment#onCreateDialog(android.os.Bundle)
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		final Dialog dialog = super.onCreateDialog(savedInstanceState);
		// A window feature must be requested before content is set, which is why this happens
		// here, before the view is attached.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE); 
		// The size is applied once the window is shown. For example, a 1080 px wide phone gives
		// 1080 × 0.8 = 864 px, and a 1600 px tablet gives 1600 × 0.65 = 1040 px.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface arg0) {
				
				double scale = PDFCenterApplication.isTablet()? 0.65 : 0.8;
				int width = getResources().getDisplayMetrics().widthPixels;
				width = (int) (width*scale);
				dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

			}
		});
		
		return dialog;
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.DialogFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.subscription_modale_fragment, null);

		//tag affichage modale mon abonnement
		TagManagerLight.Tag(this.getActivity(), TagManagerLight.Tag.MONABONNEMENT.getTag(), 
		TagManagerLight.Action.ARRIVE_SUR_MODAL_MON_ABONNEMENT.getAction(),
		TagManagerLight.NomEcran.MON_ABONNEMENT.getNomEcran(),
		TagManagerLight.TypeEcran.ECRAN.getTypeEcran());
		
		contextText = (TextView) view.findViewById(R.id.modale_content_text);
		
		okButton = (Button) view.findViewById(R.id.ok_button);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Get the URL
				String url = null;
				// userAccount is read at click time. It is assigned further down in onCreateView,
				// before any click can happen.
				if(userAccount != null){
					url = userAccount.url;
				}
				Activity activity = getActivity();
				// The URL opens only if it is non-empty and the activity is still alive. The
				// dialog closes in every case.
				if(url != null && url.length()>0 && activity != null && !activity.isFinishing())
				{
					// Let the application displays the URL
					if(userAccount!=null)
					{
						if(userAccount.subcriptionType==Account.Subcription.SUBSCRIBED)
						{ //tag dans cas fin d'abo : clic sur ok pour aller sur la page abonnement expiré
							TagManagerLight.Tag(activity, TagManagerLight.Tag.FINDEDROIT_OK.getTag(), 
									TagManagerLight.Action.CLIC_SUR_OK_ECRAN_FIN_DE_DROIT.getAction(),
									TagManagerLight.NomEcran.FIN_DE_DROIT.getNomEcran(),
									TagManagerLight.TypeEcran.ACTION.getTypeEcran());
						}
						else if(userAccount.subcriptionType==Account.Subcription.PROMOTION_OFFRE)
						{//tag dans cas fin essai : clic sur ok
							TagManagerLight.Tag(activity, TagManagerLight.Tag.FINDEDROIT_ESSAIABONNE_OK.getTag(), 
									TagManagerLight.Action.CLIC_SUR_OK_ECRAN_FIN_ESSAI.getAction(),
									TagManagerLight.NomEcran.FIN_DE_ESSAI.getNomEcran(),
									TagManagerLight.TypeEcran.ACTION.getTypeEcran());
						}
					}
					
					PDFCenterApplication.displayURL(getActivity(), url);
				}
				dismiss();
			}
		});
		
		userAccount = UserSingleton.getInstance().getAccount();
		
		if(userAccount != null) {
			if(userAccount.url == null && cancelButton != null) {
				cancelButton.setVisibility(View.GONE);	
			}
			//conditions pour tagger 1er arrive sur donc affichage 
			if(userAccount.url != null && userAccount.url.length() >0)
			{
			
				if(userAccount.subcriptionType==Account.Subcription.SUBSCRIBED)
				{//tag dans cas fin abo 
					TagManagerLight.Tag(this.getActivity(), TagManagerLight.Tag.FINDEDROIT.getTag(), 
							TagManagerLight.Action.ARRIVER_SUR_ECRAN_FIN_DE_DROIT.getAction(),
							TagManagerLight.NomEcran.FIN_DE_DROIT.getNomEcran(),
							TagManagerLight.TypeEcran.ECRAN.getTypeEcran());
				}
				else if(userAccount.subcriptionType==Account.Subcription.PROMOTION_OFFRE)
				{//tag dans cas essai
					TagManagerLight.Tag(this.getActivity(), TagManagerLight.Tag.FINDEDROIT_ESSAIABONNE.getTag(), 
							TagManagerLight.Action.ARRIVER_SUR_ECRAN_FIN_ESSAI.getAction(),
							TagManagerLight.NomEcran.FIN_DE_ESSAI.getNomEcran(),
							TagManagerLight.TypeEcran.ECRAN.getTypeEcran());
				}
			}
			// subscriptionName takes priority, and message is used when it is null or empty. With
			// no account, the layout's default text stays.
			String contextTextString = userAccount.subscriptionName;
			if(contextTextString == null || contextTextString.length() == 0) {
				contextTextString = userAccount.message;
			}
			contextText.setText(contextTextString);
		}
		
		return view;
		
	}

}
