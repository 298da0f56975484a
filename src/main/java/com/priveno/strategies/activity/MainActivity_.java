/*
 * Subclass of MainActivity that fits its dependencies and thread routing around the parent's
 * lifecycle. onCreate first fills three bean fields, then runs the parent's onCreate, then sets
 * the main layout. Every setContentView overload ends in afterSetContentView_, which binds the
 * drawer, banner and progress bar, runs each bean's hook and only then calls initialize(). The
 * navigation methods post the parent's version onto handler_, and the toast check is posted with a
 * fixed delay. getArticleInDb is handed to BackgroundExecutor, so callers always return before the
 * parent's code runs.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.dranelor.gcm.PushService;
import com.dranelor.gcm.Tags;
import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.ui.home.HomeActivity;
import com.google.android.gcm.GCMRegistrar;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;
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
import com.priveno.library.donnee.dto.bus.BusContext_;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.preferences.PreferencesSingleton;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSA;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSA;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSAImpl_;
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
import de.greenrobot.event.EventBus;
import java.lang.reflect.Field;
import java.util.Date;

/**
 * Written by hand in the form of the AndroidAnnotations output (the processor does not run in this
 * build): injects the beans, binds the views and clicks, and routes the @Background and @UiThread
 * methods of MainActivity.
 */
public final class MainActivity_
    extends MainActivity
{

    /**
     * Created during field initialisation, so it binds to the looper of the thread that constructs
     * the activity, which the platform does on the main thread; every post below therefore runs
     * the parent's code on the UI thread.
     */
    private Handler handler_ = new Handler();

    /**
     * Fills the bean fields from each getInstance_ factory with this activity as context;
     * savedInstanceState is not read. afterSetContentView_ casts these same fields to their _
     * types, so assigning another implementation here would make that cast throw
     * ClassCastException.
     */
    private void init_(Bundle savedInstanceState) {
        administrerRubriqueSA = AdministrerRubriqueSAImpl_.getInstance_(this);
        administrerArticlesSA = AdministrerArticlesSAImpl_.getInstance_(this);
        busContext = BusContext_.getInstance_(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Beans are set before super.onCreate, so the parent's onCreate already sees them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // This is the overridden setContentView, so this call is what triggers view binding and
        // initialize(); a setContentView call made inside the parent's onCreate would run
        // afterSetContentView_ once before this one.
        setContentView(R.layout.main_activity);
    }

    /**
     * Order matters: views are looked up first, then each bean gets its afterSetContentView_ hook,
     * and initialize() runs last so it sees bound views and finished beans. A missing id leaves
     * its field null rather than failing here; a view of the wrong type fails with
     * ClassCastException.
     */
    private void afterSetContentView_() {
        mDrawerLayout = ((DrawerLayout) findViewById(R.id.layout_activity_menu));
        layoutBandeau = ((RelativeLayout) findViewById(R.id.layoutBandeau));
        progressBar = ((ProgressBar) findViewById(R.id.progressbar));
        ((AdministrerRubriqueSAImpl_) administrerRubriqueSA).afterSetContentView_();
        ((AdministrerArticlesSAImpl_) administrerArticlesSA).afterSetContentView_();
        ((BusContext_) busContext).afterSetContentView_();
        initialize();
    }

    /**
     * All three overloads funnel into afterSetContentView_, so each call to any of them rebinds
     * the views and runs initialize() again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    /**
     * Delays the parent's check by 3900 ms, about 3.9 seconds, and runs it on the UI thread; the
     * caller gets no result and this class offers no way to cancel it.
     */
    @Override
    protected void showToastNoConnexionIfNecessary() {
        handler_.postDelayed(new Runnable() {

            @Override
            public void run() {
                // A RuntimeException from the parent is caught and logged under the tag
                // MainActivity_, so it never reaches the Looper or crashes the app, but the caller
                // is not told either.
                try {
                    MainActivity_.super.showToastNoConnexionIfNecessary();
                } catch (RuntimeException e) {
                    Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }, 3900L);
    }

    /**
     * Posted with no delay, yet still asynchronous: even when called on the UI thread, the
     * parent's goToAbonnement runs only after the current message finishes, so code after this
     * call runs first.
     */
    @Override
    protected void goToAbonnement() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    MainActivity_.super.goToAbonnement();
                } catch (RuntimeException e) {
                    Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * idRubrique is captured by the Runnable, so the parent receives the reference held at the
     * time of the call even if the caller's variable is reassigned afterwards.
     */
    @Override
    protected void goToRubrique(final String idRubrique) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    MainActivity_.super.goToRubrique(idRubrique);
                } catch (RuntimeException e) {
                    Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Both arguments are captured together and passed in the same order; like the other navigation
     * overrides, the call returns at once and the parent opens the article on a later UI-thread
     * turn.
     */
    @Override
    protected void goToArticleActivity(final String idArticle, final String typeArticle) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    MainActivity_.super.goToArticleActivity(idArticle, typeArticle);
                } catch (RuntimeException e) {
                    Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Same routing as goToRubrique: one post, the parent call on the UI thread, runtime failures
     * only logged.
     */
    @Override
    protected void goToArticleGabaritGrandPrix(final String idArticle) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    MainActivity_.super.goToArticleGabaritGrandPrix(idArticle);
                } catch (RuntimeException e) {
                    Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Runs the parent's lookup on a BackgroundExecutor thread instead of the handler, so code in
     * the parent's getArticleInDb runs off the UI thread; to reach views it has to pass through a
     * method that posts to the main thread, as the overrides above do.
     */
    @Override
    protected void getArticleInDb(final String idArticleToShow) {
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    MainActivity_.super.getArticleInDb(idArticleToShow);
                } catch (RuntimeException e) {
                    Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

}
