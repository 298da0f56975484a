/*
 * Subclass of EmploiActivity built the same way as the article screen. There is nothing to inject,
 * so onCreate runs the parent's onCreate, sets R.layout.activity_article, then calls initialize()
 * through the overridden setContentView. showToastNoConnexionIfNecessary is posted to the main
 * looper with a 3900 ms delay, and its runtime failures are logged, not thrown.
 */
package com.priveno.strategies.activity.emploi;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;
import com.dranelor.pdfcenter.PDFCenterApplication;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.priveno.library.R;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.constante.SynchronisationStat;
import com.priveno.library.donnee.dto.bus.BusContext;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.preferences.PreferencesSingleton;
import com.priveno.library.service.applicatif.synchronisation.SynchroHelper_;
import com.priveno.strategies.activity.AbstractActivity;
import com.priveno.strategies.fragment.AbstractFragment;
import com.priveno.strategies.fragment.navigateur.FragmentNavigateurEmploi_;
import com.priveno.strategies.utils.preference.Preferences;
import de.greenrobot.event.EventBus;
import java.util.Date;

/**
 * Written by hand in the form of the AndroidAnnotations output (the processor does not run in this
 * build): injects the beans, binds the views and clicks, and routes the @Background and @UiThread
 * methods of EmploiActivity.
 */
public final class EmploiActivity_
    extends EmploiActivity
{

    /**
     * Created with the activity, so bound to the main looper; the delayed check below runs there.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Beans are set before super.onCreate, so the parent's onCreate already sees them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // This screen inflates R.layout.activity_article, so initialize() has to find its views by
        // the ids of that layout.
        setContentView(R.layout.activity_article);
    }

    /**
     * The only step after content is set; no view fields are bound here, so initialize() has to
     * look up any view it needs itself.
     */
    private void afterSetContentView_() {
        initialize();
    }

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
     * Returns at once; the parent's check starts no sooner than 3900 ms later, so a call at t = 0
     * runs the check at t = 3.9 s or, if the looper is busy, after that.
     */
    @Override
    protected void showToastNoConnexionIfNecessary() {
        handler_.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    // The caught RuntimeException is logged under EmploiActivity_ and dropped.
                    EmploiActivity_.super.showToastNoConnexionIfNecessary();
                } catch (RuntimeException e) {
                    Log.e("EmploiActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }, 3900L);
    }

}
