/*
 * Shows the account-activation screen, whose single button asks for a new activation email. The
 * click records an analytics tag and calls listener.onValidation; inside PaywallModaleFragment
 * this pushes the resend screen. The listener comes from the arguments when one was serialised
 * there, and otherwise from the parent PaywallModaleFragment, so without either the button does
 * nothing beyond tagging.
 */
package com.priveno.library.ui.paywall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.ui.PDFCenterFragment;
import com.dranelor.pdfcenter.ui.util.TagManagerLight;

import java.io.Serializable;

public class ValidationFragment extends PDFCenterFragment {
	
	public interface ValidationListener extends Serializable {
		
		public void onValidation();
		
	}
	
	private static final String CALLBACK_KEY = "callback";

	public ValidationListener listener;
	
	private Button btnValidation;
	
	/**
	 * The listener is stored in the arguments as a Serializable, so it is restored with the
	 * fragment's state and takes priority over the parent's listener.
	 */
	public static ValidationFragment create(String mail, ValidationListener listener) {
		
		ValidationFragment fragment = new ValidationFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(CALLBACK_KEY, listener);
		fragment.setArguments(bundle);
		
		return fragment;
		
	}
	
	/**
	 * Sets no arguments, so onCreate always falls back to the parent PaywallModaleFragment's
	 * validationListener.
	 */
	public static ValidationFragment create(String mail) {
		
		ValidationFragment fragment = new ValidationFragment();
		
		return fragment;
	}
	
	/* (non-Javadoc)
	 * @see com.dranelor.pdfcenter.ui.PDFCenterFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getArguments() != null) {
			listener = (ValidationListener) getArguments().getSerializable(CALLBACK_KEY);
		}
		
		// The fallback applies only when the fragment is hosted as a child of
		// PaywallModaleFragment.
		if(listener == null && getParentFragment() instanceof PaywallModaleFragment) {
			listener = ((PaywallModaleFragment) getParentFragment()).validationListener;
		}
		
	}
	
	/* (non-Javadoc)
	 * @see com.dranelor.pdfcenter.ui.PDFCenterFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
				
		View view = inflater.inflate(R.layout.validation_content, null);
		
		//tag params : (contexte,id action,action,category,type)
		TagManagerLight.Tag(this.getActivity(), TagManagerLight.Tag.ACTIVER_COMPTE.getTag(), 
				TagManagerLight.Action.ARRIVE_SUR_MODAL_ACTIVER_COMPTE.getAction(),
				TagManagerLight.NomEcran.ACTIVATION_COMPTE.getNomEcran(),
				TagManagerLight.TypeEcran.ECRAN.getTypeEcran());
				
		btnValidation = (Button) view.findViewById(R.id.validation_validate);
		
		btnValidation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				//tag param : (contexte,id action,action,category,type)
				TagManagerLight.Tag(getActivity(), TagManagerLight.Tag.ACTIVER_COMPTE_RECEVOIR_NOUVEL_EMAIL.getTag(), 
						TagManagerLight.Action.CLIC_RECEVOIR_NOUVEL_EMAIL.getAction(),
						TagManagerLight.NomEcran.ACTIVATION_COMPTE.getNomEcran(),
						TagManagerLight.TypeEcran.ACTION.getTypeEcran());
				
				// Null when neither the arguments nor a PaywallModaleFragment parent supplied one;
				// the click is then ignored after the tag is sent.
				if(listener != null) {
					listener.onValidation();
				}
			}
		});
		
		return view;
		
	}

}
