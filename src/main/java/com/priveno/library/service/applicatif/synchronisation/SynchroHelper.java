/*
 * Static helpers that start the data-synchronisation service and the linked-article service.
 * startSynchro uses PreferencesSingleton as shared run state. It starts a run only when the
 * previous one is flagged finished, or when the recorded start is more than
 * LIMIT_DURATION_OF_SYNCHRO seconds old. Before starting, it marks the run unfinished, stores the
 * start time and resets the end time to -1. isConnected reports whether an active network exists.
 */
package com.priveno.library.service.applicatif.synchronisation;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.constante.EnumSynchronisationAction;
import com.priveno.library.constante.EnumSynchronisationPriority;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.preferences.PreferencesSingleton;

import java.util.concurrent.TimeUnit;

@EBean(scope = Scope.Singleton)
public class SynchroHelper{
    /**
     * The limit is in seconds, because getCurrentDurationOfSynchro converts milliseconds to
     * seconds before comparing.
     */
    private static final int LIMIT_DURATION_OF_SYNCHRO = 32;

    @Bean(SynchroServiceEventDto.class)
    public static SynchroServiceEventDto synchroServiceEventDto;

    private static Intent createIntent(Context context,EnumSynchronisationAction action) {
        Intent intent = new Intent(context, SynchroniserFluxDonnees_.class);
        intent.setAction(action.getActionName());
        return intent;
    }

    public static void startSynchro(Context context,String synchronisationPriority,String idRubrique) {
        // Start only if the previous synchro has finished or has been running longer than the limit
        if (PreferencesSingleton.getSharedPreferencesServiceSynchroFinished(context) || forceStartSynchro(context)) {
            Intent intent = createIntent(context, EnumSynchronisationAction.ACTION_START_SYNCHRO);
            // The state is written before startService. A second call that arrives while the
            // service runs then sees an unfinished run and is refused until the limit passes.
            PreferencesSingleton.setServiceSynchroFinished(context, false);
            PreferencesSingleton.setServiceSynchroStartTime(context, System.currentTimeMillis());
            PreferencesSingleton.setServiceSynchroEndTime(context, -1L);
            // Priority and rubrique are optional extras, added only when non-null. The priority is
            // its own key (synchronisation_prioriry_alaune, ...), the one that the service reads.
            if(synchronisationPriority!= null){
                // The priority string is used as both key and value, so the service can detect it
                // by key alone.
                intent.putExtra(synchronisationPriority,synchronisationPriority);
            }
            if(idRubrique!= null){
                intent.putExtra(EnumSynchronisationPriority.SYNCHRONISATION_PRIORITY_RUBRIQUE_ID.getSynchronisationPriority(),idRubrique);
            }
            Log.i("SunchroniserFluxDonnees", "SYNCHRO START");
            context.getApplicationContext().startService(intent);
        }
        else
            Log.i("SunchroniserFluxDonnees", "SYNCHRO ALREADY STARTED");
    }

    private static boolean forceStartSynchro(Context context) {
        return getCurrentDurationOfSynchro(context) > LIMIT_DURATION_OF_SYNCHRO;
    }

    private static long getCurrentDurationOfSynchro(Context context) {
        // A stored start time of -1 yields -1, which never exceeds the limit. Example: a start
        // stored 40000 ms ago gives 40 s, which is more than 32, so a new run is forced.
        return PreferencesSingleton.getSharedPreferencesSynchroStartTime(context) != -1 ? TimeUnit.MILLISECONDS
                .toSeconds(System.currentTimeMillis() - PreferencesSingleton.getSharedPreferencesSynchroStartTime(context))
                : -1;
    }


    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo is null when no network is active, and the method then returns
        // false. A network that is still connecting already counts as connected.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }

        return false;
    }


    /**
     * Unlike startSynchro, this call checks no preferences, so every call starts the service. The
     * service reads only the two id extras and not the action.
     */
    public static void getLinkedArticleFromWebService(String idLinkedArticle, String idRubrique, Context context) {
        Intent intent = new Intent(context, ServiceRetrieveLinkedArticles_.class);
        intent.putExtra(EnumSynchronisationAction.ACTION_GET_LINKED_ARTICLE_ID.getActionName(), idLinkedArticle);
        intent.putExtra(EnumSynchronisationAction.ACTION_GET_LINKED_ARTICLE_ID_RUBRIQUE.getActionName(), idRubrique);
        intent.setAction(EnumSynchronisationAction.ACTION_START_SYNCHRO.getActionName());
        context.getApplicationContext().startService(intent);
    }

}
