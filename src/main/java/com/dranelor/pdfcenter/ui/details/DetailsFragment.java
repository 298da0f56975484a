/*
 * Presents one publication of a title: its editions as a list of covers and, when the layout
 * provides a summary list, the table of contents of the selected edition, plus a read/download
 * button. onCreate resolves the title and publication from the argument ids through ObjectStore,
 * so it must run before onCreateView, which reads selectedPublication. The selected edition
 * changes through the phone adapter's callback or, on tablet, through snapping the cover list
 * after a scroll stops. Each change goes through updateUIForSelectedEdition. Download progress
 * arrives as local broadcasts, which are registered only between onResume and onPause, is kept per
 * edition id in editionDownloadProgress and is redrawn through the same update path.
 */
package com.dranelor.pdfcenter.ui.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priveno.library.backend.model.UserSingleton;
import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.backend.ObjectStore;
import com.dranelor.pdfcenter.backend.callback.EditionSummaryCallback;
import com.dranelor.pdfcenter.backend.model.Edition;
import com.dranelor.pdfcenter.backend.model.Publication;
import com.dranelor.pdfcenter.backend.model.Title;
import com.dranelor.pdfcenter.backend.model.summary.SummaryItem;
import com.dranelor.pdfcenter.backend.util.DateUtil;
import com.dranelor.pdfcenter.ui.BillingFragment;
import com.dranelor.pdfcenter.ui.callback.PublicationEventCallback;
import com.dranelor.pdfcenter.ui.details.phone.DetailsAdapter;
import com.dranelor.pdfcenter.ui.details.tablet.DetailsCoverAdapter;
import com.dranelor.pdfcenter.ui.details.tablet.DetailsSummaryAdapter;
import com.dranelor.pdfcenter.ui.listener.OnEditionReadListener;
import com.dranelor.pdfcenter.ui.listener.OnPublicationEventListener;
import com.dranelor.pdfcenter.ui.pdf.PDFReaderActivity;
import com.dranelor.pdfcenter.ui.util.FontUtils;
import com.dranelor.pdfcenter.ui.util.TagManagerLight;

import java.util.HashMap;
import java.util.List;

/**
 * Implements the read and publication-event listeners so the adapters it builds can hand read and
 * download requests back to it; the phone adapter receives this instance for both roles.
 */
public class DetailsFragment extends BillingFragment implements OnEditionReadListener, OnPublicationEventListener {
    /**
     * Used both as the log tag and as the fragment tag and back stack name in show.
     */
    private final static String TAG = "DetailsFragment";

    /** listview permettant d'afficher la liste des sommaires */
    private ListView lvSummary;
    /** listview permettant d'afficher la couverture de chaque édition d'une publication */
    private ListView lvCover;
    /** adapter permettant de configurer le listview pour lvCover */
    private DetailsCoverAdapter tabletAdapter;
    /**
     * Measured height of the cover list in pixels; stays -1 until the first global layout on
     * tablet, and is handed to each DetailsCoverAdapter built after that.
     */
    private int listViewHeight = -1;
    /**
     * Set when a smooth scroll is posted and cleared whenever the cover list leaves the idle
     * state, so idle callbacks post at most one smooth scroll until the list moves again.
     */
    private boolean isSmoothScrollExecuting = false;
    /** édition sélectionnée pour l'affichage des sommaires */
    private Edition selectedEdition = null;
    /**
     * Last summary delivered for the selected edition on tablet; the adapter of lvSummary is built
     * from this list.
     */
    private List<SummaryItem> selectedEditionSummary = null;
    private TextView txtIssue;
    private TextView txtDate;
    private TextView summaryTxt;
    private Button btnRead;
    private ProgressBar downloadProgressBar;
    /**
     * Publication shown on screen; reloadPublication replaces its editions list in place, so
     * edition objects obtained earlier may go stale.
     */
    private Publication selectedPublication;
    /**
     * Permet de stocker le pourcentage de téléchargement courant de chaque édition
     */
    private HashMap<String, Long> editionDownloadProgress = new HashMap<String, Long>();

    /**
     * Created only in the phone branch of onCreateView, where the layout has no summary list.
     */
    private DetailsAdapter smartphoneAdapter;

    /**
     * Renvoie la catégorie courante
     */
    @Override
    protected Title getTitle() {
        // Returns the inherited title field, which onCreate fills from the title id argument; the
        // receiver uses it to look up publications other than the shown one.
        return title;
    }

    /**
     * Permet de distinguer si c'est version tablette ou smartphone
     */
    private boolean isOnTablet() {
        // The tablet layout is recognised by the presence of the summary list; before onCreateView
        // assigns lvSummary this reports phone.
        return lvSummary != null;
    }

    /**
     * Ouvre l'écran permettant d'afficher à l'utilisateur les détails d'une publication
     * 
     * @param fm
     * @param publication
     */
    public static void show(FragmentManager fm, Title title, Publication publication) {
        // Replaces whatever is in the content frame and pushes the transaction under TAG, so back
        // or the home button (popBackStack) returns to the previous screen.
        DetailsFragment detailsFragment = create(title, publication);
        fm.beginTransaction().setCustomAnimations(R.anim.fragment_open_enter, R.anim.fragment_open_exit,
                R.anim.fragment_close_enter, R.anim.fragment_close_exit)
                .replace(R.id.content_frame, detailsFragment, TAG).addToBackStack(TAG).commit();
    }

    /**
     * Only the ids are stored in the arguments, so the fragment can be recreated from its bundle;
     * onCreate fetches the objects again from ObjectStore.
     */
    public static DetailsFragment create(Title title, Publication publication) {
        DetailsFragment result = new DetailsFragment();
        Bundle args = new Bundle();
        args.putString("title", title.getId());
        args.putString("publication", publication.getId());
        result.setArguments(args);
        return result;
    }

    /**
     * The bundle must carry the same string keys, title and publication, that onCreate reads; a
     * missing key gives a null id to ObjectStore.
     */
    public static DetailsFragment create(Bundle args) {
        DetailsFragment result = new DetailsFragment();
        result.setArguments(args);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps fields such as editionDownloadProgress and selectedEdition
        // across configuration changes, while the views are rebuilt in onCreateView.
        setRetainInstance(true);
        // Needed so that onCreateOptionsMenu is called, where the menu is emptied.
        setHasOptionsMenu(true);

        Bundle args = getArguments();

        String titleId = args.getString("title");
        String publicationId = args.getString("publication");

        // The publication lookup takes the title fetched here, so these two calls must stay in
        // this order.
        title = ObjectStore.getInstance().fetchTitle(titleId);
        selectedPublication = ObjectStore.getInstance().fetchPublication(title, publicationId);

        // Loads the edition list from the store before onCreateView reads the first edition of it.
        reloadPublication();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Skips configuration when the activity is not an ActionBarActivity or is already
        // finishing; the action bar itself may also be absent.
        if (activity != null && activity instanceof ActionBarActivity && !activity.isFinishing()) {
            ActionBarActivity a = (ActionBarActivity) activity;
            if (a.getSupportActionBar() != null) {
                a.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                a.getSupportActionBar().setHomeButtonEnabled(true);
                a.getSupportActionBar().setDisplayShowHomeEnabled(true);
                // A transparent icon keeps the up arrow without showing an icon next to it.
                a.getSupportActionBar().setIcon(android.R.color.transparent);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the view is not attached here; the fragment manager adds the
        // returned view to the container.
        View result = inflater.inflate(R.layout.details_content, null);
        // Records the arrival on the summary screen through TagManagerLight each time the view is
        // created.
        TagManagerLight.Tag(getActivity(), TagManagerLight.Tag.SOMMAIRE_MAG.getTag(),
                TagManagerLight.Action.ARRIVER_SUR_ECRAN_SOMMAIRE.getAction(),
                TagManagerLight.NomEcran.SOMMAIRE_MAGAZINE.getNomEcran(),
                TagManagerLight.TypeEcran.ECRAN.getTypeEcran());

        lvCover = (ListView) result.findViewById(R.id.details_cover_list);
        lvSummary = (ListView) result.findViewById(R.id.details_summary_list);
        txtIssue = (TextView) result.findViewById(R.id.details_publication_issue);
        FontUtils.configureTextView(txtIssue);
        txtDate = (TextView) result.findViewById(R.id.details_publication_date);
        FontUtils.configureTextView(txtDate);
        summaryTxt = (TextView) result.findViewById(R.id.details_publication_plan_title);
        FontUtils.configureTextView(summaryTxt);
        btnRead = (Button) result.findViewById(R.id.details_publication_read);
        downloadProgressBar = (ProgressBar) result.findViewById(R.id.details_publication_downloading_progress);

        // The first edition (index 0) is selected by default each time the view is rebuilt.
        selectedEdition = selectedPublication.getEdition(0);
        // Runs before any adapter is created here: on tablet it fills the button and summary,
        // while on a first creation on phone smartphoneAdapter is still null, so the call does
        // nothing.
        updateUIForSelectedEdition(true);

        if (lvSummary == null) {
            smartphoneAdapter = new DetailsAdapter(getActivity(), title, selectedPublication, null, this, this);
            smartphoneAdapter.preloadSummary();
            // The phone adapter reports the edition the user picks; the fragment adopts it and
            // refreshes through the shared update path.
            smartphoneAdapter.selectedEditionChangeCallBack = new DetailsAdapter.SelectedEditionChangeCallBack() {

                @Override
                public void onSelectedEditionChanged(Edition edition) {
                    selectedEdition = edition;
                    updateUIForSelectedEdition(true);
                }
            };
            lvCover.setAdapter(smartphoneAdapter);
        } else {
            // The first adapter is built with the height known so far, -1 on a first creation, and
            // is replaced once the list has been laid out.
            tabletAdapter = new DetailsCoverAdapter(getActivity(), selectedPublication, this, listViewHeight);
            lvCover.setAdapter(tabletAdapter);
            ViewTreeObserver vto = lvCover.getViewTreeObserver();
            // Waits for a layout pass, when the list height is known, to rebuild the adapter with
            // that height.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    listViewHeight = lvCover.getHeight();
                    tabletAdapter.listViewHeight = listViewHeight;
                    tabletAdapter = new DetailsCoverAdapter(getActivity(), selectedPublication, DetailsFragment.this,
                            listViewHeight);
                    lvCover.setAdapter(tabletAdapter);

                    // Selection goes back to the first edition to match the rebuilt adapter; the
                    // UI is not refreshed here.
                    selectedEdition = selectedPublication.getEdition(0);

                    // Removing the listener makes this run once; otherwise every later layout pass
                    // would rebuild the adapter again.
                    lvCover.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
            // Snaps the covers after each scroll and picks the edition under the snap point.
            lvCover.setOnScrollListener(scrollListener);
            lvCover.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only rows of view type 0 open an edition; clicks on other types are ignored.
                    int itemType = tabletAdapter.getItemViewType(position);

                    if (itemType == 0) {

                        Edition item = null;

                        // première édition.
                        if (position == 0) {
                            item = tabletAdapter.getItem(position);
                        } else {
                            // Other rows map to half their position by integer division, e.g. row
                            // 4 and row 5 both give edition 2.
                            item = tabletAdapter.getItem(position / 2);
                        }

                        // Only an extracted edition can be opened; otherwise the click is just
                        // logged.
                        if (item.getState() == Edition.State.EXTRACTED) {
                            PDFReaderActivity.show(getActivity(), title, item, selectedPublication);
                        } else {
                            Log.e(TAG, "Cannot read an edition not extracted");
                        }
                    }
                }
            });
        }
        // Header texts show the issue and date of the publication, not of the selected edition.
        if (txtIssue != null) {
            txtIssue.setText("N° " + selectedPublication.getIssue());
        }
        if (txtDate != null) {
            txtDate.setText(DateUtil.formatForDisplay(selectedPublication.getPublicationDate()));
        }
        if (btnRead != null) {
            btnRead.setOnClickListener(clickListener);
            if (shoudlDisplayButtonRead()) {
                btnRead.setVisibility(View.VISIBLE);
            } else {
                btnRead.setVisibility(View.GONE);
            }
        }
        return result;
    }

    /**
     * Decides the button's visibility when the view is built: true if the publication is bought,
     * the user singleton grants access, or the publication reports itself fully extracted; the
     * checks stop at the first true.
     */
    boolean shoudlDisplayButtonRead() {
        boolean shouldShowButtonRead = selectedPublication.isBought();
        shouldShowButtonRead = shouldShowButtonRead
                || UserSingleton.getInstance().hasAccess(selectedPublication);
        shouldShowButtonRead = shouldShowButtonRead || selectedPublication.isFullyExtracted();
        return shouldShowButtonRead;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only while the fragment is resumed in an activity that is not
        // finishing; broadcasts sent outside that window are not received.
        if (getActivity() != null && !getActivity().isFinishing()) {
            IntentFilter filter = new IntentFilter("EDITION_DOWNLOAD_PROGRESS_ACTION");
            filter.addAction("EDITION_DOWNLOAD_FINISHED_ACTION");
            filter.addAction("PUBLICATION_DOWNLOAD_FINISH_ACTION");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters even if onResume skipped registration; LocalBroadcastManager ignores a
        // receiver it does not hold.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears every item added by the activity or parent classes, so this screen shows only the
        // up navigation.
        menu.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The home (up) button pops this fragment from the back stack.
        if (item.getItemId() == android.R.id.home) {
            getFragmentManager().popBackStack();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onRead(Edition edition) {
        // Opens the reader on the given edition together with the shown publication and title.
        PDFReaderActivity.show(getActivity(), title, edition, selectedPublication);
    }

    @Override
    public void onRead(Edition edition, ProgressBar progressBar) {

    }

    /**
     * On tablet, aligns the cover list to an edition after scrolling stops and updates the
     * selection from what ends up at the top.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any state other than idle means the list is moving again, which re-enables smooth
            // scrolling in the else branch.
            if (scrollState == SCROLL_STATE_IDLE) {

                boolean shouldShowButtonRead = selectedPublication.isBought();
                shouldShowButtonRead = shouldShowButtonRead
                        || UserSingleton.getInstance().hasAccess(selectedPublication);
                // Top offset for the snap: 0 dp when the publication is bought or accessible,
                // otherwise 70 dp, converted to pixels by dpToPixel.
                int listViewPaddingTop = shouldShowButtonRead ? 0 : 70;

                listViewPaddingTop = PDFCenterApplication.dpToPixel(listViewPaddingTop);
                int firstVisiblePos = lvCover.getFirstVisiblePosition();
                int position = firstVisiblePos;
                int itemType = tabletAdapter.getItemViewType(firstVisiblePos);
                int max = tabletAdapter.getCount();
                Edition newSelectedItem = null;

                // When the first visible row is of type 2 the target is the next row; for type 1
                // it is the row two below.
                if (itemType == 2) {
                    position = firstVisiblePos + 1;
                } else if (itemType == 1) {
                    position = firstVisiblePos + 2;
                } else if (itemType == 0) {
                    // For a cover row the visible part of the first child decides: if less than
                    // half the cover height shows, the target moves to the row two below, or to
                    // row 3 at the top of the list without read rights; e.g. cover_height 300 px
                    // with 120 px visible gives 120 < 150, so it moves on.
                    View childView = lvCover.getChildAt(0);
                    Rect r = new Rect(0, 0, childView.getWidth(), childView.getHeight());
                    int coverHeight = (int) DetailsFragment.this.getResources().getDimension(R.dimen.cover_height);
                    double halfHeight = (coverHeight * 1.0) / 2;
                    lvCover.getChildVisibleRect(childView, r, null);
                    // r now holds the part of the child that is visible inside the list; its
                    // height is what remains on screen.
                    int heightDifference = Math.abs(r.height());
                    if (heightDifference < halfHeight) {
                        if (firstVisiblePos == 0 && !shouldShowButtonRead) {
                            position = 3;
                        } else {
                            position = firstVisiblePos + 2;
                        }
                    }

                    // The target row is converted to a child index relative to the first visible
                    // row; the edition found there becomes the selection at once.
                    View v = lvCover.getChildAt(position - lvCover.getFirstVisiblePosition());
                    newSelectedItem = tabletAdapter.getEditionForView(v);
                    if (newSelectedItem != null) {
                        selectedEdition = newSelectedItem;
                        updateUIForSelectedEdition(true);
                    }
                } else {
                    // Any other view type sets the target to the count, which skips the snap
                    // below.
                    position = max;
                }

                // Targets past the last row are not scrolled to.
                if (position < max) {
                    scrollToPosition(position, listViewPaddingTop);
                    // When the cover branch chose no edition, the first child whose top lies
                    // inside the list and that maps to an edition becomes the selection; the
                    // children are inspected right away, before the posted smooth scroll runs.
                    if (newSelectedItem == null) {
                        for (int i = 0; i < lvCover.getChildCount(); i++) {
                            View v = lvCover.getChildAt(i);
                            if (v != null) {
                                if (v.getTop() >= 0) {
                                    newSelectedItem = tabletAdapter.getEditionForView(v);
                                    if (newSelectedItem != null) {
                                        selectedEdition = newSelectedItem;
                                        updateUIForSelectedEdition(true);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Clearing the flag lets the next idle state post a new smooth scroll.
                isSmoothScrollExecuting = false;
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * Read button: fetches the selected edition again from the store to see its current state,
     * then downloads or opens it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (selectedEdition != null) {
                // The fetched object replaces the field, so later redraws see the same state this
                // decision used.
                selectedEdition = ObjectStore.getInstance().fetchEdition(selectedEdition.getId());
                if (selectedEdition.getState() != Edition.State.EXTRACTED) {
                    // A download is requested for the whole selected publication, not for the
                    // single edition, and goes through onEvent, which also refreshes the screen.
                    onEvent(EventType.DOWNLOAD, selectedPublication, null);
                } else if (selectedEdition.getState() == Edition.State.EXTRACTED) {
                    onRead(selectedEdition);
                }
            }
        }
    };

    /**
     * Handles three local actions: per-edition progress, per-edition finish, and the end of a
     * publication download.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts without extras are ignored; missing keys read as a null id and a progress
            // of 0.
            if (intent.getExtras() != null) {
                String editionId = intent.getExtras().getString("EDITION_ID_KEY");
                long progress = intent.getExtras().getLong("EDITION_PROGRESS_KEY");
                boolean isFinished = "EDITION_DOWNLOAD_FINISHED_ACTION".equals(intent.getAction());
                // For a finished publication a confirmation dialog with its issue is shown; the
                // publication is the one on screen if the id matches, otherwise it is looked up
                // under the current title.
                if ("PUBLICATION_DOWNLOAD_FINISH_ACTION".equals(intent.getAction())) {
                    String publicationId = intent.getExtras().getString("PUBLICATION_ID_KEY");
                    if (publicationId != null) {
                        Publication publication = null;
                        if (selectedPublication != null && selectedPublication.getId().equals(publicationId)) {
                            publication = selectedPublication;
                        } else {
                            publication = ObjectStore.getInstance().fetchPublication(getTitle(), publicationId);
                        }

                        if (publication != null) {
                            String messageConfirmation = String.format(getString(R.string.download_completed),
                                    publication.getIssue().toString());
                            PDFCenterApplication.createInformationDialog(getActivity(), messageConfirmation).show();
                        }

                        // Reference comparison: only when the finished publication is the one on
                        // screen is the selection re-resolved and the button redrawn, keeping the
                        // current summary.
                        if (publication == selectedPublication) {
                            refreshSelectedEdition();
                            updateUIForSelectedEdition(false);
                        }
                    }
                } else if (selectedEdition == null || selectedEdition.getId().equals(editionId)) {
                    if (editionId != null) {
                        if ("EDITION_DOWNLOAD_PROGRESS_ACTION".equals(intent.getAction())) {
                            // Progress values are stored by edition id and read back when the
                            // button is drawn.
                            editionDownloadProgress.put(editionId, progress);
                        } else {
                            // A finished edition reloads the edition list and points
                            // selectedEdition at the fresh object with the same id.
                            reloadPublication();
                            refreshSelectedEdition();
                        }

                        // After a finish with a read button present, the progress entry is
                        // dropped, the cover adapter is rebuilt from the reloaded editions and
                        // reloadData refreshes adapters and the summary.
                        if (btnRead != null && isFinished) {
                            editionDownloadProgress.remove(editionId);
                            reloadPublication();
                            tabletAdapter = new DetailsCoverAdapter(getActivity(), selectedPublication,
                                    DetailsFragment.this, listViewHeight);
                            lvCover.setAdapter(tabletAdapter);
                            reloadData();
                        }
                        // Each accepted edition event ends with a redraw that keeps the current
                        // summary.
                        updateUIForSelectedEdition(false);
                    }
                }
            }
        }
    };

    @SuppressLint("NewApi")
    private void scrollToPosition(final int position, final int listViewPaddingTop) {
        // smoothScrollToPositionFromTop exists from API level 11; older devices jump to the row
        // without animation.
        if (Build.VERSION.SDK_INT >= 11) {
            // Posting defers the scroll until the current scroll callback has returned, and the
            // flag is checked at that later time.
            final Handler handler = new Handler();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (!isSmoothScrollExecuting) {
                        // Scrolls over 500 ms so the target row ends listViewPaddingTop pixels
                        // below the top edge.
                        lvCover.smoothScrollToPositionFromTop(position, listViewPaddingTop, 500);
                        isSmoothScrollExecuting = true;
                    }
                }
            });
        } else {
            lvCover.setSelectionFromTop(position, listViewPaddingTop);
        }
    }

    /**
     * Se charge de mettre à jour le bouton lire et de charger la bonne liste de sommaire. Pour la version Smartphone Liste des
     * sommaires = <code>null</code>
     * 
     * @param shouldReloadSummary
     *            : <code>true</code> si le sommaire doit être mis à jour sinon <code>false</code>
     */
    private void updateUIForSelectedEdition(boolean shouldReloadSummary) {
        // Single entry point for redrawing after the selection or a download state changes; the
        // argument only matters on tablet.
        if (isOnTablet()) {
            updateTabletUIForSelectedEdition(shouldReloadSummary);
        } else {
            updateSmartphoneUIForSelectedEdition();

        }
    }

    private void updateTabletUIForSelectedEdition(boolean shouldReloadSummary) {
        // Nothing is drawn without a selected edition or a read button; the state and summary part
        // also needs the progress bar from the layout.
        if (selectedEdition != null) {
            if (btnRead != null) {

                // A fully extracted publication shows the button with the read label first; the
                // branches below can relabel it.
                if (selectedPublication.isFullyExtracted()) {
                    btnRead.setVisibility(View.VISIBLE);
                    btnRead.setText(R.string.kiosk_edition_read);
                    btnRead.setTextColor(getResources().getColor(R.color.primary_color));
                }

                if (downloadProgressBar != null) {
                    // Rights to the publication also make the button visible; nothing in this
                    // method hides it again.
                    if (selectedPublication.isBought() || UserSingleton.getInstance().hasAccess(selectedPublication)) {
                        btnRead.setVisibility(View.VISIBLE);
                    }

                    // An extracted edition can be read: read label, button enabled, progress bar
                    // hidden.
                    if (selectedEdition.getState() == Edition.State.EXTRACTED) {
                        btnRead.setText(R.string.kiosk_edition_read);
                        btnRead.setTextColor(getResources().getColor(R.color.primary_color));
                        btnRead.setEnabled(true);
                        downloadProgressBar.setVisibility(View.GONE);
                    } else {
                        // Not extracted: the label offers a download, and only when a progress
                        // value is stored is the button disabled, greyed and the bar shown, e.g. a
                        // stored 42 sets the bar to 42.
                        Long progress = editionDownloadProgress.get(selectedEdition.getId());
                        btnRead.setText(R.string.kiosk_download);
                        btnRead.setTextColor(getResources().getColor(R.color.primary_color));

                        if (progress != null) {
                            btnRead.setEnabled(false);
                            btnRead.setTextColor(Color.GRAY);
                            downloadProgressBar.setVisibility(View.VISIBLE);
                            int editionProgress = progress.intValue();
                            downloadProgressBar.setProgress(editionProgress);
                        }
                    }

                    // The summary title and list are rebuilt only on a selection change or a full
                    // reload, not on progress updates.
                    if (shouldReloadSummary) {
                        if (summaryTxt != null) {
                            String templateTitle = getString(R.string.details_plan_title);
                            String publicationDate = DateUtil.formatForDisplay(selectedPublication
                                    .getPublicationDate());
                            // The template receives the edition reference and the formatted
                            // publication date and is rendered as HTML.
                            String finalTitle = String.format(templateTitle, selectedEdition.getReference(),
                                    publicationDate);
                            summaryTxt.setText(Html.fromHtml(finalTitle));
                        }
                        if (lvSummary != null) {
                            // The summary arrives asynchronously through this callback.
                            ObjectStore.getInstance().getEditionSummary(selectedEdition, new EditionSummaryCallback() {

                                @Override
                                public void onEditionSummaryReceived(Edition edition, List<SummaryItem> summary) {
                                    // Responses for an edition that is no longer selected are
                                    // dropped, so a slow answer cannot overwrite a newer
                                    // selection.
                                    if (edition.getId().equals(selectedEdition.getId())) {
                                        selectedEditionSummary = summary;
                                        // si la liste est vide, on affiche juste un sommaire indisponible
                                        if (selectedEditionSummary != null && selectedEditionSummary.size() > 0) {
                                            lvSummary.setAdapter(new DetailsSummaryAdapter(selectedEditionSummary));
                                        } else {
                                            // An empty list receives a single placeholder item so
                                            // that the list shows the summary as unavailable; a
                                            // null summary leaves the previous adapter in place.
                                            if (selectedEditionSummary != null) {
                                                SummaryItem item = new SummaryItem(
                                                        getString(R.string.sommaire_indisponible), null);
                                                selectedEditionSummary.add(item);
                                                lvSummary.setAdapter(new DetailsSummaryAdapter(selectedEditionSummary));
                                                Log.d(TAG, "unFortunately summary is either null or empty");
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onEditionSummaryError(Edition edition) {

                                }
                            });
                        }

                    }
                }
            }
        }
    }

    /**
     * Phone version: tells the adapter whether the selected edition shows a read button or a
     * progress value.
     */
    private void updateSmartphoneUIForSelectedEdition() {
        if (smartphoneAdapter != null) {
            if (selectedEdition != null) {
                if (selectedPublication.isFullyExtracted()) {
                    smartphoneAdapter.updateButtonForRead();
                } else if (selectedEdition.getState() == Edition.State.EXTRACTED) {
                    smartphoneAdapter.updateButtonForRead();
                } else {
                    // Without stored progress the adapter gets 0, so a download that has not
                    // reported yet shows as 0.
                    Long progress = editionDownloadProgress.get(selectedEdition.getId());
                    if (progress == null) {
                        progress = Long.valueOf(0);
                    }
                    smartphoneAdapter.udpateButtonForProgress(selectedEdition.getId(), progress);
                }
            }
        }

    }

    /**
     * Replaces the publication's editions with the store's current list; edition objects held
     * elsewhere must be looked up again afterwards, as refreshSelectedEdition does.
     */
    protected void reloadPublication() {
        List<Edition> editions = ObjectStore.getInstance().getListEdition(selectedPublication);
        selectedPublication.setEditions(editions);
    }

    /**
     * Points selectedEdition at the edition with the same id in the freshly loaded list, comparing
     * ids without case; if none matches, the old object stays selected.
     */
    private void refreshSelectedEdition() {
        if (selectedEdition != null) {
            String id = selectedEdition.getId();
            for (Edition edition : selectedPublication.getEditions()) {
                if (edition.getId().equalsIgnoreCase(id)) {
                    selectedEdition = edition;
                    break;
                }
            }
        }
    }

    /**
     * Refreshes whichever adapters exist and reloads the summary of the selected edition.
     */
    public void reloadData() {
        if (smartphoneAdapter != null) {
            smartphoneAdapter.notifyDataSetChanged();
        }
        if (tabletAdapter != null) {
            tabletAdapter.notifyDataSetChanged();
        }
        updateUIForSelectedEdition(true);
    }

    @Override
    public void onEvent(EventType type, Publication relatedPublication, PublicationEventCallback callback) {
        // A read event opens the selected edition of this screen, whatever publication the event
        // names.
        if (type == EventType.READ) {
            onRead(selectedEdition);
        } else if (type == EventType.DOWNLOAD) {
            // Downloads are started by the parent class, then the adapters and the summary are
            // refreshed.
            super.onEvent(type, relatedPublication, callback);
            reloadData();

        } else {
            super.onEvent(type, relatedPublication, callback);
        }
    }

}
