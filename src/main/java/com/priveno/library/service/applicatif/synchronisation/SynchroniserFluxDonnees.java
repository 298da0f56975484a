/*
 * Runs the app's background data synchronisation as an IntentService. Each intent either fetches
 * the remote configuration and menu and then every content feed, or, when a priority extra is
 * present, skips straight to the feeds. Each retrieval method calls the business delegate, stores
 * modified data through its administration service, records a last-modified timestamp in
 * PreferencesSingleton, and sets a per-feed status on the shared synchroServiceEventDto. After
 * each step, postStickyBusContext republishes that DTO with a progress value on the default
 * EventBus, and notifySynchroIsOver marks the run finished.
 */
package com.priveno.library.service.applicatif.synchronisation;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EService;
import com.priveno.library.R;
import com.priveno.library.backend.PrivenoSharedPreferences;
import com.priveno.library.constante.EnumConfiguration;
import com.priveno.library.constante.EnumGabarits;
import com.priveno.library.constante.EnumPackageName;
import com.priveno.library.constante.EnumPreferencesName;
import com.priveno.library.constante.EnumSynchronisationPriority;
import com.priveno.library.constante.SynchronisationStat;
import com.priveno.library.contrainte.factory.ArticlesFactory;
import com.priveno.library.contrainte.factory.ArticlesFactoryImpl;
import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.dto.bus.BusContext;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.donnee.dto.wsresponse.ActivitiesSecteurDto;
import com.priveno.library.donnee.dto.wsresponse.AgendaListDto;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.donnee.dto.wsresponse.ArticleListDto;
import com.priveno.library.donnee.dto.wsresponse.ConfigurationDto;
import com.priveno.library.donnee.dto.wsresponse.ConfigurationElementKeyValue;
import com.priveno.library.donnee.dto.wsresponse.CreationOfDayDto;
import com.priveno.library.donnee.dto.wsresponse.CreationsDto;
import com.priveno.library.donnee.dto.wsresponse.EmploisDto;
import com.priveno.library.donnee.dto.wsresponse.FormationsDto;
import com.priveno.library.donnee.dto.wsresponse.MenuDto;
import com.priveno.library.donnee.dto.wsresponse.MenuItemDto;
import com.priveno.library.donnee.dto.wsresponse.NewsLettersDto;
import com.priveno.library.donnee.dto.wsresponse.TokenRootDto;
import com.priveno.library.preferences.PreferencesSingleton;
import com.priveno.library.repository.ArticleRepository;
import com.priveno.library.service.applicatif.bd.AdministrerActiviteSecteurSA;
import com.priveno.library.service.applicatif.bd.AdministrerActiviteSecteurSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerAgendaSA;
import com.priveno.library.service.applicatif.bd.AdministrerAgendaSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSA;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerCreationOfDaySA;
import com.priveno.library.service.applicatif.bd.AdministrerCreationOfDaySAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerCreationsSA;
import com.priveno.library.service.applicatif.bd.AdministrerCreationsSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerEmploisSA;
import com.priveno.library.service.applicatif.bd.AdministrerEmploisSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerFormationSA;
import com.priveno.library.service.applicatif.bd.AdministrerFormationSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerMediaSA;
import com.priveno.library.service.applicatif.bd.AdministrerMediaSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerMenuSA;
import com.priveno.library.service.applicatif.bd.AdministrerMenuSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerNewsLettersSA;
import com.priveno.library.service.applicatif.bd.AdministrerNewsLettersSAImpl;
import com.priveno.library.service.businessdelegate.fluxdonnees.RecupererFluxDonneesBDL;
import com.priveno.library.service.businessdelegate.fluxdonnees.RecupererFluxDonneesBDLImpl;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@EService
public class SynchroniserFluxDonnees extends IntentService {
    String TAG = "SynchroniserFluxDonnees";
    String urlConfiguration;
    /**
     * Business delegate that performs every web-service fetch; each retrieval method hands it a
     * URL taken from configuration preferences or from a stored Menu row.
     */
    @Bean(RecupererFluxDonneesBDLImpl.class)
    protected RecupererFluxDonneesBDL recupererFluxDonneesBDL;

    @Bean(AdministrerArticlesSAImpl.class)
    protected AdministrerArticlesSA administrerArticlesSA;

    @Bean(AdministrerActiviteSecteurSAImpl.class)
    protected AdministrerActiviteSecteurSA administrerActiviteSecteur;

    @Bean(AdministrerCreationOfDaySAImpl.class)
    protected AdministrerCreationOfDaySA administrerCreationDuJourSM;

    @Bean(AdministrerCreationsSAImpl.class)
    protected AdministrerCreationsSA administrerCreationsSA;

    @Bean(ArticleRepository.class)
    protected ArticleRepository articleRepository;

    @Bean(AdministrerMenuSAImpl.class)
    AdministrerMenuSA administrerMenuSA;

    @Bean(AdministrerNewsLettersSAImpl.class)
    protected AdministrerNewsLettersSA administrerNewsLettersSA;

    @Bean(AdministrerEmploisSAImpl.class)
    AdministrerEmploisSA emploisSA;

    @Bean(ArticlesFactoryImpl.class)
    protected ArticlesFactory articleFactory;

    @Bean(AdministrerFormationSAImpl.class)
    protected AdministrerFormationSA administrerFormationSA;

    @Bean(AdministrerAgendaSAImpl.class)
    protected AdministrerAgendaSA administrerAgendaSA;

    @Bean(AdministrerMediaSAImpl.class)
    AdministrerMediaSA administrerMediaSA;

    /**
     * Container posted as a sticky EventBus event by postStickyBusContext; it carries
     * synchroServiceEventDto and the refresheAbonnement flag.
     */
    @Bean(BusContext.class)
    protected BusContext busContext;

    /**
     * Shared mutable status object: the overall state, the per-feed statuses and the progress
     * value are written here by every step, and each post publishes whatever it holds at that
     * moment.
     */
    @Bean(SynchroServiceEventDto.class)
    public SynchroServiceEventDto synchroServiceEventDto;

    /**
     * IntentService uses the name passed to super to name its worker thread; onHandleIntent runs
     * on that thread one intent at a time.
     */
    public SynchroniserFluxDonnees() {
        super("myService");
    }

    /**
     * Full-sync path: connectivity check, then configuration and menu, then every feed.
     * onHandleIntent calls doInBackground directly rather than through execute, so the body runs
     * synchronously on the IntentService worker thread and onPostExecute is never invoked.
     */
    private class TaskRetrieveConfigurationAndMenu extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // A failed check has already posted the ERROR state inside checkConnexionOk, so the
            // else branch only needs to close the run.
            if (checkConnexionOk()) {
                Log.i("debug_pull", TAG+"  TaskRetrieveConfigurationAndMenu  checkConnexionOk");
                // IN_PROGRESS replaces the STARTED state set in onHandleIntent, and the post
                // without an increment tells listeners that the sync has begun at the current
                // progress.
                synchroServiceEventDto.setSynchronisationStat(SynchronisationStat.IN_PROGRESS);
                postStickyBusContext(false, "");
                // Configuration and menu must be stored before launchRetrieveAllWS, because its
                // rubrique count and the gabarit lookups read the Menu rows that synchronisation
                // inserts.
                synchronisation();
                launchRetrieveAllWS();
            } else {
                Log.i("debug_pull", TAG+"  TaskRetrieveConfigurationAndMenu  CONNEXION KO");
                // With no connection, the run is still closed: the finished flag and end time are
                // written and the progress is forced to 100.
                notifySynchroIsOver();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }

    }

    /**
     * Priority path used when the intent names a rubrique or the front page: the configuration and
     * menu already stored are reused, and only the feeds are fetched. Like the other task, it is
     * run by a direct doInBackground call on the worker thread.
     */
    private class TaskRetrieveAllWSLeft extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            if (checkConnexionOk()) {
                Log.i("debug_pull", TAG+"  launchRetrieveAllWS connexion ok ");
                launchRetrieveAllWS();
            } else {
                Log.i("debug_pull", TAG+"  notifySynchroIsOver connexion KO ");
                notifySynchroIsOver();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }

    /**
     * Picks the path from two string extras. With both absent it runs the full sync; with either
     * one present it skips configuration and menu. A rubrique id given here is fetched first in
     * retrieveInsertAllArticles.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        Log.i("debug_pull", TAG + "  onHandleIntent ");
        // The timestamp writes below read this static field.
        context = getApplicationContext();
        // Only the two progress values are reset per intent; the nbWS counters keep whatever
        // mettreAJourLeNombreWSRestant added while this service instance lives.
        progress = 0;
        synchroProgressValue = 0;
        // Kept in a field because retrieveInsertAllArticles reads it later to order and filter the
        // rubrique fetches.
        currentRubriqueIdPriority = intent.getStringExtra(EnumSynchronisationPriority.SYNCHRONISATION_PRIORITY_RUBRIQUE_ID.getSynchronisationPriority());
        String alaunePriority = intent.getStringExtra(EnumSynchronisationPriority.SYNCHRONISATION_PRIORITY_ALAUNE.getSynchronisationPriority());
        // STARTED is stored but not posted; the first post happens in checkConnexionOk on failure
        // or in TaskRetrieveConfigurationAndMenu after the IN_PROGRESS switch.
        synchroServiceEventDto.setSynchronisationStat(SynchronisationStat.STARTED);

        if (alaunePriority == null && currentRubriqueIdPriority == null) {
            Log.i("debug_pull", TAG + "  onHandleIntent  2");
            // Both priority extras null: no specific content was requested, so everything is
            // refreshed starting with configuration.
            new TaskRetrieveConfigurationAndMenu().doInBackground();

        } else {
            Log.i("debug_pull", TAG + "  onHandleIntent  1");
            // At least one extra present: for example a rubrique id of "12" skips configuration
            // and menu, and rubrique 12 is then fetched before the other rubriques.
            new TaskRetrieveAllWSLeft().doInBackground();
        }
    }

    HashMap<String, Object> criteria;

    int numberOfUrlRubriqueToRetrieve = 0;
    private int synchroProgressValue = 0;
    // Nombre de WS de base par application, les rubriques du menu y sont ajoutees au lancement
    private int nbWSStratégieLeftToRetrieve = 11;
    /**
     * Base counts of progress-incrementing calls for the other three apps; postStickyBusContext
     * divides 100 by the count of the running package.
     */
    private int nbWSCoiffureLeftToRetrieve = 6;
    private int nbWSDirectionsLeftToRetrieve = 5;
    private int nbWSCosmetiqueLeftToRetrieve = 6;

    String currentRubriqueIdPriority;
    List<MenuItemDto> menuCourant;

    /**
     * Fetches configuration, then the menu from the configured MENU_URL, then copies the
     * account-related URLs from configuration preferences into PrivenoSharedPreferences. Failures
     * inside the two fetches are caught there, so the URL copies below still run afterwards.
     */
    public void synchronisation() {


        // Must run first: the menu URL and the copied URLs below are read from configuration
        // preferences only after this fetch.
        retrieveConfigurationFromWS();

        String urlMenu = PreferencesSingleton.getSharedPreferencesConfigurationFromWS(getApplicationContext()).getString(
                EnumConfiguration.MENU_URL.getValeur(), "");

        // An empty value means the MENU_URL key is missing, because an empty string is the default
        // passed to getString above.
        if (!urlMenu.equals("")) {
            boolean menufound = false;
            // The loop body sets menufound to true unconditionally, so it runs exactly once.
            while (menufound == false) {

                retrieveMenuFromWS(urlMenu);
                // The menu timestamp is written after the call returns, whether the menu was
                // modified, unmodified or missing, because retrieveMenuFromWS reports its outcome
                // only through the DTO and the bus.
                PreferencesSingleton.setServiceSynchroLastModified(context, System.currentTimeMillis(),
                        EnumPreferencesName.PREFERENCE_SERVICE_LAST_MODIFIED_MENU.getPreferenceName());
                Log.i(TAG, "Recuperation de la WS_Menu reussis ");
                menufound = true;
            }

        } else {

            // The state becomes STOPED but the run continues: the URL copies here and
            // launchRetrieveAllWS in the caller still execute.
            synchroServiceEventDto.setSynchronisationStat(SynchronisationStat.STOPED);
            Log.i(TAG, "ERROR L URL POUR RECUPERER LE MENU DOIT ETRE DIFFERENTE DE ESPACE ");
        }

        // Each URL falls back to an empty string when its key is absent and is copied into
        // PrivenoSharedPreferences as is.
        String urlCreateId = PreferencesSingleton.getSharedPreferencesConfigurationFromWS(getApplicationContext()).getString(EnumConfiguration.CREATION_UTILISATEUR_URL.getValeur(), "");
        // Static setter; the stored URL is what the account screens use, so an empty configuration
        // value ends up stored as an empty URL.
        PrivenoSharedPreferences.setUrlCreateUser(urlCreateId);
        String urlIdentUser = PreferencesSingleton.getSharedPreferencesConfigurationFromWS(getApplicationContext()).getString(EnumConfiguration.IDENT_ABONNE_URL.getValeur(), "");
        PrivenoSharedPreferences.setUrlIdentUser(urlIdentUser);
        String urlRequestActivateUser = PreferencesSingleton.getSharedPreferencesConfigurationFromWS(getApplicationContext()).getString(EnumConfiguration.DEMANDE_ACTIVATION_URL.getValeur(), "");
        PrivenoSharedPreferences.setUrlRequestActivationUser(urlRequestActivateUser);
        String urlActivitiesList = PreferencesSingleton.getSharedPreferencesConfigurationFromWS(getApplicationContext()).getString(EnumConfiguration.ACTIVITIES_LISTE_URL.getValeur(), "");
        PrivenoSharedPreferences.setUrlActivitiesList(urlActivitiesList);
        String urlAbonnement = PreferencesSingleton.getSharedPreferencesConfigurationFromWS(getApplicationContext()).getString(EnumConfiguration.ABONNEMENT_URL.getValeur(), "");
        PrivenoSharedPreferences.setUrlAbonnement(urlAbonnement);
        String urlMdpOublie = PreferencesSingleton.getSharedPreferencesConfigurationFromWS(getApplicationContext()).getString(EnumConfiguration.MOT_DE_PASSE_OUBLIE_URL.getValeur(), "");
        PrivenoSharedPreferences.setUrlMotDePasseOublie(urlMdpOublie);
        String urlActivation = PreferencesSingleton.getSharedPreferencesConfigurationFromWS(getApplicationContext()).getString(EnumConfiguration.ACTIVATION_URL.getValeur(), "");
        PrivenoSharedPreferences.setUrlActivateUser(urlActivation);
    }

    /**
     * Count of incrementing posts in the current intent; it is only logged and does not enter the
     * percentage.
     */
    int progress = 0;

    /**
     * Publishes the current status as a sticky event, so a subscriber registering later still
     * receives the latest progress. With incrementeProgressValue true it first adds one share of
     * 100 for the running app; the type string is used only in the log.
     */
    private void postStickyBusContext(boolean incrementeProgressValue, String type) {
        // Only completed feed steps pass true; error and status-only posts pass false so they do
        // not advance the bar.
        if (incrementeProgressValue) {
            Log.i("debug_pull_count", "postStickyBusContext nbWSCosmetiqueLeftToRetrieve= " + nbWSCosmetiqueLeftToRetrieve + " Math.round(100/nbWSCosmetiqueLeftToRetrieve= " + Math.round(100 / nbWSCosmetiqueLeftToRetrieve));
            progress++;
            Log.i("debug_pull_count", "postStickyBusContext PROGRESS " + progress + " TYPE " + type);
            // The share depends on the package name. A package matching none of the four constants
            // adds nothing, so its progress moves only when a step sets it to 100 directly.
            if (getApplicationContext().getPackageName().equals(EnumPackageName.PACKAGE_NAME_STRATEGIE.getNamePackage())) {
                // 100 / n is integer division before Math.round. With 11 base calls plus 4
                // rubriques, n is 15 and each step adds 6, so 15 steps reach 90 and the final
                // assignments to 100 close the gap.
                synchroProgressValue += Math.round(100 / nbWSStratégieLeftToRetrieve);

            } else if (getApplicationContext().getPackageName().equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage())) {
                synchroProgressValue += Math.round(100 / nbWSCoiffureLeftToRetrieve);

            } else if (getApplicationContext().getPackageName().equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())) {
                synchroProgressValue += Math.round(100 / nbWSDirectionsLeftToRetrieve);

            } else if (getApplicationContext().getPackageName().equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage())) {
                synchroProgressValue += Math.round(100 / nbWSCosmetiqueLeftToRetrieve);

            }

        }
        // Clamps to 100, since the rounded shares plus extra incrementing calls can exceed it, and
        // several steps also set 100 directly before posting.
        if (synchroProgressValue >= 100) {
            synchroProgressValue = 100;
        }
        // The DTO is attached to busContext again on each post, and refresheAbonnement is reset to
        // false each time, so this event never carries a subscription-refresh request.
        synchroServiceEventDto.setProgressValue(synchroProgressValue);
        busContext.setSynchroServiceEventDto(synchroServiceEventDto);
        busContext.setRefresheAbonnement(false);
        EventBus.getDefault().postSticky(busContext);
    }

    /**
     * Fetches the configuration from the URL in the app's string resources and, when the server
     * reports a change, writes every key/value pair to preferences. A null response is reported as
     * a connection error; any exception closes the run early through notifySynchroIsOver.
     */
    private void retrieveConfigurationFromWS() {
        try {
            Log.i("debug_pull", TAG + "  CONFIG RETRIEVE");
            // The URL comes from R.string.url_configuration, not from stored preferences, because
            // the stored preferences are what this call fills.
            ConfigurationDto listConfigurationDto = recupererFluxDonneesBDL.listerConfigurationAfterConnexion(getApplicationContext(),
                    getApplicationContext().getResources().getString(R.string.url_configuration));
            if (listConfigurationDto != null) {

                // When unmodified, the stored keys stay as they are and neither a post nor a
                // timestamp write happens here.
                if (listConfigurationDto.isDataModified()) {

                    SauvegarderConfiguration(listConfigurationDto);
                    Log.i("debug_pull", TAG + "  CONFIG INSERT");
                    Log.i(TAG, "Recuperation de la WS Configuration reussis ");
                    postStickyBusContext(false, "");
                    // The configuration timestamp is written only when modified data was actually
                    // saved.
                    PreferencesSingleton.setServiceSynchroLastModified(context, System.currentTimeMillis(),
                            EnumPreferencesName.PREFERENCE_SERVICE_LAST_MODIFIED_CONFIGURATION.getPreferenceName());
                } else {
                    Log.i("debug_pull", TAG + "  CONFIG RETRIEVE NOT MODIFIED");
                }
            } else {
                Log.e("debug_pull", TAG + "  CONFIG EXEPTION");
                synchroServiceEventDto.setSynchronisationStat(SynchronisationStat.ERROR_CONNEXION);
                postStickyBusContext(false, "");
            }
            // Reached after modified, unmodified and null responses alike, so the configuration
            // status becomes SUCCESS in all three cases.
            synchroServiceEventDto.setSynchronisationStat(SynchronisationStat.IN_PROGRESS);
            synchroServiceEventDto.setSynchronisationStatRetrieveConfiguration(SynchronisationStat.SUCCESS);
        } catch (Exception e) {
            // notifySynchroIsOver sets the overall state to SUCCESS and the finished flag; the
            // configuration-specific ERROR below is how the failure stays visible. The caller then
            // carries on with the menu.
            notifySynchroIsOver();
            e.printStackTrace();
            Log.e("debug_pull", TAG + "  CONFIG RETRIEVE EXEPTION " + e.getMessage());
            Log.i(TAG, "Erreur lors de la r\ufffdcup\ufffdration de la WS Configuration " + e.getMessage());
            synchroServiceEventDto.setSynchronisationStatRetrieveConfiguration(SynchronisationStat.ERROR);
            Log.i("debug_pull", "tapitra 5");

            // notifySynchroIsOver already set 100 and posted; this repeats both after the ERROR
            // status is recorded, so the last sticky event carries it.
            synchroProgressValue = 100;
            postStickyBusContext(false, "");
        }
    }

    /**
     * Fetches the menu and inserts it through administrerMenuSA when modified. Only SQLException
     * is caught here; any other exception propagates to synchronisation and the task.
     */
    private void retrieveMenuFromWS(String urlMenu) {
        Log.i("debug_pull", TAG + "  MENU RETRIEVE");

        try {
            // The URL is the MENU_URL configuration value, already checked to be non-empty by the
            // caller.
            MenuDto menuDto = recupererFluxDonneesBDL.RecupererMenu(getApplicationContext(), urlMenu);
            if (menuDto != null) {
                if (menuDto.isDataModified()) {
                    administrerMenuSA.insert(menuDto);
                    Log.i("debug_pull", TAG + "  MENU INSERT");
                    Log.i(TAG, "Recuperation de la WS_Menu reussis ");
                } else {
                    Log.i("debug_pull", TAG + "  MENU RETRIEVE NOT MODIFIED");
                }
            } else {
                // A null DTO is posted as a connection error, yet the menu status below is still
                // set to SUCCESS.
                Log.e("debug_pull", TAG + "  MENU EXEPTION");
                synchroServiceEventDto.setSynchronisationStat(SynchronisationStat.ERROR_CONNEXION);
                postStickyBusContext(false, "");
            }
            // The post after this line publishes the menu status without advancing progress, since
            // the menu is not counted in the nbWS totals.
            synchroServiceEventDto.setSynchronisationStatRetrieveMenu(SynchronisationStat.SUCCESS);
            postStickyBusContext(false, "");
        } catch (SQLException e) {
            // An insert failure ends the run: the finished flag is written and progress jumps to
            // 100, though synchronisation and launchRetrieveAllWS still run afterwards.
            notifySynchroIsOver();
            e.printStackTrace();
            Log.e("debug_pull", TAG + "  MENU RETRIEVE EXEPTION " + e.getMessage());
            synchroServiceEventDto.setSynchronisationStatRetrieveMenu(SynchronisationStat.ERROR);
            Log.i("debug_pull", "tapitra 4");

            synchroProgressValue = 100;
            postStickyBusContext(false, "");
        }
    }

    /**
     * Writes each configuration element as a string preference under its own key. Existing keys
     * absent from the response are left untouched, and a duplicate key in the list keeps the value
     * of its last occurrence.
     */
    private void SauvegarderConfiguration(ConfigurationDto listConfigurationDto) {
        List<ConfigurationElementKeyValue> listElementKey = listConfigurationDto.getElementsKeyValue();
        SharedPreferences.Editor preferenceEditor = PreferencesSingleton.getPreferenceEditor(getApplicationContext());
        for (ConfigurationElementKeyValue elementKeyValue : listElementKey) {
            preferenceEditor.putString(elementKeyValue.getKey(), elementKeyValue.getValue());
        }
        // commit writes synchronously, so the values are on disk before synchronisation reads
        // MENU_URL and the other URLs.
        preferenceEditor.commit();
    }

    /**
     * Runs every feed step in a fixed order, each posting its own progress, then marks the sync
     * finished. Which extra feeds run depends on the application package name.
     */
    public void launchRetrieveAllWS() {
        Log.i("debug_pull", TAG + "  launchRetrieveAllWS 3");
        // Must come before the first incrementing post, so the divisor in postStickyBusContext
        // already includes one step per stored rubrique.
        mettreAJourLeNombreWSRestant();
        // Only the Cosmetique and Coiffeur packages have a home-page video feed.
        if (getApplicationContext().getPackageName().equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage())
                || getApplicationContext().getPackageName().equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage())) {

            retrieveVideoAccueilCoiffureParis();

            Log.i("debug_pull_count", 3 + "");
        }
        Log.i("debug_pull_count", "nbWSCosmetiqueLeftToRetrieve= " + nbWSCosmetiqueLeftToRetrieve);

        // Runs for every package, before the front page, so the activity list is stored early.
        retrieveListActivities();
        Log.i("debug_pull_count", 1 + "");
        Log.i(TAG, "LOAD ARTICLE launchRetrieveAllWS");
        // The front page is fetched before the rubriques, so its articles are stored ahead of the
        // long per-rubrique loop.
        retrieveInsertALaUne();
        Log.i("debug_pull_count", 2 + "");

        // The Strategie package adds five feeds: creation of the day, newsletter, video token,
        // formations and creations.
        if (getApplicationContext().getPackageName().equals(EnumPackageName.PACKAGE_NAME_STRATEGIE.getNamePackage())) {
            Log.i("debug_pull_count", "strat");
            retreiveCreationDuJour();
            retreiveNewsLetter();
            retrieveTokenVideoKewego();
            retreiveFormations();
            retreiveCreations();
        }
        // Not an else-if with the block above: the two package names differ, so at most one of
        // these blocks runs.
        if (getApplicationContext().getPackageName().equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())) {

            retreiveNewsLetter();
            retreiveFormations();
        }


        // Agenda and emplois run for every package; each returns early without fetching when its
        // gabarit menu is absent.
        retreiveAgenda();

        Log.i("debug_pull_count", 4 + "");
        retreiveEmplois();
        Log.i("debug_pull_count", 5 + "");
        // Articles come last because this step can issue one request per rubrique.
        retrieveInsertAllArticles();

        Log.i("debug_pull_count", "article " + 6);

        // Writes the finished flag and end time and sets the overall state to SUCCESS, even when
        // individual feeds recorded ERROR statuses.
        notifySynchroIsOver();
        Log.i("debug_pull_count", "GAME OVER");

        Log.i("debug_pull", "tapitra 3");

        // Repeats the 100 and the post that notifySynchroIsOver already made, so the final sticky
        // event holds 100.
        synchroProgressValue = 100;
        Log.i(TAG, "LOAD ARTICLE synchroProgressValue = 100");
        postStickyBusContext(false, "");

    }

    /**
     * Fetches the sector activity list from the ACTIVITIES_LISTE_URL configuration value. Any
     * non-null response is inserted and timestamped; no isDataModified check is made here.
     */
    private void retrieveListActivities() {
        Log.i("debug_pull", TAG + "  retrieveListActivities 5");
        // The fetch sits outside the try, so an exception thrown by the delegate here is not
        // caught by this method.
        ActivitiesSecteurDto activitiesSecteurDto = recupererFluxDonneesBDL.retrieveListActivity(getApplicationContext(), PreferencesSingleton.getSharedPreferencesConfigurationFromWS(getApplicationContext()).getString(EnumConfiguration.ACTIVITIES_LISTE_URL.getValeur(), ""));
        try {
            // A null response is logged as either unchanged or failed, and still leaves the status
            // at SUCCESS.
            if (activitiesSecteurDto != null) {
                administrerActiviteSecteur.insert(activitiesSecteurDto);
                PreferencesSingleton.setServiceSynchroLastModified(context, System.currentTimeMillis(),
                        EnumPreferencesName.PREFERENCE_SERVICE_LAST_MODIFIED_LIST_ACTIVITIES.getPreferenceName());
                Log.i(TAG, "Recuperation des activities secteur  reussis ");
            } else {

                Log.i(TAG, "List activity non modifie depuis la derrniere synchro ou bien probleme lors de la recuperation des list activity ");
            }
            synchroServiceEventDto.setSynchronisationStatRetrieveListActivities(SynchronisationStat.SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
            synchroServiceEventDto.setSynchronisationStatRetrieveListActivities(SynchronisationStat.ERROR);
        }
        // Counted as one progress step whatever the outcome.
        postStickyBusContext(true, "retrieveListActivities");
    }

    /**
     * Fetches the front-page article list from the URL of the Menu row whose gabarit is A_LA_UNE,
     * and inserts it when modified. The A_LA_UNE preference name goes to the delegate, and the
     * same key receives the timestamp after an insert.
     */
    private void retrieveInsertALaUne() {
        Log.i("debug_pull", TAG + "  A LA UNE RETRIEVE");
        try {
            // If no such menu exists, the getUrl call on the next line throws and the catch
            // records an ERROR status for the front page.
            Menu MenuDoALaUne = administrerMenuSA.findMenuByGabarit(getApplicationContext(), EnumGabarits.A_LA_UNE.getNameGabarit());
            Log.i("debug_pull", TAG + "  A LA UNE RETRIEVE URL " + MenuDoALaUne.getUrl());
            ArticleListDto dtoArticles = recupererFluxDonneesBDL.detecterNouvelleListArticle(getApplicationContext(), MenuDoALaUne.getUrl(),
                    EnumPreferencesName.PREFERENCE_SERVICE_LAST_MODIFIED_A_LA_UNE.getPreferenceName());
            if (dtoArticles != null) {
                if (dtoArticles.isDataModified()) {
                    // Passes true as the third argument, whereas the rubrique inserts in
                    // retrieveInsertArticles pass false.
                    administrerArticlesSA.insert(dtoArticles.getArticles(), MenuDoALaUne, true);
                    PreferencesSingleton.setServiceSynchroLastModified(context, System.currentTimeMillis(),
                            EnumPreferencesName.PREFERENCE_SERVICE_LAST_MODIFIED_A_LA_UNE.getPreferenceName());
                    Log.i("debug_pull", TAG + "   A LA UNE INSERT");
                } else {
                    Log.i("debug_pull", TAG + "   A LA UNE RETRIEVE NOT MODIFIED");
                }
                synchroServiceEventDto.setSynchronisationStatRetrieveALaUne(SynchronisationStat.SUCCESS);

            } else {
                Log.e("debug_pull", TAG + "  A LA UNE EXEPTION");
                // Only the overall state is set for a null response; the front-page status keeps
                // whatever value it already had.
                synchroServiceEventDto.setSynchronisationStat(SynchronisationStat.ERROR_CONNEXION);
                postStickyBusContext(false, "");
            }
        } catch (Exception e) {
            Log.e("debug_pull", TAG + "  A LA UNE RETRIEVE EXEPTION " + e.getMessage());
            e.printStackTrace();
            synchroServiceEventDto.setSynchronisationStatRetrieveALaUne(SynchronisationStat.ERROR);
        }
        // Incremented once whether the fetch succeeded, returned null or threw.
        postStickyBusContext(true, "retrieveInsertALaUne");
    }

    /**
     * Fetches the single home-page video article from the VIDEO_ACCUEIL_URL configuration value
     * and stores it through insertArticleCoiffureAccueil when modified. launchRetrieveAllWS calls
     * it only for the Cosmetique and Coiffeur packages.
     */
    private void retrieveVideoAccueilCoiffureParis() {
        Log.i("debug_pull", TAG + "  retrieveVideoAccueilCoiffureParis 4");
        // As in retrieveListActivities, the fetch is outside the try, so only the insert and
        // timestamp steps are covered by the catch.
        ArticleDto articleDto = recupererFluxDonneesBDL.retrieveVideoAccueilCoiffureParis(getApplicationContext(), PreferencesSingleton.getSharedPreferencesConfigurationFromWS(getApplicationContext()).getString(EnumConfiguration.VIDEO_ACCUEIL_URL.getValeur(), ""));
        try {
            if (articleDto != null) {
                if (articleDto.isDataModified()) {
                    administrerArticlesSA.insertArticleCoiffureAccueil(articleDto);
                    PreferencesSingleton.setServiceSynchroLastModified(context, System.currentTimeMillis(),
                            EnumPreferencesName.PREFERENCE_SERVICE_LAST_MODIFIED_VIDEO_ACCUEIL.getPreferenceName());
                    Log.i(TAG, "Recuperation de la Video Accueil Url reussis ");
                } else {
                    Log.i(TAG, "Video Accueil Url non modifi\ufffd depuis la derrni\ufffdre synchro ");
                }
            } else {
                // Unlike the other feeds, a null response here changes no overall state and posts
                // nothing.
                Log.e("debug_pull", TAG + "  retrieveVideoAccueilCoiffureParis EXEPTION");
            }
            // Also reached when the response is null, so the video status is SUCCESS in that case
            // as well.
            synchroServiceEventDto.setSynchronisationStatRetrieveVideoAccueilCoiffeur(SynchronisationStat.SUCCESS);

        } catch (Exception e) {
            e.printStackTrace();
            synchroServiceEventDto.setSynchronisationStatRetrieveVideoAccueilCoiffeur(SynchronisationStat.ERROR);
        }
        postStickyBusContext(true, "retrieveVideoAccueilCoiffureParis");
    }

    /**
     * Fetches articles for every rubrique menu and then for the ARTICLE gabarit menu. The shared
     * rubrique timestamp is written only if every fetch returned true, meaning each one returned
     * modified data and stored it.
     */
    private void retrieveInsertAllArticles() {
        // Starts true and only ever turns false. A single unmodified, failed or empty rubrique
        // therefore prevents the timestamp write for the whole run.
        boolean saveDateLastModifiedBroadcast = true;
        ArrayList<Menu> MenusRubrique = administrerMenuSA.findListMenuRubrique();

        // With a priority rubrique, that rubrique is fetched first, with priority true, so its
        // result is posted before the others begin.
        if (currentRubriqueIdPriority != null) {
            Menu menuRubriquePriority = administrerMenuSA.findMenuRubriqueById(currentRubriqueIdPriority);
            // The value returned by findMenuRubriqueById is used without a null check, but
            // retrieveInsertArticles catches the resulting exception and returns false.
            boolean save = retrieveInsertArticles(menuRubriquePriority, true, false);
            if (!save) {
                if (saveDateLastModifiedBroadcast) {
                    saveDateLastModifiedBroadcast = false;
                }
            }
        }
        // Recorded for the rubrique count; this method does not read it again.
        numberOfUrlRubriqueToRetrieve = MenusRubrique.size();
        for (Menu menuRubrique : MenusRubrique) {
            // Without a priority, every rubrique is fetched in list order.
            if (currentRubriqueIdPriority == null) {
                boolean save = retrieveInsertArticles(menuRubrique, false, false);
                if (!save) {
                    if (saveDateLastModifiedBroadcast) {
                        saveDateLastModifiedBroadcast = false;
                    }
                }
            } else {
                // With a priority, the rubrique already fetched is skipped here, and so is any
                // menu whose rubrique id is null.
                if (menuRubrique.getRubriqueId() != null && !menuRubrique.getRubriqueId().equals(currentRubriqueIdPriority)) {
                    boolean save = retrieveInsertArticles(menuRubrique, false, false);
                    if (!save) {
                        if (saveDateLastModifiedBroadcast) {
                            saveDateLastModifiedBroadcast = false;
                        }
                    }
                }
            }
            // Posted once per menu in the list, including skipped ones, which keeps the step count
            // equal to the size added by mettreAJourLeNombreWSRestant.
            postStickyBusContext(true, "retrieveInsertAllArticles");
        }
        //on cherche le Gabarit articles et on le recupere

        Menu menuGabariArticle = administrerMenuSA.findMenuByGabarit(getApplicationContext(), EnumGabarits.ARTICLE.getNameGabarit());
        // The ARTICLE gabarit is optional. When present, it is fetched as a single article through
        // oneArticleToInsert set to true.
        if (menuGabariArticle != null) {
            boolean save = retrieveInsertArticles(menuGabariArticle, false, true);
            if (!save) {
                if (saveDateLastModifiedBroadcast) {
                    saveDateLastModifiedBroadcast = false;
                }
            }
        }
        // Forces 100 before the last incrementing post, so the bar is full after the rubriques
        // even when the integer shares fell short.
        synchroProgressValue = 100;
        postStickyBusContext(true, "retrieveInsertAllArticles");

        Log.i("debug_pull", "tapitra rubrique --------->saveDateLastModifiedBroadcast" + saveDateLastModifiedBroadcast);
        // Stamps PREFERENCE_SERVICE_LAST_MODIFIED_RUBRIQUE, the same preference name that each
        // list fetch passes to detecterNouvelleListArticle.
        if (saveDateLastModifiedBroadcast) {
            PreferencesSingleton.setServiceSynchroLastModified(context, System.currentTimeMillis(),
                    EnumPreferencesName.PREFERENCE_SERVICE_LAST_MODIFIED_RUBRIQUE.getPreferenceName());
        }
    }

    /**
     * Fetches one menu's articles, either as a list from the rubrique URL or, when
     * oneArticleToInsert is true, as a single article from detecterNouvelleArticleAccueilVideo. It
     * stores modified data under that menu and returns true only when something was inserted.
     * Unmodified data, a null response and any exception all return false.
     */
    private boolean retrieveInsertArticles(Menu menuRubrique, boolean priority, boolean oneArticleToInsert) {
        boolean saveDateLastModifiedBroadcast;
        ArticleListDto dtoArticles = null;
        ArticleDto dtoArticle = null;
        try {
            // Exactly one of the two DTOs is fetched; the other stays null, and the branches below
            // rely on that.
            if (!oneArticleToInsert) {
                dtoArticles = recupererFluxDonneesBDL.detecterNouvelleListArticle(
                        getApplicationContext(), menuRubrique.getUrl(), EnumPreferencesName.PREFERENCE_SERVICE_LAST_MODIFIED_RUBRIQUE.getPreferenceName());
            } else {
                dtoArticle = recupererFluxDonneesBDL.detecterNouvelleArticleAccueilVideo(
                        getApplicationContext(), menuRubrique.getUrl());
            }
            // Both null means the single fetch returned nothing. That is treated as a connection
            // error and posted at once.
            if (dtoArticles == null && dtoArticle == null) {
                saveDateLastModifiedBroadcast = false;
                Log.e("debug_pull", TAG + "  retrieveInsertArticles  Rubrique: " + menuRubrique.getRubriqueId() + " EXEPTION");
                synchroServiceEventDto.setSynchronisationStat(SynchronisationStat.ERROR_CONNEXION);
                postStickyBusContext(false, "");
            } else if (dtoArticles != null && dtoArticles.isDataModified()) {
                saveDateLastModifiedBroadcast = true;
                administrerArticlesSA.insert(dtoArticles.getArticles(), menuRubrique, false);
                Log.i(TAG, "Recuperation de la WS_Article de la rubrique: " + menuRubrique.getLabel() + " Reussis ");
            } else if (dtoArticle != null && dtoArticle.isDataModified()) {
                saveDateLastModifiedBroadcast = true;
                // The ArticleListDto exists only to hold the list; getArticles is read back
                // immediately and passed on.
                ArticleListDto dtoListArticles = new ArticleListDto();
                List<ArticleDto> dtoTmpArticles = new ArrayList<>();
                dtoTmpArticles.add(dtoArticle);
                dtoListArticles.setArticles(dtoTmpArticles);
                administrerArticlesSA.insert(dtoListArticles.getArticles(), menuRubrique, false);
                Log.i(TAG, "Recuperation de la WS_Article de la rubrique: " + menuRubrique.getLabel() + " Reussis ");
            } else {
                saveDateLastModifiedBroadcast = false;
                Log.i(TAG, "WS_Articles Rubrique: " + menuRubrique.getRubriqueId() + " non modifi\ufffd depuis la derrni\ufffdre synchro ");
            }
            // Set after null and unmodified results too, so the article status reflects only
            // whether an exception occurred.
            synchroServiceEventDto.setSynchronisationStatRetrieveArticles(SynchronisationStat.SUCCESS);
            // A priority rubrique gets an extra post here, so on success it is posted twice, once
            // here and once at the end of the method.
            if (priority) {
                postStickyBusContext(false, "");
            }
        } catch (Exception e) {
            saveDateLastModifiedBroadcast = false;
            e.printStackTrace();
            Log.i(TAG, "MESSAGE: " + e.getMessage());
            synchroServiceEventDto.setSynchronisationStatRetrieveArticles(SynchronisationStat.ERROR);
        }
        // The post at the end does not increment; the caller's loop accounts for progress per
        // menu.
        postStickyBusContext(false, "");
        return saveDateLastModifiedBroadcast;
    }

    /**
     * Fetches the creations list for the CREATIONS gabarit menu and inserts it when modified;
     * launchRetrieveAllWS calls it only for the Strategie package. A missing menu skips the fetch
     * but still counts as a progress step.
     */
    private void retreiveCreations() {
        Menu menuCreation = administrerMenuSA.findMenuByGabarit(getApplicationContext(), EnumGabarits.CREATIONS.getNameGabarit());
        if (menuCreation != null) {
            try {
                CreationsDto creationsDto = recupererFluxDonneesBDL.detecterNouvelleListCreations(getApplicationContext(), menuCreation.getUrl());
                if (creationsDto != null) {
                    // The creations timestamp is written only after a successful insert.
                    if (creationsDto.isDataModified()) {
                        administrerCreationsSA.insert(creationsDto.getCreations());
                        Log.i(TAG, "Recuperation de la WS_Creation reussis ");
                        PreferencesSingleton.setServiceSynchroLastModified(context, System.currentTimeMillis(),
                                EnumPreferencesName.PREFERENCE_SERVICE_LAST_MODIFIED_CREATIONS.getPreferenceName());
                    } else {
                        Log.i(TAG, "WS_Creation non modifi\ufffd depuis la derrni\ufffdre synchro ");
                    }
                } else {
                    Log.e("debug_pull", TAG + "  retreiveCreations EXEPTION");
                    // A null response sets the overall state to ERROR_CONNEXION, yet the creations
                    // status is still marked SUCCESS below.
                    synchroServiceEventDto.setSynchronisationStat(SynchronisationStat.ERROR_CONNEXION);
                    postStickyBusContext(false, "");
                }
                synchroServiceEventDto.setSynchronisationStatRetrieveCreations(SynchronisationStat.SUCCESS);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(TAG, "ERROR LORS DE l L INSERTION CREATIONS");
                synchroServiceEventDto.setSynchronisationStatRetrieveCreations(SynchronisationStat.ERROR);
            }
        }
        // Outside the menu check, so the step is counted even when no CREATIONS menu exists.
        postStickyBusContext(true, "retreiveCreations");
    }

    /**
     * Same flow as retreiveCreations, for the CREATION_DU_JOUR gabarit menu. The whole DTO is
     * passed to the insert rather than an extracted list.
     */
    private void retreiveCreationDuJour() {
        Menu menuCreation = administrerMenuSA.findMenuByGabarit(getApplicationContext(), EnumGabarits.CREATION_DU_JOUR.getNameGabarit());
        if (menuCreation != null) {
            try {
                CreationOfDayDto creationOfDayDto = recupererFluxDonneesBDL.detecterNouvelleListCreationOfDay(getApplicationContext(), menuCreation.getUrl());
                if (creationOfDayDto != null) {
                    if (creationOfDayDto.isDataModified()) {
                        administrerCreationDuJourSM.insert(creationOfDayDto);
                        Log.i(TAG, "Recuperation de la WS_CreationDuJour reussis ");
                        PreferencesSingleton.setServiceSynchroLastModified(context, System.currentTimeMillis(),
                                EnumPreferencesName.PREFERENCE_SERVICE_LAST_MODIFIED_CREATION_DU_JOUR.getPreferenceName());
                    } else {
                        Log.i(TAG, "WS_Creation_du_jour non modifi\ufffd depuis la derrni\ufffdre synchro ");
                    }
                } else {
                    Log.e("debug_pull", TAG + "  retreiveCreationDuJour EXEPTION");
                    synchroServiceEventDto.setSynchronisationStat(SynchronisationStat.ERROR_CONNEXION);
                    postStickyBusContext(false, "");
                }
                synchroServiceEventDto.setSynchronisationStatRetrieveCreationOfDay(SynchronisationStat.SUCCESS);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(TAG, "ERROR LORS DE l L INSERTION CREATIONS");
                synchroServiceEventDto.setSynchronisationStatRetrieveCreationOfDay(SynchronisationStat.ERROR);
            }
        }
        // Counted whether or not the menu exists or the fetch succeeded.
        postStickyBusContext(true, "retreiveCreationDuJour");
    }

    /**
     * Fetches job offers for the EMPLOIS gabarit menu and inserts them when modified. Unlike its
     * siblings, the menu lookup is also inside the try, and a missing menu leaves the emplois
     * status unchanged.
     */
    private void retreiveEmplois() {

        // A failure in findMenuByGabarit itself is caught here and recorded as an emplois ERROR.
        try {
            Menu menuEmplois = administrerMenuSA.findMenuByGabarit(getApplicationContext(), EnumGabarits.EMPLOIS.getNameGabarit());
            if (menuEmplois != null) {
                EmploisDto emploisDto = recupererFluxDonneesBDL.detecterNouvelleListEmplois(getApplicationContext(), menuEmplois.getUrl());
                if (emploisDto != null) {
                    if (emploisDto.isDataModified()) {
                        emploisSA.insert(emploisDto);
                        PreferencesSingleton.setServiceSynchroLastModified(context, System.currentTimeMillis(),
                                EnumPreferencesName.PREFERENCE_SERVICE_LAST_MODIFIED_EMPLOIS.getPreferenceName());
                        Log.i(TAG, "Recuperation de la WS_Emploi reussis ");
                    } else {
                        Log.i(TAG, "WS_Emploi non modifi\ufffd depuis la derrni\ufffdre synchro ");
                    }
                } else {
                    Log.e("debug_pull", TAG + "  retreiveEmplois EXEPTION");
                    synchroServiceEventDto.setSynchronisationStat(SynchronisationStat.ERROR_CONNEXION);
                    postStickyBusContext(false, "");
                }
                // Inside the menu check, so when no EMPLOIS menu exists no status is written for
                // this feed.
                synchroServiceEventDto.setSynchronisationStatRetrieveEmplois(SynchronisationStat.SUCCESS);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "ERROR LORS DE l L INSERTION DES NEWS LETTER");
            synchroServiceEventDto.setSynchronisationStatRetrieveEmplois(SynchronisationStat.ERROR);
        }
        postStickyBusContext(true, "retreiveEmplois");
    }

    /**
     * Fetches training sessions for the FORMATIONS gabarit menu and inserts them when modified; it
     * runs for the Strategie and Directions packages.
     */
    private void retreiveFormations() {
        // Holds the FORMATIONS menu despite its name.
        Menu menuEmplois = administrerMenuSA.findMenuByGabarit(getApplicationContext(), EnumGabarits.FORMATIONS.getNameGabarit());
        if (menuEmplois != null) {
            try {
                FormationsDto formationsDto = recupererFluxDonneesBDL.detecterNouvelleListFormations(getApplicationContext(), menuEmplois.getUrl());
                if (formationsDto != null) {
                    if (formationsDto.isDataModified()) {
                        administrerFormationSA.insert(formationsDto);
                        Log.i(TAG, "Recuperation de la WS_Formations reussis ");
                        PreferencesSingleton.setServiceSynchroLastModified(context, System.currentTimeMillis(),
                                EnumPreferencesName.PREFERENCE_SERVICE_LAST_MODIFIED_FORMATIONS.getPreferenceName());
                    } else {
                        Log.i(TAG, "WS_Emploi non modifi\ufffd depuis la derrni\ufffdre synchro ");
                    }
                } else {
                    Log.e("debug_pull", TAG + "  retreiveFormations EXEPTION");
                    synchroServiceEventDto.setSynchronisationStat(SynchronisationStat.ERROR_CONNEXION);
                    postStickyBusContext(false, "");
                }
                synchroServiceEventDto.setSynchronisationStatRetrieveFormations(SynchronisationStat.SUCCESS);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(TAG, "ERROR LORS DE l L INSERTION DES FORMATIONS");
                synchroServiceEventDto.setSynchronisationStatRetrieveFormations(SynchronisationStat.ERROR);
            }
        }
        // One progress step regardless of outcome.
        postStickyBusContext(true, "retreiveFormations");
    }

    /**
     * Fetches agenda entries for the AGENDA gabarit menu, inserts them when modified, and stamps
     * the agenda timestamp after an insert. It runs for every package, and a missing menu skips
     * the fetch but still counts as one progress step.
     */
    private void retreiveAgenda() {
        Menu menuAgenda = administrerMenuSA.findMenuByGabarit(getApplicationContext(), EnumGabarits.AGENDA.getNameGabarit());
        if (menuAgenda != null) {
            try {
                AgendaListDto agendas = recupererFluxDonneesBDL.detecterNouveauAgenda(getApplicationContext(), menuAgenda.getUrl());
                if (agendas != null) {
                    if (agendas.isDataModified()) {
                        administrerAgendaSA.insert(agendas);
                        Log.i(TAG, "Recuperation  de la WS_Agenda reussis ");
                        PreferencesSingleton.setServiceSynchroLastModified(context, System.currentTimeMillis(),
                                EnumPreferencesName.PREFERENCE_SERVICE_LAST_MODIFIED_AGENDA.getPreferenceName());
                    } else {
                        Log.i(TAG, "WS_Agenda non modifi\ufffd depuis la derrni\ufffdre synchro ");
                    }
                } else {
                    Log.e("debug_pull", TAG + "  retreiveAgenda EXEPTION");
                    synchroServiceEventDto.setSynchronisationStat(SynchronisationStat.ERROR_CONNEXION);
                    postStickyBusContext(false, "");
                }
                synchroServiceEventDto.setSynchronisationStatRetrieveAgenda(SynchronisationStat.SUCCESS);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(TAG, "ERROR LORS DE l L INSERTION DE L AGENDA");
                synchroServiceEventDto.setSynchronisationStatRetrieveAgenda(SynchronisationStat.ERROR);
            }
        }
        postStickyBusContext(true, "retreiveAgenda");
    }

    /**
     * Fetches a video token from the TOKEN_VIDEO_URL configuration value and stores it in
     * preferences without any modified check. An empty token is stored as well and only logged as
     * unchanged.
     */
    private void retrieveTokenVideoKewego() {
        TokenRootDto token = recupererFluxDonneesBDL.detecterNouveauToken(getApplicationContext(), PreferencesSingleton.getSharedPreferencesConfigurationFromWS(getApplicationContext()).getString(EnumConfiguration.TOKEN_VIDEO_URL.getValeur(), ""));
        try {
            // A null response makes token.getToken throw; the catch then only logs, so neither the
            // status, the progress post nor the timestamp below happens for that run.
            PreferencesSingleton.setVideoUrlToken(getApplicationContext(), token.getToken());
            if ("".equals(token.getToken())) {
                Log.i(TAG, "WS_Token_Video non modifi\ufffd depuis la derrni\ufffdre synchro ");
            } else {
                Log.i(TAG, "Recuperation de la WS_TokenKewego reussis ");
            }
            synchroServiceEventDto.setSynchronisationStatRetrieveTokenVideoKewego(SynchronisationStat.SUCCESS);
            // The only feed whose progress increment sits inside the try, so a failure here leaves
            // the total one step short.
            postStickyBusContext(true, "retrieveTokenVideoKewego");
            PreferencesSingleton.setServiceSynchroLastModified(context, System.currentTimeMillis(),
                    EnumPreferencesName.PREFERENCE_SERVICE_LAST_MODIFIED_TOKEN_VIDEO_KEWEGO.getPreferenceName());
        } catch (Exception e) {
            Log.i(TAG, "ERROR R\ufffdcup\ufffdration de la WS_TokenKewego a echou\ufffd");
            e.printStackTrace();
        }
    }

    /**
     * Fetches newsletters for the NEWSLETTER gabarit menu and inserts them together with that menu
     * when modified. It runs for the Strategie and Directions packages and counts as one progress
     * step either way.
     */
    private void retreiveNewsLetter() {
        Menu menuNewsLetter = administrerMenuSA.findMenuByGabarit(getApplicationContext(), EnumGabarits.NEWSLETTER.getNameGabarit());
        if (menuNewsLetter != null) {
            try {
                NewsLettersDto newsLetter = recupererFluxDonneesBDL.RecupererListNewsLetter(getApplicationContext(), menuNewsLetter.getUrl());
                if (newsLetter != null) {
                    if (newsLetter.isDataModified()) {
                        administrerNewsLettersSA.insert(newsLetter, menuNewsLetter);
                        Log.i(TAG, "Recuperation de la WS_NewsLetter reussis ");
                        PreferencesSingleton.setServiceSynchroLastModified(context, System.currentTimeMillis(),
                                EnumPreferencesName.PREFERENCE_SERVICE_LAST_MODIFIED_NEWSLETTER.getPreferenceName());
                    } else {
                        Log.i(TAG, "WS_NewsLeetter non modifie depuis la derrniere synchro ");
                    }
                } else {
                    Log.e("debug_pull", TAG + "  retreiveNewsLetter EXEPTION");
                    synchroServiceEventDto.setSynchronisationStat(SynchronisationStat.ERROR_CONNEXION);
                    postStickyBusContext(false, "");
                }
                synchroServiceEventDto.setSynchronisationStatRetrieveNewsLetter(SynchronisationStat.SUCCESS);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(TAG, "ERROR LORS DE l L INSERTION DE LA NEWSLETTER");
                synchroServiceEventDto.setSynchronisationStatRetrieveNewsLetter(SynchronisationStat.ERROR);
            }
        }
        postStickyBusContext(true, "retreiveNewsLetter");
    }

    /**
     * Returns whether SynchroHelper reports a connection. On failure it posts the overall and
     * connection ERROR states at once, so listeners learn why the run stops before
     * notifySynchroIsOver replaces the overall state.
     */
    private boolean checkConnexionOk() {
        boolean ok = false;
        if (!SynchroHelper.isConnected(getApplicationContext())) {
            synchroServiceEventDto.setSynchronisationStat(SynchronisationStat.ERROR);
            synchroServiceEventDto.setSynchronisationStatConnection(SynchronisationStat.ERROR);
            postStickyBusContext(false, "");
            Log.i(TAG, "ERROR PAS DE CONNEXION LE SERVICE S EST ARRETER");
        } else {
            ok = true;
            synchroServiceEventDto.setSynchronisationStatConnection(SynchronisationStat.SUCCESS);
        }
        return ok;
    }

    /**
     * Closes a run: it writes the finished flag and end time, has showDurationSynchro read them,
     * and posts SUCCESS at 100. It is called at the end of launchRetrieveAllWS, when there is no
     * connection, and from the configuration and menu failure handlers, so one run can call it
     * more than once.
     */
    private void notifySynchroIsOver() {
        PreferencesSingleton.setServiceSynchroFinished(getApplicationContext(), true);
        PreferencesSingleton.setServiceSynchroEndTime(context, System.currentTimeMillis());
        PreferencesSingleton.showDurationSynchro(getApplicationContext());
        // The overall state is SUCCESS here even after errors; failures remain visible only in the
        // per-feed status fields.
        synchroServiceEventDto.setSynchronisationStat(SynchronisationStat.SUCCESS);

        Log.i("debug_pull", "tapitra 1");
        synchroProgressValue = 100;
        postStickyBusContext(false, "");

    }

    /**
     * Adds the number of stored rubrique menus to the running app's step count, because
     * retrieveInsertAllArticles posts one incrementing step per rubrique. For example, Strategie
     * with 4 rubriques goes from 11 to 15.
     */
    private void mettreAJourLeNombreWSRestant() {
        // Reads the menus stored by synchronisation, or by an earlier run on the priority path, so
        // it must follow the menu insert.
        ArrayList<Menu> MenusRubrique = administrerMenuSA.findListMenuRubrique();
        if (getApplicationContext().getPackageName().equals(EnumPackageName.PACKAGE_NAME_STRATEGIE.getNamePackage())) {
            nbWSStratégieLeftToRetrieve += MenusRubrique.size();
        } else if (getApplicationContext().getPackageName().equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage())) {
            nbWSCosmetiqueLeftToRetrieve += MenusRubrique.size();
        } else if (getApplicationContext().getPackageName().equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage())) {
            nbWSCoiffureLeftToRetrieve += MenusRubrique.size();
        } else if (getApplicationContext().getPackageName().equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())) {
            nbWSDirectionsLeftToRetrieve += MenusRubrique.size();
        }
    }

    /**
     * Passed to PreferencesSingleton for the timestamp writes. Set by onHandleIntent.
     */
    public static Context context;

}
