/*
 * Runs a login screen shown inside a modal: it pre-fills stored credentials and checks that both
 * fields are filled. It then sends the credentials to the backend through RequestManager and turns
 * the returned Account into at most one listener call. The listener comes from the arguments set
 * by create(listener), or else from a parent PaywallModaleFragment, and may stay null, in which
 * case every outcome is dropped. connect posts the request; its callback copies the typed
 * credentials onto the account and hands it to checkAccount, which picks the message and URL and
 * routes on access and result. Tracking tags are sent on arrival, on each button press and on
 * success or failure.
 */
package com.priveno.library.ui.paywall;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.priveno.library.backend.PrivenoSharedPreferences;
import com.priveno.library.backend.model.Account;
import com.priveno.library.backend.request.RequestCallback;
import com.priveno.library.backend.request.RequestManager;
import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.ui.PDFCenterFragment;
import com.dranelor.pdfcenter.ui.util.TagManagerLight;

import java.io.Serializable;

public class AuthenticationFragment extends PDFCenterFragment {

    private static final String TAG = "AuthenticationFragment";
    private static final String MAIL_REGEX = "[a-zA-Z0-9._-]+@[a-z._-]+\\.+[a-z]+";
    private static final String CALLBACK_KEY = "callback";
    
    private EditText editMail;
    private EditText editPassword;
    private TextView txtForgottenPassword;
    private Button btnConnect;
    private Button btnCreateId;

    /**
     * Receives every outcome of this screen; it is resolved in onCreate and is null-checked before
     * each call.
     */
    public AuthenticationListener listener;

    /**
     * Serializable so it can travel in the fragment arguments Bundle; each method is one outcome
     * this screen reports, from a local check, a button or checkAccount.
     */
    public interface AuthenticationListener extends Serializable {
        public void onConnected(String message, String url);
        public void onPending(String mail);
        public void onUnknown(String message);
        public void onRedirect();
        public void onError(String message);
        public void onErrorWithURL(String message, String url);
    }

    /**
     * Created without a listener, so onCreate falls back to the parent modal's listener.
     */
    public static AuthenticationFragment create() {
        return new AuthenticationFragment();
    }

    public static AuthenticationFragment create(AuthenticationListener listener) {
        AuthenticationFragment fragment = new AuthenticationFragment();
        Bundle bundle = new Bundle();
        // Stored under CALLBACK_KEY and read back in onCreate, so the listener is restored with
        // the arguments.
        bundle.putSerializable(CALLBACK_KEY, listener);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            listener = (AuthenticationListener) getArguments().getSerializable(CALLBACK_KEY);
        }

        // The argument listener wins, and the parent's authenticationListener is used only when
        // none was passed. If neither exists, listener stays null and all outcomes are silent.
        if(listener == null) {
            if(getParentFragment() instanceof PaywallModaleFragment) {
                listener = ((PaywallModaleFragment) getParentFragment()).authenticationListener;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View authenticationView = inflater.inflate(R.layout.authentication_content, null);

        // Tracking
        TagManagerLight.Tag(
                this.getActivity(),
                TagManagerLight.Tag.IDENTIFICATION.getTag(),
                TagManagerLight.Action.ARRIVE_MODAL_IDENTIFICATION.getAction(),
                TagManagerLight.NomEcran.IDENTIFICATION.getNomEcran(),
                TagManagerLight.TypeEcran.ECRAN.getTypeEcran()
        );

        editMail = (EditText)authenticationView.findViewById(R.id.authentication_connect_login);
        editPassword = (EditText)authenticationView.findViewById(R.id.authentication_connect_password);
        // Resetting the typeface and then applying the password transformation keeps the masked
        // field in the default typeface rather than the one its input type would give.
        editPassword.setTypeface(Typeface.DEFAULT);
        editPassword.setTransformationMethod(new PasswordTransformationMethod());
        txtForgottenPassword = (TextView) authenticationView.findViewById(R.id.authentication_connect_forgotten_password);
        btnConnect = (Button)authenticationView.findViewById(R.id.authentication_connect_validate);
        btnCreateId = (Button)authenticationView.findViewById(R.id.authentication_identify_validate);

        // Pré remplissage des champs
        String login = PrivenoSharedPreferences.getUserLogin();
        String password = PrivenoSharedPreferences.getUserPassword();
        // The stored password is filled only when a stored login exists, so a lone password is
        // never shown on its own.
        if (login != null) {
            editMail.setText(login);
            editPassword.setText(password);
        }

        txtForgottenPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(listener != null) {
                    // The listener is notified first, then the stored forgotten-password URL opens
                    // in an external browser.
                    listener.onRedirect();
                }

                // Open forgotten password URL
                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(PrivenoSharedPreferences.getUrlMotDePasseOublie()));
                getActivity().startActivity(browser);
            }
        });

        btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking
                TagManagerLight.Tag(
                        AuthenticationFragment.this.getActivity(),
                        TagManagerLight.Tag.IDENTIFICATION_VALIDER.getTag(),
                        TagManagerLight.Action.CLIC_VALIDER.getAction(),
                        TagManagerLight.NomEcran.IDENTIFICATION.getNomEcran(),
                        TagManagerLight.TypeEcran.ACTION.getTypeEcran()
                );

                String mail = editMail.getText().toString();
                String password = editPassword.getText().toString();
                // Check if fields are filled
                if (mail.length() > 0 && password.length() > 0) {
                    // Check with backend
                    connect();
                } else {
                    // An empty mail or password never reaches the backend; the listener gets the
                    // empty-fields message instead. The mail format is not checked here.
                    String message = getResources().getString(R.string.authentication_connect_error_empty_fields);
                    if(listener != null) {
                        listener.onError(message);
                    }
                }
            }
        });

        btnCreateId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking
                TagManagerLight.Tag(
                        AuthenticationFragment.this.getActivity(),
                        TagManagerLight.Tag.IDENTIFICATION_CREER.getTag(),
                        TagManagerLight.Action.CLIC_CREER_IDENTIFIANT.getAction(),
                        TagManagerLight.NomEcran.IDENTIFICATION.getNomEcran(),
                        TagManagerLight.TypeEcran.ACTION.getTypeEcran()
                );

                // Open the activation url
                String url = PrivenoSharedPreferences.getUrlActivateUser();
                // A null or empty activation URL does nothing beyond the tracking tag already
                // sent.
                if(url != null && url.length() > 0) {
                    Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getActivity().startActivity(browser);
                }
            }
        });

        return authenticationView;
    }

    private void connect() {
        // The fields are read again and captured as finals, so the callback stores exactly the
        // values that were sent.
        final String mail = editMail.getText().toString();
        final String password = editPassword.getText().toString();
        // Resolved before the asynchronous request, so neither callback needs Resources access.
        final String requestError = getResources().getString(R.string.authentication_connect_error_request);
        RequestManager.getInstance().requestIdentifyUser(mail, password, new RequestCallback<Account>() {
            @Override
            public void onReceive(Account account) {
                // A null account is handled like a transport failure: the same generic message,
                // failure tag and onError.
                if (account != null) {
                    // Store the login/password
                    account.login = mail;
                    // The typed credentials are copied onto the account before checkAccount, which
                    // passes login to onPending and the whole account to connectUser.
                    account.password = password;

                    // Check if the account has access
                    checkAccount(account);

                    // Tracking
                    if (account.result == Account.Result.VALIDATED) {
                        // The success tag is sent only for VALIDATED, after checkAccount has
                        // already notified the listener; UNKNOWN and every other result send none.
                        TagManagerLight.Tag(
                                AuthenticationFragment.this.getActivity(),
                                TagManagerLight.Tag.IDENTIFICATION_REUSSITE.getTag(),
                                TagManagerLight.Action.REUSSITE_IDENTIFICATION.getAction(),
                                TagManagerLight.NomEcran.IDENTIFICATION.getNomEcran(),
                                TagManagerLight.TypeEcran.ACTION.getTypeEcran()
                        );
                    } else if (account.result == Account.Result.UNKNOWN) {
                        // no tracking
                    }
                } else {
                    // Display error
                    String message = requestError;

                    // Tracking (handle parameter)
                    tagAuthenticationFailed(message);

                    if(listener != null) {
                        listener.onError(message);
                    }
                }
            }

            @Override
            public void onError() {
                // Display error
                String message = requestError;
                // Tracking (handle parameter)
                tagAuthenticationFailed(message);
                // A request error reports the same generic message as a null account and never any
                // server text.
                if(listener != null) {
                    listener.onError(message);
                }
            }
        });
    }

    /**
     * Routes a non-null account to exactly one listener call, or to none when listener is null,
     * and connects the user only on a VALIDATED result.
     */
    public void checkAccount(Account account) {
        String message;
        // Server error text wins unless it is null, empty or a lone newline. For example, erreur
        // "\n" with message "OK" yields "OK", while erreur "Expired" yields "Expired" whatever
        // message holds.
        if(account.erreur != null && account.erreur.length() > 0 && !account.erreur.equals("\n")) {
            message = account.erreur;
        } else {
            message = account.message;
        }

        String url = account.url;

        // Check urlString using Patterns API class.
        if (url != null && !Patterns.WEB_URL.matcher(url).matches())
        {
            // A URL that fails Patterns.WEB_URL is dropped, so listeners receive null rather than
            // the raw string.
            Log.d(TAG, "Account url is not well formatted, ignoring it");
            url = null;
        }

        // The outer switch is on access and the inner one on result; an access value other than
        // NO_ACCESS or ACCESS matches no case and produces no callback.
        switch (account.access) {
            case NO_ACCESS: {
                switch (account.result) {
                    case UNKNOWN:
                        if(listener != null) {
                            listener.onUnknown(message);
                        }
                        break;
                    case PENDING:
                        if (listener != null) {
                            // Pending reports the login captured in connect, not the server
                            // message.
                            listener.onPending(account.login);
                        }
                        break;
                    case ERROR:
                        Log.d(TAG, "No access and error");
                        if(listener != null) {
                            listener.onErrorWithURL(message, url);
                        }
                        break;
                    case VALIDATED:
                        // Even without access, a VALIDATED result clears pending activation and
                        // connects the user, exactly like ACCESS with VALIDATED.
                        Log.d(TAG, "No access, but recognised by priveno");
                        // Save API results
                        PrivenoSharedPreferences.setUserPendingActivation(null);
                        PDFCenterApplication.connectUser(account);
                        if(listener != null) {
                            listener.onConnected(message, url);
                        }
                        break;
                    default:
                        Log.d(TAG, "No acccess, not match found");
                        if (listener != null) {
                            listener.onErrorWithURL(message, url);
                        }
                        break;
                }
            }
            break;

            case ACCESS: {
                switch (account.result) {
                    case VALIDATED:
                        // Save API results
                        PrivenoSharedPreferences.setUserPendingActivation(null);
                        PDFCenterApplication.connectUser(account);
                        if(listener != null) {
                            listener.onConnected(message, url);
                        }
                        break;
                    default:
                        // Any result other than VALIDATED under ACCESS is reported as a plain
                        // error, without the URL.
                        if (listener != null) {
                            listener.onError(message);
                        }
                        break;
                }
            }
            break;
        }
    }

    private void tagAuthenticationFailed(String errorMessage) {
        // Puts the message in place of the PARAM placeholder in the failure tag; connect always
        // passes the generic request-error string.
        TagManagerLight.Tag(
                this.getActivity(),
                TagManagerLight.Tag.IDENTIFICATION_ECHEC.getTag().replace(TagManagerLight.PARAM, errorMessage),
                TagManagerLight.Action.ECHEC_IDENTIFICATION.getAction(),
                TagManagerLight.NomEcran.IDENTIFICATION.getNomEcran(),
                TagManagerLight.TypeEcran.ACTION.getTypeEcran()
        );
    }
}
