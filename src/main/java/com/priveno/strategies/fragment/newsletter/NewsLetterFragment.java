/*
 * Shows stored newsletters as swipeable pages under a tab strip, keeping at most the 30 most
 * recent. After the views are bound, initializeNewsLetter reads the arguments, and
 * getNewsLetterFromDb loads and sorts the newsletters off the UI thread. It then hands them to
 * initViewPager on the UI thread, which trims them into listNewsLetter and wires the adapter and
 * tabs. comeFrom, read from the arguments, makes configureActionBarElement show either a back
 * button that locks the drawer or a menu button; onStop unlocks the drawer. A newsletter sync
 * event reporting SUCCESS is marked LOADED and triggers a reload.
 */
package com.priveno.strategies.fragment.newsletter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.priveno.library.R;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.constante.EnumGabarits;
import com.priveno.library.constante.EnumPackageName;
import com.priveno.library.constante.SynchronisationStat;
import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.dto.bus.event.ScreenEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.donnee.dto.wsresponse.NewsLetterDto;
import com.priveno.library.presentation.utils.view.AdViewerPub;
import com.priveno.library.service.applicatif.bd.AdministrerMenuSA;
import com.priveno.library.service.applicatif.bd.AdministrerMenuSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerNewsLettersSA;
import com.priveno.library.service.applicatif.bd.AdministrerNewsLettersSAImpl;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.ScreenInterface;
import com.priveno.strategies.fragment.AbstractFragment;
import com.priveno.strategies.fragment.menufragment.MenuInterface;
import com.priveno.strategies.utils.date.UtilitiesDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@EFragment(R.layout.fragment_news_letter)
public class NewsLetterFragment extends AbstractFragment implements ViewPager.OnPageChangeListener {

    /**
     * Set by NewsLetterFragment_.init_ before onCreate runs; used only in getNewsLetterFromDb.
     */
    @Bean(AdministrerNewsLettersSAImpl.class)
    protected AdministrerNewsLettersSA administrerNewsLettersSA;

    /**
     * Must be set before onCreate, which looks up the newsletter menu through it to get the
     * interstitial page id.
     */
    @Bean(AdministrerMenuSAImpl.class)
    protected AdministrerMenuSA administrerMenuSAImpl;

    @ViewById(R.id.pager_news_letter)
    protected ViewPager pager_news_letter;

    @ViewById(R.id.pagerTab)
    protected PagerSlidingTabStrip pagerTabs;

    /**
     * The trimmed list given to the pager adapter; it is created in initializeNewsLetter, so
     * initViewPager must not run before it.
     */
    List<NewsLetterDto> listNewsLetter;

    public static final String TAG = "SCREEN_NEWS_LETTER";

    /**
     * Title from the arguments, or a default chosen by package name in configureActionBarElement;
     * also passed to the pager adapter.
     */
    String titre;

    public static final int NOMBRE_NEWSLETTER_AFFICHE = 30;

    /**
     * FROM_HOME puts the action bar in back-button mode; any other value gives menu mode.
     */
    private String comeFrom = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_news_letter, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing or empty value falls back to FROM_MENU, so later equals calls on comeFrom
            // have a value when arguments exist.
            this.comeFrom = bundle.getString(BundleConstante.COM_FROM);

            if(comeFrom==null || comeFrom.equals("") || comeFrom.isEmpty())
                comeFrom = BundleConstante.FROM_MENU;

            this.titre = bundle.getString(BundleConstante.TITRE_NEWS_LETTER);
            // Has an effect only once the action bar has a custom view; onCreateOptionsMenu calls
            // it again after installing one.
            configureActionBarElement();
        }
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        ScreenInterface screenInterface = (ScreenInterface) getMainActivity();

        if(screenInterface != null) {
            try {
                Log.i(TAG, "LAUCNCH PUB = " + screenInterface.canLaunchIntersticial()) ;
                // The interstitial is shown at most once per permission: after displaying it, the
                // activity is told to disable it.
                if (screenInterface.canLaunchIntersticial()) {
                    int id = this.getResources().getInteger(R.integer.news_letter_format_id);
                    Menu menuNewsletter = administrerMenuSAImpl.findMenuByGabarit(getContext(), EnumGabarits.NEWSLETTER.getNameGabarit());
                    // The page id is stored as a string on the newsletter menu; a missing menu or
                    // a non-numeric id throws and is caught below, so the ad is skipped without
                    // crashing.
                    AdViewerPub.displayInterstitial(getContext(), Integer.parseInt(menuNewsletter.getSmartAdPageId()), id);
                    screenInterface.setIntersticialDesable();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes the activity's menu items, then replaces the action bar with the custom layout
        // before configuring it, so configureActionBarElement finds its views.
        menu.clear();
        ActionBar actionBar = getMainActivity().getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_rubrique);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        configureActionBarElement();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void configureActionBarElement(){

        ActionBar actionBar = getMainActivity().getSupportActionBar();
        View view = actionBar.getCustomView();

        if(view != null) {
            RelativeLayout layoutImgMenu = (RelativeLayout) view.findViewById(R.id.layoutimgMenu);
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.layoutimgMenuR);
            ImageView menuImage = (ImageView) view.findViewById(R.id.imgMenu);
            ImageView menuBack = (ImageView) view.findViewById(R.id.imgBack);

            // Back mode: shows the back icon, locks the drawer, and makes the menu area call
            // clickBack; onStop undoes the lock.
            if (comeFrom.equals(BundleConstante.FROM_HOME)) { // Le fragment vient d'ailleurs que du menu
                Log.i("PUSH","push FROM_HOME");
                if(menuBack !=null && menuImage!= null){
                    menuImage.setVisibility(View.GONE);
                    menuBack.setVisibility(View.VISIBLE);
                }

                ScreenInterface screenInterface = (ScreenInterface) getActivity();
                if(screenInterface != null) {
                    screenInterface.lockedDrawer();
                }

                if (layoutImgMenu != null){
                    layoutImgMenu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i("PUSH","back");
                            ScreenInterface screenInterface = (ScreenInterface) getActivity();
                            if(screenInterface !=null) {
                                screenInterface.clickBack();
                            }
                        }
                    });
                }

            } else{
                if(menuBack !=null && menuImage!= null){
                    menuImage.setVisibility(View.VISIBLE);
                    menuBack.setVisibility(View.GONE);
                }

                if(layoutImgMenu != null){
                    layoutImgMenu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ScreenInterface screenInterface = (ScreenInterface) getActivity();
                            if(screenInterface !=null) {
                                screenInterface.clickOnMenu();
                            }
                        }
                    });
                }
            }

            TextView txtActionBarTitleInvisible = (TextView) view.findViewById(R.id.txtActionBarTitleInvisible);
            TextView txtActionBarTitle = (TextView) view.findViewById(R.id.txtActionBarTitle);
            if(txtActionBarTitle != null){

                // Without a title argument, the default depends on the app package; for any other
                // package titre stays null and the title text is left unchanged.
                if(titre == null || titre.equals("")){
                    if(UtilitiesDevice.getPackageName(getContext()).equals(EnumPackageName.PACKAGE_NAME_STRATEGIE.getNamePackage())) {
                        titre = "STRATÉGIES NEWSLETTER";
                    } else if(UtilitiesDevice.getPackageName(getContext()).equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())) {
                        titre = "DIRECTION NEWSLETTER";
                    }
                }
                if(titre != null) {
                    txtActionBarTitle.setText(titre.toUpperCase());
                    txtActionBarTitleInvisible.setText(titre.toUpperCase());
                }
            }

            // The kiosk area opens the kiosk in both modes.
            RelativeLayout layoutKiosque = (RelativeLayout) view.findViewById(R.id.layoutKiosque);
            if(layoutKiosque != null){
                layoutKiosque.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScreenInterface screenInterface = (ScreenInterface) getActivity();
                        if(screenInterface !=null) {
                            screenInterface.showKiosque();
                        }
                    }
                });
            }
        }
    }

    /**
     * Called from NewsLetterFragment_.afterSetContentView_ during onViewCreated, after the pager
     * and tab strip are bound.
     */
    @AfterViews
    void initializeNewsLetter() {
        MenuInterface parentFragment = null;
        try {
            parentFragment = (MenuInterface) getMainActivity();
        } catch (Exception e) {
            Log.i(TAG,"error fragment= "+e.getMessage());
        }

        // Closes the side menu and marks the newsletter entry as selected.
        if (parentFragment != null) {
            parentFragment.closeMenu();
            parentFragment.setMenuSelectedPosition(EnumGabarits.NEWSLETTER.getNameGabarit(),"");
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.comeFrom = bundle.getString(BundleConstante.COM_FROM);

            // Reconfigures the action bar only when the default is applied here, since the other
            // case was handled in onCreateView.
            if(comeFrom==null || comeFrom.equals("") || comeFrom.isEmpty()) {
                comeFrom = BundleConstante.FROM_MENU;
                configureActionBarElement();
            }
        }


        // Created before loading starts so initViewPager always has a list to refill.
        listNewsLetter = new ArrayList<NewsLetterDto>();
        getNewsLetterFromDb();
    }

    /**
     * In NewsLetterFragment_ this runs on BackgroundExecutor, so the database read stays off the
     * UI thread.
     */
    @Background
    protected void getNewsLetterFromDb() {
        List<NewsLetterDto> listeNewsLetterFromDB = new ArrayList<NewsLetterDto>();
        listeNewsLetterFromDB = administrerNewsLettersSA.findAll();

        // Sorts in place, oldest first, which the trimming in initViewPager relies on.
        sortNewsLetterByChronologie(listeNewsLetterFromDB);

        // Posted to the UI thread by the subclass, so view work happens there.
        initViewPager(listeNewsLetterFromDB);

    }

    @UiThread
    protected void initViewPager(List<NewsLetterDto> listeNewsLetterFromDB) {

        // A null result is treated as empty, giving an adapter with zero pages.
        if (listeNewsLetterFromDB==null){
            listeNewsLetterFromDB = new ArrayList<NewsLetterDto>();
        }

        listNewsLetter.clear();

        // Only the most recent newsletters are kept (the list is sorted oldest first)
        int premier_element_a_prendre = 0;
        // Example: 45 stored items give a start of 15, and the loop copies indexes 15 to 44, the
        // 30 newest. With 12 items the start stays 0 and all 12 are copied.
        if(listeNewsLetterFromDB.size() - NOMBRE_NEWSLETTER_AFFICHE > 0)
            premier_element_a_prendre = listeNewsLetterFromDB.size() - NOMBRE_NEWSLETTER_AFFICHE;
        for (int i = 0, j = premier_element_a_prendre; i < listeNewsLetterFromDB.size() && i < NOMBRE_NEWSLETTER_AFFICHE; i++) {
            listNewsLetter.add(listeNewsLetterFromDB.get(j));
            j++;
        }

        // A new adapter is built on every load, so a reload after sync replaces all pages.
        NewsLetterPagerManager fragmentPageManager = new NewsLetterPagerManager(getChildFragmentManager(), titre);
        fragmentPageManager.setNewsLetters(listNewsLetter);

        boolean isSw720dp = getResources().getBoolean(R.bool.isSw720Dp);
        String packageName = UtilitiesDevice.getPackageName(getContext());

        // The tab strip's large-screen mode is used only for the Directions package on sw720dp
        // screens.
        if (isSw720dp && packageName != null && packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())) {
            pagerTabs.setSw720Dp(isSw720dp);
        }

        pager_news_letter.setAdapter(fragmentPageManager);
        pager_news_letter.setOffscreenPageLimit(1);

        // Opens on the last page, which is the newest because the list is sorted oldest first.
        pager_news_letter.setCurrentItem(listNewsLetter.size() - 1, true);

        pagerTabs.setShouldExpand(true);
        pagerTabs.setDividerColorResource(R.color.gris_claire);
        // The indicator is red by default and pink for the Directions package; a null package name
        // is treated as empty so equals is safe.
        int color = R.color.rouge;
        if (packageName == null)
            packageName = "";
        if (packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage()))
            color = R.color.rose_dir;
        pagerTabs.setIndicatorColorResource(color);
        pagerTabs.setTabPaddingLeftRight(30);
        pagerTabs.setTextColorResource(R.color.gris_texte);
        // Loads the tab font from the app's assets each time the pager is set up.
        pagerTabs.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "www/fonts/ITCFranklinGothicStd-Book.otf"), 0);
        pagerTabs.setViewPager(pager_news_letter);
        // Receives page events in this fragment, whose three callbacks are empty.
        pagerTabs.setOnPageChangeListener(this);

    }

    @Override
    protected void mettreAJourInterface(ScreenEventDto event) {

    }

    @Override
    protected void mettreAJourInterface(SynchroServiceEventDto synchroServiceEventDto) {
        // Only SUCCESS triggers a reload; setting LOADED marks the event as handled, so a later
        // check of the same object does not reload again.
        if (synchroServiceEventDto.getSynchronisationStatRetrieveNewsLetter() == SynchronisationStat.SUCCESS) {
            synchroServiceEventDto.setSynchronisationStatRetrieveNewsLetter(SynchronisationStat.LOADED);
            getNewsLetterFromDb();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Sorts in place, ascending: each item's "yyyy-MM-dd" date is converted to a Long and
     * compared, so an earlier date comes before a later one.
     */
    public void sortNewsLetterByChronologie(List<NewsLetterDto> liste) {
        Collections.sort(liste, new Comparator<NewsLetterDto>() {
            @Override
            public int compare(NewsLetterDto dto0, NewsLetterDto dto1) {

                Long dateArg0 = UtilitiesDate.convertDateToLong(dto0.getDate(), "yyyy-MM-dd");
                Long dateArg1 = UtilitiesDate.convertDateToLong(dto1.getDate(), "yyyy-MM-dd");

                return dateArg0.compareTo(dateArg1);
            }

        });
    }

    @Override
    protected void mettreAJourInterface() {
    }

    @Override
    public void onStop() {
        super.onStop();

        // Releases the drawer lock that back mode set in configureActionBarElement.
        ScreenInterface screenInterface = (ScreenInterface) getMainActivity();
        if(screenInterface != null){
            screenInterface.unlockedDrawer();
        }
    }

}
