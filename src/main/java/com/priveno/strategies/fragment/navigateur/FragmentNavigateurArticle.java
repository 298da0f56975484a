/*
 * Shows a web page inside the app in a NavigateurWebView. It reads the start URL from the fragment
 * arguments and loads it when the device is connected; otherwise it loads a bundled placeholder
 * page. A private WebViewClient keeps followed links in the same view, records them and tracks the
 * current URL. It also puts each finished page's title into a custom action bar, and it swaps in
 * the placeholder with a "page not available" title on two specific load errors. The progress bar
 * hides ten seconds after FragmentNavigateurInterface.loadFinish fires, and onStop cancels that
 * pending hide.
 */
package com.priveno.strategies.fragment.navigateur;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.priveno.library.R;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.donnee.dto.bus.event.ScreenEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.fragment.AbstractFragment;
import com.priveno.strategies.utils.view.NavigateurWebView;

import java.util.ArrayList;

@EFragment(R.layout.fragment_navigateur)
public class FragmentNavigateurArticle extends AbstractFragment{

    public static final String TAG="NAVIGATEUR_INTERNE_ARTICLE";

    @ViewById(R.id.webNavigateur)
    protected NavigateurWebView webview;

    @ViewById(R.id.progressbar)
    protected ProgressBar progressbar;

    private String url;
    /**
     * Address the quit dialog hands to an external app. It starts as url and is replaced by each
     * link followed through shouldOverrideUrlLoading, but not by back or forward navigation.
     */
    private String urlEnCours;

    private String comeFrome;
    private String pageId;
    /**
     * Every link followed through the client, in order, with duplicates kept. It is created in
     * init, so it is null before the views are bound.
     */
    ArrayList<String> urlParcouru;
    /**
     * Bound to the looper of the thread that builds the fragment, and used only to schedule
     * progressRunnable.
     */
    private Handler progressHandler = new Handler();
    FragmentNavigateurInterface fragmentNavigateurInterface;
    /**
     * False while the placeholder is loading, so that onPageFinished keeps the "page not
     * available" title instead of the placeholder's own title.
     */
    boolean pageDisponible=true;
    @AfterViews
    void init(){
        urlParcouru = new ArrayList<String>();
        initExtra();
        setHasOptionsMenu(true);
        // Stays visible until progressRunnable, the placeholder path or the error path hides it.
        if(progressbar!=null){progressbar.setVisibility(View.VISIBLE);}
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webview.getSettings().setJavaScriptEnabled(true);
        // The client is installed before any loadUrl, so the very first load's links and errors
        // already go through it.
        webview.setWebViewClient(new NavigateurWebViewClient());
        // enable slide-out zoom controls
        webview.getSettings().setBuiltInZoomControls(true);
        // zoom the content to fit the screen by width
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        fragmentNavigateurInterface = new FragmentNavigateurInterface(){
            @Override
            public void loadFinish() {
                // Hiding is delayed by 10000 ms, which is ten seconds after the signal.
                progressHandler.postDelayed(progressRunnable,10000);
            }

        };
        webview.setupInterface(fragmentNavigateurInterface);
        // Offline, the placeholder is shown right away and no network load is attempted.
        if(UtilitiesDevice.isConnected(getActivity())) {
            webview.loadUrl(url);
        }else{
            loadPlaceHolder();
        }
    }

    /**
     * With no arguments every field stays null, url included. comeFrome falls back to FROM_SCREEN
     * when the caller omits it.
     */
    private void initExtra(){
        Bundle extra = getArguments();
        if(extra!=null){
            url = extra.getString(BundleConstante.URL);
            comeFrome = extra.getString(BundleConstante.COM_FROM);
            pageId=extra.getString(BundleConstante.PAGE_ID);
            if(comeFrome==null){
                comeFrome=BundleConstante.FROM_SCREEN;
            }
            urlEnCours=url;
        }
    }

    @Click(R.id.btnBack)
    protected void goBack() {
        // Any exception from the web view is swallowed, so a tap on an empty history does nothing
        // visible.
        try {
            webview.goBack();
        }catch (Exception e){}
    }
    @Click(R.id.btnPrev)
    protected void goPrev() {
        try {
            webview.goForward();
        }catch (Exception e){}
    }
    @Click(R.id.btnQuit)
    protected void quitNavigateur() {
        // The dialog cannot be dismissed outside its buttons. Cancel only closes it, while OK
        // starts an ACTION_VIEW intent on urlEnCours so the system picks an app to open it.
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setCancelable(false);
        alert.setMessage(getString(R.string.navigateur_info));
        alert.setNegativeButton(R.string.navigateur_annuler,new DialogInterface.OnClickListener(){

            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
            }
        });
        alert.setPositiveButton(R.string.navigateur_ok,new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlEnCours));
                startActivity(i);

            }

        });
        alert.show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared so no inherited items show, and the navigator layout replaces the
        // action bar content. configureActionBarElement must run after setCustomView because it
        // looks views up in that layout.
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        Log.i(TAG,"debugWB onCreateOptionsMenu");
        // The host is ArticleActivity_ or, for an article shown inside the main screen,
        // MainActivity_: both are action bar activities.
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_navigateur);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        configureActionBarElement();
    }


    /**
     * Shows the back area, hides the menu area and makes the click area pop the fragment back
     * stack. The title is re-applied from currentTitleActionBar because setCustomView inflates a
     * fresh view, which would lose a title set earlier by updateScreenTitle.
     */
    public void configureActionBarElement(){
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        View customView = actionBar.getCustomView();
        if(customView != null){
            RelativeLayout layoutimgBack = ((RelativeLayout)customView.findViewById(R.id.layoutImgBack));
            RelativeLayout layoutimgMenu = ((RelativeLayout)customView.findViewById(R.id.layoutimgMenu));
            RelativeLayout layoutimgClick = ((RelativeLayout)customView.findViewById(R.id.layoutimgClick));
            TextView txtActionBarTitle = (TextView) customView.findViewById(R.id.txtActionBarTitleNavigateur);
            // All three areas must be found; if any one is missing, none of them is changed.
            if(layoutimgBack != null && layoutimgMenu != null && layoutimgClick !=null){
                layoutimgBack.setVisibility(View.VISIBLE);
                layoutimgMenu.setVisibility(View.GONE);
                layoutimgClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.popBackStack();
                    }
                });
            }
            if(txtActionBarTitle!=null){
                txtActionBarTitle.setText(currentTitleActionBar);
            }else{
                Log.i(TAG,"debugWB configureActionBarElement customView==null");
            }
        }


    }


    /**
     * Last title passed to updateScreenTitle, stored as given (not upper-cased), so
     * configureActionBarElement can show it again.
     */
    String currentTitleActionBar="";
    /**
     * Stores the title, then writes it upper-cased into the action bar when the activity, the
     * custom view and the title view all exist. A null title is stored but never displayed.
     * Example: a page titled "Home" shows "HOME".
     */
    private void updateScreenTitle(String title) {
        currentTitleActionBar=title;
        Log.i(TAG,"debugWB updateScreenTitle title "+title);

        ActionBarActivity articleActivity_ = (ActionBarActivity) getActivity();
        // getActivity() returns null once the fragment is detached, for example when a page
        // finishes after the user has left.
        if(articleActivity_!=null){
            ActionBar actionBar = articleActivity_.getSupportActionBar();
            View customView = actionBar.getCustomView();
            if(customView != null){
                TextView txtActionBarTitle = (TextView) customView.findViewById(R.id.txtActionBarTitleNavigateur);
                if(txtActionBarTitle!=null&&title!=null){
                    txtActionBarTitle.setText(title.toUpperCase());
                }else{
                    Log.i(TAG,"debugWB updateScreenTitle txtActionBarTitle==null");
                }

            }else{
                Log.i(TAG,"debugWB updateScreenTitle customView==null");
            }

        }else{
            Log.i(TAG,"debugWB updateScreenTitle articleActivity_==null");
        }
    }

    /**
     * Hides the progress bar. The removeCallbacks call also drops any other pending posts queued
     * by repeated loadFinish calls.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            try {

                if(progressbar!=null){progressbar.setVisibility(View.GONE);}

            }catch (Exception e1){

            }
            progressHandler.removeCallbacks(progressRunnable);
        }
    };

    private class NavigateurWebViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
            Log.i(TAG,"debugWB shouldOverrideUrlLoading= "+urlString);
            urlParcouru.add(urlString);
            urlEnCours=urlString;
            view.loadUrl(urlString);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i(TAG,"debugWB PAGE finish");
            if(view!=null){
                if(pageDisponible){
                    updateScreenTitle(view.getTitle());
                }
            }
            pageDisponible=true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.i(TAG,"debugWB errorCode= "+errorCode+" description = "+description);
            // Only these two error codes switch to the placeholder; any other error is just
            // logged.
            if(errorCode==-2||errorCode==-6){
                // Exceptions are swallowed here; for example, getResources() throws once the
                // fragment is no longer attached.
                try {
                    pageDisponible=false;
                    view.loadUrl("file:///android_asset/www/placeholder.html");
                    if(progressbar!=null){progressbar.setVisibility(View.GONE);}

                    updateScreenTitle(getResources().getString(R.string.page_non_dispo));
                }catch (Exception e1){

                }
            }
        }
    }

    /**
     * Same steps as the error path but without its exception guard; init calls it when the device
     * is offline.
     */
    public void loadPlaceHolder(){
        pageDisponible=false;
        webview.loadUrl("file:///android_asset/www/placeholder.html");
        if(progressbar!=null){progressbar.setVisibility(View.GONE);}
        updateScreenTitle(getResources().getString(R.string.page_non_dispo));
    }



    /**
     * Overrides required by AbstractFragment, left empty, so refreshes and bus events change
     * nothing on this screen.
     */
    @Override
    protected void mettreAJourInterface() {

    }

    @Override
    protected void mettreAJourInterface(SynchroServiceEventDto event) {

    }

    @Override
    protected void mettreAJourInterface(ScreenEventDto event) {

    }

    @Override
    public void onStop() {
        super.onStop();
        progressHandler.removeCallbacks(progressRunnable);
    }
}
