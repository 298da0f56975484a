/*
 * Base fragment for screens that refresh themselves from BusContext events on the default
 * EventBus. It registers as a sticky subscriber in onResume and unregisters in onPause and again
 * in onStop, so it only receives events while resumed. onEvent routes each event to one of three
 * abstract mettreAJourInterface overloads that subclasses implement. It also offers a lazily
 * created Volley ImageLoader, view lookup, casts to the host activity and a keyboard-hiding
 * helper.
 */
package com.priveno.strategies.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.googlecode.androidannotations.annotations.EFragment;
import com.priveno.library.R;
import com.priveno.library.constante.SynchronisationStat;
import com.priveno.library.donnee.dto.bus.BusContext;
import com.priveno.library.donnee.dto.bus.event.ScreenEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.service.metier.volley.VolleySingleton;
import com.priveno.strategies.activity.MainActivity;
import com.priveno.strategies.activity.article.ArticleActivity;

import de.greenrobot.event.EventBus;

@EFragment
public abstract class AbstractFragment extends Fragment {



    /**
     * Stays null until the first getImageLoader call, then holds the loader from the Volley
     * singleton for later calls.
     */
    private ImageLoader mImageLoader;


    protected ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            // getContext returns the hosting activity, so the first call must happen while the
            // fragment is attached.
            mImageLoader =  VolleySingleton.getInstance(getContext()).getImageLoader();
        }
        return mImageLoader;
    }



    public View findViewById(int id) {
        // getView is only non-null between onCreateView and onDestroyView, so this lookup works
        // only inside that window.
        return getView().findViewById(id);
    }

    public MainActivity getMainActivity(){
        // The cast only succeeds when the fragment is hosted by MainActivity; getArticleActivity
        // below has the same rule for ArticleActivity.
        return (MainActivity) getActivity();
    }

    public ArticleActivity getArticleActivity(){
        return (ArticleActivity)getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public Context getContext(){

        // Replaces the support library's getContext with the hosting activity, which is null once
        // the fragment is detached.
        return getActivity();

    }

    public boolean onBackPressed() {
        // By default the fragment does not consume a back press; subclasses can override this to
        // return true and claim it.
        return false;
    }
    
    protected void hideKeyBoardFromEditText(EditText editText){
    	InputMethodManager inputManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
    	// The window token ties the hide request to the field's window, and clearing focus
    	// afterwards stops the field from keeping the cursor.
    	inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    	editText.clearFocus();
    }
    
    public void onEvent(BusContext busContext) {

        // Routing order matters: a subscription refresh wins first, then a screen event carrying
        // an article id, and only otherwise is the synchronisation part read; the first two
        // branches run on whatever thread posted the event.
        if(busContext.isRefresheAbonnement()){
            mettreAJourInterface();

        }else if( busContext.getScreenEventDto() != null && busContext.getScreenEventDto().getIdArticle() !=null ){
            mettreAJourInterface(busContext.getScreenEventDto());

        } else {

            final SynchroServiceEventDto synchroServiceEventDto = busContext.getSynchroServiceEventDto();
            // Events with no synchronisation state are ignored, so nothing is updated for them.
            if(synchroServiceEventDto.getSynchronisationStat() != null) {

                // The switch is posted to the UI thread because the overloads touch views and
                // EventBus calls onEvent on the posting thread.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        switch (synchroServiceEventDto.getSynchronisationStat()) {
                            case STARTED:
                                mettreAJourInterface(synchroServiceEventDto);
                                break;
                            case IN_PROGRESS:
                                mettreAJourInterface(synchroServiceEventDto);
                                break;

                            case SUCCESS:
                                mettreAJourInterface(synchroServiceEventDto);
                                break;
                            case ERROR:
                                // pas d'acces internet ( Pull to refresh)
                                if (synchroServiceEventDto.getSynchronisationStatConnection() == SynchronisationStat.ERROR) {
                                    Toast.makeText(getContext(), getString(R.string.no_connexion), Toast.LENGTH_SHORT).show();
                                }
                            case ERROR_CONNEXION:
                                Log.i("debug_pull_a", "error connexion");
                                synchroServiceEventDto.setSynchroError(true);
                                mettreAJourInterface(synchroServiceEventDto);
                                break;
                            default:
                                break;
                        }


                    }
                });

            }

        }

	}

    /**
     * Subclasses receive screen events here; the no-argument overload below handles subscription
     * refreshes, and the third overload handles synchronisation states.
     */
    protected abstract void mettreAJourInterface(ScreenEventDto screenEventDto);

    protected abstract void mettreAJourInterface();


    protected abstract void mettreAJourInterface(SynchroServiceEventDto synchroServiceEventDto);
    @Override
    public void onStop() {
        super.onStop();

        EventBus eventBus = EventBus.getDefault();
        // onPause has already unregistered, so this second call only matters if onStop is ever
        // reached without onPause.
        eventBus.unregister(this, BusContext.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus eventBus = EventBus.getDefault();
        eventBus.unregister(this, BusContext.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus eventBus = EventBus.getDefault();
        // Sticky registration delivers the most recently posted BusContext right away, so a
        // resumed screen catches up on a state posted while it was paused.
        eventBus.registerSticky(this, BusContext.class);
    }

}
