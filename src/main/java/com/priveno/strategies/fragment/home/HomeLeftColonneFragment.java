/*
 * Shows the home page's article list, read from the local database, in pages. It inserts an ad
 * placeholder into the list and, on phones, a package-specific feature item; on phones it also
 * adds a footer banner. After the views are bound, initializeFragment hops through
 * getUserAccresFromDb to initData on the UI thread, which builds the adapter and pull-to-refresh,
 * then calls getListALaUneFromDb. That method builds the list on a background thread and hands it
 * to loadData on the UI thread. The three article lists are shared state: listParOfArticleAlaUne,
 * the adapter's list, is always a prefix of listArticleAlaUne, and onScroll grows it a page at a
 * time through loadMoreArticle. Synchronisation events stop the refresh spinner and reload the
 * list once the home-page retrieval has succeeded.
 */
package com.priveno.strategies.fragment.home;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.priveno.library.R;
import com.priveno.library.backend.PrivenoSharedPreferences;
import com.priveno.library.constante.AppStateSingleton;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.constante.EnumGabarits;
import com.priveno.library.constante.EnumGoogleAnalytics;
import com.priveno.library.constante.EnumPackageName;
import com.priveno.library.constante.EnumSynchronisationPriority;
import com.priveno.library.constante.SynchronisationStat;
import com.priveno.library.donnee.domainobject.Rubrique;
import com.priveno.library.donnee.dto.bus.event.ScreenEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.donnee.dto.wsresponse.CreationOfDayDto;
import com.priveno.library.preferences.PreferencesSingleton;
import com.priveno.library.presentation.utils.view.AdViewerPub;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSA;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerCreationOfDaySA;
import com.priveno.library.service.applicatif.bd.AdministrerCreationOfDaySAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSA;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerUserSA;
import com.priveno.library.service.applicatif.bd.AdministrerUserSAImpl;
import com.priveno.library.service.applicatif.synchronisation.SynchroHelper_;
import com.priveno.library.service.technique.TagManagerSend;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.ScreenInterface;
import com.priveno.strategies.activity.MainActivity;
import com.priveno.strategies.fragment.AbstractFragment;
import com.priveno.strategies.fragment.menufragment.MenuInterface;
import com.priveno.strategies.utils.view.CustomisedListHeaderTransformer;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.exception.SASAdTimeoutException;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.dranelor.pdfcenter.PDFCenterApplication;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.Options;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.AbsListViewDelegate;

/**
 * Fragment de la page d'accueil pour la page de gauche.
 */
@EFragment
public class HomeLeftColonneFragment extends AbstractFragment implements AbsListView.OnScrollListener, OnRefreshListener {

    public static final String TAG = "SCREEN_HOME_LEFT";

    /**
     * List articles partitionnés.
     */
    private List<ArticleDto> listParOfArticleAlaUne;
    /**
     * List de tous les articles.
     */
    private List<ArticleDto> listArticleAlaUne;
    /**
     * List de tous les articles retourné de la base de données.
     */
    private List<ArticleDto> listArticleAlaUneFromDb;
    /**
     * Adapter à la liste des articles.
     */
    private HomeLeftColonneFragmentAdapter homeLeftColonneFragmentAdapter;
    /**
     * Source of the home-page article list read in getListALaUneFromDb; administrerArticlesSA
     * below is injected with the same implementation class and serves the per-package feature
     * lookups.
     */
    @Bean(AdministrerArticlesSAImpl.class)
    protected AdministrerArticlesSA aLaUneSA;

    @ViewById(R.id.imageUne)
    protected ImageView imageUne;

    @ViewById(R.id.txtTitreUne)
    protected TextView txtTitre;

    @ViewById(R.id.txtRubriqueUne)
    protected TextView txtRubrique;

    @Bean(AdministrerRubriqueSAImpl.class)
    protected AdministrerRubriqueSA administrerRubriqueSA;

    @Bean(AdministrerUserSAImpl.class)
    protected AdministrerUserSA administrerUserSA;

    /**
     * The list that holds the adapter, the footer banner and this fragment as scroll listener.
     */
    @ViewById(R.id.ListFluxArticle)
    ListView listFluxArticle;

    /**
     * Cached user-access preference; loadData compares it with the current preference to decide
     * whether the phone banner must be reloaded, then flips it.
     */
    boolean userHasAccess;

    /**
     * Set in initializeFragment before initData runs, since the adapter and the ad-position
     * callback both use it.
     */
    Context context;

    /**
     * Callbacks the pull-to-refresh header calls: one starts a synchronisation, the other ends the
     * refresh animation.
     */
    private CustomisedListHeaderTransformer.ListHeaderTransformerInterface listHeaderTransformerInterface;

    @Bean(AdministrerCreationOfDaySAImpl.class)
    protected AdministrerCreationOfDaySA administrerCreationOfDaySA;

    @Bean(AdministrerArticlesSAImpl.class)
    protected AdministrerArticlesSA administrerArticlesSA;
    /**
     * Defaulted to "" in initializeFragment so the equals calls in getListALaUneFromDb never run
     * on null; it selects which feature item is inserted at position 1 on phones.
     */
    String packageName;
    /**
     * the id position of the creation of day.
     */
    private final int POSITION_CREATION_OF_DAY = 1;

    String dateMiseAjour = "";

    /**
     * Bound by injection and bound again in initData before setup; every use is null-guarded or
     * wrapped in a try.
     */
    @ViewById(R.id.ptr_layout)
    protected PullToRefreshLayout mPullToRefreshLayout;
    public static final int SIMULATED_REFRESH_LENGTH = 3000;

    /**
     * Value of lastItem at the last page load; onScroll compares against it so repeated scroll
     * callbacks at the same list end append only one page.
     */
    int preLast = 0;
    /**
     * False while getListALaUneFromDb is reading, so mettreAJourInterface does not start a second
     * load on top of a running one.
     */
    boolean loadData = true;
    /**
     * Page size: 10 rows, or 15 on screens at least 720dp wide; it is used for the first slice,
     * the slice rebuilt after an ad change and each loadMoreArticle step.
     */
    int nbArticleLoade = 10;
    /**
     * Banner row inflated once in initializeFragment; loadPub adds it as the list footer, and it
     * holds both the banner view and layoutBanner.
     */
    View footer;
    /**
     * Container inside the footer; it stays hidden until an ad has loaded so an empty banner never
     * shows.
     */
    LinearLayout layoutBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is never called and the custom home
        // action bar is never installed.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_home_left_colonne, container, false);
        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items left by the activity or a previous fragment so that only menu_home remains.
        menu.clear();
        getMainActivity().getMenuInflater().inflate(R.menu.menu_home, menu);
        ActionBar actionBar = getMainActivity().getSupportActionBar();
        // Devices older than Honeycomb get a separate custom action-bar layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            actionBar.setCustomView(R.layout.actionbar_home);
        } else {
            actionBar.setCustomView(R.layout.actionbar_home_gingerbread);
        }
        // Passing only this flag replaces all display options, so only the custom view is shown.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View customView = actionBar.getCustomView();
        if (customView != null) {
            RelativeLayout layoutimgMenu = (RelativeLayout) customView.findViewById(R.id.layoutimgMenu);
            if (layoutimgMenu != null) {
                layoutimgMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getActivity() is null once the fragment is detached, so the click is
                        // ignored then instead of failing.
                        ScreenInterface screenInterface = (ScreenInterface) getActivity();
                        if (screenInterface != null) {
                            screenInterface.clickOnMenu();
                        }
                    }
                });
            }
            RelativeLayout layoutKiosque = (RelativeLayout) customView.findViewById(R.id.layoutKiosque);
            if (layoutKiosque != null) {
                layoutKiosque.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScreenInterface screenInterface = (ScreenInterface) getActivity();
                        if (screenInterface != null) {
                            screenInterface.showKiosque();
                        }
                    }
                });
            }
        }
    }

    @AfterViews
    void initializeFragment() {
        // Resets the shared current-article list; listArticleInterface later fills it from the
        // database list.
        AppStateSingleton.getInstance().clearListCurrentArticle();
        // Inflated without a parent because addFooterView in loadPub attaches it later.
        footer = getActivity().getLayoutInflater().inflate(R.layout.fragment_item_banner_article, null);
        userHasAccess = PrivenoSharedPreferences.getUserAccess();
        boolean isSw720dp = getResources().getBoolean(R.bool.isSw720Dp);
        if (isSw720dp) {
            nbArticleLoade = 15;
        }
        MenuInterface menuInterface = null;
        // If the activity is not a MenuInterface, the cast throws, the error is logged and the
        // menu steps are skipped.
        try {
            menuInterface = ((MenuInterface) getMainActivity());
        } catch (Exception e) {
            Log.i(TAG, "error fragment= " + e.getMessage());
        }
        if (menuInterface != null) {
            menuInterface.closeMenu();
            // Marks the home-page entry as selected in the side menu.
            menuInterface.setMenuSelectedPosition(EnumGabarits.A_LA_UNE.getNameGabarit(), "");
        }
        context = getContext();
        packageName = UtilitiesDevice.getPackageName(context);
        if (packageName == null) {
            packageName = "";
        }
        // Created before initData passes listParOfArticleAlaUne to the adapter. From then on the
        // code clears and refills these same objects and calls notifyDataSetChanged rather than
        // assigning new lists.
        listArticleAlaUne = new ArrayList<ArticleDto>();
        listArticleAlaUneFromDb = new ArrayList<ArticleDto>();
        listParOfArticleAlaUne = new ArrayList<ArticleDto>();
        PDFCenterApplication pdfCenterApplication = (PDFCenterApplication) getActivity().getApplicationContext();
        // One-shot flag on the application: it opens the newsletter screen once, then is reset so
        // the next visit does not reopen it.
        if (pdfCenterApplication != null && pdfCenterApplication.isShowNewsLetterPush()) {
            if (menuInterface != null) {
                menuInterface.goToNewsletter("", true);
            }
            pdfCenterApplication.setShowNewsLetterPush(false);
        }
        // Runs on a background thread and only calls initData, which is posted back to the UI
        // thread, so initData runs after this method has returned.
        getUserAccresFromDb();
        try {
            // Analytics failures are caught here so they cannot stop the fragment from
            // initialising.
            TagManagerSend.getInstanceTagManagerSend().sendTag(getContext(), EnumGoogleAnalytics.Tag.ACCUEIL_A.getTag(), EnumGoogleAnalytics.Action.ARRIVER_SUR_ECRAN_FACE_A.getAction(),
                    EnumGoogleAnalytics.NomEcran.ACCUEIL.getNomEcran(), EnumGoogleAnalytics.TypeEcran.ECRAN.getTypeEcran(), getResources().getString(R.string.ga_trackingId));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the kiosk screen reloads the list; the static flag is then cleared
        // through the activity so the reload happens once.
        if (MainActivity.isFromKiosqueToHome) {
            getListALaUneFromDb();
            ((ScreenInterface) getActivity()).setIsFromKiosqueToHome(false);
        }
        // The preference is true once synchronisation has finished, so a spinner left running from
        // an earlier pull is stopped.
        boolean isSynchroNotRunning = PreferencesSingleton.getSharedPreferencesServiceSynchroFinished(getContext());
        if (isSynchroNotRunning) {
            try {
                if (mPullToRefreshLayout != null) {
                    mPullToRefreshLayout.setRefreshComplete();
                }
            } catch (Exception exception) {
            }
        }
    }

    @Background
    protected void getUserAccresFromDb() {
        initData();
    }

    @UiThread
    protected void initData() {
        // The adapter receives the paged list, so it only ever displays the first pages of
        // listArticleAlaUne.
        homeLeftColonneFragmentAdapter = new HomeLeftColonneFragmentAdapter(listParOfArticleAlaUne, context,
                BundleConstante.TYPE_ARTICLE_UNE, null, BundleConstante.TYPE_ARTICLE_UNE, listFluxArticle, false);
        HomeLeftColonneFragmentAdapter.PubReloadInterface pubReloadInterface = new HomeLeftColonneFragmentAdapter.PubReloadInterface() {
            @Override
            public void refreshPubPosition(boolean isEnd) {
                if (isEnd) {
                    if (listArticleAlaUne.size() > 0) {
                        ArticleDto articleDto = listArticleAlaUne.get(listArticleAlaUne.size() - 1);
                        if (articleDto.isPub()) {
                            listArticleAlaUne.remove(listArticleAlaUne.size() - 1);
                        }
                    }
                } else {
                    int positionPub = 3;
                    if (UtilitiesDevice.isTablet(context)) {
                        positionPub = 2;
                    }
                    if (listArticleAlaUne.size() > positionPub) {
                        ArticleDto articleDto = listArticleAlaUne.get(positionPub);
                        if (articleDto.isPub()) {
                            listArticleAlaUne.remove(positionPub);
                        }
                    }
                }
                listParOfArticleAlaUne.clear();
                for (int i = 0; i < nbArticleLoade && i < listArticleAlaUne.size(); i++) {
                    listParOfArticleAlaUne.add(listArticleAlaUne.get(i));
                }
                homeLeftColonneFragmentAdapter.notifyDataSetChanged();
            }

            @Override
            public void setPubVisible(int position) {
                Log.i("debug_pub_2", "nombre child" + listFluxArticle.getChildCount() + " position " + position);
                try {
                    if (listParOfArticleAlaUne != null && listParOfArticleAlaUne.size() > position) {
                        ArticleDto articleCourant = listParOfArticleAlaUne.get(position);
                        if (articleCourant != null && articleCourant.isPub()) {
                            View childView = getViewByPosition(position, listFluxArticle);
                            int idPub;
                            if (position == listParOfArticleAlaUne.size() - 1) {
                                idPub = R.id.layoutBanner;
                            } else {
                                idPub = R.id.layoutBannerNormal;
                            }
                            if (childView != null) {
                                final LinearLayout itemLayout = (LinearLayout) childView.findViewById(idPub);
                                if (itemLayout != null) {
                                    try {
                                        // The visibility change goes through the activity's UI
                                        // thread; a null activity throws here, and the catch logs
                                        // it.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                itemLayout.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    } catch (Exception e) {
                                        Log.e("debug_pub_2", "pub error execption " + e.getMessage());
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("debug_pub_2", "error affiche " + e.getMessage());
                }
            }
        };
        homeLeftColonneFragmentAdapter.setPubReloadInterface(pubReloadInterface);

        HomeLeftColonneFragmentAdapter.ListArticleInterface listArticleInterface = new HomeLeftColonneFragmentAdapter.ListArticleInterface() {
            @Override
            public void refreshListCurrentArticle() {
                // Hands the untouched database list, without the placeholder and feature items, to
                // the shared app state.
                AppStateSingleton.getInstance().setListCurrentArticle(listArticleAlaUneFromDb);
            }
        };
        homeLeftColonneFragmentAdapter.setListArticleInterface(listArticleInterface);
        // Phones only: starts the footer banner load and hides its container. loadPub's callbacks
        // read layoutBanner when they run, so assigning it after the call still lets a later
        // successful load show it.
        if (!UtilitiesDevice.isTablet(getContext())) {
            loadPub();
            if (footer != null) {
                layoutBanner = (LinearLayout) footer.findViewById(R.id.layoutBanner);
                if (layoutBanner != null) {
                    layoutBanner.setVisibility(View.GONE);
                }
            }
        }

        // On Android before KitKat, addFooterView must come before setAdapter; on phones loadPub
        // has already added the footer at this point.
        listFluxArticle.setAdapter(homeLeftColonneFragmentAdapter);
        listFluxArticle.setOnScrollListener(this);

        listHeaderTransformerInterface = new CustomisedListHeaderTransformer.ListHeaderTransformerInterface() {
            @Override
            public void onStartRefresh() {
                try {
                    // Pull-to-refresh starts a synchronisation with the home-page priority; any
                    // failure is swallowed, and the spinner is then stopped by onResume or a later
                    // event.
                    SynchroHelper_.startSynchro(getMainActivity().getApplicationContext(),
                            EnumSynchronisationPriority.SYNCHRONISATION_PRIORITY_ALAUNE.getSynchronisationPriority()
                            , null);
                }catch (Exception e){}
            }

            @Override
            public void onResetRefresh() {
                if (mPullToRefreshLayout != null)
                    mPullToRefreshLayout.setRefreshComplete();
            }
        };
        // Binds the layout again by id so the setup below runs on the current view.
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
        // A pull of half the view height triggers a refresh. All children can be pulled, GridView
        // children use the AbsListView delegate, and the custom header transformer routes start
        // and reset to listHeaderTransformerInterface.
        ActionBarPullToRefresh.from(getActivity())
                .options(Options.create()
                                .scrollDistance(0.5f)
                                .headerLayout(R.layout.actionbar_pull_to_refresh)
                                .headerTransformer(new CustomisedListHeaderTransformer(getContext(), listHeaderTransformerInterface))
                                .build()
                )
                .allChildrenArePullable()
                .listener(this)
                .useViewDelegate(GridView.class, new AbsListViewDelegate())
                .setup(mPullToRefreshLayout);

        // First load, made after the adapter exists so that loadData can notify it.
        getListALaUneFromDb();
    }

    /**
     * Visible rows are children indexed from the first visible position; any other position gets a
     * new view from the adapter that is not attached to the list. Example: with first visible 4
     * and 5 children, rows 4 to 8 are visible, so position 6 returns child 2 and position 10
     * returns a new view.
     */
    public View getViewByPosition(int position, ListView listView) {
        int firstListItemPosition = listView.getFirstVisiblePosition();
        int lastListItemPosition = listView.getChildCount() + firstListItemPosition - 1;
        View childAt;
        if (position < firstListItemPosition || position > lastListItemPosition) {
            childAt = listView.getAdapter().getView(position, null, listView);
        } else {
            final int childIndex = position - firstListItemPosition;
            childAt = listView.getChildAt(childIndex);
        }
        return childAt;
    }


    @Background
    protected void getListALaUneFromDb() {
        // Blocks event-driven reloads until this read completes.
        loadData = false;
        List<ArticleDto> list = aLaUneSA.findAllArticlesALaUne();
        final List<ArticleDto> listToLoad = new ArrayList<ArticleDto>();
        if (list != null) {
            // For every package other than the strategy one, each article's rubric id is looked up
            // so the rubric label can be shown; articles with no rubric or an unknown id keep
            // their label.
            if (!UtilitiesDevice.getPackageName(getContext()).equals(EnumPackageName.PACKAGE_NAME_STRATEGIE.getNamePackage())) {
                for (ArticleDto articleDto : list) {
                    if (articleDto.getRubrique() != null) {
                        Rubrique rubrique = administrerRubriqueSA.findRubriqueByRubriqueId(articleDto.getRubrique());
                        if (rubrique != null) {
                            articleDto.setLabelRubrique(rubrique.getLabel());
                        }
                    }
                }
            }
            // listToLoad gets the inserted rows while list stays as read, because list is passed
            // on as the database list.
            listToLoad.addAll(list);
            // The ad placeholder goes at index 2 only when there are at least 3 articles: [A,B,C]
            // becomes [A,B,P,C].
            if (list.size() > 2) {
                ArticleDto articleDto = new ArticleDto();
                articleDto.setPub(true);
                articleDto.setTargetPub(PDFCenterApplication.getAutopromoTarget());
                listToLoad.add(2, articleDto);
            }
            // Phones only: one feature item chosen by package is inserted at index 1, and only
            // into a non-empty list. With the placeholder present, [A,B,P,C] becomes [A,F,B,P,C],
            // which is why refreshPubPosition looks at index 3 on phones.
            if (!UtilitiesDevice.isTablet(getContext())) {
                if (packageName.equals(EnumPackageName.PACKAGE_NAME_STRATEGIE.getNamePackage())) {
                    //GET THE CREATION OF DAY ARTICLE
                    CreationOfDayDto creationOfDayDto = administrerCreationOfDaySA.findCreationOfDay();
                    if (creationOfDayDto != null) {
                        ArticleDto articleDto = new ArticleDto();
                        articleDto.setCreationOfDayDto(creationOfDayDto);
                        if (listToLoad.size() > 0) {
                            listToLoad.add(POSITION_CREATION_OF_DAY, articleDto);
                        }
                    }
                } else if (packageName.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage())) {
                    //GET THE VIDEO DU JOUR ARTICLE
                    ArticleDto articleDto = administrerArticlesSA.findArticleAccueilCoiffeur();
                    if (articleDto != null) {
                        articleDto.setVideoALaUneCoiffure(true);
                        if (listToLoad.size() > 0) {
                            listToLoad.add(POSITION_CREATION_OF_DAY, articleDto);
                        }
                    }
                } else if (packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())) {
                    //GET THE NEWSLETTER ARTICLE
                    ArticleDto articleDto = new ArticleDto();
                    articleDto.setNewsLetterALaUneDirection(true);
                    if (listToLoad.size() > 0) {
                        listToLoad.add(POSITION_CREATION_OF_DAY, articleDto);
                    }
                } else if (packageName.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage())) {
                    //GET THE VISITE DE MAGAZIN COSMETIQUE ARTICLE
                    ArticleDto articleDto = administrerArticlesSA.findArticleAccueilCoiffeur();
                    if (articleDto != null) {
                        articleDto.setVisiteDeMagasinCosmetique(true);
                        if (listToLoad.size() > 0) {
                            listToLoad.add(POSITION_CREATION_OF_DAY, articleDto);
                        }
                    }
                }
            }
            // Posted to the UI thread; when the query returns null nothing is posted and the
            // current display stays.
            loadData(listToLoad, list);
        }
        // Set on this thread, so it can become true before loadData has run on the UI thread.
        loadData = true;
    }

    @UiThread
    protected void loadData(List<ArticleDto> list, List<ArticleDto> listFromDb) {
        // When the user's access has changed since the last load, phones reload the footer banner
        // and the cached flag is flipped to match.
        if (userHasAccess != PrivenoSharedPreferences.getUserAccess() && !UtilitiesDevice.isTablet(getContext())) {
            loadPub();
            userHasAccess = !userHasAccess;
        }
        // The lists are cleared and refilled in place because the adapter holds
        // listParOfArticleAlaUne.
        listArticleAlaUne.clear();
        listParOfArticleAlaUne.clear();
        listArticleAlaUneFromDb.clear();
        listArticleAlaUne.addAll(list);
        if (listFromDb != null) {
            listArticleAlaUneFromDb.addAll(listFromDb);
        }
        // First page: with 23 rows and a page size of 10, indexes 0 to 9 are shown.
        for (int i = 0; i < nbArticleLoade && i < listArticleAlaUne.size(); i++) {
            listParOfArticleAlaUne.add(listArticleAlaUne.get(i));
        }
        loadData = true;
        // A load started from onResume or a synchronisation event can finish before initData has
        // created the adapter.
        if (homeLeftColonneFragmentAdapter != null) {
            homeLeftColonneFragmentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the banner container, makes sure the footer is attached once and requests the banner
     * ad; the callbacks show the container on success or remove the footer on failure.
     */
    public void loadPub() {
        if (layoutBanner != null) {
            layoutBanner.setVisibility(View.GONE);
        }
        final int pageId = getResources().getInteger(R.integer.home_face_a_smart_banniere_autopromo_page_id);
        final int formatId = getResources().getInteger(R.integer.home_face_a_smart_banniere_autopromo_format_id);
        final SASBannerView mBannerView = (SASBannerView) footer.findViewById(R.id.banner);
        SASAdView.AdResponseHandler bannerResponseHandler = new SASAdView.AdResponseHandler() {
            // Shows the container only after an ad is delivered, on the UI thread; a detached
            // fragment makes getActivity() null, and the catch logs that.
            public void adLoadingCompleted(SASAdElement ad) {
                Log.i("debug_pub_home_smart", "successful ");
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (layoutBanner != null) {
                                layoutBanner.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e("debug_pub_home_smart", "--pub error " + e.getMessage());
                }
            }

            // On failure the container is hidden and the footer removed so that no blank area
            // remains at the end of the list.
            public void adLoadingFailed(Exception e) {
                Log.i("debug_pub_home_smart", "adLoadingFailed " + e.getMessage());
                try {
                    Log.e("debug_pub_home_smart", "------------------->PUB  DOWNLOAD ERROR : " + e.getMessage());
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (layoutBanner != null) {
                                layoutBanner.setVisibility(View.GONE);
                                if (footer != null && listFluxArticle != null && listFluxArticle.getFooterViewsCount() > 0) {
                                    listFluxArticle.removeFooterView(footer);
                                }
                            }
                        }
                    });
                } catch (Exception error) {
                    Log.e("debug_pub_home_smart", "--pub error " + error.getMessage());
                }
            }
        };
        if (footer != null) {
            // Removing before adding keeps one footer when loadPub runs again after an access
            // change; footer is the only footer this class adds.
            if (listFluxArticle.getFooterViewsCount() > 0) {
                listFluxArticle.removeFooterView(footer);
            }
            listFluxArticle.addFooterView(footer);
            String target = PDFCenterApplication.getAutopromoTarget();
            try {
                // A timeout is logged only; the footer stays attached with its container hidden.
                AdViewerPub.loadBanner(mBannerView, pageId, formatId, getContext(), bannerResponseHandler, target);
            } catch (SASAdTimeoutException e) {
                Log.e("debug_pub_home_smart", " ERROR PUB " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void mettreAJourInterface(final SynchroServiceEventDto synchroServiceEventDto) {
        // The preference is true once synchronisation has finished.
        boolean isSynchroNotRunning = PreferencesSingleton.getSharedPreferencesServiceSynchroFinished(getContext());
        ScreenInterface screenInterface = ((ScreenInterface) getMainActivity());
        if (synchroServiceEventDto.isSynchroError() && !UtilitiesDevice.isConnected(getActivity())) {
            try {
                if (screenInterface != null) {
                    screenInterface.pullToRefresh(100);
                }
                if (mPullToRefreshLayout != null) {
                    mPullToRefreshLayout.setRefreshComplete();
                }
            } catch (Exception exception) {
            }
        } else {
            if (!isSynchroNotRunning) {
                if (synchroServiceEventDto.getProgressValue().intValue() == 100) {
                    if (mPullToRefreshLayout != null) {
                        mPullToRefreshLayout.setRefreshComplete();
                    }
                    if (screenInterface != null) {
                        screenInterface.pullToRefresh(100);
                    }
                }
            } else {
                if (screenInterface != null) {
                    screenInterface.pullToRefresh(100);
                }
                try {
                    // Not null-guarded like the other calls; a failure is caught and printed.
                    mPullToRefreshLayout.setRefreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (synchroServiceEventDto.getSynchronisationStatRetrieveALaUne() == SynchronisationStat.SUCCESS) {
                // Marking the event LOADED keeps this event from causing another reload if it is
                // handled again.
                synchroServiceEventDto.setSynchronisationStatRetrieveALaUne(SynchronisationStat.LOADED);
                // Skipped while a load is already running; the event has still been marked LOADED.
                if (loadData) {
                    getListALaUneFromDb();
                }
            }
        }
    }


    @Override
    protected void mettreAJourInterface(ScreenEventDto screenEventDto) {

    }

    @Override
    public void onRefreshStarted(View view) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Appends the next page from the full list. Example: with 10 of 23 rows shown and a page size
     * of 10, rows 10 to 19 are added, then rows 20 to 22, after which the sizes are equal and
     * nothing happens.
     */
    public void loadMoreArticle() {
        int sizePartOfArticle = listParOfArticleAlaUne.size();
        int sizeOffAllArticle = listArticleAlaUne.size();
        if (sizePartOfArticle < sizeOffAllArticle) {
            for (int i = sizePartOfArticle, j = 0; j < nbArticleLoade && i < sizeOffAllArticle; i++, j++) {
                listParOfArticleAlaUne.add(listArticleAlaUne.get(i));
            }
            homeLeftColonneFragmentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void mettreAJourInterface() {
        // A general update request reloads the list from the database.
        getListALaUneFromDb();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // lastItem equals totalItemCount when the last row, including the footer, is on screen.
        // Example: first 5, visible 6, total 11 gives 11, which loads one page; more calls at 11
        // do nothing until the total grows.
        final int lastItem = firstVisibleItem + visibleItemCount;
        if (lastItem == totalItemCount) {
            if (preLast != lastItem) {
                preLast = lastItem;
                loadMoreArticle();
            }
        }
    }
}
