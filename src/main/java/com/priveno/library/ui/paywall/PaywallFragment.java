/*
 * Shows the paywall choices: connect, subscribe or try the discovery offer, each forwarded to a
 * PaywallListener. A welcome flag in the arguments picks between two layouts. The welcome layout
 * fills its title with the app name, while the plain paywall logs a screen-arrival tag instead.
 * The listener comes from the arguments or, if absent, from a PaywallModaleFragment parent. Each
 * button logs a tracking tag and then calls the matching listener method, and nothing happens when
 * no listener is set.
 */
package com.priveno.library.ui.paywall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.ui.PDFCenterFragment;
import com.dranelor.pdfcenter.ui.util.TagManagerLight;

import java.io.Serializable;

public class PaywallFragment extends PDFCenterFragment {

    /**
     * Bundle keys shared by the create factories and onCreate; if the two sides disagree, the
     * listener or the flag is not found.
     */
    private static final String CALLBACK_KEY = "callback";

    private static final String WELCOME_KEY = "welcome";

    /**
     * Stays false when no arguments were given, which selects the plain paywall layout.
     */
    private boolean isWelcome;

    private Button btnConnect;
    private Button btnSubscribe;
    private Button btnDiscover;

    public PaywallListener listener;

    public static PaywallFragment create(boolean isWelcome) {
        PaywallFragment fragment = new PaywallFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(WELCOME_KEY, isWelcome);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The listener travels in the arguments bundle, which is why PaywallListener extends
     * Serializable.
     */
    public static PaywallFragment create(boolean isWelcome, PaywallListener listener) {
        PaywallFragment fragment = new PaywallFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(WELCOME_KEY, isWelcome);
        bundle.putSerializable(CALLBACK_KEY, listener);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // check listener
        if (getArguments() != null) {
            listener = (PaywallListener) getArguments().getSerializable(CALLBACK_KEY);
            // getBoolean returns false when the key is missing, as with a bundle holding only the
            // listener.
            isWelcome = getArguments().getBoolean(WELCOME_KEY);
        }
        // Falls back to the parent's paywallListener field; instanceof is false for a null parent,
        // so the listener then stays null.
        if (listener == null && getParentFragment() instanceof PaywallModaleFragment) {
            listener = ((PaywallModaleFragment) getParentFragment()).paywallListener;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        int id = isWelcome ? R.layout.paywall_welcome_content : R.layout.paywall_content;

        View view = inflater.inflate(id, null);

        // Presence of this view, not isWelcome, decides between setting the title and logging the
        // paywall arrival tag, so the title view must only exist in the welcome layout.
        TextView txtWelcome = (TextView) view.findViewById(R.id.paywall_welcome_text);

        if (txtWelcome != null) {
            String string = getResources().getString(R.string.paywall_welcome_title);
            String appName = getResources().getString(R.string.app_name);
            // The title string is a format pattern that takes the app name as its argument.
            txtWelcome.setText(String.format(string, appName));
        } else {
            //TagManager
            TagManagerLight.Tag(getActivity(),
                    TagManagerLight.Tag.PAYWALL.getTag(),
                    TagManagerLight.Action.ARRIVE_SUR_MODAL_PAYWALL.getAction(),
                    TagManagerLight.NomEcran.PAYWALL.getNomEcran(),
                    TagManagerLight.TypeEcran.ECRAN.getTypeEcran());
        }

        // Both layouts must contain all three buttons, since findViewById returns null for a
        // missing id and the setOnClickListener calls below would then throw.
        btnConnect = (Button) view.findViewById(R.id.paywall_connect_validate);
        btnSubscribe = (Button) view.findViewById(R.id.paywall_subscribe_validate);
        btnDiscover = (Button) view.findViewById(R.id.paywall_discover_validate);

        btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //TagManager
                TagManagerLight.Tag(getActivity(),
                        TagManagerLight.Tag.PAYWALL_SECONNECTER.getTag(),
                        TagManagerLight.Action.OUVRIR_MODAL_SE_CONNECTER.getAction(),
                        TagManagerLight.NomEcran.PAYWALL.getNomEcran(),
                        TagManagerLight.TypeEcran.ACTION.getTypeEcran());

                connect();
            }
        });

        btnSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //TagManager
                TagManagerLight.Tag(getActivity(),
                        TagManagerLight.Tag.PAYWALL_SABONNER.getTag(),
                        TagManagerLight.Action.OUVRIR_MODAL_ABONNEMENT_INAPP.getAction(),
                        TagManagerLight.NomEcran.PAYWALL.getNomEcran(),
                        TagManagerLight.TypeEcran.ACTION.getTypeEcran());

                subscribe();
            }
        });

        btnDiscover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //TagManager
                TagManagerLight.Tag(getActivity(),
                        TagManagerLight.Tag.PAYWALL_PROFITERDECOUVERTE.getTag(),
                        TagManagerLight.Action.OUVRIR_MODAL_OFFRE_DECOUVERTE.getAction(),
                        TagManagerLight.NomEcran.PAYWALL.getNomEcran(),
                        TagManagerLight.TypeEcran.ACTION.getTypeEcran());

                discover();
            }
        });

        return view;
    }

    /**
     * connect, subscribe and discover are public, so a host can trigger the same actions without
     * the buttons; each does nothing without a listener.
     */
    public void connect() {
        if (listener != null) {
            listener.onConnect();
        }
    }

    public void subscribe() {
        if (listener != null) {
            listener.onSubcribe();
        }
    }

    public void discover() {
        if (listener != null) {
            listener.onDiscover();
        }
    }

    /**
     * Serializable so create can place it in the arguments bundle.
     */
    public interface PaywallListener extends Serializable {

        void onConnect();

        void onSubcribe();

        void onDiscover();
    }
}
