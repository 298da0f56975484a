/*
 * Runs the paywall and account flows inside a single modal dialog, switching child screens
 * according to the Modale type stored in the arguments. A factory stores the type's ordinal,
 * onCreate maps it back, and onCreateView calls init to choose the first screen. Later screens are
 * reached through the public listener fields; ValidationFragment and ValidationSendFragment read
 * these from their parent fragment. Each callback either switches the screen, shows an information
 * dialog, or closes the modal and notifies finishListener. The fields fragment, initTitle and mail
 * carry state from one screen switch to the next.
 */
package com.priveno.library.ui.paywall;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priveno.library.backend.PrivenoSharedPreferences;
import com.priveno.library.backend.model.UserSingleton;
import com.priveno.library.ui.modale.ModaleFragment;
import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.ui.PDFCenterFragment;

public class PaywallModaleFragment extends ModaleFragment {
	
	public enum Modale {
		AUTHENTICATION, PAYWALL, VALIDATION, WELCOME, DISCOVERY, UNKNOWN;
		/**
		 * Reverses the ordinal stored by the factories. Any index outside 0 to 4, including
		 * UNKNOWN's own ordinal 5, falls through to UNKNOWN, and init then shows nothing.
		 */
		public static Modale valueAt(int index) {
			Modale modale = null;
			switch (index) {
			case 0:
				modale = AUTHENTICATION;
				break;
			case 1:
				modale = PAYWALL;
				break;
			case 2:
				modale = VALIDATION;
				break;
			case 3:
				modale = WELCOME;
				break;
			case 4:
				modale = DISCOVERY;
				break;
			default:
				modale = UNKNOWN;
				break;
			}
			return modale;
		}
	};

	/**
	 * onDismiss fires on every close through dismiss() or on cancel. The success paths below call
	 * dismiss() first and then onFinish, so a listener receives onDismiss followed by onFinish.
	 */
	public interface FinishListener {
		void onFinish();
		void onDismiss();
	}
	
	private static final String LISTENER_KEY = "listener";
	private static final String TAG = "PaywallModaleFragment";
	public FinishListener finishListener;
	private static final String TYPE_KEY = "is_auth";
	private static final String EMAIL_KEY = "email_key";
	
	/**
	 * Set only when the host activity implements PaywallCallback, and cleared in onDetach, so each
	 * use must check for null.
	 */
	private PaywallCallback callback;
	
	/**
	 * the fragment currently displayed in the modale (if any)
	 */
	private PDFCenterFragment fragment;
	/**
	 * The title that back() restores. Screens pushed with showNext in the authentication and
	 * discovery paths leave it unchanged, so going back shows the earlier screen's title again.
	 */
	private String initTitle;
	
	/**
	 * Remembered so that validationListener.onValidation can pass the same address on to the
	 * resend screen.
	 */
	private String mail;

	private Modale type;

	public static PaywallModaleFragment create(Modale type) {
		
		PaywallModaleFragment fragment = new PaywallModaleFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(TYPE_KEY, type.ordinal());
		fragment.setArguments(bundle);
		
		return fragment;
		
	}
	
	/**
	 * The mail is stored only when it is non-empty; init turns a missing mail into "" before
	 * building the validation screen.
	 */
	public static PaywallModaleFragment createForValidation(String mail) {
		
		PaywallModaleFragment fragment = new PaywallModaleFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(TYPE_KEY, Modale.VALIDATION.ordinal());
		if(mail != null && mail.length() > 0)
			bundle.putString(EMAIL_KEY, mail);
		fragment.setArguments(bundle);
		
		return fragment;
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Bundle.getInt returns 0 for a missing key, which would map to AUTHENTICATION.
		type = Modale.valueAt(getArguments().getInt(TYPE_KEY));

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Runs after the base class has built the view, so show() has a container. It also runs
		// again on every view recreation, which resets the modal to its starting screen.
		init();
		return view;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// A cancel (back key or touch outside) does not go through dismiss(), so the listener is
		// notified here instead.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if(finishListener != null) {
					finishListener.onDismiss();
				}
			}
		});
		return dialog;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof PaywallCallback) {
			callback = (PaywallCallback) activity;
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		callback = null;
	}
	
	/**
	 * Notifies onDismiss before closing. Use forceDismiss to close without notifying.
	 */
	@Override
	public void dismiss() {
		if(finishListener != null) {
			finishListener.onDismiss();
		}
		super.dismiss();
	}
	
	public void forceDismiss() {
		super.dismiss();
	}
	
	/**
	 * The base class pops the current screen; the title is then reset to initTitle, which may be
	 * null for the welcome paywall.
	 */
	@Override
	protected void back() {
		super.back();
		setTitle(initTitle);
	}
	
	public void init() {
		switch (type) {
		case AUTHENTICATION:
			showAuthentication(false);
			break;
		case PAYWALL:
			showPaywall(false);
			break;
		case VALIDATION:
			// Reads the mail put there by createForValidation, or uses "" when it is absent.
			String mail = getArguments().getString(EMAIL_KEY);
			if(mail == null)
				mail = "";
			showValidation(mail);
			break;
		case WELCOME:
			showPaywall(true);
			break;
		case DISCOVERY:
			showAccountCreation(true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The welcome variant shows no title. The regular paywall uses the paywall title, and it also
	 * becomes the title restored by back().
	 */
	private void showPaywall(boolean isWelcome) {
		
		fragment = PaywallFragment.create(isWelcome);
		if(isWelcome){
			initTitle = null;
			setTitle(initTitle);
		}else{
			initTitle = getResources().getString(R.string.paywall_title);
			setTitle(initTitle);
		}
		show(fragment);
	}
	
	private void showAuthentication(boolean isNext) {
		
		UserSingleton.updateUserFirstTime();
		
		fragment = AuthenticationFragment.create();
		// When isNext is true, the screen is pushed over the current one and initTitle is kept.
		// Otherwise it replaces the start screen and becomes the title that back() restores.
		if(isNext) {
			setTitle(getResources().getString(R.string.authentication_title));
			showNext(fragment);
		} else {
			show(fragment);
			initTitle = getResources().getString(R.string.authentication_title);
			setTitle(initTitle);
		}
		
	}
	
	/**
	 * Never updates initTitle. When this screen is pushed from the paywall, back() restores the
	 * paywall title.
	 */
	private void showAccountCreation(boolean isStart){
		
		UserSingleton.updateUserFirstTime();
		
		setTitle(getResources().getString(R.string.discovery_title));
		fragment = DiscoverAccountFragment.create();
		if(isStart) {
			show(fragment);
		} else {
			showNext(fragment);
		}
	}
	
	/**
	 * Replaces the current screen rather than pushing a new one. It is used both at start and from
	 * authenticationListener.onPending, where it overwrites mail with the address returned by
	 * authentication.
	 */
	private void showValidation(String mail) {
		
		UserSingleton.updateUserFirstTime();
		
		this.mail = mail;
		
		fragment = ValidationFragment.create(mail);
		initTitle = getResources().getString(R.string.validation_title);
		setTitle(initTitle);
		show(fragment);
		
	}
	
	/**
	 * Pushed on top of the validation screen with the mail remembered by showValidation.
	 */
	private void showValidationSend(String mail) {
		
		UserSingleton.updateUserFirstTime();
		
		fragment = ValidationSendFragment.create(mail);
		initTitle = getResources().getString(R.string.validation_send_title);
		setTitle(initTitle);
		showNext(fragment);
		
	}
	
	/**
	 * Public so that child screens can take it from their parent. Serializable, as its
	 * serialVersionUID shows, so it can also be passed in a Bundle.
	 */
	public PaywallFragment.PaywallListener paywallListener = new PaywallFragment.PaywallListener() {
		
		private static final long serialVersionUID = 1L;

		@Override
		public void onSubcribe() {
			
			UserSingleton.updateUserFirstTime();
			
			dismiss();
			if(finishListener != null) {
				finishListener.onFinish();
			}
			// The subscription URL opens in an ACTION_VIEW activity only when it is non-empty;
			// otherwise the modal still closes, and the event is only logged.
			String urlAbonnement = PrivenoSharedPreferences.getUrlAbonnement();
			if(urlAbonnement != null && urlAbonnement.length() > 0){
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlAbonnement));
				getActivity().startActivity(i);
			}
			else{
				Log.d(TAG, "Can not use urlAbonnement because it is either null or empty");
			}
			
		}
		
		/* (non-Javadoc)
		 * @see com.priveno.library.ui.paywall.PaywallFragment.PaywallListener#onDiscover()
		 */
		@Override
		public void onDiscover() {
			
			UserSingleton.updateUserFirstTime();
			
			showAccountCreation(false);
		}
		
		@Override
		public void onConnect() {
			
			UserSingleton.updateUserFirstTime();
			
			showAuthentication(true);
		}
		
	};
	
	public AuthenticationFragment.AuthenticationListener authenticationListener = new AuthenticationFragment.AuthenticationListener() {
		
		private static final long serialVersionUID = 1L;

		// After a successful login, the server message is shown, the modal closes, and the host
		// activity is asked to refresh when it implements PaywallCallback.
		@Override
		public void onConnected(String message, String url) {
			PDFCenterApplication.createInformationDialog(getActivity(), message, url).show();
			dismiss();
			if(finishListener != null) {
				finishListener.onFinish();
			}
			if(callback != null) {
				callback.refresh();
			}
		}
		
		@Override
		public void onPending(String mail) {
			showValidation(mail);
		}
		
		// Both errors show a dialog but leave the modal open, so the user can try again.
		@Override
		public void onUnknown(String error) {
			PDFCenterApplication.createInformationDialog(getActivity(), error).show();
		}
		
		@Override
		public void onError(String error) {
			PDFCenterApplication.createInformationDialog(getActivity(), error).show();
		}

		@Override
		public void onErrorWithURL(String error, String urlRenouvellement) {
			PDFCenterApplication.createInformationDialog(getActivity(), error, urlRenouvellement).show();
			
		}

		/* (non-Javadoc)
		 * @see com.priveno.library.ui.paywall.AuthenticationFragment.AuthenticationListener#onRedirect()
		 */
		@Override
		public void onRedirect() {
			dismiss();
			if(finishListener != null) {
				finishListener.onFinish();
			}
		}
		
	};
	
	public DiscoverAccountFragment.CreateListener createListener = new DiscoverAccountFragment.CreateListener() {
		
		private static final long serialVersionUID = 1L;

		// Only an existing account triggers callback.refresh. The pending and error cases close
		// the modal without a refresh.
		@Override
		public void onExisting(String message) {
			PDFCenterApplication.createInformationDialog(getActivity(), message).show();
			dismiss();
			if(finishListener != null) {
				finishListener.onFinish();
			}
			if(callback != null) {
				callback.refresh();
			}
		}
		
		@Override
		public void onPending(String login, String message) {
			PDFCenterApplication.createInformationDialog(getActivity(), message).show();
			dismiss();
			if(finishListener != null) {
				finishListener.onFinish();
			}
			
		}
		
		@Override
		public void onError(String error, String url) {
			PDFCenterApplication.createInformationDialog(getActivity(), error, url).show();
			dismiss();
			if(finishListener != null) {
				finishListener.onFinish();
			}
		}
		
	};
	
	public ValidationFragment.ValidationListener validationListener = new ValidationFragment.ValidationListener() {
		
		private static final long serialVersionUID = 1L;

		@Override
		public void onValidation() {
			showValidationSend(mail);
		}
		
	};
	
	public ValidationSendFragment.ValidationSendListener sendListener = new ValidationSendFragment.ValidationSendListener() {
		
		private static final long serialVersionUID = 1L;

		// A successful resend closes the modal, while onError below only shows the message and
		// keeps the resend screen open.
		@Override
		public void onSend(String message) {
			PDFCenterApplication.createInformationDialog(getActivity(), message).show();
			dismiss();
			if(finishListener != null) {
				finishListener.onFinish();
			}
		}
		
		@Override
		public void onError(String error) {
			PDFCenterApplication.createInformationDialog(getActivity(), error).show();
		}
		
	};

}
