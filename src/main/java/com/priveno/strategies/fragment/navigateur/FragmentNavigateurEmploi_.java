/*
 * Connects FragmentNavigateurEmploi to the same navigator layout that the article navigator uses.
 * onCreateView keeps the parent's view or inflates fragment_navigateur. onViewCreated binds the
 * web view and progress bar, hooks the back, previous and quit buttons to goBack, goPrev and
 * quitNavigateur, and ends with init. onCreate has no beans to set and only defers to the parent.
 */
package com.priveno.strategies.fragment.navigateur;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.android.volley.toolbox.ImageLoader;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.priveno.library.R;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.constante.SynchronisationStat;
import com.priveno.library.donnee.dto.bus.BusContext;
import com.priveno.library.donnee.dto.bus.event.ScreenEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.service.metier.volley.VolleySingleton;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.activity.MainActivity;
import com.priveno.strategies.activity.article.ArticleActivity;
import com.priveno.strategies.activity.emploi.EmploiActivity_;
import com.priveno.strategies.fragment.AbstractFragment;
import com.priveno.strategies.utils.view.NavigateurWebView;
import de.greenrobot.event.EventBus;
import java.util.ArrayList;

/**
 * Written by hand in the form of the AndroidAnnotations output (the processor does not run in this
 * build): injects the beans, binds the views and clicks, and routes the @Background and @UiThread
 * methods of FragmentNavigateurEmploi.
 */
public final class FragmentNavigateurEmploi_
    extends FragmentNavigateurEmploi
{

    private View contentView_;
    /**
     * Tied to the Looper of the thread that constructs the fragment.
     */
    private Handler handler_ = new Handler();

    /**
     * Empty because there are no fields to inject.
     */
    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Beans are set before super.onCreate, so the parent's onCreate already sees them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        // The webNavigateur view must be a NavigateurWebView or the cast throws
        // ClassCastException.
        webview = ((NavigateurWebView) findViewById(R.id.webNavigateur));
        // Stays null if the layout has no progressbar view.
        progressbar = ((ProgressBar) findViewById(R.id.progressbar));
        {
            // Each button is wired only if it exists; otherwise it is skipped without error.
            View view = findViewById(R.id.btnBack);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Forwards the click to the parent's goBack without the clicked view.
                        FragmentNavigateurEmploi_.this.goBack();
                    }

                });
            }
        }
        {
            View view = findViewById(R.id.btnPrev);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Forwards the click to the parent's goPrev.
                        FragmentNavigateurEmploi_.this.goPrev();
                    }

                });
            }
        }
        {
            View view = findViewById(R.id.btnQuit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Forwards the click to the parent's quitNavigateur.
                        FragmentNavigateurEmploi_.this.quitNavigateur();
                    }

                });
            }
        }
        // init is called last, once every view and listener has been bound.
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback layout shared with the article navigator. attachToRoot is false because the
            // host attaches the returned view.
            contentView_ = inflater.inflate(R.layout.fragment_navigateur, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding follows the parent's onViewCreated, which therefore still sees the fields
        // unbound.
        afterSetContentView_();
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            // Every lookup yields null until onCreateView has set contentView_.
            return null;
        }
        return contentView_.findViewById(id);
    }

}
