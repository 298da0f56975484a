/*
 * Subclass of SplashActivity that removes the title bar, fills busContext, sets the splash layout
 * and then calls initialize(). It also delays doInUiThreadAfterTwoSeconds by SPLASH_SHOWING
 * milliseconds on the main thread. The order in onCreate is required, since window features must
 * be requested before any content is set.
 */
package com.priveno.strategies.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import com.crittercism.app.Crittercism;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.NoTitle;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.priveno.library.R;
import com.priveno.library.constante.EnumGoogleAnalytics;
import com.priveno.library.donnee.dto.bus.BusContext;
import com.priveno.library.donnee.dto.bus.BusContext_;
import com.priveno.library.presentation.utils.view.AdViewerPub;
import com.priveno.library.service.applicatif.synchronisation.SynchroHelper_;
import com.priveno.library.service.technique.TagManagerSend;

/**
 * Written by hand in the form of the AndroidAnnotations output (the processor does not run in this
 * build): injects the beans, binds the views and clicks, and routes the @Background and @UiThread
 * methods of SplashActivity.
 */
public final class SplashActivity_
    extends SplashActivity
{

    private Handler handler_ = new Handler();

    /**
     * requestWindowFeature has to come before setContentView, which onCreate calls after this; the
     * platform throws AndroidRuntimeException when a feature is requested after content is set.
     */
    private void init_(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        busContext = BusContext_.getInstance_(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Beans are set before super.onCreate, so the parent's onCreate already sees them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    /**
     * busContext gets its hook before initialize(), so initialize() sees a finished bean.
     */
    private void afterSetContentView_() {
        ((BusContext_) busContext).afterSetContentView_();
        initialize();
    }

    /**
     * Each overload reruns afterSetContentView_, so a second setContentView call would call
     * initialize() again.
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
     * The delay is SPLASH_SHOWING, a field of the parent, not a literal in this method; the
     * parent's method then runs on the UI thread, with any RuntimeException logged under
     * SplashActivity_ instead of thrown.
     */
    @Override
    void doInUiThreadAfterTwoSeconds() {
        handler_.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    SplashActivity_.super.doInUiThreadAfterTwoSeconds();
                } catch (RuntimeException e) {
                    Log.e("SplashActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }, SPLASH_SHOWING);
    }

}
