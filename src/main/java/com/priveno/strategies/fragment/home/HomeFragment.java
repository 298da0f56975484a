/*
 * Shows the home screen as two columns. Once the layout's views are bound, it asks the main
 * activity to place a new left and a new right column fragment into their FrameLayouts, then sends
 * a screen-arrival tag. The three update hooks inherited from AbstractFragment are empty, so sync
 * and screen events refresh nothing at this level.
 */
package com.priveno.strategies.fragment.home;

import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.priveno.library.R;
import com.priveno.library.constante.EnumGoogleAnalytics;
import com.priveno.library.donnee.dto.bus.event.ScreenEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.service.technique.TagManagerSend;
import com.priveno.strategies.fragment.AbstractFragment;
import com.priveno.strategies.utils.preference.Preferences;

@EFragment(R.layout.fragment_home)
public class HomeFragment extends AbstractFragment {

    public static final String TAG = "SCREEN_HOME";

    private HomeLeftColonneFragment_ homeLeftFragment;
    private HomeRightColonneFragment_ homeRightFragment;

    /**
     * Static, so every HomeFragment instance shares it; it is replaced each time
     * initializeFragment runs.
     */
    private static Preferences preference;

    @ViewById(R.id.layout_colonne_left)
    protected FrameLayout layoutColonneLeft;

    @ViewById(R.id.layout_colonne_right)
    protected FrameLayout layoutColonneRight;

    /**
     * Runs once the annotated views are bound, so both column containers exist in the inflated
     * layout before the columns are placed into them.
     */
    @AfterViews
    protected void initializeFragment() {

        preference = new Preferences(getActivity());

        // Fresh instances are made on every view setup and made without the builder, so the
        // columns get no arguments bundle.
        homeLeftFragment = new HomeLeftColonneFragment_();
        homeRightFragment = new HomeRightColonneFragment_();
        Log.i(TAG, "debug_push_crash_news showFragment homeLeftFragment");
        getMainActivity().showFragment(homeLeftFragment, R.id.layout_colonne_left);
        getMainActivity().showFragment(homeRightFragment, R.id.layout_colonne_right);
        // Any exception from the tag call or the resource lookup is only printed; the columns are
        // already shown, so the screen still opens.
        try {
            TagManagerSend.getInstanceTagManagerSend().sendTag(
                    getContext(),
                    EnumGoogleAnalytics.Tag.ACCUEIL_A.getTag(),
                    EnumGoogleAnalytics.Action.ARRIVER_SUR_ECRAN_FACE_A.getAction(),
                    EnumGoogleAnalytics.NomEcran.ACCUEIL.getNomEcran(),
                    EnumGoogleAnalytics.TypeEcran.ECRAN.getTypeEcran(),
                    getResources().getString(R.string.ga_trackingId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty: sync, plain and screen updates do nothing in this container.
     */
    @Override
    protected void mettreAJourInterface(SynchroServiceEventDto synchroServiceEventDto) {
    }


    @Override
    protected void mettreAJourInterface() {
    }

    @Override
    protected void mettreAJourInterface(ScreenEventDto screenEventDto) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
