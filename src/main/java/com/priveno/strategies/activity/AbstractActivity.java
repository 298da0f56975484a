/*
 * Base activity that swaps fragments into containers and reacts to synchronisation events. The
 * display, show and goTo methods each run one fragment transaction that replaces a container's
 * content; they differ in whether the change goes on the back stack and which animations play.
 * From onResume until onPause or onStop the activity is sticky-registered on the default EventBus
 * for BusContext, so the latest posted context arrives as soon as it resumes. A synchronisation
 * ERROR whose connection state is also ERROR leads to a delayed no-connection toast.
 */
package com.priveno.strategies.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.priveno.library.R;
import com.priveno.library.constante.SynchronisationStat;
import com.priveno.library.donnee.dto.bus.BusContext;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.strategies.fragment.AbstractFragment;

import de.greenrobot.event.EventBus;

/**
 * Classe de base qui hérite d'Activity
 */
@EActivity
public abstract class AbstractActivity extends ActionBarActivity {

    /*************************************************
     *                     Other                     *
     ************************************************/
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Affiche un fragment sans animation
     * @param fragment
     */
    protected void displayFragment(AbstractFragment fragment){
        // Zero animation ids mean that none of the four transitions is animated.
        displayFragment(fragment, 0, 0, 0, 0);
    }

    /**
     * Affiche un fragment avec des animations
     * @param fragment
     * @param enter
     * @param exit
     * @param popEnter
     * @param popExit
     */
    protected void displayFragment(AbstractFragment fragment, int enter, int exit, int popEnter, int popExit){
        // Replaces whatever is in R.id.content_frame and records the change on the back stack, so
        // Back restores the previous fragment with the popEnter and popExit animations.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(enter, exit, popEnter, popExit)
                .replace(R.id.content_frame, fragment)
                .addToBackStack("currentFragment")
                .commit();
    }

    /**
     * Nothing is added to the back stack, so Back does not return to the replaced fragment; a null
     * fragment is ignored and no transaction is started.
     */
    public void showFragment(Fragment fragment, int id){
        if (fragment!=null) {
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.replace(id, fragment);
            t.commit();
        }
    }

    /**
     * Same as showFragment but with an unnamed back stack entry, so Back undoes the replacement.
     */
    public void goToFragment(Fragment fragment, int id){
        if (fragment!=null) {
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.replace(id, fragment);
            t.addToBackStack(null);
            t.commit();
        }
    }

    public void showFragmentWithTransition(Fragment fragment, int id){
        if (fragment!=null) {
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            // Only enter and exit animations are given; without a back stack entry, pop animations
            // would never play.
            t.setCustomAnimations(R.anim.top_to_bottom_fragment, R.anim.fade_out_fragment);
            t.replace(id, fragment);
            t.commit();
        }
    }

    /*************************************************
     *              Synchronisation Bus              *
     ************************************************/
    //Synchronisation

    public void onEvent(BusContext busContext) {
        // EventBus calls onEvent on the posting thread, so the check runs on the UI thread; only
        // an ERROR for both synchronisation and connection shows the toast, and every other state
        // is ignored.
        final SynchroServiceEventDto synchroServiceEventDto = busContext.getSynchroServiceEventDto();
        if (synchroServiceEventDto.getSynchronisationStat()!=null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (synchroServiceEventDto.getSynchronisationStat()) {
                        case ERROR:
                            if (synchroServiceEventDto.getSynchronisationStatConnection() == SynchronisationStat.ERROR)
                                showToastNoConnexionIfNecessary();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onStop() {
    	super.onStop();
    	EventBus.getDefault().unregister(this, BusContext.class);
    }

    @Override
    public void onPause() {
    	super.onPause();
    	// Unregistering on pause stops events reaching an activity that is not in front; onResume
    	// registers it again.
    	EventBus.getDefault().unregister(this, BusContext.class);
    }

    @Override
    public void onResume() {
    	super.onResume();
    	// A sticky registration delivers the last posted BusContext at once, so an error posted
    	// while the activity was paused is still reported when it returns.
    	EventBus.getDefault().registerSticky(this, BusContext.class);
    }
    
	/**
	 * Called through the AndroidAnnotations generated subclass, this returns at once and the toast
	 * shows 3900 ms later on the UI thread.
	 */
	@UiThread(delay = 3900L)
	protected void showToastNoConnexionIfNecessary() {
		Toast.makeText(getApplicationContext(), getString(R.string.no_connexion), Toast.LENGTH_SHORT).show();
	}
}
