/*
 * Shows the article list of one editorial section, which is resolved in onCreate from the fragment
 * arguments, either by id or by label. After the views are bound, initializeFragment hops through
 * a background call to initData on the UI thread, which builds the adapter, the ad footer and
 * pull-to-refresh. Articles are read in the background by getRubriqueFromDb and handed to
 * loadListArticle on the UI thread. Three lists are shared: listAllArticle holds every row plus
 * one ad placeholder, listParOfArticle is the page shown and grows by ten as the user scrolls, and
 * listAllArticleFromDb keeps the raw database rows. Sync events call refreshRubrique once articles
 * are retrieved.
 */
package com.priveno.strategies.fragment.rubrique_edito;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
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
import com.priveno.library.preferences.PreferencesSingleton;
import com.priveno.library.presentation.utils.view.AdViewerPub;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSA;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSA;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerUserSA;
import com.priveno.library.service.applicatif.bd.AdministrerUserSAImpl;
import com.priveno.library.service.applicatif.synchronisation.SynchroHelper_;
import com.priveno.library.service.technique.TagManagerSend;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.ScreenInterface;
import com.priveno.strategies.fragment.AbstractFragment;
import com.priveno.strategies.fragment.home.HomeLeftColonneFragmentAdapter;
import com.priveno.strategies.fragment.menufragment.MenuInterface;
import com.priveno.strategies.utils.texteview.UtilitiesTexte;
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

@EFragment
public class RubriqueEditoFragment extends AbstractFragment implements AbsListView.OnScrollListener, OnRefreshListener {

    public static final String TAG = "SCREEN_RUBRIQUE_EDITO";

    /**
     * Section being shown, or null when the id or label from the arguments matches nothing; most
     * loading steps are skipped while it is null.
     */
    Rubrique RubriqueCourrant;
    @Bean(AdministrerArticlesSAImpl.class)
    protected AdministrerArticlesSA aLaUneSA;
    /**
     * Created in initData around listParOfArticle itself, so changes to that list show up after
     * notifyDataSetChanged.
     */
    HomeLeftColonneFragmentAdapter adapter;
    @Bean(AdministrerArticlesSAImpl.class)
    protected AdministrerArticlesSA administrerArticlesSA;
    @Bean(AdministrerRubriqueSAImpl.class)
    protected AdministrerRubriqueSA administrerRubriqueSA;
    @Bean(AdministrerUserSAImpl.class)
    protected AdministrerUserSA administrerUserSA;
    @ViewById(R.id.ListFluxArticle)
    ListView listFluxArticle;
    LinearLayout layoutPubBanner;
    @ViewById(R.id.ptr_layout)
    protected PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Access flag read when the views are bound; loadListArticle compares it with the stored value
     * to decide whether the ad must be reloaded.
     */
    boolean userHasAccess;

    @ViewById(R.id.layoutLoader)
    protected RelativeLayout layoutLoader;
    String idRubrique;

    LinearLayout layoutBanner;
    View footer;
    SASBannerView mBannerView;

    String isRubriqueGratuit;
    String labelRubrique;

    String typeRubrique;

    /**
     * Last lastItem value that triggered paging in onScroll, so repeated scroll callbacks at the
     * same bottom position load only one page.
     */
    int m_PreviousTotalCount = 0;
    int preLast = 0;
    /**
     * Rows currently given to the adapter: a prefix of listAllArticle that starts with up to 10
     * rows and grows 10 at a time.
     */
    private List<ArticleDto> listParOfArticle;
    /**
     * Every row to show, in order, including at most one ad placeholder row.
     */
    private List<ArticleDto> listAllArticle;
    /**
     * Database rows without the ad placeholder; handed to the app state when the adapter asks for
     * the current article list.
     */
    private List<ArticleDto> listAllArticleFromDb;
    private CustomisedListHeaderTransformer.ListHeaderTransformerInterface listHeaderTransformerInterface;

    private String comeFrom = "";

    boolean loadPubEncart = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The banner found here belongs to the fragment layout; the ad that is actually loaded
        // sits in the footer view built in initializeFragment.
        View rootView = inflater.inflate(R.layout.fragment_rubrique_edito, container, false);

        mBannerView = (SASBannerView) rootView.findViewById(R.id.banner);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // The null check stops the section from being looked up again if it is already set. The
        // lookup goes through the injected section service, so that bean must be available when
        // onCreate runs.
        if (args != null && RubriqueCourrant == null) {
            idRubrique = args.getString(BundleConstante.ID_RUBRIQUE);
            typeRubrique = args.getString(BundleConstante.TYPE_RUBRIQUE);
            labelRubrique = args.getString(BundleConstante.RUBRIQUE_LABEL);
            comeFrom = args.getString(BundleConstante.COM_FROM);
            isRubriqueGratuit = args.getString(BundleConstante.RUBRIQUE_GRATUIT);

            // A missing type means lookup by id, so only an explicit other type switches to lookup
            // by label.
            if (typeRubrique == null)
                typeRubrique = BundleConstante.TYPE_RUBRIQUE_AVEC_ID;

            if (typeRubrique.equals(BundleConstante.TYPE_RUBRIQUE_AVEC_ID)) {
                RubriqueCourrant = administrerRubriqueSA.findRubriqueByRubriqueId(idRubrique);
            } else {
                RubriqueCourrant = administrerRubriqueSA.findRubriqueByRubriqueLabel(labelRubrique);
            }
        }

        setHasOptionsMenu(true);

        // The screen-view tag is sent only when the section was found, and its tag and action
        // strings end with the section label.
        if (RubriqueCourrant != null) {
            TagManagerSend.getInstanceTagManagerSend().sendTag(getContext(),
                    EnumGoogleAnalytics.Tag.RUBRIQUE_PLUS_NOM_RUBRIQUE.getTag() + RubriqueCourrant.getLabel(),
                    EnumGoogleAnalytics.Action.ARRIVER_SUR_ECRAN_RUBRIQUE.getAction() + RubriqueCourrant.getLabel(),
                    EnumGoogleAnalytics.NomEcran.RUBRIQUE.getNomEcran(),
                    EnumGoogleAnalytics.TypeEcran.ECRAN.getTypeEcran(),
                    getResources().getString(R.string.ga_trackingId));
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Drops any items left by other screens; this screen draws its own action bar from a
        // custom layout.
        menu.clear();

        ActionBar actionBar = getMainActivity().getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_rubrique);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // Must run after setCustomView, because configureActionBarElement reads the custom view
        // back from the action bar.
        configureActionBarElement();
    }

    public void configureActionBarElement() {
        final ActionBar actionBar = getMainActivity().getSupportActionBar();
        View customView = actionBar.getCustomView();

        if (customView != null) {

            final RelativeLayout layoutImgMenu = (RelativeLayout) customView.findViewById(R.id.layoutimgMenu);
            ImageView imgMenu = (ImageView) customView.findViewById(R.id.imgMenu);
            ImageView imgBack = (ImageView) customView.findViewById(R.id.imgBack);

            // Opened from the menu shows the menu icon, and the shared click area opens the menu.
            // Opened from home shows the back icon, and the same area goes back. Any other origin,
            // null included, leaves the icons and listener as they are.
            if (BundleConstante.FROM_MENU.equals(comeFrom)) {
                imgMenu.setVisibility(View.VISIBLE);
                imgBack.setVisibility(View.INVISIBLE);

                if (layoutImgMenu != null) {
                    layoutImgMenu.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ScreenInterface screenInterface = (ScreenInterface) getActivity();
                            if (screenInterface != null) {
                                screenInterface.clickOnMenu();
                            }
                        }
                    });

                }
            } else if (BundleConstante.FROM_HOME.equals(comeFrom)) {
                imgMenu.setVisibility(View.INVISIBLE);
                imgBack.setVisibility(View.VISIBLE);

                if (layoutImgMenu != null) {
                    layoutImgMenu.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ScreenInterface screenInterface = (ScreenInterface) getActivity();
                            if (screenInterface != null) {
                                screenInterface.clickBack();
                            }
                        }
                    });

                }
            }
        }


        TextView txtActionBarTitleInvisible = (TextView) customView.findViewById(R.id.txtActionBarTitleInvisible);
        TextView txtActionBarTitle = (TextView) customView.findViewById(R.id.txtActionBarTitle);

        // The title uses the section label, passed through UtilitiesTexte.encodeTexte except for
        // one package name. When no section was found, the raw label argument is used; with
        // neither, the title is left unchanged.
        if (txtActionBarTitle != null) {
            if (RubriqueCourrant != null) {
                if (!UtilitiesDevice.getPackageName(getContext()).equals(EnumPackageName.PACKAGE_NAME_STRATEGIE.getNamePackage())) {
                    txtActionBarTitle.setText(UtilitiesTexte.encodeTexte(RubriqueCourrant.getLabel()).toUpperCase());
                    txtActionBarTitleInvisible.setText(UtilitiesTexte.encodeTexte(RubriqueCourrant.getLabel()).toUpperCase());
                } else {
                    txtActionBarTitle.setText(RubriqueCourrant.getLabel().toUpperCase());
                    txtActionBarTitleInvisible.setText(RubriqueCourrant.getLabel().toUpperCase());
                }
            } else if (labelRubrique != null) {
                txtActionBarTitle.setText(labelRubrique.toUpperCase());
                txtActionBarTitleInvisible.setText(labelRubrique.toUpperCase());
            }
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


    @AfterViews
    void initializeFragment() {
        // Inflated without a parent so it can be added as a list footer; loadPub attaches it and
        // loads the ad inside it.
        footer = getActivity().getLayoutInflater().inflate(R.layout.fragment_item_banner_article, null);

        userHasAccess = PrivenoSharedPreferences.getUserAccess();

        // Clears the article list held in the app state; it is filled again only when the adapter
        // calls refreshListCurrentArticle.
        AppStateSingleton.getInstance().clearListCurrentArticle();

        MenuInterface menuInterface = null;
        // Failures getting the main activity are only logged; the menu steps below are then
        // skipped.
        try {
            menuInterface = getMainActivity();
        } catch (Exception e) {
            Log.i(TAG, "error fragment= " + e.getMessage());
        }

        if (menuInterface != null) {
            menuInterface.closeMenu();
        }
        if (menuInterface != null && labelRubrique != null) {
            menuInterface.setMenuSelectedPosition(EnumGabarits.RUBRIQUE.getNameGabarit(), labelRubrique);
        }

        // The loader stays visible until loadListArticle hides it, so it never hides when no
        // section was found.
        layoutLoader.setVisibility(View.VISIBLE);
        // The lists are created before the scroll listener is set, because onScroll can call
        // loadMoreArticle, which reads them.
        listParOfArticle = new ArrayList<ArticleDto>();
        listAllArticle = new ArrayList<ArticleDto>();
        listAllArticleFromDb = new ArrayList<ArticleDto>();

        listFluxArticle.setOnScrollListener(this);

        getUserAccresFromDb();
    }

    /**
     * Runs on a worker thread and only calls initData, which the generated code posts back to the
     * UI thread.
     */
    @Background
    protected void getUserAccresFromDb() {
        initData();
    }

    @UiThread
    protected void initData() {
        // The section's own id and label win over the argument values, which are only the
        // fallback.
        String id = idRubrique;
        String label = labelRubrique;
        if (RubriqueCourrant != null) {
            id = RubriqueCourrant.getIdentifiant();
            label = RubriqueCourrant.getLabel();
        }
        boolean rubriqueGratuit = false;
        // The free flag is true only when the argument holds exactly the constant it is read
        // under; null or any other value means false.
        if (isRubriqueGratuit != null && isRubriqueGratuit.equals(BundleConstante.RUBRIQUE_GRATUIT))
            rubriqueGratuit = true;

        adapter = new HomeLeftColonneFragmentAdapter(listParOfArticle, getContext(),  BundleConstante.TYPE_ARTICLE_RUBRIQUE, id, label, listFluxArticle, rubriqueGratuit);

        HomeLeftColonneFragmentAdapter.PubReloadInterface pubReloadInterface = new HomeLeftColonneFragmentAdapter.PubReloadInterface() {
            @Override
            public void refreshPubPosition(boolean isEnd) {
                // At the end of the list, a trailing ad placeholder is dropped. Otherwise the
                // placeholder at index 2 is dropped, which is where getRubriqueFromDb inserts it
                // when there are three or more articles.
                if (isEnd) {
                    if (listAllArticle.size() > 0) {
                        ArticleDto articleDto = listAllArticle.get(listAllArticle.size() - 1);
                        if (articleDto.isPub()) {
                            listAllArticle.remove(listAllArticle.size() - 1);
                        }
                    }
                } else {
                    int int_start = 2;
                    if (listAllArticle.size() > int_start) {
                        ArticleDto articleDto = listAllArticle.get(int_start);
                        if (articleDto.isPub()) {
                            listAllArticle.remove(int_start);
                        }
                    }
                }

                // Resets the page to the first 10 rows, so rows loaded by scrolling have to be
                // paged in again.
                listParOfArticle.clear();

                for (int inc = 0; inc < 10 && inc < listAllArticle.size(); inc++) {
                    listParOfArticle.add(listAllArticle.get(inc));
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void setPubVisible(int position) {
                try {
                    if (listParOfArticle != null && listParOfArticle.size() > position) {
                        ArticleDto articleCourant = listParOfArticle.get(position);
                        if (articleCourant != null && articleCourant.isPub()) {
                            View viewCurrent = getViewByPosition(position, listFluxArticle);
                            int idPub;
                            // The last row draws its ad in the layoutBanner block and any other
                            // row uses layoutBannerNormal. For example, with 10 rows, position 9
                            // uses layoutBanner and position 2 uses layoutBannerNormal.
                            if (position == listParOfArticle.size() - 1) {
                                idPub = R.id.layoutBanner;
                            } else {
                                idPub = R.id.layoutBannerNormal;
                            }
                            if (viewCurrent != null) {
                                final LinearLayout itemLayout = (LinearLayout) viewCurrent.findViewById(idPub);
                                if (itemLayout != null) {
                                    try {
                                        // Posted to the UI thread because this callback may be
                                        // reached while the adapter is still drawing; errors are
                                        // only logged.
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
        adapter.setPubReloadInterface(pubReloadInterface);

        HomeLeftColonneFragmentAdapter.ListArticleInterface listArticleInterface = new HomeLeftColonneFragmentAdapter.ListArticleInterface() {
            @Override
            public void refreshListCurrentArticle() {
                // Hands over the database rows, not the rows with the placeholder, so the ad row
                // never reaches the app state.
                AppStateSingleton.getInstance().setListCurrentArticle(listAllArticleFromDb);
            }
        };
        adapter.setListArticleInterface(listArticleInterface);

        // The footer is attached here, before setAdapter: older platform releases reject
        // addFooterView once a ListView has an adapter.
        loadPub();

        // layoutBanner is still null during the first loadPub call, so that call skips its own
        // hide step; the ad callbacks read the field later and find it set here.
        if (footer != null) {
            layoutBanner = (LinearLayout) footer.findViewById(R.id.layoutBanner);
            if (layoutBanner != null) {
                layoutBanner.setVisibility(View.GONE);
            }
            layoutPubBanner = (LinearLayout) footer.findViewById(R.id.layoutPubBanner);
            if (layoutPubBanner != null) {
                layoutPubBanner.setVisibility(View.GONE);
            }
        }

        listFluxArticle.setAdapter(adapter);

        listHeaderTransformerInterface = new CustomisedListHeaderTransformer.ListHeaderTransformerInterface() {
            @Override
            public void onStartRefresh() {
                try {
                    // The sync is started for idRubrique, the argument value, even when the
                    // section was found by label; any error is ignored and the header keeps
                    // spinning until onResetRefresh or a sync event.
                    SynchroHelper_.startSynchro(getMainActivity().getApplicationContext(), EnumSynchronisationPriority.SYNCHRONISATION_PRIORITY_RUBRIQUE.getSynchronisationPriority(), idRubrique);
                } catch (Exception e) {
                }

            }

            @Override
            public void onResetRefresh() {
                if (mPullToRefreshLayout != null) {
                    mPullToRefreshLayout.setRefreshComplete();
                }
            }
        };

        // The whole layout is pullable, and GridView children are wired through the list delegate;
        // refresh events go to onRefreshStarted, while the actual sync starts from the header
        // transformer.
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
        ActionBarPullToRefresh.from(getActivity())
                .options(
                        Options.create()
                                .scrollDistance(0.5f)
                                .headerLayout(R.layout.actionbar_pull_to_refresh)
                                .headerTransformer(new CustomisedListHeaderTransformer(getContext(), listHeaderTransformerInterface))
                                .build()
                )
                .allChildrenArePullable()
                .listener(this)
                .useViewDelegate(GridView.class, new AbsListViewDelegate())
                .setup(mPullToRefreshLayout);

        // Articles are read only for a known section; without one, the list stays empty and the
        // loader stays visible.
        if (RubriqueCourrant != null) {
            getRubriqueFromDb();
        }
    }

    public void loadPub() {

        // Hides any old banner until the new ad answers.
        if (layoutBanner != null) {
            layoutBanner.setVisibility(View.GONE);
        }

        int pageId = getResources().getInteger(R.integer.rubrique_banniere_autopromo_page_id);
        int formatId = getResources().getInteger(R.integer.rubrique_banniere_autopromo_format_id);

        // Both callbacks touch views, so they post to the UI thread. Success shows the banner.
        // Failure hides it and takes the footer off the list, and only the next loadPub attaches
        // it again.
        SASAdView.AdResponseHandler bannerResponseHandler = new SASAdView.AdResponseHandler() {
            @Override
            public void adLoadingCompleted(final SASAdElement adElement) {
                Log.i("debug_pub_rubrique", "------------------->PUB  DOWNLOAD SUCCESS");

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
                    Log.e("debug_pub_rubrique", "--pub error " + e.getMessage());
                }
            }

            @Override
            public void adLoadingFailed(Exception e) {
                try {
                    Log.e("debug_pub_rubrique", "------------------->PUB  DOWNLOAD ERROR : " + e.getMessage());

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
                } catch (Exception exception) {
                    Log.e("debug_pub_rubrique", "--pub error " + exception.getMessage());
                }
            }
        };

        if (footer != null) {
            // The footer is removed before being added, so the list never holds two copies and the
            // footer moves back below any rows added since.
            if (listFluxArticle.getFooterViewsCount() > 0)
                listFluxArticle.removeFooterView(footer);

            listFluxArticle.addFooterView(footer);

            String target = PDFCenterApplication.getAutopromoTarget();

            try {
                SASBannerView mBannerView = (SASBannerView) footer.findViewById(R.id.banner);

                // Only a timeout from the ad call is caught and logged; the response handler
                // reports other load outcomes.
                AdViewerPub.loadBanner(mBannerView, pageId, formatId, getContext(), bannerResponseHandler, target);
            } catch (SASAdTimeoutException exception) {
                Log.e("debug_pub_rubrique", " ERROR PUB " + exception.getMessage());
                exception.printStackTrace();
            }
        }
    }

    public View getViewByPosition(int pos, ListView listView) {
        // For visible positions the on-screen child is returned, otherwise a fresh detached view
        // from the adapter. For example, with first visible 4 and 3 children, position 5 gives
        // child 1 and position 8 builds a new view.
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    public void refreshRubrique() {
        // Reads the section again by identifier, falling back to the argument id, so renamed or
        // updated data is picked up before the articles are reloaded.
        RubriqueCourrant = administrerRubriqueSA.findRubriqueByRubriqueId(RubriqueCourrant != null ? RubriqueCourrant.getIdentifiant() : idRubrique);
        getRubriqueFromDb();
    }

    /**
     * Runs on a worker thread; the result goes to loadListArticle on the UI thread. A null article
     * list from the database stops here without touching the screen.
     */
    @Background
    protected void getRubriqueFromDb() {
        loadPubEncart = false;


        ArrayList<ArticleDto> listToLoad = new ArrayList<ArticleDto>();
        if (RubriqueCourrant != null) {
            Log.i(TAG, "LAG_APPLI_RUBRIQUE : getRubriqueFromDb start");
            List<ArticleDto> items = administrerRubriqueSA.findListArticlesByRubrique(RubriqueCourrant.getIdentifiant());
            if (items != null) {

                for (ArticleDto item : items) {
                    // Builds a one-line summary from the standfirst and the body with paragraph
                    // tags stripped. For example, standfirst "X" and content "<p>Y</p>" give " -
                    // XY"; with no standfirst the result is " - Y", and with neither it stays
                    // empty.
                    String chapoTablette = "";
                    if (item.getChapo() != null && !item.getChapo().isEmpty())
                        chapoTablette += " - " + item.getChapo();

                    if (item.getContent() != null) {

                        if (chapoTablette.equals(""))
                            chapoTablette += " - ";

                        // Html.fromHtml returns styled text; adding it to a String keeps only its
                        // plain text.
                        chapoTablette += Html.fromHtml(item.getContent().replace("<p>", "").replace("</p>", "").trim());
                    }

                    item.setChapoUtilisateurTablette(chapoTablette);
                }
                ArrayList<ArticleDto> listFromDb = new ArrayList<ArticleDto>();
                listFromDb.addAll(items);
                Log.i(TAG, "LAG_APPLI_RUBRIQUE : getRubriqueFromDb end size= " + items.size() + " rubrique= " + RubriqueCourrant.getIdentifiant());

                // Picks where the ad placeholder goes: with 3 or more articles, before the third.
                // For example, 5 articles give a0, a1, ad, a2, a3, a4; 2 articles give a0, ad, a1.
                // With a single article the position is 0 and no ad is inserted.
                int int_position = 0;
                if (items.size() > 2) {
                    int_position = 2;
                } else if (items.size() > 1) {
                    int_position = 1;
                } else if (items.size() > 0) {
                    int_position = 0;
                }

                int int_count = 0;
                for (ArticleDto item : items) {
                    if (int_position > 0 && int_count == int_position) {
                        ArticleDto pubArticle = new ArticleDto();
                        pubArticle.setPub(true);
                        listToLoad.add(pubArticle);
                    }

                    // Clears the ad flag on every real article so that only the inserted
                    // placeholder counts as an ad.
                    item.setPub(false);
                    listToLoad.add(item);
                    int_count++;
                }

                loadListArticle(listToLoad, listFromDb);
            }
        }
    }

    @UiThread
    protected void loadListArticle(ArrayList<ArticleDto> items, ArrayList<ArticleDto> listFromDb) {
        // The action bar is set up again now that the section is known, because the title may have
        // been set from the label argument.
        layoutLoader.setVisibility(View.GONE);

        configureActionBarElement();

        // Both lists are cleared even when items is null, so a null result empties the screen
        // data.
        listAllArticle.clear();
        listAllArticleFromDb.clear();

        if (items != null) {
            listAllArticle.addAll(items);

            if (listFromDb != null) {
                listAllArticleFromDb.addAll(listFromDb);
            }

            listParOfArticle.clear();

            // Only the first 10 rows are shown at first; for example, 23 rows show rows 0 to 9,
            // and loadMoreArticle adds the rest.
            for (int inc = 0; inc < 10 && inc < listAllArticle.size(); inc++) {
                listParOfArticle.add(listAllArticle.get(inc));
            }

            if (RubriqueCourrant != null) {
                adapter.updateListRubrique(RubriqueCourrant.getIdentifiant());

                if (layoutPubBanner != null) {
                    layoutPubBanner.setVisibility(View.VISIBLE);
                }

                loadPubEncart = true;

                // When the stored access value differs from the one read at start, the ad is
                // reloaded and the flag is flipped so it matches the stored value again.
                if (userHasAccess != PrivenoSharedPreferences.getUserAccess()) {
                    loadPub();
                    userHasAccess = userHasAccess ? false : true;
                }

                Log.i(TAG, "LAG_APPLI_RUBRIQUE : END");
            }

        }
    }

    @Override
    protected void mettreAJourInterface(ScreenEventDto screenEventDto) {

    }

    @Override
    protected void mettreAJourInterface() {

    }


    @Override
    protected void mettreAJourInterface(SynchroServiceEventDto synchroServiceEventDto) {
        Log.i("debug_pull", "RUBRIQUE SYNCHRO STATE " + synchroServiceEventDto.getSynchronisationStat() + "SYNCHRO PROGRESS= " + synchroServiceEventDto.getProgressValue());
        boolean synchroIsNotRunning = PreferencesSingleton.getSharedPreferencesServiceSynchroFinished(getContext());
        ScreenInterface screenInterface = getMainActivity();


        // A sync error while the device is offline just stops the refresh indicators. Otherwise
        // the indicators stop when a running sync reaches 100 or no sync is running. Retrieved
        // articles then reload the section.
        if (synchroServiceEventDto.isSynchroError() == true && UtilitiesDevice.isConnected(getActivity()) == false) {
            try{
                if (screenInterface != null) {
                    screenInterface.pullToRefresh(100);
                }
                if (mPullToRefreshLayout != null) {
                    mPullToRefreshLayout.setRefreshComplete();
                }
            }catch(Exception e){

            }
        } else {

            if (synchroIsNotRunning == false) {
                if (synchroServiceEventDto.getProgressValue().intValue() == 100) {
                    if (mPullToRefreshLayout != null) {
                        try {
                            mPullToRefreshLayout.setRefreshComplete();
                        } catch (Exception e) {
                            Log.i(TAG, "error=" + e.getMessage());
                        }
                    }
                    if (screenInterface != null) {
                        screenInterface.pullToRefresh(100);
                    }
                }
            } else {

                if (screenInterface != null && screenInterface != null) {
                    screenInterface.pullToRefresh(100);
                }

                try {
                    mPullToRefreshLayout.setRefreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (synchroServiceEventDto.getSynchronisationStatRetrieveArticles() == SynchronisationStat.SUCCESS) {
                // Marks the result as loaded on the event, so the same event object does not
                // trigger a second reload.
                synchroServiceEventDto.setSynchronisationStatRetrieveArticles(SynchronisationStat.LOADED);
                refreshRubrique();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean synchroIsNotRunning = PreferencesSingleton.getSharedPreferencesServiceSynchroFinished(getContext());

        try {
            // A pull that was in progress is closed on return to the screen when no sync is
            // running.
            if (synchroIsNotRunning == true) {
                if (mPullToRefreshLayout != null) {
                    mPullToRefreshLayout.setRefreshComplete();
                }
            }
        } catch (Exception e) {
        }

        // When the fragment was not opened from the menu, the drawer is locked while it is shown
        // and unlocked in onStop. A null origin skips the lock.
        if (comeFrom != null && !comeFrom.equals(BundleConstante.FROM_MENU)) {
            ScreenInterface screenInterface = (ScreenInterface) getActivity();
            if (screenInterface != null) {
                screenInterface.lockedDrawer();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        ScreenInterface screenInterface = (ScreenInterface) getActivity();
        if (screenInterface != null) {
            screenInterface.unlockedDrawer();
        }
    }

    /**
     * Left empty; the sync is started by the header transformer's onStartRefresh.
     */
    @Override
    public void onRefreshStarted(View view) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    public void updateRubrique(String idRubrique) {
        RubriqueCourrant = administrerRubriqueSA.findRubriqueByRubriqueId(idRubrique);
        getRubriqueFromDb();
    }

    /**
     * Adds the next slice of up to 10 rows from listAllArticle. For example, with 10 of 23 shown
     * it adds rows 10 to 19, then 20 to 22. Once every row is shown, loadPub moves the footer ad
     * back to the bottom.
     */
    public void loadMoreArticle() {
        int int_start = listParOfArticle.size();
        int int_end = listAllArticle.size();

        if (int_start < int_end) {
            int int_count = 0;
            for (int inc = int_start; int_count < 10 && inc < int_end; inc++) {
                listParOfArticle.add(listAllArticle.get(inc));
                int_count++;
            }

            adapter.notifyDataSetChanged();

            if (listParOfArticle.size() == listAllArticle.size()) {
                loadPub();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Paging triggers only when the last visible index reaches the reported total. For
        // example, first visible 5 with 5 visible out of 10 gives lastItem 10, which equals the
        // total, so the next page loads.
        final int lastItem = firstVisibleItem + visibleItemCount;
        if (lastItem == totalItemCount) {
            if (preLast != lastItem) {//pour ne pas déclencher l'ajout plusieurs fois
                preLast = lastItem;
                loadMoreArticle();
            }
        }

    }
}
