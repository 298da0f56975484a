/*
 * Shows the user's favourite articles in a swipeable list, with a tutorial panel when the list is
 * empty and an ad banner in the list footer. Once views are bound, initializeFragment builds the
 * adapter, the listeners and the footer, applies the swipe settings, and then asks for the
 * favourites. The database read runs off the UI thread and passes its result to loadData on the UI
 * thread, which refills the single list the adapter holds. Removing a favourite updates that list
 * on the UI thread and writes the new flag to the database in the background. The reload flag
 * keeps onResume from repeating the first load.
 */
package com.priveno.strategies.fragment.articlefavoris;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.priveno.library.R;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.constante.EnumGabarits;
import com.priveno.library.constante.EnumGoogleAnalytics;
import com.priveno.library.constante.EnumPackageName;
import com.priveno.library.donnee.domainobject.Rubrique;
import com.priveno.library.donnee.dto.bus.event.ScreenEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.presentation.utils.view.AdViewerPub;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSA;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSA;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSAImpl;
import com.priveno.library.service.technique.TagManagerSend;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.library.utils.view.listview.BaseSwipeListViewListener;
import com.priveno.library.utils.view.listview.SwipeListView;
import com.priveno.strategies.ScreenInterface;
import com.priveno.strategies.activity.article.ArticleActivity_;
import com.priveno.strategies.fragment.AbstractFragment;
import com.priveno.strategies.fragment.menufragment.MenuInterface;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.exception.SASAdTimeoutException;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.dranelor.pdfcenter.PDFCenterApplication;

import java.util.ArrayList;
import java.util.List;

@EFragment(R.layout.fragment_article_favoris)
public class ArticleFavorisFragment extends AbstractFragment {
    /**
     * Tag used for this fragment's log lines.
     */
    public static final String TAG = "SCREEN_ARTICLE_FAVORIS";

    /**
     * Banner container found inside the list footer; it stays null if the footer or its banner
     * view is absent, and checkListFavorisNumber allows for that.
     */
    LinearLayout layoutBanner;
    @ViewById(R.id.layoutTutoFavoris)
    protected RelativeLayout layoutTutoFavoris;
    @Bean(AdministrerRubriqueSAImpl.class)
    protected AdministrerRubriqueSA administrerRubriqueSA;
    /**
     * The one list instance handed to the adapter; after initializeFragment it is cleared and
     * refilled in place, never reassigned, so the adapter keeps seeing current data.
     */
    private List<ArticleDto> listArticleFavoris;
    private ArticleFavorisAdapter adapter;
    private SwipeListView swipeListView;
    @Bean(AdministrerArticlesSAImpl.class)
    protected AdministrerArticlesSA administrerArticlesSA;
    /**
     * True means the next onResume should re-read favourites; initializeFragment sets it false so
     * the resume after the first view creation does not repeat the load it has just started.
     */
    boolean reload = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while sending the analytics tag is swallowed so that screen creation goes
        // on.
        try {
            TagManagerSend.getInstanceTagManagerSend().sendTag(getActivity(), EnumGoogleAnalytics.Tag.FAVORIS.getTag(),
                    EnumGoogleAnalytics.Action.ARRIVER_SUR_ECRAN_FAVORIS.getAction(), EnumGoogleAnalytics.NomEcran.FAVORIS.getNomEcran(),
                    EnumGoogleAnalytics.TypeEcran.ECRAN.getTypeEcran(), getResources().getString(R.string.ga_trackingId));
        } catch (Exception e){
            e.getStackTrace();
        }
        // Needed so that onCreateOptionsMenu is called and the custom action bar gets installed.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Drops items added by the host or by earlier screens, so the bar shows only the custom
        // view set below.
        menu.clear();

        ActionBar actionBar = getMainActivity().getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_rubrique);
        // Replaces the standard title and home display with the custom layout alone.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        configureActionBarElement();
    }

    /**
     * Wires the custom action bar view: the menu area opens the side menu, the kiosk area asks the
     * host to show the kiosk, and the title text is set to the favourites label. Each element
     * lookup is null-checked, so a layout that lacks an element just skips it.
     */
    public void configureActionBarElement() {
        ActionBar actionBar = getMainActivity().getSupportActionBar();

        View customView = actionBar.getCustomView();
        if (customView != null) {
            RelativeLayout layoutImgMenu = (RelativeLayout) customView.findViewById(R.id.layoutimgMenu);
            if (layoutImgMenu != null)

                layoutImgMenu.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The host activity must implement ScreenInterface; a detached fragment
                        // gets null and the click is ignored.
                        ScreenInterface screenInterface = (ScreenInterface) getActivity();
                        if (screenInterface != null) {
                            screenInterface.clickOnMenu();
                        }
                    }
                });
        }

        TextView txtActionBarTitle = (TextView) customView.findViewById(R.id.txtActionBarTitle);
        if (txtActionBarTitle != null) {
            txtActionBarTitle.setText(getResources().getString(R.string.mes_favoris));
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
        // getMainActivity may throw when the fragment is not attached to the expected activity;
        // the exception is logged and the menu steps are skipped.
        MenuInterface menuInterface = null;
        try {
            menuInterface = getMainActivity();
        } catch (Exception e) {
            Log.i(TAG, "error fragment= " + e.getMessage());
        }
        if (menuInterface != null) {
            menuInterface.closeMenu();
            // Marks the favourites entry as selected in the side menu, with an empty second value.
            menuInterface.setMenuSelectedPosition(EnumGabarits.FAVORIS.getNameGabarit(), "");
        }

        listArticleFavoris = new ArrayList<>();
        // Callbacks from the adapter's row buttons.
        ArticleFavorisInterface articleFavorisInterface = new ArticleFavorisInterface() {

            @Override
            public void onDeleteItem(int position) {
                // Guards against a stale position, for example a list shrunk by a refresh between
                // the tap and this call; all four objects must also exist.
                if (listArticleFavoris != null && listArticleFavoris.size() > position && adapter != null && swipeListView != null) {
                    ArticleDto articleDto = listArticleFavoris.get(position);
                    boolean isFavoris = articleDto.getIsFavoris();
                    // Toggles the flag rather than forcing false; for a row shown in this list
                    // that turns the favourite off, so updateUi removes the row.
                    articleDto.setFavoris(!isFavoris);
                    // The UI change is queued for the UI thread and the database write runs in the
                    // background; the two are independent, so the row can vanish before the write
                    // finishes.
                    updateUi(articleDto, position);
                    updateArticleFavorisStateInDb(articleDto, position);
                }
            }

            @Override
            public void onCancel() {
                if (swipeListView != null) {
                    swipeListView.closeOpenedItems();
                }

            }
        };
        adapter = new ArticleFavorisAdapter(getContext(), listArticleFavoris, articleFavorisInterface);
        swipeListView = (SwipeListView) findViewById(R.id.list_favoris);
        // Only the open, front-click and dismiss events do any work; the other callbacks are
        // empty.
        swipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onOpened(int position, boolean toRight) {
            }

            @Override
            public void onClosed(int position, boolean fromRight) {
            }

            @Override
            public void onListChanged() {
            }

            @Override
            public void onMove(int position, float x) {
            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {
                // Closing every open row before a new one starts opening keeps at most one row
                // revealed.
                swipeListView.closeOpenedItems();
            }

            @Override
            public void onStartClose(int position, boolean right) {
            }

            // Tapping a row opens the article screen, passing the article id, section id, section
            // label and a favourites type marker.
            @Override
            public void onClickFrontView(int position) {
                swipeListView.closeOpenedItems();
                if (listArticleFavoris != null && listArticleFavoris.size() > position) {
                    ArticleDto articleDto = listArticleFavoris.get(position);
                    ScreenInterface screenInterface = getMainActivity();
                    if (screenInterface != null) {
                        // Tells the host that the app is moving to another of its own screens, not
                        // going to the background, before the new activity starts.
                        screenInterface.setIsNotInBakcground();
                    }
                    Intent intent = new Intent(getActivity(), ArticleActivity_.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(BundleConstante.ID_ARTICLE, articleDto.getId());
                    bundle.putString(BundleConstante.ID_RUBRIQUE, articleDto.getRubrique());
                    bundle.putString(BundleConstante.TYPE_ARTICLE, BundleConstante.TYPE_ARTICLE_FAVORIS);
                    bundle.putString(BundleConstante.RUBRIQUE_LABEL, articleDto.getLabelRubrique());
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            }

            @Override
            public void onClickBackView(int position) {
            }

            // Positions arrive in descending order, so removing each by index does not shift the
            // ones still to be removed: for [5, 2], index 5 goes first and index 2 is still valid.
            @Override
            public void onDismiss(int[] reverseSortedPositions) {
                for (int position : reverseSortedPositions) {
                    listArticleFavoris.remove(position);
                }
                adapter.notifyDataSetChanged();
                checkListFavorisNumber();
            }
        });
        // The footer holds the ad banner; its page and format ids come from integer resources and
        // its target string from the application class.
        View footer = getActivity().getLayoutInflater().inflate(R.layout.fragment_item_banner_article_favoris, null);
        if (footer != null) {
            swipeListView.addFooterView(footer);
            final int pageId = getResources().getInteger(R.integer.favoris_banniere_autopromo_page_id);
            final int formatId = getResources().getInteger(R.integer.favoris_banniere_autopromo_format_id);
            String target = PDFCenterApplication.getAutopromoTarget();
            try {
                final SASBannerView mBannerView = (SASBannerView) footer.findViewById(R.id.banner);
                if (mBannerView != null) {
                    final SASBannerView finalBannerView = mBannerView;
                    // Hidden until an ad actually loads, so a failed or slow load leaves no empty
                    // space.
                    mBannerView.setVisibility(View.GONE);
                    SASAdView.AdResponseHandler bannerResponseHandler = new SASAdView.AdResponseHandler() {

                        // Called by the ad library when a banner arrives; the layout changes are
                        // posted to the UI thread through the banner view.
                        @Override
                        public void adLoadingCompleted(final SASAdElement adElement) {

                            // update the height of the ad view to match the ad. We take into account the orientation of the device to know if
                            // we
                            // should consider the width/height in portrait or landscape mode.

                            Log.i("debug_pub_favoris", "successful ");
                            // we can do those operations only in the UI thread, using executeOnUIThread( Runnable runnable ).
                            finalBannerView.executeOnUIThread(new Runnable() {

                                @Override
                                public void run() {
                                    finalBannerView.setVisibility(View.VISIBLE);
                                    try {
                                        Activity activity = getActivity();
                                        // The fragment may be detached by the time the ad arrives;
                                        // in that case the view is shown but not resized.
                                        if (activity != null) {
                                            int adWidth;
                                            int adHeight;
                                            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                                                adWidth = adElement.getPortraitWidth();
                                                adHeight = adElement.getPortraitHeight();
                                            } else {
                                                adWidth = adElement.getLandscapeWidth();
                                                adHeight = adElement.getLandscapeHeight();
                                            }

                                            // Height is scaled to the view's current width,
                                            // keeping the ad's aspect ratio for the current
                                            // orientation: a 320x50 ad in a 1080-pixel-wide view
                                            // gives 50/320 = 0.15625, and 1080 * 0.15625 = 168.75,
                                            // rounded to 169 pixels.
                                            double dRatio = (double) adHeight / (double) adWidth;
                                            ViewGroup.LayoutParams lps = finalBannerView.getLayoutParams();
                                            int w = finalBannerView.getWidth();
                                            lps.height = (int) Math.round(w * dRatio);
                                            finalBannerView.setLayoutParams(lps);
                                        }
                                    } catch (Exception e) {
                                        Log.e("debug_pub_favoris", "error " + e.getMessage());
                                    }
                                }
                            });
                        }

                        // On failure the banner stays hidden, and the hiding is also posted to the
                        // UI thread.
                        @Override
                        public void adLoadingFailed(Exception e) {
                            Log.i("debug_pub_favoris", "adLoadingFailed " + e.getMessage());
                            finalBannerView.executeOnUIThread(new Runnable() {

                                @Override
                                public void run() {
                                    finalBannerView.setVisibility(View.GONE);
                                }
                            });
                        }
                    };

                    layoutBanner = (LinearLayout) footer.findViewById(R.id.layoutBanner);
                    // A load timeout is caught and logged below, leaving the list usable without a
                    // banner.
                    AdViewerPub.loadBanner(mBannerView, pageId, formatId, getContext(), bannerResponseHandler, target);

                }
            } catch (SASAdTimeoutException exception) {

                Log.e("debug_pub_favoris", " ERROR PUB " + exception.getMessage());
                exception.printStackTrace();

            }

        }
        swipeListView.setAdapter(adapter);

        // Applies swipe mode, left and right actions, offsets, animation time and long-press
        // behaviour from the shared settings.
        reload();
        // Suppresses the refresh in the first onResume, because the load is started on the next
        // line.
        reload = false;
        getListArticleFavorisFromDb();

    }

    /**
     * This and the next two overrides are empty, so this screen ignores those refresh events.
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
    public void onResume() {
        super.onResume();
        // Skips the first resume (reload is false) and any resume before the views exist; every
        // later resume re-reads favourites, so changes made on the article screen show up.
        if (reload && adapter != null && listArticleFavoris != null) {
            getListArticleFavorisFromDb();
        }
        reload = true;
    }

    /**
     * Runs off the UI thread. For any app whose package differs from the strategies package, each
     * article's section label is filled from its section id; articles with no section id, or whose
     * section is not found, keep their label. A null result leaves the shown list unchanged.
     */
    @Background
    protected void getListArticleFavorisFromDb() {
        List<ArticleDto> listArticleFavoris = administrerArticlesSA.findFavoritesArtilces();
        if (listArticleFavoris != null) {
            if (!UtilitiesDevice.getPackageName(getContext()).equals(EnumPackageName.PACKAGE_NAME_STRATEGIE.getNamePackage())) {
                for (ArticleDto articleDto : listArticleFavoris) {
                    if (articleDto.getRubrique() != null) {
                        Rubrique rubrique = administrerRubriqueSA.findRubriqueByRubriqueId(articleDto.getRubrique());
                        if (rubrique != null) {
                            articleDto.setLabelRubrique(rubrique.getLabel());
                        }
                    }
                }
            }
            // Passes a separate list; loadData copies its items into the adapter's list on the UI
            // thread.
            loadData(listArticleFavoris);
        }
    }

    /**
     * Runs off the UI thread and stores the article's current favourite flag, passing its
     * front-page flag along; position is not used.
     */
    @Background
    protected void updateArticleFavorisStateInDb(ArticleDto articleDto, int position) {
        administrerArticlesSA.setIsFavoris(articleDto, articleDto.isaLaUne());
    }


    /**
     * Removes the row only when the article is no longer a favourite; the position was checked in
     * onDeleteItem before being queued.
     */
    @UiThread
    protected void updateUi(final ArticleDto articleDto, final int position) {
        if (!articleDto.getIsFavoris()) {
            listArticleFavoris.remove(position);
            adapter.notifyDataSetChanged();
            swipeListView.closeOpenedItems();
            checkListFavorisNumber();
        }
    }

    /**
     * Clearing and then adding keeps the same list object the adapter holds; the empty-state panel
     * is updated afterwards.
     */
    @UiThread
    protected void loadData(List<ArticleDto> listArticleFavoris) {
        this.listArticleFavoris.clear();
        this.listArticleFavoris.addAll(listArticleFavoris);
        adapter.notifyDataSetChanged();
        checkListFavorisNumber();
    }

    /**
     * An empty list shows the tutorial panel and hides the banner, and a non-empty list does the
     * reverse; layoutTutoFavoris must already be bound, which holds once the views exist.
     */
    private void checkListFavorisNumber() {
        if (listArticleFavoris.size() > 0) {
            layoutTutoFavoris.setVisibility(View.GONE);
            if (layoutBanner != null) {
                layoutBanner.setVisibility(View.VISIBLE);
            }
        } else {
            if (layoutBanner != null) {
                layoutBanner.setVisibility(View.GONE);
            }
            layoutTutoFavoris.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Settings come from the SettingsManager singleton; offsets are stored in dp and converted to
     * pixels here.
     */
    private void reload() {
        SettingsManager settings = SettingsManager.getInstance();
        swipeListView.setSwipeMode(settings.getSwipeMode());
        swipeListView.setSwipeActionLeft(settings.getSwipeActionLeft());
        swipeListView.setSwipeActionRight(settings.getSwipeActionRight());
        swipeListView.setOffsetLeft(convertDpToPixel(settings.getSwipeOffsetLeft()));
        swipeListView.setOffsetRight(convertDpToPixel(settings.getSwipeOffsetRight()));
        swipeListView.setAnimationTime(settings.getSwipeAnimationTime());
        swipeListView.setSwipeOpenOnLongPress(settings.isSwipeOpenOnLongPress());
    }

    /**
     * Scales by densityDpi / 160 and truncates toward zero: 10 dp at 480 dpi gives 10 * 3 = 30 px,
     * and 1.5 dp at 240 dpi gives 2.25, returned as 2.
     */
    public int convertDpToPixel(float dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }
}
