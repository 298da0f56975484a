/*
 * Hosts the app's home screen in content_frame and the left menu in menu_frame inside a navigation
 * drawer. It routes every navigation request from the menu and screen interfaces either to a
 * fragment in content_frame or to a separate activity, and sends free users to paywall or login
 * modals. A set of boolean flags passes state from onCreate and onPause through onResume and
 * onStop. With the launch date stored in preferences, they decide when to synchronize, show the
 * connection dialog, ask for a rating or raise the arrow flag. Synchronization events reach
 * onEvent and drive the progress bar. A bound PushService is given screen and subscription tags
 * and then registers for GCM.
 */
package com.priveno.strategies.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.priveno.library.R;
import com.priveno.library.backend.PrivenoSharedPreferences;
import com.priveno.library.backend.model.Account;
import com.priveno.library.backend.model.UserSingleton;
import com.priveno.library.backend.request.RequestCallback;
import com.priveno.library.backend.request.RequestManager;
import com.priveno.library.constante.AppStateSingleton;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.constante.EnumGoogleAnalytics;
import com.priveno.library.constante.EnumPackageName;
import com.priveno.library.constante.EnumPushReceived;
import com.priveno.library.constante.SynchronisationStat;
import com.priveno.library.donnee.dto.bus.BusContext;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.preferences.PreferencesSingleton;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSA;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSA;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSAImpl;
import com.priveno.library.service.applicatif.synchronisation.SynchroHelper_;
import com.priveno.library.service.technique.TagManagerSend;
import com.priveno.library.ui.paywall.PaywallCallback;
import com.priveno.library.ui.paywall.PaywallModaleFragment;
import com.priveno.library.ui.paywall.SubscriptionInfosModaleFragment;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.ScreenInterface;
import com.priveno.strategies.activity.article.ArticleActivity_;
import com.priveno.strategies.activity.visuel.VisuelActivity_;
import com.priveno.strategies.fragment.AbstractFragment;
import com.priveno.strategies.fragment.FragmentTest_;
import com.priveno.strategies.fragment.agenda.AgendaFragment_;
import com.priveno.strategies.fragment.article.ArticleLeftColonneFragment_;
import com.priveno.strategies.fragment.articlefavoris.ArticleFavorisFragment_;
import com.priveno.strategies.fragment.creation.CreationFragment_;
import com.priveno.strategies.fragment.creationdujour.CreationJourFragment_;
import com.priveno.strategies.fragment.emploi.EmploiFragment_;
import com.priveno.strategies.fragment.formations.FormationFragment_;
import com.priveno.strategies.fragment.home.HomeFragment_;
import com.priveno.strategies.fragment.home.HomeLeftColonneFragment_;
import com.priveno.strategies.fragment.menufragment.LeftMenuFragment_;
import com.priveno.strategies.fragment.menufragment.MenuInterface;
import com.priveno.strategies.fragment.navigateur.FragmentNavigateur_;
import com.priveno.strategies.fragment.newsletter.NewsLetterFragment_;
import com.priveno.strategies.fragment.parametre.ParametreFragmentSmart_;
import com.priveno.strategies.fragment.rubrique_edito.RubriqueEditoFragment_;
import com.priveno.strategies.utils.preference.Preferences;
import com.priveno.strategies.utils.view.AvisDialog;
import com.priveno.strategies.utils.view.ConnexionDialog;
import com.priveno.strategies.utils.view.ParametreDialog;
import com.dranelor.gcm.PushService;
import com.dranelor.gcm.Tags;
import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.ui.home.HomeActivity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * This "MainActivity" Activity is used as entry point to display the
 * home Fragment and the left menu on the 'content_frame' and 'menu_frame' Views.
 */
@EActivity(R.layout.main_activity)
public class MainActivity extends AbstractActivity implements ScreenInterface, MenuInterface, PaywallCallback {

    /**
     * Passed as the COM_FROM value in the bundles of the integrated browser fragments, both the
     * agenda one and the generic one.
     */
    static final String NAVIGATEUR_INDICATEUR = "FROM_MENU";

    /**
     * Delay in milliseconds that clickOnMenu waits before opening the drawer.
     */
    static final int DRAWER_DELAY = 200;

    // Tag Identifier
    public static final String TAG = "MAIN_ACTIVITY";

    public static String URLWEBVIEWCONTENT = "URL_WEBVIEW_CONTENT";

    /**
     * Static, so it survives across MainActivity instances and can be read by any class.
     * showKiosque sets both kiosk flags to true just after starting HomeActivity. They change only
     * through the two setters at the end of this class.
     */
    public static boolean isFromKiosqueToHome = false;
    
    public static boolean isFromKiosqueToMenu = false;
    
    // Toggle Navigation Drawing Menu
    @ViewById(R.id.layout_activity_menu)
    protected DrawerLayout mDrawerLayout;

    /**
     * Banner area that pullToRefresh hides while the synchronization progress bar is shown;
     * refreshStop shows it again.
     */
    @ViewById(R.id.layoutBandeau)
    protected RelativeLayout layoutBandeau;

    @ViewById(R.id.progressbar)
    protected ProgressBar progressBar;

    // Custom ActionBar
    public ActionBar actionBar;

    /**
     * Set in onCreate and cleared by the first onResume that shows the welcome flow or tries
     * authentication, so those run at most once per activity creation.
     */
    private boolean isStarted = false;

    /**
     * Static and recreated on every onStart, so onStart must run before onStop, onResume,
     * onDestroy or onEvent touch it; onResume also declares a local Preferences of the same name.
     */
    private static Preferences preference;

    @Bean(AdministrerRubriqueSAImpl.class)
    protected AdministrerRubriqueSA administrerRubriqueSA;

    @Bean(AdministrerArticlesSAImpl.class)
    protected AdministrerArticlesSA administrerArticlesSA;

    /**
     * Article id read from the push extras in manageNotificationRedirection; null when the
     * activity was not opened from an article push.
     */
    String idArticleFromPush = null;
    /**
     * Captures goToBackground in onPause. It stays false after this activity starts one of its own
     * screens, so onResume skips the return-from-background checks; onResume and onDestroy reset
     * it to true.
     */
    boolean isFromBackground = true;
    /**
     * Raised by the newsletter, jobs, training and browser navigations and exposed through
     * canLaunchIntersticial until setIntersticialDesable clears it.
     */
    private boolean launchIntersticial = false;

    @Bean(BusContext.class)
    protected BusContext busContext;

    // Current Fragment displayed ths this Activity
    public AbstractFragment currentFragment;

    /**
     * Guards the launch counter so it moves at most once per activity instance, even though
     * onResume runs many times.
     */
    private boolean firstLaunchMainActivity = true;
    /**
     * True only between onCreate and the end of the first onResume, which lets that resume tell a
     * cold start from a later return.
     */
    private boolean fromOnCreate = false;
    /**
     * False while an internal screen of this app is open. onStop then skips writing the
     * last-launch date, so moving between the app's own screens does not count as leaving the app.
     * onResume sets it back to true.
     */
    private boolean goToBackground = true;
    /**
     * Set when the first launch found no network or the synchronization reported a connection
     * error. The next connected onResume then starts a synchronization and clears it.
     */
    private boolean isFromConfig = false;

    /**
     * True while the stored first-launch marker is not 1. It becomes false once a synchronization
     * reaches 100 percent, and onDestroy persists the marker if the activity ends while it is
     * still true.
     */
    private boolean isFirstLaunch = false;

    /**
     * Lets the first-launch connection dialog in onEvent appear only once, until a synchronization
     * event with progress 0 arms it again.
     */
    private boolean showDialogConnextion = true;

    Menu mMenu;

    /**
     * Last paywall modal shown; onPause force-dismisses it so it does not outlive the visible
     * activity.
     */
    private PaywallModaleFragment modale;

    // Force l'affichage du menu de débordement même avec une touche menu physique
    private void getOverflowMenu() {
        // Uses reflection on ViewConfiguration's private sHasPermanentMenuKey and sets it to
        // false, so the action bar shows its overflow button even on devices with a hardware menu
        // key. Any reflection failure is caught and only its stack trace is printed.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Life Cycle Hooks Overriding
     */

    private Handler menuHandler = new Handler();
    /**
     * Closes every drawer. onStop removes it from menuHandler, so a pending post cannot act on the
     * drawer after the activity has stopped.
     */
    private Runnable menuRunnable = new Runnable() {
        @Override
        public void run() {
            mDrawerLayout.closeDrawers();
        }
    };

    // Fin application
    @Override
    public void onStop() {
        super.onStop();
        menuHandler.removeCallbacks(menuRunnable);
        // Marks the app as in background in the shared preferences; onStart clears this mark
        // again.
        preference.setIsInBackground(true);
        // update date of end of application
        if (goToBackground) {
            Date date = new Date();
            Log.i("MAIN_ACTIVITY", "FLECHE setDateDernierLancement onStop" + date.getTime());
            PreferencesSingleton.setDateDernierLancement(this, date.getTime());
        }

    }

    // Début application
    @Override
    protected void onStart() {
        // On the first start _pushService is still null, because the service connects
        // asynchronously after bindService. Registration then happens in onServiceConnected, and
        // later starts re-register here.
        if (_pushService != null) {
            _pushService.registerToGCMAndSubcribeIfPossible();
        }

        // The preference object is created before super.onStart, so it exists before onResume and
        // every later callback reads it.
        preference = new Preferences(this);
        preference.setIsInBackground(false);
        super.onStart();

    }

    /**
     * Initializing
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppStateSingleton.getInstance().setShowFleche(true);

        setContentView(R.layout.main_activity);
        context = this;
        Log.i("debug_push", "debug_push onCreate");
        // A push notification launch is recognized by the COME_FROM_PUSH key in the extras. Only
        // the other branch checks GCM support and binds PushService, so after a push launch
        // _pushService stays null and onStart skips registration.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(EnumPushReceived.COME_FROM_PUSH.getName())) {
            Log.i("debug_push", "debug_push TEST NOTIFICATION  2");
            Log.i("PUSH", "TEST NOTIFICATION 2");

            // menu
            showFragment(new LeftMenuFragment_(), R.id.menu_frame);

            // Tablets show HomeFragment_ as the home screen and phones show
            // HomeLeftColonneFragment_. onKeyDown and goToAlaUne rely on the same split.
            if (UtilitiesDevice.isTablet(this)) {
                Log.i("debug_push", "debug_push_crash_news load home tab 2");
                showFragment(new HomeFragment_(), R.id.content_frame);
            } else {
                Log.i("debug_push", "debug_push_crash_news load home left smart 2");
                showFragment(new HomeLeftColonneFragment_(), R.id.content_frame);
            }
            // forcer l'affichage du menu de débordement
            getOverflowMenu();
            Log.i("debug_push", "debug_push_crash_news manageNotificationRedirection 2");
            // Runs after the home and menu fragments are shown, so whatever the push opens is
            // placed over an existing home screen.
            manageNotificationRedirection();
        } else {
            Log.i("PUSH", "TEST NOTIFICATION  1");
            Log.i("debug_push", "debug_push TEST NOTIFICATION  1");
            if (UtilitiesDevice.isTablet(this)) {
                Log.i("debug_push", "debug_push_crash_news load home tab");
                showFragment(new HomeFragment_(), R.id.content_frame);
            } else {
                Log.i("debug_push", "debug_push_crash_news load home left smart");
                showFragment(new HomeLeftColonneFragment_(), R.id.content_frame);
            }
            // menu
            showFragment(new LeftMenuFragment_(), R.id.menu_frame);

            // forcer l'affichage du menu de débordement
            getOverflowMenu();

            // appeler push
            Log.i("debug_push", "debug_push_crash_news manageNotificationRedirection 1");
            manageNotificationRedirection();

            // These checks throw when the device or the manifest cannot use GCM. The exceptions
            // are only logged, so the activity still starts.
            try {
                GCMRegistrar.checkDevice(this);
                GCMRegistrar.checkManifest(this);
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
                Log.i(TAG, "Device not support GCM :" + e);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                Log.i(TAG, "Device not support GCM : " + e);
            }
            // Binding asynchronously calls mConnection.onServiceConnected; mIsBound records the
            // bind so onDestroy can unbind.
            bindService(new Intent(this, PushService.class), mConnection, BIND_AUTO_CREATE);
            mIsBound = true;
        }
        // These flags are read and then cleared by the onResume that follows creation.
        fromOnCreate = true;
        isStarted = true;
    }

    @AfterViews
    void initialize() {
        // on fera ici l'initialisation des vues mais ici vue etant deja
        // initilaisée dans le onCreate
    }


    @Override
    public void onPause() {
        // Copied before leaving the screen: false here means the pause came from opening one of
        // this app's own screens, which onResume treats differently from a real trip to the
        // background.
        isFromBackground = goToBackground;
        super.onPause();
        // Both the paywall modal and the disconnect or login dialog are dismissed on pause so they
        // do not leak past the visible window.
        if (modale != null) {
            modale.forceDismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the home fragment (HomeFragment_ on tablets, HomeLeftColonneFragment_ on phones)
        // closes an open drawer first and otherwise finishes the activity. On any other fragment,
        // back falls through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (UtilitiesDevice.isTablet(this)) {
                if (getSupportFragmentManager().findFragmentById(R.id.content_frame)instanceof HomeFragment_) {
                    if (!mDrawerLayout.isDrawerOpen(Gravity.START)) {
                        finish();
                        return true;
                    } else {
                        mDrawerLayout.closeDrawers();
                        return true;
                    }
                }
            } else {
                if (getSupportFragmentManager().findFragmentById(R.id.content_frame)instanceof HomeLeftColonneFragment_) {
                    if (!mDrawerLayout.isDrawerOpen(Gravity.START)) {
                        finish();
                        return true;
                    } else {
                        mDrawerLayout.closeDrawers();
                        return true;
                    }
                }
            }
        }
        // Non-back keys and back on non-home screens use the default handling, for example popping
        // the fragment back stack.
        return super.onKeyDown(keyCode, event);
    }

    public void redirectToFragmentTest() {
        currentFragment = new FragmentTest_();
        currentFragment = new FragmentTest_();
        displayFragment(currentFragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings open as a dialog on tablets and as a fragment in content_frame on phones;
        // goToParametre makes the same split.
        switch (item.getItemId()) {
        case R.id.menu_home_parametres:
            if (UtilitiesDevice.isTablet(this)) {
                ParametreDialog dialog = new ParametreDialog(this, R.layout.parametre_dialog);
                dialog.getChoiceDialog().show();
            } else {
                goToFragment(new ParametreFragmentSmart_(), R.id.content_frame);
            }
            break;
        case R.id.menu_home_avis:
            AvisDialog.showAlertDialog(this);
            break;
        }
        // Returns true for every item, including ids not handled above, so the selection is always
        // reported as consumed.
        return true;
    }

    @Override
    public void clickOnMenu() {
        // Opening is delayed by DRAWER_DELAY on a new Handler, while closing happens at once.
        if (!mDrawerLayout.isDrawerOpen(Gravity.START)) {
            new Handler().postDelayed(openDrawerRunnable(), DRAWER_DELAY);
        } else {
            mDrawerLayout.closeDrawers();
        }
    }

    private Runnable openDrawerRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        };
    }

    @Override
    public void clickBack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Back from a fragment's own button pops the support fragment back stack instead of going
        // through onKeyDown.
        fragmentManager.popBackStack();
    }

    @Override
    public void closeMenu() {
        mDrawerLayout.closeDrawers();
    }

    @Override
    public void showKiosque() {

        // Starts the kiosk screen and then raises both static flags, which stay set until
        // something calls the setters with false.
        HomeActivity.show(this);
        setIsFromKiosqueToHome(true);
        setIsFromKiosqueToMenu(true);

    }

    @Override
    public void showVisuelCreation(String idCreation) {
        // Both flags are cleared before starting VisuelActivity_, so onPause and onStop treat the
        // switch as internal: no last-launch date is written, and the return skips the
        // background-return checks.
        goToBackground = false;
        isFromBackground = false;

        Intent intent = new Intent(this, VisuelActivity_.class);

        Bundle bundle = new Bundle();
        bundle.putString(BundleConstante.ID_CREATION, idCreation);
        bundle.putString(BundleConstante.TYPE_VISUEL, BundleConstante.TYPE_VISUEL_CREATION);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showVisuelSimple(String idArticle, String idRubrique, String type) {

        goToBackground = false;
        isFromBackground = false;

        // A null type falls back to the simple visual type, so VisuelActivity_ always receives a
        // TYPE_VISUEL value.
        if (type == null) {
            type = BundleConstante.TYPE_VISUEL_SIMPLE;
        }
        Intent intent = new Intent(this, VisuelActivity_.class);

        Bundle bundle = new Bundle();
        bundle.putString(BundleConstante.ID_ARTICLE, idArticle);
        bundle.putString(BundleConstante.ID_RUBRIQUE, idRubrique);
        bundle.putString(BundleConstante.TYPE_VISUEL, type);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showVisuelCreationDuJour() {

        goToBackground = false;
        isFromBackground = false;

        Intent intent = new Intent(this, VisuelActivity_.class);
        Bundle bundle = new Bundle();
        bundle.putString(BundleConstante.TYPE_VISUEL, BundleConstante.TYPE_VISUEL_CREATION_DU_JOUR);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    public void goToAlaUne() {
        // Returns to the device-specific home fragment, the same choice made in onCreate.
        if (UtilitiesDevice.isTablet(this)) {
            showFragment(new HomeFragment_(), R.id.content_frame);
        } else {
            showFragment(new HomeLeftColonneFragment_(), R.id.content_frame);
        }
    }

    @Override
    public void goToNewsletter(String title, boolean isFromMenu) {
        // Only users with access get the newsletter fragment; others get the drawer closed and the
        // subscription path. The two fragment branches differ only in the COM_FROM value,
        // FROM_MENU or FROM_HOME.
        if (PrivenoSharedPreferences.getUserAccess()) {
            // The analytics tag is sent only when the app's package name matches one specific
            // entry of EnumPackageName. An analytics failure is caught and does not block
            // navigation.
            if (getApplicationContext().getPackageName().equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())) {
                // ajout Analytics direction
                try {
                    TagManagerSend.getInstanceTagManagerSend().sendTag(getApplicationContext(),
                            EnumGoogleAnalytics.Tag.ACCUEIL_A_NEWSLETTER_DIRECTIONS.getTag(),
                            EnumGoogleAnalytics.Action.CLIC_SUR_NEWSLETTER_DIRECTIONS.getAction(),
                            EnumGoogleAnalytics.NomEcran.ACCUEIL.getNomEcran(),
                            EnumGoogleAnalytics.TypeEcran.ACTION.getTypeEcran(),
                            getResources().getString(R.string.ga_trackingId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // fin Analytics direction
            }
            launchIntersticial = true;
            Log.i("debug_push", "debug_push_crash_news goToFragment isFromMenu" + isFromMenu);
            if (isFromMenu) {
                NewsLetterFragment_ newsLetterFragment = new NewsLetterFragment_();
                Bundle bundle = new Bundle();
                bundle.putString(BundleConstante.COM_FROM, BundleConstante.FROM_MENU);
                bundle.putString(BundleConstante.TITRE_NEWS_LETTER, title);
                newsLetterFragment.setArguments(bundle);

                goToFragment(newsLetterFragment, R.id.content_frame);

            } else {
                NewsLetterFragment_ newsLetterFragment = new NewsLetterFragment_();
                Bundle bundle = new Bundle();
                bundle.putString(BundleConstante.COM_FROM, BundleConstante.FROM_HOME);
                bundle.putString(BundleConstante.TITRE_NEWS_LETTER, title);
                newsLetterFragment.setArguments(bundle);

                goToFragment(newsLetterFragment, R.id.content_frame);
            }
        } else {
            // bouton newsletter creation du jour en mode freemium
            mDrawerLayout.closeDrawers();
            // Free users land on either SubscriptionInfosModaleFragment or the subscription flow,
            // depending on the checks in clickOnArticleNewsLetterCreationDuJour.
            clickOnArticleNewsLetterCreationDuJour();
        }
    }

    @Override
    public void goToRubrique(String idRubrique, String labelRubrique, boolean isFromMenu, boolean isRubriqueGratuit) {
        // The free flag is turned into one of two bundle strings, so the rubric fragment receives
        // it as text and not as a boolean.
        String IS_RUBRIQUE_GRATUIT;
        if (isRubriqueGratuit) {
            IS_RUBRIQUE_GRATUIT = BundleConstante.RUBRIQUE_GRATUIT;
        } else {
            IS_RUBRIQUE_GRATUIT = BundleConstante.RUBRIQUE_PAS_GRATUIT;
        }

        // A rubric is shown to users with access, and to users without access only when it is
        // free. A non-free rubric opened without access closes the drawer and starts the
        // subscription path. In every case that opens the fragment, the bundle differs only by
        // COM_FROM (FROM_MENU or FROM_HOME).
        if (!PrivenoSharedPreferences.getUserAccess()) {
            if (isRubriqueGratuit) {
                if (isFromMenu) {
                    RubriqueEditoFragment_ rubriqueEditoFragment = new RubriqueEditoFragment_();
                    Bundle bundle = new Bundle();
                    bundle.putString(BundleConstante.ID_RUBRIQUE, idRubrique);
                    bundle.putString(BundleConstante.TYPE_RUBRIQUE, BundleConstante.TYPE_RUBRIQUE_AVEC_ID);
                    bundle.putString(BundleConstante.RUBRIQUE_LABEL, labelRubrique);
                    bundle.putString(BundleConstante.COM_FROM, BundleConstante.FROM_MENU);
                    bundle.putString(BundleConstante.RUBRIQUE_GRATUIT, IS_RUBRIQUE_GRATUIT);
                    rubriqueEditoFragment.setArguments(bundle);

                    goToFragment(rubriqueEditoFragment, R.id.content_frame);

                } else {
                    RubriqueEditoFragment_ rubriqueEditoFragment = new RubriqueEditoFragment_();
                    Bundle bundle = new Bundle();
                    bundle.putString(BundleConstante.ID_RUBRIQUE, idRubrique);
                    bundle.putString(BundleConstante.TYPE_RUBRIQUE, BundleConstante.TYPE_RUBRIQUE_AVEC_ID);
                    bundle.putString(BundleConstante.RUBRIQUE_LABEL, labelRubrique);
                    bundle.putString(BundleConstante.COM_FROM, BundleConstante.FROM_HOME);
                    bundle.putString(BundleConstante.RUBRIQUE_GRATUIT, IS_RUBRIQUE_GRATUIT);
                    rubriqueEditoFragment.setArguments(bundle);
                    goToFragment(rubriqueEditoFragment, R.id.content_frame);
                }
            } else {
                //bouton rubrique en mode freemium
                mDrawerLayout.closeDrawers();
                clickOnArticleNewsLetterCreationDuJour();
            }
        } else {
            if (isFromMenu) {
                RubriqueEditoFragment_ rubriqueEditoFragment = new RubriqueEditoFragment_();
                Bundle bundle = new Bundle();
                bundle.putString(BundleConstante.ID_RUBRIQUE, idRubrique);
                bundle.putString(BundleConstante.TYPE_RUBRIQUE, BundleConstante.TYPE_RUBRIQUE_AVEC_ID);
                bundle.putString(BundleConstante.RUBRIQUE_LABEL, labelRubrique);
                bundle.putString(BundleConstante.COM_FROM, BundleConstante.FROM_MENU);
                bundle.putString(BundleConstante.RUBRIQUE_GRATUIT, IS_RUBRIQUE_GRATUIT);
                rubriqueEditoFragment.setArguments(bundle);
                goToFragment(rubriqueEditoFragment, R.id.content_frame);
            } else {
                RubriqueEditoFragment_ rubriqueEditoFragment = new RubriqueEditoFragment_();
                Bundle bundle = new Bundle();
                bundle.putString(BundleConstante.ID_RUBRIQUE, idRubrique);
                bundle.putString(BundleConstante.TYPE_RUBRIQUE, BundleConstante.TYPE_RUBRIQUE_AVEC_ID);
                bundle.putString(BundleConstante.RUBRIQUE_LABEL, labelRubrique);
                bundle.putString(BundleConstante.COM_FROM, BundleConstante.FROM_HOME);
                bundle.putString(BundleConstante.RUBRIQUE_GRATUIT, IS_RUBRIQUE_GRATUIT);
                rubriqueEditoFragment.setArguments(bundle);
                goToFragment(rubriqueEditoFragment, R.id.content_frame);
            }
        }
    }

    @Override
    public void goToRubriqueByLabel(String label) {
        // Opens a rubric by label alone, marked TYPE_RUBRIQUE_SANS_ID. It has no access check and
        // always reports FROM_MENU.
        RubriqueEditoFragment_ rubriqueEditoFragment = new RubriqueEditoFragment_();
        Bundle bundle = new Bundle();
        bundle.putString(BundleConstante.RUBRIQUE_LABEL, label);
        bundle.putString(BundleConstante.COM_FROM, BundleConstante.FROM_MENU);
        bundle.putString(BundleConstante.TYPE_RUBRIQUE, BundleConstante.TYPE_RUBRIQUE_SANS_ID);
        rubriqueEditoFragment.setArguments(bundle);

        goToFragment(rubriqueEditoFragment, R.id.content_frame);
    }

    @Background
    protected void getArticleInDb(String idArticleToShow) {

        // get article to be displayez from database
        ArticleDto articleDto = administrerArticlesSA.findArticleById(idArticleToShow, null);

        if (articleDto != null) {
            // handle mon compte

            if (!PrivenoSharedPreferences.getUserAccess() && articleDto.isAcces() == false) {

            	// Without user access, an article not flagged as accessible sends the user to the
            	// subscription path instead of the article.
            	goToAbonnement();
            }else {

                // find 'rubrique' type for this article
                String typeArticle = BundleConstante.TYPE_ARTICLE_PUSH;
                // Articles flagged as "à la une" are opened with TYPE_ARTICLE_UNE; every other
                // pushed article uses TYPE_ARTICLE_PUSH.
                if (articleDto.isaLaUne()) {
                    typeArticle = BundleConstante.TYPE_ARTICLE_UNE;
                }

                // When the article has a rubric that is not the front page, its rubric fragment is
                // opened first and the article activity is started over it, so leaving the article
                // returns to that rubric.
                if (articleDto.getRubrique() != null) {
                    // navigate to 'rubrique'
                    if (!articleDto.isaLaUne()) {
                        goToRubrique(articleDto.getRubrique());
                    }
                    // display article
                    goToArticleActivity(idArticleToShow, typeArticle);
                } else {

                    // Articles without a rubric are shown inside content_frame on tablets and in
                    // ArticleActivity_ on phones.
                    if (UtilitiesDevice.isTablet(this)) {
                        goToArticleGabaritGrandPrix(idArticleToShow);
                    } else {
                        goToArticleActivity(idArticleToShow, typeArticle);
                    }
                }
            }
        }
    }
    
    @UiThread
    protected void goToAbonnement() {
        // Puts the subscription flow on the UI thread for callers running in the background, such
        // as getArticleInDb.
        clickOnArticleNewsLetterCreationDuJour();
    }

    /**
     * Navigate to associated menu item and 'rubrique'.
     *
     * @param idRubrique
     *            'rubrique' id
     */
    @UiThread
    protected void goToRubrique(String idRubrique) {
        boolean isRubriqueGratuit = false;
        // The rubric counts as free only when the app's package matches one EnumPackageName entry
        // and the id equals one fixed value; every other rubric is treated as paid. Navigation is
        // then reported as coming from the menu, with no label.
        if ((UtilitiesDevice.getPackageName(this).equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage())
                && idRubrique != null && idRubrique.equals("229"))) {
            isRubriqueGratuit = true;
        }
        goToRubrique(idRubrique, null, true, isRubriqueGratuit);
    }

    /**
     * Display 'a la une' article by opening a dedicated activity.
     * @param idArticle Id article to be displayed
     * @param typeArticle Type article to know if this article is a 'ala une' article or a 'rubrique' article.
     */
    @UiThread
    protected void goToArticleActivity(String idArticle,String typeArticle) {
        Log.i("debug_push", "debug_push main goToArticleActivity");
        // Only goToBackground is cleared here. When the article closes, onResume still sees
        // isFromBackground as false, because onPause copies goToBackground into it.
        goToBackground = false;
        Intent intent = new Intent(this, ArticleActivity_.class);
        Bundle bundle = new Bundle();
        bundle.putString(BundleConstante.ID_ARTICLE, idArticle);
        bundle.putString(BundleConstante.TYPE_ARTICLE,typeArticle);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @UiThread
    protected void goToArticleGabaritGrandPrix(String idArticle) {
        Log.i("debug_push", "debug_push main goToArticleGabaritGrandPrix");
        // The tablet variant of opening an article: a fragment in content_frame with FROM_ARTICLE
        // set to itself as a marker value.
        ArticleLeftColonneFragment_ articleLeftColonneFragment = new ArticleLeftColonneFragment_();
        Bundle bundle = new Bundle();
        bundle.putString(BundleConstante.ID_ARTICLE, idArticle);
        bundle.putString(BundleConstante.FROM_ARTICLE, BundleConstante.FROM_ARTICLE);
        articleLeftColonneFragment.setArguments(bundle);
        goToFragment(articleLeftColonneFragment, R.id.content_frame);
    }

    @Override
    public void goToCreations() {

        // Creations need user access; free users get the drawer closed and the subscription path.
        if (PrivenoSharedPreferences.getUserAccess()) {
            goToFragment(new CreationFragment_(), R.id.content_frame);
        } else {
            // Bouton creation en mode freemium
            mDrawerLayout.closeDrawers();
            clickOnArticleNewsLetterCreationDuJour();

        }
    }

    @Override
    public void gotToCreationDuJour() {
        // ajout Analytics
        try {
            // Analytics sending is wrapped so a failure only prints a stack trace and the creation
            // of the day still opens. This screen has no access check.
            TagManagerSend.getInstanceTagManagerSend().sendTag(getApplicationContext(), EnumGoogleAnalytics.Tag.ACCUEIL_A_CREATION_DU_JOUR.getTag(),
                    EnumGoogleAnalytics.Action.CLIC_SUR_CREATION_DU_JOUR.getAction(), EnumGoogleAnalytics.NomEcran.ACCUEIL.getNomEcran(),
                    EnumGoogleAnalytics.TypeEcran.ACTION.getTypeEcran(), getResources().getString(R.string.ga_trackingId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // fin Analytics
        CreationJourFragment_ creationJourFragment = new CreationJourFragment_();
        Bundle bundle = new Bundle();
        bundle.putString(BundleConstante.COM_FROM, BundleConstante.FROM_MENU);
        creationJourFragment.setArguments(bundle);

        goToFragment(creationJourFragment, R.id.content_frame);
    }

    @Override
    public void goToAgenda() {
        // ajout Analytics agenda
        try {
            TagManagerSend.getInstanceTagManagerSend().sendTag(getApplicationContext(), EnumGoogleAnalytics.Tag.AGENDA.getTag(),
                    EnumGoogleAnalytics.Action.ARRIVER_SUR_ECRAN_AGENDA.getAction(), EnumGoogleAnalytics.NomEcran.AGENDA.getNomEcran(),
                    EnumGoogleAnalytics.TypeEcran.ACTION.getTypeEcran(), getResources().getString(R.string.ga_trackingId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // fin Analytics
        AgendaFragment_ agendaFragment = new AgendaFragment_();
        goToFragment(agendaFragment, R.id.content_frame);
    }

    @Override
    public void goToEmplois() {
        // ajout Analytics
        try {
            TagManagerSend.getInstanceTagManagerSend().sendTag(getApplicationContext(), EnumGoogleAnalytics.Tag.ACCUEIL_A_OFFRES_EMPLOI.getTag(),
                    EnumGoogleAnalytics.Action.CLIC_SUR_OFFRES_EMPLOIE.getAction(), EnumGoogleAnalytics.NomEcran.ACCUEIL.getNomEcran(),
                    EnumGoogleAnalytics.TypeEcran.ACTION.getTypeEcran(), getResources().getString(R.string.ga_trackingId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // fin Analytics
        launchIntersticial = true;
        // Like the newsletter and training screens, opening jobs also raises the interstitial
        // flag.
        EmploiFragment_ emploiFragment = new EmploiFragment_();
        Bundle bundle = new Bundle();
        bundle.putString(BundleConstante.COM_FROM, BundleConstante.FROM_MENU);
        emploiFragment.setArguments(bundle);
        goToFragment(emploiFragment, R.id.content_frame);
    }

    @Override
    public void goToFormations(String title) {
        // ajout Analytics
        try {
            TagManagerSend.getInstanceTagManagerSend().sendTag(getApplicationContext(), EnumGoogleAnalytics.Tag.ACCUEIL_A_FORMATIONS.getTag(),
                    EnumGoogleAnalytics.Action.CLIC_SUR_FORMATIONS.getAction(), EnumGoogleAnalytics.NomEcran.ACCUEIL.getNomEcran(),
                    EnumGoogleAnalytics.TypeEcran.ACTION.getTypeEcran(), getResources().getString(R.string.ga_trackingId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // fin Analytics

        launchIntersticial = true;
        // The title passed by the caller becomes the training fragment's title argument.
        FormationFragment_ formationFragment = new FormationFragment_();
        Bundle bundle = new Bundle();
        bundle.putString(BundleConstante.TITRE_FORMATION, title);
        bundle.putString(BundleConstante.COM_FROM, BundleConstante.FROM_MENU);
        formationFragment.setArguments(bundle);
        goToFragment(formationFragment, R.id.content_frame);
    }

    @Override
    public void goToArticle(String idArticle, String title) {
        ArticleLeftColonneFragment_ article_leftColonneFragment = new ArticleLeftColonneFragment_();
        Bundle bundle = new Bundle();
        bundle.putString(BundleConstante.ID_ARTICLE, idArticle);
        bundle.putString(BundleConstante.FROM_ARTICLE, BundleConstante.FROM_ARTICLE);
        bundle.putString(BundleConstante.RUBRIQUE_LABEL, title);
        article_leftColonneFragment.setArguments(bundle);
        goToFragment(article_leftColonneFragment, R.id.content_frame);

        // Posted through runOnUiThread so the drawer is closed on the UI thread even if this
        // callback runs elsewhere; on the UI thread it runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDrawerLayout.closeDrawers();
            }
        });
    }

    /**
     * Last disconnect dialog created by the subscription flows; onPause dismisses it.
     */
    private Dialog dialog;

    @Override
    public void goToCompte() {
        //  ajout Analytics
        try {
            TagManagerSend
                    .getInstanceTagManagerSend()
                    .sendTag(getApplicationContext(), EnumGoogleAnalytics.Tag.BIENVENUE_SE_CONNECTER.getTag(),
                            EnumGoogleAnalytics.Action.OUVRIR_MODAL_SE_CONNECTER.getAction(), EnumGoogleAnalytics.NomEcran.BIENVENUE.getNomEcran(),
                            EnumGoogleAnalytics.TypeEcran.ACTION.getTypeEcran(), getResources().getString(R.string.ga_trackingId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // fin Analytics
        Log.d(TAG, "Login/Logout");
        // A logged-in user gets the disconnect dialog; any other user gets a paywall modal whose
        // type depends on the account state. The pending-activation check of
        // showParcoursAbonnement is not done here.
        showParcoursAbonnementWithoutValidationPopup();

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mDrawerLayout.closeDrawers();
            }
        });
    }

    @Override
    public void goToConect() {
        //  ajout Analytics
        try {
            TagManagerSend
                    .getInstanceTagManagerSend()
                    .sendTag(getApplicationContext(), EnumGoogleAnalytics.Tag.BIENVENUE_SE_CONNECTER.getTag(),
                            EnumGoogleAnalytics.Action.OUVRIR_MODAL_SE_CONNECTER.getAction(), EnumGoogleAnalytics.NomEcran.BIENVENUE.getNomEcran(),
                            EnumGoogleAnalytics.TypeEcran.ACTION.getTypeEcran(), getResources().getString(R.string.ga_trackingId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // fin Analytics
        mDrawerLayout.closeDrawers();
        // A duration of 0 equals Toast.LENGTH_SHORT.
        Toast.makeText(getApplicationContext(), "ECRAN SE CONNECTER A VENIR", 0).show();
    }

    @Override
    public void goToOffre() {
        // ajout Analytics
        try {
            TagManagerSend
                    .getInstanceTagManagerSend()
                    .sendTag(getApplicationContext(), EnumGoogleAnalytics.Tag.BIENVENUE_PROFITER_DECOUVERTE.getTag(),
                            EnumGoogleAnalytics.Action.OUVRIR_MODAL_ABONNEMENT_DECOUVERTE.getAction(), EnumGoogleAnalytics.NomEcran.BIENVENUE.getNomEcran(),
                            EnumGoogleAnalytics.TypeEcran.ACTION.getTypeEcran(), getResources().getString(R.string.ga_trackingId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // fin Analytics
        mDrawerLayout.closeDrawers();
        Toast.makeText(getApplicationContext(), "ECRAN PROFITER DE L OFFRE A VENIR", 0).show();
    }

    @Override
    public void goToTakeAbonment() {
        // ajout Analytics
        try {
            TagManagerSend.getInstanceTagManagerSend().sendTag(getApplicationContext(), EnumGoogleAnalytics.Tag.BIENVENUE_ABONNER.getTag(),
                    EnumGoogleAnalytics.Action.OUVRIR_MODAL_ABONNEMENT_INAPP.getAction(), EnumGoogleAnalytics.NomEcran.BIENVENUE.getNomEcran(),
                    EnumGoogleAnalytics.TypeEcran.ACTION.getTypeEcran(), getResources().getString(R.string.ga_trackingId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // fin Analytics
        mDrawerLayout.closeDrawers();
        // Subscription details are shown only when UserSingleton holds an account; otherwise the
        // call only logs.
        if (this != null && !isFinishing()) {
            Account account = UserSingleton.getInstance().getAccount();
            if (account != null) {
                SubscriptionInfosModaleFragment.show(getSupportFragmentManager());
            } else {
                Log.d(MainActivity.class.getSimpleName(), "User is not logged. Do NOT display subscription infos");
            }
        }
    }

    @Override
    public void goToFavoris() {
        goToFragment(new ArticleFavorisFragment_(), R.id.content_frame);
    }


    @Override
    public void goToWebView(String url, String pageId, String titre) {
        // Regular web pages go through the shared integrated-browser builder; the agenda variant
        // below adds its own agenda markers.
        showIntegratedBrowser(url, pageId, titre);
    }

    @Override
    public void goToAgendaWebViewCosmetique(String url, String titre) {
        // Same as showIntegratedBrowser, but without a page id and with the two agenda markers
        // each set to their own constant value.
        launchIntersticial = true;
        FragmentNavigateur_ navigateurFragment = new FragmentNavigateur_();
        Bundle bundle = new Bundle();
        bundle.putString(BundleConstante.COM_FROM, NAVIGATEUR_INDICATEUR);
        bundle.putString(BundleConstante.URL, url);
        bundle.putString(BundleConstante.IS_AGENDA, BundleConstante.IS_AGENDA);
        bundle.putString(BundleConstante.TITRE_NAVIGATEUR, titre);
        bundle.putString(BundleConstante.IS_AGENDA_COSMETIQUE, BundleConstante.IS_AGENDA_COSMETIQUE);
        Log.i(TAG, "url= " + url);
        navigateurFragment.setArguments(bundle);
        goToFragment(navigateurFragment, R.id.content_frame);
    }

    @Override
    public void goToParametre() {
        // ajout Analytics parametre
        try {
            TagManagerSend.getInstanceTagManagerSend().sendTag(getApplicationContext(), EnumGoogleAnalytics.Tag.PARAMETRES.getTag(),
                    EnumGoogleAnalytics.Action.ARRIVER_SUR_MODALE_PARAMETRE.getAction(), EnumGoogleAnalytics.NomEcran.EMPLOI.getNomEcran(),
                    EnumGoogleAnalytics.TypeEcran.ECRAN.getTypeEcran(), getResources().getString(R.string.ga_trackingId));
        } catch (Exception e) {
            e.getStackTrace();
        }
        // fin Analytics
        if (UtilitiesDevice.isTablet(this)) {
            // Tablets get a settings dialog and phones a settings fragment, the same split as in
            // onOptionsItemSelected.
            ParametreDialog dialog = new ParametreDialog(this, R.layout.parametre_dialog);
            dialog.getChoiceDialog().show();
        } else {
            goToFragment(new ParametreFragmentSmart_(), R.id.content_frame);
        }

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mDrawerLayout.closeDrawers();

            }
        });

    }

    @Override
    public void goToAvis() {
        mDrawerLayout.closeDrawers();
        AvisDialog.showAlertDialog(this);
    }

    @Override
    public void pullToRefresh(int pourcentage) {
        // Example: 40 while online hides the banner and sets the bar to 40. A value of 100 or
        // more, or no network at any value, calls refreshStop and shows the banner again.
        if (pourcentage < 100 && UtilitiesDevice.isConnected(this)) {
            layoutBandeau.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(pourcentage);
        } else {
            refreshStop();
        }
    }

    /**
     * Restores the banner and hides the progress bar; called at 100 percent, on synchronization
     * success or error, and when offline.
     */
    public void refreshStop() {
        layoutBandeau.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Builds the browser fragment with URL, page id and title, and raises the interstitial flag
     * before navigating.
     */
    private void showIntegratedBrowser(String url, String pageId, String titre) {
        launchIntersticial = true;
        FragmentNavigateur_ navigateurFragment = new FragmentNavigateur_();
        Bundle bundle = new Bundle();
        bundle.putString(BundleConstante.COM_FROM, NAVIGATEUR_INDICATEUR);
        bundle.putString(BundleConstante.URL, url);
        bundle.putString(BundleConstante.PAGE_ID, pageId);
        bundle.putString(BundleConstante.TITRE_NAVIGATEUR, titre);
        navigateurFragment.setArguments(bundle);

        goToFragment(navigateurFragment, R.id.content_frame);
    }

    @Override
    public boolean canLaunchIntersticial() {
        // Read through the interface to decide whether an interstitial may be shown; it stays true
        // until setIntersticialDesable is called.
        return launchIntersticial;
    }

    @Override
    public void setIntersticialDesable() {
        launchIntersticial = false;
    }

    /**
     * Set to this activity in onCreate; onEvent uses it for the connectivity check and the
     * connection dialog.
     */
    private Context context;

    // Déclaration variable service push
    private boolean mIsBound;

    private BroadcastReceiver _pushBroadcastReceiver;

    /**
     * Set by mConnection when the bind completes and set to null on disconnect; onStart checks it
     * for null before registering.
     */
    private PushService _pushService;

    @Override
    protected void onDestroy() {
        // If the activity ends during a first launch whose synchronization never reached 100, the
        // first-launch marker is still written as 1 here.
        if (isFirstLaunch) {
            preference.setFirstLaunch(1);
        }

        // The last-launch date and the background mark are written on every destroy, whatever
        // goToBackground holds.
        Date date = new Date();
        Log.i(TAG, "FLECHE setDateDernierLancement " + date.getTime());
        PreferencesSingleton.setDateDernierLancement(this, date.getTime());
        preference.setIsInBackground(true);
        isFromBackground = true;
        // Unbinds only if onCreate bound the service, because the push launch path never binds.
        if (mIsBound) {
            unbindService(mConnection);
            mIsBound = false;
        }
        super.onDestroy();
    }

    // Service push
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // This is called when the connection with the service has been established, getService
            // returns the PushService object that we can use to interact with the service. Because
            // we binded to a explicit class we know the type of the service so we can directly cast it.
            _pushService = ((PushService.PushBinder) service).getService();

            // Service setup runs in a fixed order: web service URL and project id, then screen
            // size and DPI, then subscription tags and push consent, and only then GCM
            // registration, so the registration carries that whole setup.
            System.out.println("URL_CentralPush " + getString(R.string.push_webservice_url));
            _pushService.setWebServiceURL(getString(R.string.push_webservice_url));

            _pushService.setProjectId(getResources().getString(R.string.push_projet_id_priveno));

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            // Width, height and DPI each come from a new DisplayMetrics read of the default
            // display.
            int width = getWidthScreen();
            int height = getHeightScreen();
            int dpi = getMetricScreen();

            _pushService.getParameter().setScreenSize(width, height).setScreenDPI(dpi);

            Bundle tagsBundle = new Bundle();
            String tag;
            // A single tag is sent: "subscribed" when the stored user access is true, otherwise
            // "not_subscribed".
            boolean hasAccess = PrivenoSharedPreferences.getUserAccess();
            if (hasAccess) {
                tag = "subscribed";
            } else {
                tag = "not_subscribed";
            }

            tagsBundle = registerTag(tag);

            Tags mesTags = new Tags();
            mesTags.add(tagsBundle);

            _pushService.setTags(mesTags);


            _pushService.setPushAccepted(true);

            try {
                // Registration errors are caught and printed so a failing push setup does not
                // crash the activity.
                _pushService.registerToGCMAndSubcribeIfPossible();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been unexpectedly disconnected,
            // this means that its crashed.
            _pushService = null;
        }
    };

    /**
     * The given tag text fills the identifier, name and message fields alike, and is_subscribed is
     * always true. For example "subscribed" yields three entries with that value plus the boolean.
     */
    private Bundle registerTag(String tag) {
        Bundle tagsBundle = new Bundle();
        tagsBundle.putString("tag_identifier", tag);
        tagsBundle.putString("tag_name", tag);
        tagsBundle.putString("message", tag);
        tagsBundle.putBoolean("is_subscribed", true);
        return tagsBundle;
    }

    /**
     * Returns the default display's width in pixels at the time of the call.
     */
    private int getWidthScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private int getHeightScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    private int getMetricScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.densityDpi;
    }

    @Override
    public void lockedDrawer() {
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer closed and ignores swipe gestures until
        // unlockedDrawer restores the unlocked mode.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void unlockedDrawer() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void setIsNotInBakcground() {
        // Lets a fragment report an internal screen change, so the next onStop does not write the
        // last-launch date.
        goToBackground = false;
    }

    /**
     * Reads the launch intent's extras once. The article id comes first, then the newsletter date,
     * then the standard message, and only the first present one is handled. Empty strings count as
     * missing for the last two.
     */
    private void manageNotificationRedirection() {
        Log.i("PUSH","PUSH manageNotificationRedirection");
        if (getIntent().getExtras() != null) {
            idArticleFromPush = getIntent().getExtras().getString(EnumPushReceived.PUSH_ARTICLE_ID.getName());
            String newsletterDate = getIntent().getExtras().getString(EnumPushReceived.PUSH_NEWSLETTER_DATE.getName());
            String pushStandartTitle = getIntent().getExtras().getString(EnumPushReceived.PUSH_STANDART.getName());
            if (idArticleFromPush != null) {
                Log.i("debug_push", "debug_push_crash_news show article");
                // This first lookup runs on the calling thread. Only when the article exists does
                // getArticleInDb load it again in the background and navigate.
                ArticleDto article = manageArticleFromNotification(idArticleFromPush);
                if (article != null) {
                    // get article to show
                    String idArticleToShow = getIntent().getExtras().getString(EnumPushReceived.PUSH_ARTICLE_ID.getName());
                    if (idArticleToShow != null && !idArticleToShow.equals("")) {
                        Log.i("debug_push", "debug_push idArticleFromPush= " + idArticleFromPush);
                        getArticleInDb(idArticleToShow);
                    }
                } else {
                    // An article id absent from the database puts back the home and menu
                    // fragments, so the user lands on the home screen.
                    if (UtilitiesDevice.isTablet(this)) {
                        showFragment(new HomeFragment_(), R.id.content_frame);
                    } else {
                        showFragment(new HomeLeftColonneFragment_(), R.id.content_frame);
                    }
                    // menu
                    showFragment(new LeftMenuFragment_(), R.id.menu_frame);
                }
            } else if (newsletterDate != null && !newsletterDate.equals("")) {
                Log.i("debug_push", "debug_push_crash_news goToNewsletter");
                // For a newsletter push, only a flag is set on the application object; the
                // activity itself opens nothing.
                PDFCenterApplication app = ((PDFCenterApplication) getApplicationContext());
                if (app != null) {
                    Log.i(TAG, "FLECHE APP SET SHOH FLECHE TRUE");
                    app.setShowNewsLetterPush(true);
                }
            } else if (pushStandartTitle != null && !pushStandartTitle.equals("")) {
                // The standard push shows its message in a simple dialog whose OK button only
                // closes it.
                Log.i("debug_push", "debug_push_crash_news show push standart");
                String pushMessageStandart = getIntent().getExtras().getString(EnumPushReceived.PUSH_STANDART.getName());
                showNotificationStandart(pushMessageStandart);
            }
        }
    }

    private void showNotificationStandart(String pushMessageStandart) {
        // The dialog title comes from an app_name string in another R class and not from this
        // app's library R.
        AlertDialog.Builder alerDialog = new AlertDialog.Builder(MainActivity.this);
        alerDialog.setTitle(getApplicationContext().getString(com.radaee.reader.R.string.app_name));
        alerDialog.setMessage(pushMessageStandart);
        alerDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alerDialog.show();
    }

    /**
     * Runs the database query on the calling thread; it is called from
     * manageNotificationRedirection during onCreate.
     */
    private ArticleDto manageArticleFromNotification(String idArticle) {
        return administrerArticlesSA.findArticleById(idArticle, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The welcome flow runs only for a first-time user, on the first resume after onCreate,
        // and is then marked as seen. Otherwise a stored login with no active session triggers a
        // silent re-authentication, and every other case just refreshes.
        if (UserSingleton.isUserFirstTime() && isStarted) {
            Log.d(TAG, "Show first time dialog");
            showParcoursAbonnement();

            isStarted = false;
            UserSingleton.updateUserFirstTime();
        } else if (!UserSingleton.getInstance().isLogged() && PrivenoSharedPreferences.getUserLogin() != null) {
            Log.d(TAG, "Trying an authenticaton if an user account exists");
            tryAuthentication();
            isStarted = false;
        } else {
            Log.d(TAG, "Refresh");
            refresh();
        }

        // This line reads the static field; the local Preferences declared just below exists only
        // for the background mark. A marker of 1 means an earlier launch completed.
        float firstLaunch = preference.getFirstLaunch();
        goToBackground = true;

        Preferences preference = new Preferences(this);
        preference.setIsInBackground(false);

        // Returning launches: offline, the connection dialog appears on a cold start or after a
        // long background stay. Online, a cold start counts launches, a return from settings
        // synchronizes, and a background return checks the elapsed time.
        if (firstLaunch == 1.0F) {

            // NON PREMIER LANCEMENT
            isFirstLaunch = false;

            // si on est pas connecter a internet
            // si on revient en background

            if (!UtilitiesDevice.isConnected(this)) {

                // Offline on a cold start, the connection dialog is always requested; after a real
                // background stay it is requested only if the time rule in
                // AfterRunInBackgroundInThreeMinutes matches.
                if (fromOnCreate) {
                    ConnexionDialog.showAlertDialogInFiveSecond(this);
                } else if (isFromBackground) {

                    AfterRunInBackgroundInThreeMinutes();

                }
            } else {
                if (fromOnCreate) {
                    if (firstLaunchMainActivity) {
                        firstLaunchMainActivity = false;
                        // The counter grows only on cold starts. Example: a stored 4 becomes 5, 5
                        // % 5 == 0 shows the rating dialog, and 5 is saved; 6 through 9 show
                        // nothing.
                        int nombreLancementInt = PreferencesSingleton.getNombreLancement(this);
                        nombreLancementInt = nombreLancementInt + 1;
                        // on fait monter le nombre de lancement que
                        // sur le fromOncreate

                        if (nombreLancementInt % 5 == 0) {
                            AvisDialog.showAlertDialog(this);
                        }
                        PreferencesSingleton.setNombreLancement(this, nombreLancementInt);
                    }
                } else if (isFromConfig) {
                    // lancer l'application
                    Log.i(TAG, "m_debug LANCE SYNCHRO APRES RETOUR CONFIG");
                    // The app came back from the connection settings after an offline first
                    // launch, so the pending synchronization starts now.
                    SynchroHelper_.startSynchro(getApplicationContext(), null, null);

                } else {

                    if (isFromBackground) {

                        // Elapsed minutes since the date written in onStop. Example: 420000 ms
                        // gives 7.0 minutes, which starts a synchronization because it is at least
                        // 5, and raises the arrow flag if the time_to_show_fleshe resource is 7 or
                        // less. The division is in double, so 150000 ms gives 2.5.
                        long dernierdateDernierLancement = PreferencesSingleton.getDateDernierLancement(this);
                        Date now = new Date();
                        long timeInMilliseconds = now.getTime();
                        double diffTime = timeInMilliseconds - dernierdateDernierLancement;

                        int timeToShowFleche = getResources().getInteger(R.integer.time_to_show_fleshe);

                        if (diffTime != 0) {
                            // 1000 millisecondes pour une seconde
                            if (timeToShowFleche <= diffTime / 1000 / 60) {
                                PDFCenterApplication app = ((PDFCenterApplication) getApplicationContext());
                                if (app != null) {
                                    Log.i(TAG, "FLECHE APP SET SHOH FLECHE TRUE");
                                    app.setShowFleche(true);

                                }
                            }

                            // 1000 millisecondes pour une seconde
                            if (5 <= diffTime / 1000 / 60) {
                                // refreh data base si en background depuis au moins cinq minutes

                                Log.i(TAG, "m_debug LANCE SYNCHRO APRES 1 MIN EN BACKGROUND");
                                SynchroHelper_.startSynchro(getApplicationContext(), null, null);
                            }
                        }

                        // SI ON LANCE DU BACKGROUND IL FAUT METTRE
                        // LA DATEDERNIERLANCEMENT A LA DATE NOW
                        Log.i(TAG, "2 FLECHE setDateDernierLancement " + now.getTime());
                        // The date is reset to now, so several quick resumes do not each measure
                        // from the same old date.
                        PreferencesSingleton.setDateDernierLancement(this, now.getTime());

                    }
                }
            }

        } else {

            // First launch, no marker yet. Without a network, isFromConfig is raised and the
            // connection dialog shown, so the next connected resume starts the synchronization.
            isFirstLaunch = true;
            if (!UtilitiesDevice.isConnected(this)) {
                isFromConfig = true;
                ConnexionDialog.showAlertDialog(this);

            } else {
                // connecter au réseaux internet PREMIER LANCEMENT OU RETOUR CONFIG
                Log.i(TAG, "m_debug  connected isFromConfig= " + isFromConfig);

                try { // PREMIER LANCEMENT
                    TagManagerSend.getInstanceTagManagerSend().sendTag(getApplicationContext(), EnumGoogleAnalytics.Tag.BIENVENUE.getTag(),
                            EnumGoogleAnalytics.Action.ARRIVE_SUR_MODAL_BIENVENUE.getAction(), EnumGoogleAnalytics.NomEcran.BIENVENUE.getNomEcran(),
                            EnumGoogleAnalytics.TypeEcran.ECRAN.getTypeEcran(), getResources().getString(R.string.ga_trackingId));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The launch counter starts at 1 on a first launch, which the cold-start rule
                // above then increments.
                if (firstLaunchMainActivity) {
                    // premier lancement

                    firstLaunchMainActivity = false;
                    PreferencesSingleton.setNombreLancement(this, 1);

                }

                // si l'on revient de la config
                if (isFromConfig) {
                    // lancer l'application
                    Log.i(TAG, "m_debug LANCE SYNCHRO APRES RETOUR CONFIG");
                    SynchroHelper_.startSynchro(getApplicationContext(), null, null);
                }

                // Cleared after use, so a return from settings triggers one synchronization only.
                isFromConfig = false;
            }
        }

        // Runs on every resume, whatever branch ran above. When the background branch has just
        // stored now, the difference is near zero and the arrow flag is not raised a second time.
        long dernierdateDernierLancement = PreferencesSingleton.getDateDernierLancement(this);
        Date now = new Date();
        long timeInMilliseconds = now.getTime();
        double diffTime = timeInMilliseconds - dernierdateDernierLancement;

        int timeToShowFleche = getResources().getInteger(R.integer.time_to_show_fleshe);

        if (diffTime != 0) {
            // 1000 millisecondes pour une seconde
            if (timeToShowFleche <= diffTime / 1000 / 60) {
                PDFCenterApplication app = ((PDFCenterApplication) getApplicationContext());
                if (app != null) {
                    Log.i(TAG, "FLECHE APP SET SHOH FLECHE TRUE");
                    app.setShowFleche(true);
                }
            }
        }

        // Resets the cold-start marker and assumes a background return for the next resume, unless
        // onPause copies a false goToBackground into isFromBackground before then.
        fromOnCreate = false;
        isFromBackground = true;
        refresh();
    }

    private void AfterRunInBackgroundInThreeMinutes() {

        long dernierDateLancement = PreferencesSingleton.getDateDernierLancement(this);

        // si l'application n'est relancée qu'après 3 minutes on affiche la dialog
        Date now = new Date();
        long timeInMilliseconds = now.getTime();
        // Integer division in whole minutes. Example: 200000 ms gives 3, and 3 < 3 is false, so no
        // dialog; 240000 ms gives 4 and the dialog is shown. A stored date of 0 means none was
        // recorded and never shows the dialog.
        long diffTime = timeInMilliseconds - dernierDateLancement;

        // 1000 millisecondes pour une seconde
        if (dernierDateLancement != 0 && diffTime != 0 && 3 < diffTime / 1000 / 60) {
            ConnexionDialog.showAlertDialogInFiveSecond(this);
        }

        // garder la trace de la dernière ouverture de l'app
        Log.i(TAG, "2 FLECHE setDateDernierLancement " + timeInMilliseconds);
        // The date is written whether or not the dialog was shown, so the next offline return
        // measures from this resume.
        PreferencesSingleton.setDateDernierLancement(this, timeInMilliseconds);
    }

    @Override
    public void onEvent(BusContext sorted) {

        // Events with a null synchronization state are ignored. Every UI change is posted to the
        // UI thread because the bus may deliver on another thread.
        final SynchroServiceEventDto synchroServiceEventDto = sorted.getSynchroServiceEventDto();
        if (synchroServiceEventDto.getSynchronisationStat() != null) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    switch (synchroServiceEventDto.getSynchronisationStat()) {
                    case IN_PROGRESS:
                        // STARTED and IN_PROGRESS are handled the same way. During a first launch,
                        // progress 0 re-arms the connection dialog; progress of 100 or more
                        // persists the first-launch marker and disarms the dialog.
                        if (isFirstLaunch && synchroServiceEventDto.getProgressValue().intValue() == 0) {
                            showDialogConnextion = true;
                        }

                        if (isFirstLaunch && synchroServiceEventDto.getProgressValue().intValue() >= 100) {
                            preference.setFirstLaunch(1);
                            isFirstLaunch = false;
                            showDialogConnextion = false;
                        }

                        // The progress value is unboxed to an int here; 100 or more makes
                        // pullToRefresh restore the banner.
                        pullToRefresh(synchroServiceEventDto.getProgressValue());
                        break;
                    case STARTED:
                        Log.i("debug_pull", "MAIN ***********   SYNCHRO PROGRESS  = " + synchroServiceEventDto.getProgressValue());
                        if (isFirstLaunch && synchroServiceEventDto.getProgressValue().intValue() == 0) {
                            showDialogConnextion = true;
                        }

                        if (isFirstLaunch && synchroServiceEventDto.getProgressValue().intValue() >= 100) {
                            preference.setFirstLaunch(1);
                            isFirstLaunch = false;
                            showDialogConnextion = false;
                        }

                        pullToRefresh(synchroServiceEventDto.getProgressValue());
                        break;

                    case STOPED:
                        Log.i("debug_pull", "MAIN SYNCHRO STOP");
                        break;
                    case ERROR:
                        // The no-connection toast appears only when the event's connection state
                        // is ERROR. The progress bar is always stopped, and the case then runs on
                        // into the connectivity check of ERROR_CONNEXION.
                        if (synchroServiceEventDto.getSynchronisationStatConnection() == SynchronisationStat.ERROR) {
                            Toast.makeText(getApplicationContext(), getString(R.string.no_connexion), 0).show();
                        }
                        Log.i("debug_pull", " MAIN SYNCHRO ERROR");
                        refreshStop();
                        // pas de break : on vérifie aussi l'état de la connexion
                    case ERROR_CONNEXION:
                        // The dialog needs all three conditions: the device is offline, the dialog
                        // is still armed, and this is a first launch. It then raises isFromConfig,
                        // so returning from settings with a network starts the synchronization in
                        // onResume.
                        if (!UtilitiesDevice.isConnected(context)) {
                            if (showDialogConnextion) {
                                if (isFirstLaunch) {
                                    isFromConfig = true;
                                    ConnexionDialog.showAlertDialog(context);
                                    showDialogConnextion = false;
                                }
                            }

                        }
                        break;
                    case SUCCESS:
                        Log.i("debug_pull", "MAIN SYNCHRO SUCCESS");
                        refreshStop();

                        break;

                    default:
                        break;
                    }
                }
            });
        }
    }

    @Override
    public void refresh() {
        Log.i("MainActivity", "REFRESH !!!");
        // The bus context is posted as a sticky event, so subscribers that register later still
        // receive the last refresh request with its subscription-refresh flag set.
        busContext.setRefresheAbonnement(true);
        EventBus.getDefault().postSticky(busContext);
        refreshSmartAd();
    }

    public void refreshSmartAd() {
    }

    @Override
	public void clickOnArticleNewsLetterCreationDuJour() {
		// A logged-in user without access gets the subscription details; a logged-out user, or one
		// with access, goes through showParcoursAbonnement.
		if(!PrivenoSharedPreferences.getUserAccess()
                && UserSingleton.getInstance().isLogged()) {
            SubscriptionInfosModaleFragment.show(getSupportFragmentManager());
		}
		else {
			showParcoursAbonnement();
		}
	}

    private void showParcoursAbonnementWithoutValidationPopup() {

        // On regarde si on est connecté à un compte
        if(UserSingleton.getInstance().isLogged()) {
            // For a logged-in user the disconnect dialog is kept in the dialog field so onPause
            // can dismiss it; disconnecting triggers refresh.
            dialog = PDFCenterApplication.createDisconnectDialog(this, new PDFCenterApplication.DisconnectDialogListener() {
                @Override
                public void onDisconnect() {
                    refresh();
                }
            });
            dialog.show();
        }
        else {
            // The modal type is picked in order: a pending account gives VALIDATION, a first-time
            // user WELCOME, anyone else PAYWALL.
            PaywallModaleFragment.Modale type;

            // Validation de compte en cours
            Account account = UserSingleton.getInstance().getAccount();
            if(account != null && account.result == Account.Result.PENDING) {
                type = PaywallModaleFragment.Modale.VALIDATION;
            }
            // On n'est pas connecté et c'est la première fois
            else if(UserSingleton.isUserFirstTime()) {
                type = PaywallModaleFragment.Modale.WELCOME;
            }
            // On n'est pas connecté et ce n'est pas la première fois
            else {
                type = PaywallModaleFragment.Modale.PAYWALL;
            }

            // Kept in modale so onPause can force-dismiss it; "dialog" is the fragment manager
            // tag.
            modale = PaywallModaleFragment.create(type);
            modale.show(getSupportFragmentManager(), "dialog");
        }
    }

    private void showParcoursAbonnement() {

        // Vérifie si l'utilisateur viens d'envoyer l'email de création de compte
        String login = PrivenoSharedPreferences.getUserPendingActivation();
        // A stored pending-activation login takes priority over every other state and opens the
        // validation modal for that login.
        if(login != null) {
            modale = PaywallModaleFragment.createForValidation(login);
            modale.show(getSupportFragmentManager(), "dialog");
        }

        // On regarde si on est connecté à un compte
		else if(UserSingleton.getInstance().isLogged()) {
            dialog = PDFCenterApplication.createDisconnectDialog(this, new PDFCenterApplication.DisconnectDialogListener() {
                @Override
                public void onDisconnect() {
                    refresh();
                }
            });
            dialog.show();
		}
		else {
            PaywallModaleFragment.Modale type;

            // Validation de compte en cours
            Account account = UserSingleton.getInstance().getAccount();
            if(account != null && account.result == Account.Result.PENDING) {
                type = PaywallModaleFragment.Modale.VALIDATION;
            }
            // On n'est pas connecté et c'est la première fois
            else if(UserSingleton.isUserFirstTime()) {
                type = PaywallModaleFragment.Modale.WELCOME;
            }
            // On n'est pas connecté et ce n'est pas la première fois
            else {
                type = PaywallModaleFragment.Modale.PAYWALL;
            }

            modale = PaywallModaleFragment.create(type);
            modale.show(getSupportFragmentManager(), "dialog");
		}
	}

    public void tryAuthentication() {

        // On se connect au site pour vérifier si les identifiants sont corrects
        final String login = PrivenoSharedPreferences.getUserLogin();
        final String password = PrivenoSharedPreferences.getUserPassword();

        // Authentication is tried only when the stored login and password are both non-empty;
        // otherwise nothing happens and no dialog is shown.
        if(login != null && login.length() > 0 && password != null && password.length() > 0) {

            // A null account or a request error both show the same connection-error information
            // dialog.
            RequestManager.getInstance().requestIdentifyUser(login, password, new RequestCallback<Account>() {
                @Override
                public void onReceive(Account account) {
                    if(account != null) {
                        // The stored credentials are copied onto the returned account before
                        // checking, so connectUser receives them along with the server answer.
                        account.login = login;
                        account.password = password;

                        // On vérifie l'account uniquement si c'est correct
                        checkAccount(account);
                    }
                    else {
                        String message = MainActivity.this.getResources().getString(R.string.authentication_connect_error_request);

                        PDFCenterApplication.createInformationDialog(MainActivity.this, message).show();
                    }
                }

                @Override
                public void onError() {
                    String message = MainActivity.this.getResources().getString(R.string.authentication_connect_error_request);

                    PDFCenterApplication.createInformationDialog(MainActivity.this, message).show();
                }
            });
        }
    }

    public void checkAccount(Account account) {

        // Stock messages
        String message;
        // The error text wins when it has content other than a single newline. Example: erreur
        // "\n" with message "Welcome" shows "Welcome".
        if(account.erreur != null && account.erreur.length() > 0 && !account.erreur.equals("\n")) {
            message = account.erreur;
        }
        else {
            message = account.message;
        }

        // Simple vérification de format d'url pour vérifier qu'elle est correcte
        String url = account.url;
        // A URL that does not match Patterns.WEB_URL is dropped, so the information dialog is
        // built without a link.
        if(url != null && !Patterns.WEB_URL.matcher(url).matches()) {
            Log.d(TAG, "Account url is not well formatted, ignoring it");
            url = null;
        }

        // Validation de compte finie
        if(account.result == Account.Result.VALIDATED) {
            // Only a VALIDATED result clears the pending activation, connects the user, shows the
            // information dialog and refreshes; any other result does nothing.
            PrivenoSharedPreferences.setUserPendingActivation(null);

            if(account.access == Account.Access.NO_ACCESS) {
                Log.d(TAG, "No access, but recognized by acmepress");
            }
            else {
                Log.d(TAG, "Access and recognized by acmepress");
            }

            // On prévient que l'on est connecté
            PDFCenterApplication.connectUser(account);

            // On affiche la popup qui informe que l'on est désormais connecté
            PDFCenterApplication.createInformationDialog(this, message, url).show();

            refresh();
        }
    }

    @Override
    public void setMenuSelectedPosition(String gabarit, String label) {
        // The fragment in menu_frame is cast to LeftMenuFragment_; when no fragment is there, the
        // selection is skipped.
        LeftMenuFragment_ leftMenuFragment = (LeftMenuFragment_) getSupportFragmentManager()
                .findFragmentById(R.id.menu_frame);
        if (leftMenuFragment != null) {
            leftMenuFragment.selectMenu(gabarit, label);
        }
    }

    @Override
    public void setIsFromKiosqueToHome(boolean isFromKiosqueToHome) {
    	// Writes the static field, so the value is shared by every MainActivity instance and by
    	// any class reading it.
    	MainActivity.isFromKiosqueToHome = isFromKiosqueToHome;
    }

	@Override
	public void setIsFromKiosqueToMenu(boolean isFromKiosqueToMenu) {
		MainActivity.isFromKiosqueToMenu = isFromKiosqueToMenu;
	}


}
