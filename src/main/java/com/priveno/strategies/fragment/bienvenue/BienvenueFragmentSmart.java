/*
 * Shows the welcome screen and sends each of its three buttons to a screen of the main activity:
 * connect, subscribe or offer. Once the views are bound it locks the navigation drawer, and
 * `onStop` unlocks it again. The options menu replaces the action bar content with a dedicated
 * custom view. The three update hooks inherited from the base fragment do nothing here.
 */
package com.priveno.strategies.fragment.bienvenue;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.priveno.library.R;
import com.priveno.library.donnee.dto.bus.event.ScreenEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.strategies.ScreenInterface;
import com.priveno.strategies.fragment.AbstractFragment;
import com.priveno.strategies.fragment.menufragment.MenuInterface;

@EFragment(R.layout.bienvenue_dialog)
public class BienvenueFragmentSmart extends AbstractFragment {

    public static final String TAG = "SCREEN_BIENVENUE";
    private ScreenInterface screenInterface;
    MenuInterface menuListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the framework never calls `onCreateOptionsMenu`, so the custom action
        // bar would not be installed.
        setHasOptionsMenu(true);
    }

    @AfterViews
    void initialize() {
        // The activity is kept in an instance field, so each instance of this fragment holds its own.
        // The drawer stays locked while this welcome screen is shown.
        screenInterface = (ScreenInterface) getActivity();
        if(screenInterface!=null) {
            screenInterface.lockedDrawer();
        }
    }

    @Override
    protected void mettreAJourInterface(SynchroServiceEventDto event) {

    }

    @Override
    protected void mettreAJourInterface() {

    }

    @Override
    protected void mettreAJourInterface(ScreenEventDto event) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes any items the activity or a previous fragment added, so the
        // action bar shows only the custom view.
        menu.clear();

        ActionBar actionBar = getMainActivity().getSupportActionBar();
        // With a null root, any layout parameters declared on the root of `actionbar_bienvenue`
        // are not applied when it is inflated.
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_bienvenue, null, false);
        actionBar.setCustomView(mView);
        // `setDisplayOptions(int)` replaces every display flag, so the title and home elements are
        // hidden and only the custom view is shown.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    @Click (R.id.btnConnect)
    public void connect(){
        getMainActivity().goToConect();
    }

    @Click (R.id.btnAbonne)
    public void abonnement(){
       getMainActivity().goToTakeAbonment();
    }

    @Click (R.id.btnBienvenu)
    public void offre(){
       getMainActivity().goToOffre();
    }

    @Override
    public void onStop() {
        super.onStop();
        // `screenInterface` is null if `initialize` never ran or found no activity, and the check
        // stops `onStop` from failing in that case.
        if(screenInterface != null) {
            screenInterface.unlockedDrawer();
        }
    }

}
