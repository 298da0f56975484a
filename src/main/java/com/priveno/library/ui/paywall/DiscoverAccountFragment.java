/*
 * Lets a user create a discovery account. It first loads the activity list from the request
 * manager and fills a popup anchored to the function field. It then collects mail, password, the
 * chosen activity, phone and promotion code and sends a create-account request. checkAccount
 * routes the reply on its access and result values, which may store the login in shared
 * preferences, connect the user, and report the outcome through a CreateListener. The listener
 * comes from the fragment arguments or, failing that, from a PaywallModaleFragment parent, so
 * onCreate must have run before a reply arrives for the outcome to be reported.
 */
package com.priveno.library.ui.paywall;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.ListPopupWindow;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.priveno.library.backend.PrivenoSharedPreferences;
import com.priveno.library.backend.model.Account;
import com.priveno.library.backend.model.Activity;
import com.priveno.library.backend.request.RequestCallback;
import com.priveno.library.backend.request.RequestManager;
import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.ui.PDFCenterFragment;
import com.dranelor.pdfcenter.ui.util.TagManagerLight;

import java.io.Serializable;
import java.util.List;

public class DiscoverAccountFragment extends PDFCenterFragment {

    /**
     * Bundle key under which create(CreateListener) stores the listener; onCreate reads it back
     * with the same key, so both must stay in step.
     */
    private static final String CALLBACK_KEY = "callback";

    private static final String TAG = "DiscoverAccountFragment";

    private EditText editMail;
    private EditText editPassword;
    private EditText editFunction;
    private EditText editPhone;
    private EditText editPromotion;
    private Button btnValidate;

    /**
     * Null until the activity list request succeeds while the fragment is attached; the click and
     * text handlers check for null before showing it.
     */
    private ListPopupWindow popup;

    /**
     * Activity picked in the popup and passed to requestCreateAccount; only the popup item click
     * sets it, so it stays null until a choice is made.
     */
    private Activity currentActivity;

    /**
     * Receives pending, existing and error outcomes; every call site checks it for null, so a
     * fragment without a listener drops results without notice.
     */
    public CreateListener listener;

    /**
     * List returned by the activity request; popup positions index straight into it because the
     * popup strings are built in the same order.
     */
    private List<Activity> activities;

    /**
     * Builds a fragment without arguments, so onCreate can only take the listener from a
     * PaywallModaleFragment parent.
     */
    public static DiscoverAccountFragment create() {
        DiscoverAccountFragment fragment = new DiscoverAccountFragment();
        return fragment;
    }

    /**
     * The listener travels in the arguments bundle, which is why CreateListener extends
     * Serializable; it is read back from there in onCreate.
     */
    public static DiscoverAccountFragment create(CreateListener listener) {
        DiscoverAccountFragment fragment = new DiscoverAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CALLBACK_KEY, listener);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // check listener
        if (getArguments() != null) {
            // Arguments take priority; the parent fallback below only runs when no listener was
            // passed in.
            listener = (CreateListener) getArguments().getSerializable(CALLBACK_KEY);
        }
        // instanceof is false for a null parent, so a fragment hosted directly by an activity
        // keeps a null listener.
        if (listener == null && getParentFragment() instanceof PaywallModaleFragment) {
            listener = ((PaywallModaleFragment) getParentFragment()).createListener;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null root, so the container's layout parameters are not applied to the
        // root of discover_content.
        View view = inflater.inflate(R.layout.discover_content, null);

        //TagManager
        TagManagerLight.Tag(getActivity(),
                TagManagerLight.Tag.CREACOMPTE_DECOUVERTE.getTag(),
                TagManagerLight.Action.ARRIVE_SUR_MODAL_CREACOMPTE_DECOUVERTE.getAction(),
                TagManagerLight.NomEcran.CREATION_COMPTE_DECOUVERTE.getNomEcran(),
                TagManagerLight.TypeEcran.ECRAN.getTypeEcran());

        editMail = (EditText) view.findViewById(R.id.discover_mail);
        editPassword = (EditText) view.findViewById(R.id.discover_password);
        editFunction = (EditText) view.findViewById(R.id.discover_function);
        editPhone = (EditText) view.findViewById(R.id.discover_phone);
        editPromotion = (EditText) view.findViewById(R.id.discover_promotion);

        btnValidate = (Button) view.findViewById(R.id.discover_validate);

        // The typeface is set explicitly so the hidden password uses the default font, and the
        // transformation method masks the characters.
        editPassword.setTypeface(Typeface.DEFAULT);
        editPassword.setTransformationMethod(new PasswordTransformationMethod());

        Log.d(TAG, "Started retrieving list activities.");
        // Asynchronous: the popup is built only in onReceive, so taps on the function field before
        // the reply just log that the popup is null.
        RequestManager.getInstance().requestActivityList(new RequestCallback<List<Activity>>() {
            @Override
            public void onReceive(List<Activity> result) {
                Log.d(TAG, "Received list activities. Nb: " + result.size());
                activities = result;
                // Names are copied in list order so that a position chosen in the popup maps
                // straight back to activities.get(position).
                String[] strings = new String[activities.size()];
                for (int i = 0; i < activities.size(); i++) {
                    strings[i] = activities.get(i).name;
                }
                fillPopup(strings);
            }

            @Override
            public void onError() {
                Log.d(TAG, "Error while retrieving list activities");
            }
        });


        // the function is picked from the popup list, not typed
        editFunction.setInputType(InputType.TYPE_NULL);
        // Opens the popup on tap; a second tap while it is showing only logs.
        editFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popup != null) {
                    if (!popup.isShowing()) {
                        Log.d(TAG, "Display list activities popup: setOnClickListener");
                        popup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
                        popup.show();
                    } else {
                        Log.d(TAG, "Can not display list activities popup because it is already on screen: setOnClickListener");
                    }
                } else {
                    Log.d(TAG, "Can not display list activities popup is NULL: setOnClickListener");
                }
            }
        });

        editFunction.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Selecting an item calls setText before dismiss, so this runs while the popup is
                // still showing and only logs; without the isShowing check, postShow would reopen
                // the popup after every choice.
                if (popup != null) {
                    if (!popup.isShowing()) {
                        Log.d(TAG, "Display list activities popup: onTextChanged");
                        popup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
                        popup.postShow();
                    } else {
                        Log.d(TAG, "Can not display list activities popup because it is already on screen: onTextChanged");
                    }
                } else {
                    Log.d(TAG, "Can not display list activities popup is NULL: onTextChanged");
                }
            }
        });

        btnValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //TagManager
                TagManagerLight.Tag(getActivity(),
                        TagManagerLight.Tag.CREACOMPTE_DECOUVERTE_VALIDER.getTag(),
                        TagManagerLight.Action.CLIC_VALIDER.getAction(),
                        TagManagerLight.NomEcran.CREATION_COMPTE_DECOUVERTE.getNomEcran(),
                        TagManagerLight.TypeEcran.ACTION.getTypeEcran());

                validate();
            }
        });

        return view;
    }

    public interface CreateListener extends Serializable {

        void onPending(String mail, String message);

        void onExisting(String message);

        void onError(String message, String url);

    }

    /**
     * Builds the popup under editFunction with a fixed height from resources. It is skipped when
     * getActivity is null, because both the popup and the adapter need a context.
     */
    private void fillPopup(String[] strings) {
        if (getActivity() != null) {
            Log.d(TAG, "Preparing list activities popup started");
            popup = new ListPopupWindow(getActivity());
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, strings);
            popup.setAdapter(adapter);
            popup.setAnchorView(editFunction);
            // Modal, so touches outside dismiss the popup instead of reaching the views beneath
            // it.
            popup.setModal(true);
            popup.setHeight(getResources().getDimensionPixelSize(R.dimen.activities_list_height));
            popup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
            popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // position indexes both the adapter strings and activities, which were filled in
                // the same order.
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    currentActivity = activities.get(position);
                    editFunction.setText((CharSequence) parent.getItemAtPosition(position));
                    popup.dismiss();
                }
            });
            Log.d(TAG, "Preparing list activities popup finished");
        }
    }

    /**
     * Reads all five fields. Mail, password and function are required, while phone and promotion
     * may be empty strings and are still sent.
     */
    private void validate() {

        final String mail = editMail.getText().toString();
        final String password = editPassword.getText().toString();
        String activity = editFunction.getText().toString();
        String phone = editPhone.getText().toString();
        String promotion = editPromotion.getText().toString();

        // Example: mail and password filled but no activity chosen leaves the function text empty,
        // so the missing-fields dialog is shown and no request is made.
        if (mail.length() > 0 && password.length() > 0 && activity.length() > 0) {

            final ProgressDialog progress = new ProgressDialog(getActivity());
            // Not cancelable, so the form cannot be resubmitted while the request is running; both
            // callbacks dismiss it.
            progress.setCancelable(false);
            progress.show();
            // Read before the request so the callbacks can report an error without touching
            // resources later.
            final String requestError = getResources().getString(R.string.authentication_connect_error_request);
            RequestManager.getInstance().requestCreateAccount(mail, password, currentActivity, phone, promotion, new RequestCallback<Account>() {
                @Override
                public void onReceive(Account account) {
                    progress.dismiss();
                    if (account != null) {
                        // Sets login and password to the values typed, which checkAccount then
                        // stores in preferences or uses to connect.
                        account.login = mail;
                        account.password = password;
                        checkAccount(account);

                        //TagManager
                        TagManagerLight.Tag(getActivity(),
                                TagManagerLight.Tag.CREACOMPTE_DECOUVERTE_REUSSITE.getTag(),
                                TagManagerLight.Action.CREACOMPTE_REUSSITE.getAction(),
                                TagManagerLight.NomEcran.CREATION_COMPTE_DECOUVERTE.getNomEcran(),
                                TagManagerLight.TypeEcran.ACTION.getTypeEcran());
                    } else {
                        // A null account is reported like a request failure, with the generic
                        // request error and no URL.
                        String message = requestError;

                        //TagManager
                        TagManagerLight.Tag(getActivity(),
                                TagManagerLight.Tag.CREACOMPTE_DECOUVERTE_ECHEC.getTag(),
                                TagManagerLight.Action.CREACOMPTE_ECHEC.getAction(),
                                TagManagerLight.NomEcran.CREATION_COMPTE_DECOUVERTE.getNomEcran(),
                                TagManagerLight.TypeEcran.ACTION.getTypeEcran());

                        if (listener != null) {
                            listener.onError(message, null);
                        }
                    }
                }

                @Override
                public void onError() {
                    progress.dismiss();
                    String message = requestError;
                    if (listener != null) {
                        listener.onError(message, null);
                    }
                }
            });
        } else {
            String message = getResources().getString(R.string.discovery_error_missing_fields);
            PDFCenterApplication.createInformationDialog(getActivity(), message).show();
        }
    }

    /**
     * Maps access, then result, to a single outcome. Only PENDING calls onPending, only ACCESS
     * with VALIDATED connects and calls onExisting, and UNKNOWN passes the account URL to onError.
     * Every other case, including a null access, calls onError without a URL.
     */
    public void checkAccount(Account account) {

        // Prefers erreur unless it is null, empty or just a newline; for example, erreur "\n" with
        // message "Welcome" gives text "Welcome".
        String text = account.erreur != null && account.erreur.length() > 0 && !account.erreur.equals("\n") ? account.erreur : account.message;
        Log.d("====", "Text: " + text);

        if (account.access != null) {
            switch (account.access) {
                case NO_ACCESS:
                    switch (account.result) {
                        case UNKNOWN:
                            if (listener != null) {
                                listener.onError(text, account.url);
                            }
                            break;
                        // With no access, a pending account has its login marked as pending and
                        // its credentials saved before the listener is told.
                        case PENDING:
                            PrivenoSharedPreferences.setUserPendingActivation(account.login);
                            PrivenoSharedPreferences.setUserAccount(account.login, account.password);
                            if (listener != null) {
                                listener.onPending(account.login, account.message);
                            }
                            break;
                        default:
                            if (listener != null) {
                                listener.onError(text, null);
                            }
                            break;
                    }
                    break;
                case ACCESS:
                    switch (account.result) {
                        case UNKNOWN:
                            if (listener != null) {
                                listener.onError(text, account.url);
                            }
                            break;
                        // Unlike the NO_ACCESS branch, nothing is stored here; the listener only
                        // gets the login and the server message.
                        case PENDING:
                            if (listener != null) {
                                listener.onPending(account.login, account.message);
                            }
                            break;
                        // Stores the credentials and connects the user before notifying
                        // onExisting, so the connection is already made when the listener runs.
                        case VALIDATED:

                            PrivenoSharedPreferences.setUserPendingActivation(account.login);
                            PrivenoSharedPreferences.setUserAccount(account.login, account.password);

                            PDFCenterApplication.connectUser(account);
                            if (listener != null) {
                                listener.onExisting(account.message);
                            }
                            break;
                        default:
                            if (listener != null) {
                                listener.onError(text, null);
                            }
                            break;
                    }
                    break;
                default:
                    if (listener != null) {
                        listener.onError(text, null);
                    }
                    break;
            }
        } else {
            if (listener != null) {
                listener.onError(text, null);
            }
        }
    }
}
