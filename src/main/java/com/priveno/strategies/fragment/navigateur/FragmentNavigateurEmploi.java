/*
 * Displays a web page in the same way as the article navigator, but it is hosted by
 * EmploiActivity_ and can pin the action bar title from its arguments. When
 * TITRE_NAVIGATEUR_INTERNE is supplied, updateScreenTitle always shows that title upper-cased
 * instead of page titles or the "page not available" text. Links stay in the view, and errors or
 * an offline start load the bundled placeholder. The progress bar hides ten seconds after
 * loadFinish. Tapping the action bar click area finishes the whole activity instead of popping a
 * fragment, and title updates catch and log any failure.
 */
package com.priveno.strategies.fragment.navigateur;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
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
import com.priveno.strategies.activity.emploi.EmploiActivity_;
import com.priveno.strategies.fragment.AbstractFragment;
import com.priveno.strategies.utils.view.NavigateurWebView;

import java.util.ArrayList;

@EFragment(R.layout.fragment_navigateur)
public class FragmentNavigateurEmploi  extends AbstractFragment {
    public static final String TAG="NAVIGATEUR_INTERNE_EMPLOI";
    @ViewById(R.id.webNavigateur)
    protected NavigateurWebView webview;

    @ViewById(R.id.progressbar)
    protected ProgressBar progressbar;

    private String url;
    /**
     * Only links followed through the client replace this, so the quit dialog opens the last
     * followed link even after back or forward steps.
     */
    private String urlEnCours;

    private String comeFrome;
    private String pageId;
    ArrayList<String> urlParcouru;
    /**
     * Schedules progressRunnable only; onStop removes whatever is still pending.
     */
    private Handler progressHandler = new Handler();
    FragmentNavigateurInterface fragmentNavigateurInterface;
    boolean getPicureFinish=false;
    /**
     * Set to true by the first finished page and never reset within this class.
     */
    boolean getPageFinish=false;
    /**
     * Tells onPageFinished that the page which just finished is the placeholder, so the
     * unavailable title set before it stays.
     */
    boolean pageDisponible=true;
    /**
     * Fixed title from the arguments. While it is non-null, it replaces every title passed to
     * updateScreenTitle.
     */
    String titreNavigateurEmploi=null;
    @AfterViews
    void init(){
        urlParcouru = new ArrayList<String>();
        initExtra();
        setHasOptionsMenu(true);
        if(progressbar!=null){progressbar.setVisibility(View.VISIBLE);}
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new NavigateurWebViewClient());
        // enable slide-out zoom controls
        webview.getSettings().setBuiltInZoomControls(true);
        // zoom the content to fit the screen by width
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);

        fragmentNavigateurInterface = new FragmentNavigateurInterface(){
            @Override
            public void loadFinish() {
                // The 10000 ms delay is ten seconds before the bar hides.
                progressHandler.postDelayed(progressRunnable,10000);
            }

        };
        webview.setupInterface(fragmentNavigateurInterface);
        // With no connection, the placeholder loads immediately and the network is never tried.
        if(UtilitiesDevice.isConnected(getActivity())) {
            webview.loadUrl(url);
        }else{
            loadPlaceHolder();
        }
    }

    /**
     * Absent arguments leave url and the pinned title null, so page titles are then used.
     */
    private void initExtra(){
        Bundle extra = getArguments();
        if(extra!=null){
            url = extra.getString(BundleConstante.URL);
            comeFrome = extra.getString(BundleConstante.COM_FROM);
            pageId=extra.getString(BundleConstante.PAGE_ID);
            titreNavigateurEmploi = extra.getString(BundleConstante.TITRE_NAVIGATEUR_INTERNE);
            // This can run before onCreateOptionsMenu installs the custom view. If so, the title
            // is only stored, and it reaches the screen later through currentTitleActionBar in
            // configureActionBarElement.
            updateScreenTitle(titreNavigateurEmploi);
            if(comeFrome==null){
                comeFrome=BundleConstante.FROM_SCREEN;
            }
            urlEnCours=url;
        }
    }

    public void loadPlaceHolder(){
        pageDisponible=false;
        webview.loadUrl("file:///android_asset/www/placeholder.html");
        if(progressbar!=null){progressbar.setVisibility(View.GONE);}
        // With a pinned title, this unavailable text is overridden inside updateScreenTitle.
        updateScreenTitle(getResources().getString(R.string.page_non_dispo));
    }

    @Click(R.id.btnBack)
    protected void goBack() {
        try {
            // Failures from the web view are swallowed.
            webview.goBack();
        }catch (Exception e){}
    }
    @Click(R.id.btnPrev)
    protected void goPrev() {
        try {
            // btnPrev is wired to forward navigation.
            webview.goForward();
        }catch (Exception e){}
    }
    @Click(R.id.btnQuit)
    protected void quitNavigateur() {
        // Non-cancelable confirmation; OK hands urlEnCours to whichever app handles ACTION_VIEW.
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
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();

        // The host must be EmploiActivity_; any other host throws ClassCastException here, because
        // this path has no catch.
        ActionBar actionBar = ((EmploiActivity_) getActivity()).getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_navigateur);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        configureActionBarElement();
    }


    /**
     * Shows back, hides menu and re-applies currentTitleActionBar to the freshly inflated custom
     * view.
     */
    public void configureActionBarElement(){
        ActionBar actionBar = ((EmploiActivity_) getActivity()).getSupportActionBar();
        View customView = actionBar.getCustomView();
        if(customView != null){
            RelativeLayout layoutimgBack = ((RelativeLayout)customView.findViewById(R.id.layoutImgBack));
            RelativeLayout layoutimgMenu = ((RelativeLayout)customView.findViewById(R.id.layoutimgMenu));
            RelativeLayout layoutimgClick = ((RelativeLayout)customView.findViewById(R.id.layoutimgClick));
            TextView txtActionBarTitle = (TextView) customView.findViewById(R.id.txtActionBarTitleNavigateur);
            if(layoutimgBack != null && layoutimgMenu != null && layoutimgClick !=null){
                layoutimgBack.setVisibility(View.VISIBLE);
                layoutimgMenu.setVisibility(View.GONE);
                layoutimgClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // Finishes the hosting activity, closing the navigator together with
                       // anything else that activity shows.
                       getActivity().finish();
                    }
                });
            }
            if(txtActionBarTitle!=null){
                txtActionBarTitle.setText(currentTitleActionBar);
            }

        }


    }


    String currentTitleActionBar="";
    private void updateScreenTitle(String title) {
        // Example: with the argument "offres", every call stores and shows "OFFRES", even the
        // page-not-available string.
        if(titreNavigateurEmploi!=null) title = titreNavigateurEmploi.toUpperCase();
        currentTitleActionBar=title;
        // Any failure is logged and ignored, for example a null activity after detach or a host of
        // another type.
        try {

            EmploiActivity_ emploiActivity_ = (EmploiActivity_) getActivity();
            ActionBar actionBar = emploiActivity_.getSupportActionBar();
            View customView = actionBar.getCustomView();
            if(customView != null){
                TextView txtActionBarTitle = (TextView) customView.findViewById(R.id.txtActionBarTitleNavigateur);
                if(txtActionBarTitle!=null&&title!=null){
                    txtActionBarTitle.setText(title.toUpperCase());
                }
            }
        }catch (Exception e){
            Log.e(TAG,"error = "+e.getMessage());
        }
    }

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
            urlParcouru.add(urlString);
            urlEnCours=urlString;
            view.loadUrl(urlString);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i(TAG,"debugWB PAGE finish");
            getPageFinish=true;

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
            // Only these two codes load the placeholder; any other error is only logged.
            if(errorCode==-2||errorCode==-6){
                // getResources() can throw once the fragment is detached, so the whole swap is
                // guarded.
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
