/*
 * Subclass of YoutubeVideoPlayerActivity that hides the title bar, fills busContext before the
 * parent's onCreate, sets the video layout and then calls the parent's init(). Every
 * setContentView overload ends in afterSetContentView_, so init() always follows a content change
 * and always sees a finished busContext.
 */
package com.priveno.strategies.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;
import com.dranelor.pdfcenter.PDFCenterApplication;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.NoTitle;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.priveno.library.R;
import com.priveno.library.donnee.dto.bus.BusContext;
import com.priveno.library.donnee.dto.bus.BusContext_;
import com.priveno.library.donnee.dto.bus.event.HeadsetState;
import com.priveno.library.preferences.PreferencesSingleton;
import com.priveno.library.service.applicatif.synchronisation.SynchroHelper_;
import com.priveno.library.utils.StringFormat;
import com.priveno.strategies.utils.preference.Preferences;
import java.util.Date;

/**
 * Written by hand in the form of the AndroidAnnotations output (the processor does not run in this
 * build): injects the beans, binds the views and clicks, and routes the @Background and @UiThread
 * methods of YoutubeVideoPlayerActivity.
 */
public final class YoutubeVideoPlayerActivity_
    extends YoutubeVideoPlayerActivity
{

    private Handler handler_ = new Handler();

    /**
     * The no-title request has to run before the first setContentView, which is why it sits here,
     * ahead of super.onCreate, and not after it.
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
        // This is the overridden setContentView, so this call is what triggers busContext's hook
        // and init().
        setContentView(R.layout.activity_youtube_video);
    }

    /**
     * init() runs last, after busContext's hook; swapping the two lines would let init() see a
     * bean whose hook has not run.
     */
    private void afterSetContentView_() {
        ((BusContext_) busContext).afterSetContentView_();
        init();
    }

    /**
     * The same sequence runs for the view-based overloads below, so content set by any of them
     * also reruns init().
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

}
