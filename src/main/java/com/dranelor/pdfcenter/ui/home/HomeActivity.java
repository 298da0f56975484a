/*
 * Home screen with a side drawer menu whose entries switch between the kiosk and store fragments,
 * or open authentication, logout and subscription dialogs. onCreate loads the list of titles and
 * shows the kiosk for the first title; the menu is rebuilt from string arrays that depend on the
 * login state. The content fragment is stored under TAG, so a recreated activity shows it again
 * instead of loading it anew. An ad banner sits in its own container and is resized to the
 * creative's ratio once the ad loads.
 */
package com.dranelor.pdfcenter.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priveno.library.backend.model.Account;
import com.priveno.library.backend.model.UserSingleton;
import com.priveno.library.ui.modale.ModaleFragment;
import com.priveno.library.ui.paywall.PaywallCallback;
import com.priveno.library.ui.paywall.PaywallModaleFragment;
import com.priveno.library.ui.paywall.SubscriptionInfosModaleFragment;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.backend.ObjectStore;
import com.dranelor.pdfcenter.backend.callback.ListTitleCallback;
import com.dranelor.pdfcenter.backend.model.Title;
import com.dranelor.pdfcenter.backend.util.PDFCenterSharedPreferences;
import com.dranelor.pdfcenter.ui.BillingActivity;
import com.dranelor.pdfcenter.ui.PDFCenterFragment;
import com.dranelor.pdfcenter.ui.store.StoreFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeActivity extends BillingActivity implements PaywallCallback {

    private static final String TAG = "HomeActivity";

    /**
     * Starts this activity from any context.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    private DrawerLayout drawerLayout;
    private View drawerMenu;
    private ListView menuListView;
    private HomeMenuAdapter menuAdapter;

    private ActionBarDrawerToggle drawerToggle;
    private ModaleFragment modale;

    private PDFCenterFragment fragment;
    private String currentMenu;

    // Loading management
    private View loadingView = null;
    private TextView errorView = null;

    private FrameLayout adContainer;

    private SASBannerView mBannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home);

        loadingView = findViewById(R.id.loading_view);
        errorView = (TextView) findViewById(R.id.error_text);

        // Home-as-up is enabled so the drawer toggle can use the action bar home button. The icon
        // is set to transparent so only the toggle shows.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(android.R.color.transparent);
        getSupportActionBar().setTitle(getResources().getString(R.string.menu_kiosk).toUpperCase(Locale.getDefault()));

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        drawerMenu = findViewById(R.id.drawer_menu);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.drawable.action_bar_menu_button, R.string.open_menu, R.string.close_menu);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        // While fragments are on the back stack, the drawer icon is swapped for the up arrow, and
        // it comes back when the stack is empty.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
                if (backStackEntryCount > 0) {
                    drawerToggle.setDrawerIndicatorEnabled(false);
                } else {
                    drawerToggle.setDrawerIndicatorEnabled(true);
                }
            }
        });

        menuListView = (ListView) drawerMenu.findViewById(R.id.menu_list);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Menu entries are plain strings, so they are matched by comparing them with the
                // menu string resources. Choosing the entry already shown does nothing.
                String select = menuAdapter.getItem(position);

                if (!select.equals(currentMenu)) {
                    String menuBuy = getResources().getString(R.string.menu_connect);
                    String menuRestore = getResources().getString(R.string.menu_disconnect);
                    String menuSubscription = getResources().getString(R.string.menu_subscription);
                    String menuKiosk = getResources().getString(R.string.menu_kiosk);
                    String menuStore = getResources().getString(R.string.menu_store);

                    if (select.equals(menuBuy)) {
                        showAuthentication();
                        closeMenu();
                    } else if (select.equals(menuRestore)) {
                        showDisconnect();
                        closeMenu();
                    } else if (select.equals(menuSubscription)) {
                        showSubcription();
                        closeMenu();
                    } else if (select.equals(menuKiosk)) {
                        // Only kiosk and store move the highlighted position, because the other
                        // entries open dialogs over the current content.
                        menuAdapter.setPosition(position);
                        showKiosk();
                        closeMenu();
                    } else if (select.equals(menuStore)) {
                        menuAdapter.setPosition(position);
                        showStore();
                        closeMenu();
                    }
                }
            }
        });

        // After recreation, the fragment saved under TAG is shown again and the titles are not
        // loaded again.
        fragment = (PDFCenterFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            loadTitles();
        } else {
            // le fragment existe déjà, on l'affiche de nouveau
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
        }

        // The ad banner is set up here and again on each refresh.
        setupAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the menu with position 0 highlighted, so its entries match the current login
        // state when the activity comes back.
        fillMenu();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any open paywall modal so it does not stay attached while the activity is
        // paused.
        if (modale != null) {
            modale.dismiss();
        }
    }

    // Drawer menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle handles the home button first, to open or close the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle icon with the drawer state once the view state has been restored.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    private void openMenu() {
        drawerLayout.openDrawer(drawerMenu);
    }

    private void closeMenu() {
        drawerLayout.closeDrawer(drawerMenu);
    }

    private void fillMenu() {
        fillMenu(0);
    }

    /**
     * Picks the connected or disconnected menu array from the login state and installs a new
     * adapter with currentPosition highlighted.
     */
    private void fillMenu(int currentPosition) {

        String[] menu = null;
        if (UserSingleton.getInstance().isLogged()) {
            menu = getResources().getStringArray(R.array.menu_connected_array);
        } else {
            menu = getResources().getStringArray(R.array.menu_disconnected_array);
        }

        List<String> items = new ArrayList<String>();
        for (int i = 0; i < menu.length; i++) {
            items.add(menu[i]);
        }

        menuAdapter = new HomeMenuAdapter(items, currentPosition);
        menuListView.setAdapter(menuAdapter);

    }

    private void showAuthentication() {
        PaywallModaleFragment.Modale type = PaywallModaleFragment.Modale.AUTHENTICATION;
        Account account = null;

        if (account != null) {
            if (account.result == Account.Result.PENDING) {
                type = PaywallModaleFragment.Modale.VALIDATION;
            }
        }

        // Keeps the modal in a field so onPause can dismiss it.
        modale = PaywallModaleFragment.create(type);
        modale.show(getManager(), "dialog");
    }

    private void showDisconnect() {
        // refresh runs only when the user confirms logout in the dialog.
        PDFCenterApplication.createDisconnectDialog(this, new PDFCenterApplication.DisconnectDialogListener() {
            @Override
            public void onDisconnect() {
                refresh();
            }
        }).show();


        // Runs as soon as the dialog is shown, before the user has answered it.
        fillMenu();


    }

    private void showSubcription() {
        SubscriptionInfosModaleFragment.show(getSupportFragmentManager());
    }

    /**
     * Does nothing until a title is set. It sets the action bar caption, highlights entry 0 and
     * replaces the content with a new kiosk fragment for that title.
     */
    private void showKiosk() {
        if (title != null) {
            currentMenu = getResources().getString(R.string.menu_kiosk);
            getSupportActionBar().setTitle(currentMenu.toUpperCase(Locale.getDefault()));
            fillMenu(0);
            fragment = HomeFragment.create(title);
            // Skips the fragment swap once the activity is finishing. commitAllowingStateLoss lets
            // this run from the title-loading callback even after the state is saved.
            if (HomeActivity.this != null && !isFinishing()) {
                hideLoadingView();
                // Uses the TAG tag, which is what onCreate looks up after recreation.
                getManager().beginTransaction().replace(R.id.content_frame, fragment, TAG).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Same flow as showKiosk, but highlights entry 1 and shows the store fragment.
     */
    private void showStore() {
        if (title != null) {
            currentMenu = getResources().getString(R.string.menu_store);
            getSupportActionBar().setTitle(currentMenu.toUpperCase(Locale.getDefault()));
            fillMenu(1);
            fragment = StoreFragment.create(title);
            if (HomeActivity.this != null && !isFinishing()) {
                hideLoadingView();
                getManager().beginTransaction().replace(R.id.content_frame, fragment, TAG).commit();
            }
        }
    }

    /**
     * Shows the loading view, then asks the object store for the list of titles. The callback
     * either shows the kiosk or an error text.
     */
    private void loadTitles() {

        showLoadingView();
        ObjectStore.getInstance().getListTitle(new ListTitleCallback() {

            @Override
            public void onReceivedListTitle(List<Title> data) {
                // Only the first title of a non-empty list is used. The first-time flag is cleared
                // so later failures show the feed error and not the connection error.
                if (data != null && data.size() > 0) {
                    hideLoadingView();
                    PDFCenterSharedPreferences.setKioskFirstTime(false);
                    if (errorView != null) {
                        errorView.setVisibility(View.GONE);
                    }
                    title = data.get(0);
                    showKiosk();
                } else {
                    hideLoadingView();
                    if(errorView!=null){
                        errorView.setVisibility(View.VISIBLE);
                        // The connection error is shown only until a title list has once loaded;
                        // after that the feed error is shown.
                        if (PDFCenterSharedPreferences.isKioskFirstTime()) {
                            errorView.setText(R.string.error_connection);
                        } else {
                            errorView.setText(R.string.kiosk_feed_error);
                        }
                    }
                }
            }

            @Override
            public void onError() {
                hideLoadingView();
                if(errorView!=null){
                    errorView.setVisibility(View.VISIBLE);
                    if (PDFCenterSharedPreferences.isKioskFirstTime()) {
                        errorView.setText(R.string.error_connection);
                    } else {
                        errorView.setText(R.string.kiosk_feed_error);
                    }
                }
                // When titles have loaded before and a title is still set, the kiosk is shown with
                // it despite the error.
                if (!PDFCenterSharedPreferences.isKioskFirstTime()) {

                    if (title != null) {
                        showKiosk();
                    } else if (errorView != null) {
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setText(R.string.kiosk_feed_error);
                    }
                }
            }
        });
    }

    /**
     * Left empty; the paywall refresh path goes through refresh.
     */
    @Override
    protected void refreshUI() {
        /**
         * Do nothing at this level call refresh() direct
         */
    }

    /**
     * Reloads whichever fragment is shown and rebuilds the menu with its entry highlighted (0 for
     * kiosk, 1 for store, 0 otherwise), then sets up a new ad banner.
     */
    @Override
    public void refresh() {
        if (fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).reloadData();
            fillMenu(0);
        } else if (fragment instanceof StoreFragment) {
            ((StoreFragment) fragment).reloadData();
            fillMenu(1);
        } else {
            fillMenu();
        }
        setupAd();
    }

    private void showLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void setupAd() {
        adContainer = (FrameLayout) findViewById(R.id.autopromo_ad);
        // Clears the previous banner so that calling this again leaves only one banner in the
        // container.
        adContainer.removeAllViews();
        mBannerView = new SASBannerView(this);

        // 90 dp in pixels as the starting banner height, for example 180 px at density 2.
        int adHeightPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90.0f, getResources().getDisplayMetrics());

        mBannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeightPixels));

        adContainer.addView(mBannerView);

        int siteId = PDFCenterApplication.getSitId();
        String pageId = PDFCenterApplication.getPageId();
        int formatId = PDFCenterApplication.getFormatId();
        boolean master = false;
        String target = PDFCenterApplication.getAutopromoTarget();

        // The master flag is false and the target comes from the application settings.
        mBannerView.loadAd(siteId, pageId, formatId, master, target, new SASAdView.AdResponseHandler() {
            @Override
            public void adLoadingCompleted(final SASAdElement adElement) {

                /// After the ad is loaded, resize the adview to the creative's height/width ratio
                mBannerView.executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the creative size that matches the current screen orientation.
                        int creativeW, creativeH;
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            creativeW = adElement.getPortraitWidth();
                            creativeH = adElement.getPortraitHeight();
                        } else {
                            creativeW = adElement.getLandscapeWidth();
                            creativeH = adElement.getLandscapeHeight();
                        }
                        // Height follows the creative ratio at the current banner width. For
                        // example, a 320x50 creative at a width of 1080 px gives 1080 * 50 / 320 =
                        // 168.75, rounded to 169 px.
                        double creativeRatio = creativeH / (double) creativeW; // creative ratio (height/width)
                        mBannerView.getLayoutParams().height = (int) Math.round(mBannerView.getWidth() * creativeRatio);
                    }
                });
            }

            // A failed ad load is ignored.
            @Override
            public void adLoadingFailed(Exception e) {
            }
        });
    }
}
