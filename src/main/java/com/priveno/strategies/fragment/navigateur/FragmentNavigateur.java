/*
 * Shows a web page inside the app's web view, with back, forward and open-in-browser controls, a
 * custom action bar and a progress bar. init reads the fragment arguments, may show an
 * interstitial ad, configures the web view and loads the URL or, when offline, a bundled
 * placeholder page. NavigateurWebViewClient keeps every link load inside the view, records the
 * current URL for the browser dialog, swaps in the placeholder on connection errors and sets the
 * action bar title as pages finish. When the cosmetic-agenda argument is set, the finished page's
 * source is pulled back through the HTMLOUT JavaScript bridge, rewritten and reloaded once as
 * data.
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
import android.webkit.JavascriptInterface;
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
import com.priveno.library.presentation.utils.view.AdViewerPub;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.ScreenInterface;
import com.priveno.strategies.activity.MainActivity;
import com.priveno.strategies.fragment.AbstractFragment;
import com.priveno.strategies.fragment.menufragment.MenuInterface;
import com.priveno.strategies.utils.texteview.TypefaceTextView;
import com.priveno.strategies.utils.view.NavigateurWebView;

import java.util.ArrayList;

@EFragment(R.layout.fragment_navigateur)
public class FragmentNavigateur extends AbstractFragment {

    public static final String TAG = "NAVIGATEUR_INTERNE";

    /**
     * Any non-empty value turns on the source rewrite in onPageFinished; it starts as "" and init
     * maps a missing argument back to "", so the equals check there never sees null.
     */
    private String cosmetiqAgenda = "";

    @ViewById(R.id.progressbar)
    protected ProgressBar progressbar;

    @ViewById(R.id.webNavigateur)
    protected NavigateurWebView webview;

    private String url;

    private String comeFrome;

    private String fromAgendaMenu;

    private String pageId;

    private String titreMenu;

    /**
     * Starts as the argument URL and is replaced by every link followed in
     * shouldOverrideUrlLoading, so the open-in-browser dialog opens the page the user last
     * navigated to.
     */
    private String urlEnCours;

    ArrayList<String> urlParcouru;

    boolean getPicureFinish = false;

    boolean getPageFinish = false;

    private Handler progressHandler = new Handler();

    /**
     * Holds the last rewritten source from showHTML, which also tests it for the text "null"
     * before reloading.
     */
    private String sourceHtmlChanged = null;

    /**
     * Cleared by showHTML once the rewritten source is reloaded, so the data page's own
     * onPageFinished does not inject the script again and the rewrite runs only once.
     */
    boolean loadAgenda = true;

    /**
     * False while the placeholder is being shown, so onPageFinished leaves the "page not
     * available" title in place; onPageFinished sets it back to true at its end.
     */
    boolean pageDisponible = true;

    /**
     * Last title applied by updateScreenTitle, kept so configureActionBarElement can put it on a
     * freshly inflated action bar view.
     */
    String currentTitleActionBar = "";

    private boolean fromAgendaCosm;

    String titreNavigateurInterne = null;

    FragmentNavigateurInterface fragmentNavigateurInterface;

    /**
     * Hides the progress bar; posted ten seconds after the web view calls loadFinish, and the
     * removeCallbacks call also drops any later post of the same runnable still pending.
     */
    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                if (progressbar != null) {
                    progressbar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
            progressHandler.removeCallbacks(progressRunnable);
        }
    };

    @AfterViews
    void init() {
        // Closing the side menu is skipped when the main activity can't be obtained; the failure
        // is only logged.
        MenuInterface menuInterface = null;
        try {
            menuInterface = getMainActivity();
        } catch (Exception e) {
            Log.i(TAG, "error fragment= " + e.getMessage());
        }
        if (menuInterface != null)
            menuInterface.closeMenu();
        urlParcouru = new ArrayList<String>();

        // Arguments must be read before configureActionBarElement, which branches on comeFrome and
        // titreMenu.
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString(BundleConstante.URL);
            comeFrome = bundle.getString(BundleConstante.COM_FROM);
            fromAgendaMenu = bundle.getString(BundleConstante.IS_AGENDA);
            pageId = bundle.getString(BundleConstante.PAGE_ID);
            titreMenu = bundle.getString(BundleConstante.TITRE_NAVIGATEUR);
            cosmetiqAgenda = bundle.getString(BundleConstante.IS_AGENDA_COSMETIQUE);
            titreNavigateurInterne = bundle.getString(BundleConstante.TITRE_NAVIGATEUR_INTERNE);
            updateScreenTitle(titreNavigateurInterne);
            if (comeFrome == null)
                comeFrome = BundleConstante.FROM_SCREEN;
            if (cosmetiqAgenda == null)
                cosmetiqAgenda = "";
            urlEnCours = url;
        }

        setHasOptionsMenu(true);
        Log.i(TAG, "TITRE MENU= " + titreMenu);

        configureActionBarElement();
        fromAgendaCosm = false;
        // Compares the IS_AGENDA argument with the IS_AGENDA key constant itself, so only that
        // exact value marks an agenda page.
        if (fromAgendaMenu != null && fromAgendaMenu.equals(BundleConstante.IS_AGENDA)) {
            fromAgendaCosm = true;
        }

        // The interstitial is tried only for pages opened from the menu that are not agenda pages;
        // pageId must parse as an int, and a parse failure is caught and printed without stopping
        // the page load.
        if (comeFrome.equals(BundleConstante.FROM_MENU) && fromAgendaCosm == false) {
            ScreenInterface screenInterface = getMainActivity();
            if (screenInterface != null) {
                if (screenInterface.canLaunchIntersticial()) {
                    try {
                        if (screenInterface.canLaunchIntersticial()) {
                            int formatId = getResources().getInteger(R.integer.grandprix_format_id);
                            AdViewerPub.displayInterstitial(this.getContext(), Integer.parseInt(pageId), formatId);
                            screenInterface.setIntersticialDesable();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Called whether or not the ad was shown, so one opening from the menu uses up the
                // interstitial chance.
                screenInterface.setIntersticialDesable();
            }
        }

        if (progressbar != null)
            progressbar.setVisibility(View.VISIBLE);

        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new NavigateurWebViewClient());
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        // The name HTMLOUT is what the script injected in onPageFinished calls as
        // window.HTMLOUT.showHTML.
        webview.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
        // Together with overview mode and the wide viewport, the smallest initial scale makes
        // pages open zoomed out to their full width.
        webview.setInitialScale(1);

        // Locks the drawer for pages opened from a screen; onStop unlocks it under the same
        // condition.
        if (comeFrome.equals(BundleConstante.FROM_SCREEN)) {
            ScreenInterface screenInterface = getMainActivity();
            if (screenInterface != null)
                screenInterface.lockedDrawer();
        }

        fragmentNavigateurInterface = new FragmentNavigateurInterface() {

            @Override
            public void loadFinish() {
                progressHandler.postDelayed(progressRunnable, 10000);
            }
        };

        webview.setupInterface(fragmentNavigateurInterface);

        // When offline no network load is attempted; the placeholder is shown and its title set
        // straight away.
        if (UtilitiesDevice.isConnected(getActivity())) {
            webview.loadUrl(url);
        } else {
            loadPlaceHolder();
        }
    }

    class MyJavaScriptInterface {

        @JavascriptInterface
        public void showHTML(String html) {
            Log.i("source_code", html);
            final String htmlChanged = html.replace("strong", "b");
            sourceHtmlChanged = htmlChanged;
            Log.i("source_code_changed", htmlChanged);
            // If the source contains "null" anywhere, nothing is reloaded and loadAgenda stays
            // true, so the next finished page tries again.
            if (!sourceHtmlChanged.contains("null")) {
                Log.i("cosm_agenda_webview_debug","web page not null");
                webview.post(new Runnable() {

                    @Override
                    public void run() {
                        webview.loadData(htmlChanged, "text/html; charset=utf-8", "UTF-8");
                    }
                });
                loadAgenda = false;
            }
        }
    }

    /**
     * pageDisponible goes false before loading the placeholder so that the placeholder's own
     * onPageFinished keeps the "page not available" title instead of the placeholder's title.
     */
    public void loadPlaceHolder() {
        pageDisponible = false;
        webview.loadUrl("file:///android_asset/www/placeholder.html");
        if (progressbar != null)
            progressbar.setVisibility(View.GONE);
        updateScreenTitle(getResources().getString(R.string.page_non_dispo));
    }

    @Click(R.id.navigateur_gotoprev)
    protected void goBack() {
        // A page shown through loadData has a URL starting with "data", so going back from the
        // rewritten agenda page is refused.
        if (!webview.getUrl().startsWith("data")) {
            try {
                webview.goBack();
            } catch (Exception e) {
            }
        } else {
            Log.i("url_of_loaddata", "first page cannot go back");
        }
    }

    @Click(R.id.navigateur_gonext)
    protected void goPrev() {
        try {
            Log.i("url_of_loaddata", webview.getUrl());
            webview.goForward();
        } catch (Exception e) {
        }
    }

    @Click(R.id.navigateur_cancel)
    protected void quitNavigateur() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setCancelable(false);
        alert.setMessage(getString(R.string.navigateur_info));
        alert.setNegativeButton(R.string.navigateur_annuler, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alert.setPositiveButton(R.string.navigateur_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the current URL in an outside app through ACTION_VIEW; the dialog can only
                // be closed with one of its two buttons.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlEnCours));
                startActivity(i);
            }
        });
        alert.show();
    }

    private class NavigateurWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            urlParcouru.add(url);
            urlEnCours = url;

            view.loadUrl(url);
            Log.i("new_url", url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            Log.i(TAG, "debugWB PAGE finish");

            getPageFinish = true;
            // From home, the title is "AGENDA". From the menu it is left alone, because
            // configureActionBarElement shows the menu title. Otherwise agenda pages get "AGENDA"
            // and the rest get the page's own title, and in every case the title changes only when
            // pageDisponible is true.
            if (comeFrome != null && comeFrome.equals(BundleConstante.FROM_HOME)) {
                if (pageDisponible) {
                    updateScreenTitle("AGENDA");
                }
            } else if (comeFrome == null || comeFrome.equals(BundleConstante.FROM_MENU) == false) {
                if (fromAgendaCosm && pageDisponible) {
                    updateScreenTitle("AGENDA");
                } else if (view != null && pageDisponible) {
                    updateScreenTitle(view.getTitle());
                }
            }

            if (!cosmetiqAgenda.equals("") && loadAgenda) {
                // hand the page source to MyJavaScriptInterface.showHTML
                view.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");

            }
            // Reset after the title check, so one placeholder page suppresses the title only for
            // its own finish.
            pageDisponible = true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only host-lookup and connect failures swap in the placeholder; other errors leave
            // the web view's own error content.
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_CONNECT) {
                try {
                    Log.i(TAG, "debugWB errorCode= " + errorCode + " description = " + description);
                    pageDisponible = false;
                    view.loadUrl("file:///android_asset/www/placeholder.html");
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Drops inherited items, then installs the navigator's custom action bar layout and wires
        // its freshly inflated views, because the earlier call from init may have found another
        // custom view or none.
        menu.clear();
        ActionBar actionBar = getMainActivity().getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_navigateur);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        configureActionBarElement();
    }

    public void configureActionBarElement() {
        ActionBar actionBar = getMainActivity().getSupportActionBar();
        View customView = actionBar.getCustomView();
        if (customView != null) {
            RelativeLayout layoutimgBack = (RelativeLayout) customView.findViewById(R.id.layoutImgBack);
            RelativeLayout layoutimgMenu = (RelativeLayout) customView.findViewById(R.id.layoutimgMenu);
            RelativeLayout layoutimgClick = (RelativeLayout) customView.findViewById(R.id.layoutimgClick);
            TextView txtActionBarTitle = (TextView) customView.findViewById(R.id.txtActionBarTitleNavigateur);

            // Final so the click listener below can capture it: a menu opening gets a menu icon
            // that opens the menu, anything else makes the click go back.
            final boolean fIsMenu;
            if (layoutimgBack != null && layoutimgMenu != null && layoutimgClick != null) {
                if (comeFrome.equals(BundleConstante.FROM_MENU)) {
                    layoutimgBack.setVisibility(View.GONE);
                    layoutimgMenu.setVisibility(View.VISIBLE);
                    fIsMenu = true;
                } else {
                    layoutimgMenu.setVisibility(View.GONE);
                    layoutimgMenu.setVisibility(View.GONE);
                    fIsMenu = false;
                }
                layoutimgClick.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (fIsMenu) {
                            ScreenInterface screenInterface = (ScreenInterface) getActivity();
                            if (screenInterface != null)
                                screenInterface.clickOnMenu();
                        } else {
                            ScreenInterface screenInterface = (ScreenInterface) getActivity();
                            if (screenInterface != null)
                                screenInterface.clickBack();
                        }
                    }
                });
            }

            if (txtActionBarTitle != null) {
                // Pages from the menu show the menu title in capitals; any other page shows the
                // last title kept by updateScreenTitle.
                if (comeFrome != null && comeFrome.equals(BundleConstante.FROM_MENU) && titreMenu != null) {
                    txtActionBarTitle.setText(titreMenu.toUpperCase());
                } else {
                    txtActionBarTitle.setText(currentTitleActionBar);
                }
            }
        }
    }

    private void updateScreenTitle(String title) {
        // A fixed title from the arguments overrides every title passed in, including "AGENDA" and
        // the page title, and is always shown in capitals.
        if (titreNavigateurInterne != null) {
            title = titreNavigateurInterne.toUpperCase();
        }
        currentTitleActionBar = title;
        Log.i(TAG, "debugWB updateScreenTitle title " + title);
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            ActionBar actionBar = mainActivity.getSupportActionBar();
            View customView = actionBar.getCustomView();
            if (customView != null) {
               TypefaceTextView txtActionBarTitle = (TypefaceTextView) customView.findViewById(R.id.txtActionBarTitleNavigateur);
                if (txtActionBarTitle != null) {
                    // A null title, such as a page without a title, still replaces
                    // currentTitleActionBar but leaves the text on screen unchanged.
                    if (title != null) {
                        Log.i(TAG, "debugWB updateScreenTile setText " + title.toUpperCase());
                        txtActionBarTitle.setText(title.toUpperCase());
                    }
                }
            }

        }
    }

    /**
     * Sync and screen events need nothing from this fragment, so these three overrides are empty.
     */
    @Override
    protected void mettreAJourInterface() {

    }

    @Override
    protected void mettreAJourInterface(SynchroServiceEventDto synchroServiceEventDto) {

    }

    @Override
    protected void mettreAJourInterface(ScreenEventDto screenEventDto) {

    }

    @Override
    public void onStop() {
        super.onStop();
        ScreenInterface screenInterface = getMainActivity();
        if (screenInterface != null) {
            if (comeFrome.equals(BundleConstante.FROM_SCREEN)) {
                if (screenInterface != null)
                    screenInterface.unlockedDrawer();
            }
        }
        // Removes a pending hide so the runnable does not touch the progress bar after the
        // fragment has stopped.
        progressHandler.removeCallbacks(progressRunnable);
    }
}
