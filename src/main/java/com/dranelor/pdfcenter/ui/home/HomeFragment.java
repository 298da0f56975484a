/*
 * Shows a title's publications in an endless list, fetched ten at a time from ObjectStore, and
 * reflects download broadcasts on the matching rows. onCreateView resets to page 0 and calls
 * loadTargets, whose callback always goes on to loadPublications whether targets arrive or fail.
 * Each later page is requested when the list reports its end and isListCompleted is false.
 * startLoading and stopLoading choose between the full-screen loader (page 0) and the list's own
 * loading state (later pages), so currentPage is changed only after stopLoading has run. The
 * receiver is registered between onResume and onPause; it averages per-edition progress for each
 * publication and redraws that row when it is visible.
 */
package com.dranelor.pdfcenter.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.priveno.library.backend.model.Account;
import com.priveno.library.backend.model.UserSingleton;
import com.priveno.library.ui.paywall.PaywallModaleFragment;
import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.backend.ObjectStore;
import com.dranelor.pdfcenter.backend.callback.ListPublicationCallback;
import com.dranelor.pdfcenter.backend.callback.ListTargetCallback;
import com.dranelor.pdfcenter.backend.database.DatabaseManager;
import com.dranelor.pdfcenter.backend.model.Edition;
import com.dranelor.pdfcenter.backend.model.Publication;
import com.dranelor.pdfcenter.backend.model.Target;
import com.dranelor.pdfcenter.backend.model.Title;
import com.dranelor.pdfcenter.ui.BillingFragment;
import com.dranelor.pdfcenter.ui.details.DetailsFragment;
import com.dranelor.pdfcenter.ui.listener.OnPublicationDetailsListener;
import com.dranelor.pdfcenter.ui.listener.OnSubscriptionTapListener;
import com.dranelor.pdfcenter.ui.util.EndlessListView;
import com.dranelor.pdfcenter.ui.util.EndlessListener;

import java.util.HashMap;
import java.util.List;

public class HomeFragment extends BillingFragment implements OnPublicationDetailsListener, OnSubscriptionTapListener {
    private static final String TAG = "HomeFragment";

    /** List. */
    private EndlessListView listView;
    private HomeAdapter adapter;
    /**
     * Last list applied to the adapter; it is kept across view recreation because the instance is
     * retained, and each new result is compared against it to skip unchanged data.
     */
    private List<Publication> publications;
    /**
     * Set when a load adds no new page; from then on, reaching the list end no longer starts a
     * request.
     */
    private boolean isListCompleted;
    /**
     * Number of ten-item pages shown so far; it is both the page index sent to getListPublication
     * and the switch between the full-screen and inline loading indicators.
     */
    private int currentPage;
    /**
     * Forces the next received list to be applied even if it matches publications, so a newly
     * created view always gets an adapter.
     */
    private boolean forceReloadData = false;

    /** Screen Components. */
    private View loaderView;
    private View errorView;

    /** Factory methods. */
    public static HomeFragment create(Title title) {
        // The title id is stored under "title" and resolved back to a Title in onCreate.
        HomeFragment f = new HomeFragment();
        Bundle b = new Bundle();
        b.putString("title", title.getId());
        f.setArguments(b);
        return f;
    }

    /**
     * Any "title" string in these extras is resolved in onCreate; other keys are not read by this
     * class.
     */
    public static HomeFragment create(Bundle extras) {
        HomeFragment f = new HomeFragment();
        f.setArguments(extras);
        return f;
    }

    /**
     * With no arguments onCreate skips the lookup, and the inherited title field is left
     * untouched.
     */
    public static HomeFragment create() {
        HomeFragment f = new HomeFragment();
        return f;
    }

    @Override
    protected Title getTitle() {
        return title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining keeps publications, currentPage and the title across configuration changes, so
        // onCreate runs once while onCreateView may run again.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            String title_id = getArguments().getString("title");
            title = ObjectStore.getInstance().fetchTitle(title_id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        forceReloadData = true;
        View view = inflater.inflate(R.layout.home_content, null);

        listView = (EndlessListView) view.findViewById(R.id.home_list);
        loaderView = view.findViewById(R.id.home_loader);
        errorView = view.findViewById(R.id.home_no_feed);

        listView.setListener(new EndlessListener() {

            @Override
            public void onListEnded() {
                // With currentPage above zero, startLoading shows the list's inline indicator
                // instead of the loader screen.
                if (!isListCompleted) {
                    Log.d(TAG, "ListView ended");
                    startLoading();
                    loadPublications();
                }
            }
        });

        // Page 0 makes startLoading hide the list behind the loader and makes the next result
        // build a new adapter for this view.
        currentPage = 0;
        startLoading();
        loadTargets();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration lasts only while resumed, so the receiver never updates rows of a paused
        // fragment, and broadcasts sent in between are missed.
        IntentFilter iff = new IntentFilter("PUBLICATION_DOWNLOAD_PROGRESS_ACTION");
        iff.addAction("PUBLICATION_DOWNLOAD_FINISH_ACTION");
        iff.addAction("EDITION_DOWNLOAD_PROGRESS_ACTION");

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, iff);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.home_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_news) {
            // The news action closes the hosting activity instead of opening another screen.
            getActivity().finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Page 0 swaps the whole screen to the loader; later pages leave the list visible and show its
     * own loading state.
     */
    private void startLoading() {
        if (currentPage == 0) {
            listView.setVisibility(View.INVISIBLE);
            loaderView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.INVISIBLE);
        } else {
            listView.startLoading();
        }
    }

    private void stopLoading() {
        if (currentPage == 0) {
            listView.setVisibility(View.VISIBLE);
            loaderView.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.INVISIBLE);
        } else {
            listView.stopLoading();
        }
    }

    /**
     * Called after stopLoading on a failed first load, so the error view replaces the visibilities
     * that stopLoading set.
     */
    private void showError() {
        listView.setVisibility(View.INVISIBLE);
        loaderView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void loadTargets() {
        // The received targets are not used here; success and failure both continue to the
        // publication request.
        ObjectStore.getInstance().getListTarget(new ListTargetCallback() {

            @Override
            public void onReceivedListTarget(List<Target> targets) {
                loadPublications();
            }

            @Override
            public void onError() {
                loadPublications();
            }
        });
    }

    private void loadPublications() {
        // Requests page currentPage with a page size of 10, which must match the divisor used
        // below to count pages.
        ObjectStore.getInstance().getListPublication(title, currentPage, 10, new ListPublicationCallback() {

            @Override
            public void onReceivedListPublication(List<Publication> result) {
                // An empty or null result leaves the list, isListCompleted and currentPage as they
                // are.
                if (result == null || result.size() == 0) {
                    stopLoading();
                    return;
                }

                boolean publicationsCheck;
                if (publications == null || publications.size() == 0) {
                    publicationsCheck = false;
                } else {
                    // The result counts as new when its first id differs or it is longer than the
                    // held list; for example, 20 received against 10 held is new, while the same
                    // 10 again is not.
                    publicationsCheck = !publications.get(0).getId().equals(result.get(0).getId()) || publications.size() < result.size();
                }

                // Unchanged data is skipped unless forceReloadData is set; a first result, with
                // publications still null, always passes.
                if (publications != null && !publicationsCheck && !forceReloadData) {
                    stopLoading();
                    return;
                }

                forceReloadData = false;
                // The result replaces the list instead of being appended, so the adapter count
                // below is the size of this result.
                publications = result;

                // Page 0 means a fresh view or a first load, so a new adapter is bound; later
                // pages update the existing adapter in place.
                if (currentPage == 0) {

                    adapter = new HomeAdapter(publications, HomeFragment.this, HomeFragment.this, HomeFragment.this);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setPublications(publications);
                    adapter.notifyDataSetChanged();
                }

                // Runs before currentPage changes, so it undoes the same indicator that
                // startLoading chose.
                stopLoading();
                Log.d("publications", "count = " + adapter.getPublicationsCount() + " currentPage = " + currentPage);
                // Pages of 10: the list is complete when the page count no longer grows
                int page = (adapter.getPublicationsCount() / 10) + ((adapter.getPublicationsCount() % 10 == 0) ? 0 : 1);
                // For example, 25 items give 2 + 1 = 3 pages: if currentPage was already 3, no
                // page was added and the list is complete; otherwise currentPage advances to 3 and
                // the next list end requests page 3.
                isListCompleted = currentPage == page;
                currentPage = page;

                Log.d("publications", "count = " + adapter.getPublicationsCount() + " new page = " + currentPage);
            }

            @Override
            public void onError() {
                // A failed later page keeps the shown list; only a failure with nothing loaded
                // replaces the screen with the error view.
                if (publications != null) {
                    stopLoading();
                } else {
                    stopLoading();
                    showError();
                }
            }
        });
    }

    @Override
    public void onDetailsClick(Publication publication) {
        DetailsFragment.show(getFragmentManager(), title, publication);
    }

    /**
     * Redraws rows from the current list without fetching anything.
     */
    public void reloadData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTap() {
        // A signed-in account opens its url; otherwise the discovery paywall appears only when
        // online, and an offline tap does nothing.
        Account account = UserSingleton.getInstance().getAccount();
        if (account != null) {
            String url=account.url;
            PDFCenterApplication.displayURL(getActivity(), url);
        } else if (PDFCenterApplication.isOnline()) {
            PaywallModaleFragment.create(PaywallModaleFragment.Modale.DISCOVERY).show(getChildFragmentManager(), "discovery");
        }
    }

    /**
     * Receivers.
     */

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        // Keeps the latest progress reported for each edition of one publication and averages it
        // over the edition count read from the database at creation; for example, 3 editions at
        // 100, 50 and not yet reported give 150 / 3 = 50.
        class PublicationProgression {

            HashMap<String, Long> publicationProgress;
            Publication publication;
            int numberOfEdition;

            PublicationProgression(String publicationId) {
                publicationProgress = new HashMap<>();
                publication = ObjectStore.getInstance().fetchPublication(HomeFragment.this.getTitle(), publicationId);
                List<Edition> editions = DatabaseManager.getInstance().selectEditions(publication);
                numberOfEdition = editions.size();
            }

            public void putProgress(String editionId, Long value) {
                publicationProgress.put(editionId, value);
            }

            public long getProgress()
            {
                long computedProgress = 0l;
              for(Long p : publicationProgress.values() )
              {
                  if (p != null) {
                      computedProgress+=p;
                  }
              }
                return computedProgress/numberOfEdition;
            }
        }

        // Resolved from the first broadcast and then reused; it is used only to fetch the finished
        // publication, while progress tracking uses the fragment's title.
        private Title title;

        // One progress tracker per publication id, kept for the lifetime of the receiver.
        HashMap<String, PublicationProgression> globalProgress = new HashMap<>();

        @Override
        public void onReceive(Context context, Intent intent) {
            // Rows cannot be updated before the first publication list creates the adapter.
            if (adapter == null) {
                return;
            }
            long computedProgress = 0l;
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String publicationId = extras.getString("PUBLICATION_ID_KEY");

                long progress = extras.getLong("PUBLICATION_PROGRESS_KEY");
                String currentTitleId = extras.getString("TITLE_ID_KEY");

                if (title == null) {
                    Log.d(TAG, "Title Id is " + currentTitleId);
                    title = ObjectStore.getInstance().fetchTitle(currentTitleId);
                }

                if ("PUBLICATION_DOWNLOAD_PROGRESS_ACTION".equals(intent.getAction()))
                {
                    String editionId = extras.getString("EDITION_ID_KEY");
                    PublicationProgression publicationProgress =  globalProgress.get(publicationId);
                    // The first progress for a publication creates its tracker, which reads the
                    // edition count at that moment.
                    if (publicationProgress == null) {
                        publicationProgress = new PublicationProgression(publicationId);
                        globalProgress.put(publicationId, publicationProgress);
                    }
                    publicationProgress.putProgress(editionId, progress);
                    computedProgress = publicationProgress.getProgress();
                }

                if (publicationId != null) {
                    // publicationsRow maps an id to an adapter position; ids not in the current
                    // list are ignored.
                    Integer row = adapter.publicationsRow.get(publicationId);

                    if (row != null) {
                        int publicationRow = row;
                        int firstVisibleRow = listView.getFirstVisiblePosition();
                        int lastVisibleRow = listView.getLastVisiblePosition();

                        // Converts the adapter position to a child index, for example row 12 with
                        // first visible 10 gives child 2; a row outside the visible range gives
                        // null.
                        View view = listView.getChildAt(publicationRow - firstVisibleRow);
                        if ("PUBLICATION_DOWNLOAD_FINISH_ACTION".equals(intent.getAction())) {
                            Log.d(TAG, "****************** Publication extraction finished " + publicationId);

                            Publication publication = ObjectStore.getInstance().fetchPublication(title, publicationId);

                            // Editions are reread from the database so the publication reflects
                            // the finished download before its row is marked done.
                            List<Edition> editions = DatabaseManager.getInstance().selectEditions(publication);
                            publication.setEditions(editions);

                            adapter.publicationsDownloadProgress.remove(publicationId);
                            adapter.setDownloadFinish(HomeFragment.this.getTitle(), publicationId, view);

                            // Tell the user the download is complete
                            String message = String.format(getString(R.string.download_completed), publication.getIssue().toString());
                            PDFCenterApplication.createInformationDialog(getActivity(), message).show();

                        } else if ("PUBLICATION_DOWNLOAD_PROGRESS_ACTION".equals(intent.getAction())) {
                            // The adapter gets the progress for every tracked row, but the row
                            // view is redrawn only when it lies between the first and last visible
                            // positions.
                            adapter.updatePublicationProgress(publicationId, computedProgress);
                            if (publicationRow >= firstVisibleRow && publicationRow <= lastVisibleRow) {
                                adapter.updateViewForDownloadProgress(publicationId, view);
                            }
                        }
                    }
                }
            }
        }
    };
}
