/*
 * Shows a share dialog for one item whose title, URL and section name are fixed at construction.
 * getChoiceDialog builds the dialog once, hooks the close image to dismiss it and routes the five
 * share rows to onClick. Each row hands the stored title and URL to a share helper for Facebook,
 * Google+, mail, Twitter or LinkedIn, then dismisses the dialog.
 */
package com.priveno.strategies.utils.view;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priveno.library.R;
import com.priveno.library.service.technique.FacebookWebOAuthActivity;
import com.priveno.library.service.technique.LinkedlnWebOAuthActivity;
import com.priveno.library.service.technique.ShareByMailST;
import com.priveno.library.service.technique.ShareFacebookTwitterGoogleLinkedlnST;
import com.priveno.library.service.technique.TwitterWebOAuthActivity;

/**
 * Dialog de partage
 *	
 */
public class PartageDialog implements View.OnClickListener{
	/** Variables */
	private static String TAG = "DIALOG_PARTAGE";
	private Dialog mChoiceDialog;
	private Context mContext;
	private int DialogViewId;
	/**
	 * These three values are never changed after construction, so sharing other content needs a
	 * new PartageDialog.
	 */
	private String mTitre;
	private String mUrl;
	private String mRubrique;
	
	// =============================================================================
	
	/** Constructeur */
	public PartageDialog(Context context, int mDialogViewId, String titre, String url, String rubrique){
		mContext = context;
		DialogViewId = mDialogViewId;
		mTitre = titre;
		mUrl = url;
		mRubrique = rubrique;
	}

	// =============================================================================
	
	/**
	 * Acceder au dialog de partage
	 * @return dialog
	 */
	public Dialog getChoiceDialog() {
		// Cached after the first build; later calls return the same dialog without inflating the
		// layout again.
		if (mChoiceDialog != null)
			return mChoiceDialog;
		mChoiceDialog = new Dialog(mContext);
		mChoiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mChoiceDialog.setContentView(DialogViewId);
		mChoiceDialog.setCanceledOnTouchOutside(false);
		
		ImageView image = (ImageView)mChoiceDialog.findViewById(R.id.imgPartageFermer);
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mChoiceDialog.dismiss();
			}
		});
		
		/** RelativeLayout */
		for (int id : buttonIds) {
			// Every id in buttonIds must name a RelativeLayout in the layout, or findViewById
			// returns null and the listener call fails.
			RelativeLayout button = (RelativeLayout) mChoiceDialog.findViewById(id);
			button.setOnClickListener(this);
		}
		
		return mChoiceDialog;
	}

	// =============================================================================
	@Override
	public void onClick(View view) {
		switch (view.getId()){
		case R.id.layoutFacebook :
			Log.i(TAG, "facebook");
			// Any exception from the helper is dropped without a log, and the dismiss below runs
			// whether sharing started or not; the same holds in every case.
			try {
				// The same factory, getPartagerSurFacebookST, supplies the helper for the
				// Facebook, Google+, Twitter and LinkedIn cases; only the posting method and the
				// OAuth activity class differ.
				ShareFacebookTwitterGoogleLinkedlnST shareFacebookST = 
						ShareFacebookTwitterGoogleLinkedlnST.getPartagerSurFacebookST(mContext);
				shareFacebookST.posterMessage(mContext, 
						mTitre, 
						mUrl, 
						"",
						FacebookWebOAuthActivity.class);
			} catch (Exception e) {}
			mChoiceDialog.dismiss();
			break;
		case R.id.layoutGoogle :
			Log.i(TAG, "google plus");
			try {
				ShareFacebookTwitterGoogleLinkedlnST shareFacebookTwitterST = 
						ShareFacebookTwitterGoogleLinkedlnST.getPartagerSurFacebookST(mContext);
				shareFacebookTwitterST.posterMessageGoogle(mContext, 
						mTitre, 
						mUrl);
			} catch (Exception e) {}
			mChoiceDialog.dismiss();
			break;
		case R.id.layoutMail :
			Log.i(TAG, "mail");
			try {
				// Mail uses a fresh ShareByMailST per click, with arguments in the order URL,
				// section, title, unlike the social cases, which pass title then URL.
				ShareByMailST shareByMailST = new ShareByMailST();
				shareByMailST.sendMail(mContext, mUrl, mRubrique, mTitre);
			} catch (Exception e) {}
			mChoiceDialog.dismiss();
			break;
		case R.id.layoutTwitter :
			Log.i(TAG, "twitter");
			try {
				ShareFacebookTwitterGoogleLinkedlnST shareTwitterST = 
						ShareFacebookTwitterGoogleLinkedlnST.getPartagerSurFacebookST(mContext);
				shareTwitterST.posterMessageTwitter(mContext, 
						mTitre, 
						mUrl, 
						"",
						TwitterWebOAuthActivity.class);
			} catch (Exception e) {}
			mChoiceDialog.dismiss();
			break;
		case R.id.layoutLinkedln :
			Log.i(TAG, "linkedin");
			try {
				ShareFacebookTwitterGoogleLinkedlnST shareLinkdlnST = 
						ShareFacebookTwitterGoogleLinkedlnST.getPartagerSurFacebookST(mContext);
				shareLinkdlnST.posterMessageLinkedin(mContext, 
						mTitre, 
						mUrl, 
						LinkedlnWebOAuthActivity.class);
			} catch (Exception e) {}
			mChoiceDialog.dismiss();
			break;
		}
	}
	
	// =============================================================================

	/** Id des choix de partage */
	private static final int buttonIds[] = {
		R.id.layoutFacebook,
		R.id.layoutGoogle,
		R.id.layoutMail,
		R.id.layoutTwitter,
		R.id.layoutLinkedln
	};
	
}
