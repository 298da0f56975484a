/*
 * Lets the user confirm or edit an email address and asks the server to send a new activation
 * email to it. onCreate reads the prefilled mail and the listener from the arguments, or takes the
 * listener from a parent PaywallModaleFragment. On click, the address is checked against
 * MAIL_REGEX or the test-account list, then RequestManager.requestActivateAccount is called.
 * Success stores the address in the shared preferences and reports the server's message through
 * onSend. Every failure, whether local validation or the request, is reported as a message through
 * onError.
 */
package com.priveno.library.ui.paywall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.priveno.library.backend.PrivenoSharedPreferences;
import com.priveno.library.backend.request.RequestCallback;
import com.priveno.library.backend.request.RequestManager;
import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.ui.PDFCenterFragment;
import com.dranelor.pdfcenter.ui.util.TagManagerLight;

import java.io.Serializable;

public class ValidationSendFragment extends PDFCenterFragment {
	
	public interface ValidationSendListener extends Serializable {
		
		public void onSend(String message);
		public void onError(String error);
		
	}
	
	private static final String MAIL_KEY = "mail";
	private static final String CALLBACK_KEY = "callback";
	/**
	 * Used with String.matches, so the whole text must match: a local part of letters, digits,
	 * dot, underscore or hyphen, then "@", a domain label, optional further dotted labels, and a
	 * final dot followed by letters only. A domain with no dot or ending in a digit fails, and so
	 * do surrounding spaces.
	 */
	private static final String MAIL_REGEX = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";

	public ValidationSendListener listener;
	private Button btnSend;
	
	private String mail;
	private EditText editMail;
	
	/**
	 * Unlike the one-argument variant, this stores a listener, which onCreate prefers over the
	 * parent's sendListener.
	 */
	public static ValidationSendFragment create(String mail, ValidationSendListener listener) {
		
		ValidationSendFragment fragment = new ValidationSendFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(CALLBACK_KEY, listener);
		bundle.putString(MAIL_KEY, mail);
		fragment.setArguments(bundle);
		
		return fragment;
		
	}
	
	public static ValidationSendFragment create(String mail) {
		
		ValidationSendFragment fragment = new ValidationSendFragment();
		Bundle bundle = new Bundle();
		bundle.putString(MAIL_KEY, mail);
		fragment.setArguments(bundle);
		
		return fragment;
		
	}
	
	/* (non-Javadoc)
	 * @see com.dranelor.pdfcenter.ui.PDFCenterFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getArguments() != null) {
			mail = getArguments().getString(MAIL_KEY);
			listener = (ValidationSendListener) getArguments().getSerializable(CALLBACK_KEY);
		}
		
		// Fallback for the one-argument factory used by PaywallModaleFragment.showValidationSend.
		if(listener == null && getParentFragment() instanceof PaywallModaleFragment) {
			listener = ((PaywallModaleFragment) getParentFragment()).sendListener;
		}
		
	}
	
	/* (non-Javadoc)
	 * @see com.dranelor.pdfcenter.ui.PDFCenterFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.validation_send_content, null);
		
		//tag params : (contexte,id action,action,category,type)
		TagManagerLight.Tag(this.getActivity(), TagManagerLight.Tag.RECEVOIR_NOUVEL_EMAIL.getTag(), 
				TagManagerLight.Action.ARRIVE_SUR_MODAL_RECEVOIR_NOUVEL_EMAIL.getAction(),
				TagManagerLight.NomEcran.RECEVOIR_NOUVEL_EMAIL.getNomEcran(),
				TagManagerLight.TypeEcran.ECRAN.getTypeEcran());
		
		editMail = (EditText) view.findViewById(R.id.validation_send_mail);
		btnSend = (Button) view.findViewById(R.id.validation_send_validate);
		
		// Prefilled with the mail from the arguments; the value actually sent is whatever the
		// field holds at click time.
		editMail.setText(mail);
		
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				//tag params : (contexte,id action,action,category,type)
				TagManagerLight.Tag(getActivity(), TagManagerLight.Tag.RECEVOIR_NOUVEL_EMAIL_VALIDER.getTag(), 
						TagManagerLight.Action.CLIC_VALIDER.getAction(),
						TagManagerLight.NomEcran.RECEVOIR_NOUVEL_EMAIL.getNomEcran(),
						TagManagerLight.TypeEcran.ACTION.getTypeEcran());
				
				// Addresses listed in RequestManager.testAccounts bypass the regex check.
				final String mail = editMail.getText().toString();
				//on vérifie que l'email match bien avec la regex, ou qu'il fait partie des comptes de test
				if(mail.matches(MAIL_REGEX) || RequestManager.testAccounts.contains(mail)) {
					
					//Si oui, on lance la requête au server pour envoyer un nouveau mail
					final String requestError = getResources().getString(R.string.authentication_connect_error_request);
					// requestError is resolved before the request starts, so the error callback
					// does not need the fragment's resources later.
					RequestManager.getInstance().requestActivateAccount(mail, new RequestCallback<String>() {

						@Override
						public void onReceive(String result) {
							//le user a bien reçu un nouveau mail, on stocke le compte choisi en SharedPreferences
							String password = PrivenoSharedPreferences.getUserPassword();
							// Re-saves the stored password together with the newly chosen address,
							// so the saved credentials point to the account that received the
							// email.
							PrivenoSharedPreferences.setUserAccount(mail, password);
							if(listener != null) {
								listener.onSend(result);
							}
						}

						@Override
						public void onError() {
							String message = requestError;
							if(listener != null) {
								listener.onError(message);
							}
						}
					});
					
				} else {
					//Sinon on renvoie un messsage d'erreur
					String error = getResources().getString(R.string.authentication_connect_error_invalid_mail);
					// Invalid input is reported through the same onError path as a failed request,
					// so the caller cannot tell the two apart except by message.
					if(listener != null) {
						listener.onError(error);
					}
				}
				
			}
		});
		
		return view;
		
	}

}
