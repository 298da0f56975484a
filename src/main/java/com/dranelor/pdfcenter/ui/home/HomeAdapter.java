/*
 * Feeds a ListView with a home kiosk layout. Row 0 shows the first publication large. Each later
 * row packs the remaining publications two per line on phones or three on tablets, and a trailing
 * loader row can appear while more are fetched. getView inflates or recycles a row, caches its
 * subviews in a holder stored as the view's tag, then binds each publication through
 * fillPublicationInFocus or fillPublication. Read/buy taps go to the event listener, whose results
 * are posted back to the main thread. Download progress lives in publicationsDownloadProgress by
 * id; the public update methods find the matching holder inside a given row view and repaint only
 * that holder.
 */
package com.dranelor.pdfcenter.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.priveno.library.backend.model.Account;
import com.priveno.library.backend.model.UserSingleton;
import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.backend.ObjectStore;
import com.dranelor.pdfcenter.backend.model.Publication;
import com.dranelor.pdfcenter.backend.model.Title;
import com.dranelor.pdfcenter.backend.request.RequestManager;
import com.dranelor.pdfcenter.backend.util.DateUtil;
import com.dranelor.pdfcenter.ui.callback.PublicationEventCallback;
import com.dranelor.pdfcenter.ui.listener.OnPublicationDetailsListener;
import com.dranelor.pdfcenter.ui.listener.OnPublicationEventListener;
import com.dranelor.pdfcenter.ui.listener.OnSubscriptionTapListener;
import com.dranelor.pdfcenter.ui.util.AbstractEndlessListAdapter;
import com.dranelor.pdfcenter.ui.util.FontUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Extends the endless-list base so the host can add or remove the trailing loader row through
 * startLoader and stopLoader.
 */
public class HomeAdapter extends AbstractEndlessListAdapter {

    private static final String TAG = "HomeAdapter";

    // ----- Members -----

    private static final int TYPE_PUBLICATION_FOCUS = 0;
    private static final int TYPE_PUBLICATION_LINE = 1;
    private static final int TYPE_LOADER = 2;
    /**
     * Must equal the number of distinct values getItemViewType returns (0 to 2), since ListView
     * keeps one recycle pool per type and requires every type to be below this count.
     */
    private static final int TYPE_MAX_COUNT = 3;
    /**
     * Keyed by publication id. An entry, whatever its value, marks a download in progress, and
     * binding then keeps the bars and button colour set by updateViewForDownloadProgress. A failed
     * download removes its entry.
     */
    public HashMap<String, Long> publicationsDownloadProgress = new HashMap<String, Long>();
    /**
     * Most recent list row bound for each publication id, written during getView for the focus row
     * and for line rows; entries are never removed here.
     */
    public HashMap<String, Integer> publicationsRow = new HashMap<>();
    /**
     * Flat list where index 0 is the focus item and indices from 1 onward are laid out in lines,
     * so adapter rows and list indices only coincide for row 0.
     */
    private List<Publication> publications;
    /**
     * When set, getCount adds one row at the end and getItemViewType reports TYPE_LOADER for that
     * last row.
     */
    private boolean isLoading = false;
    private OnPublicationEventListener eventListener;
    private OnPublicationDetailsListener detailsListener;
    private OnSubscriptionTapListener subscriptionListener;

    // ----- Constructors -----

    /**
     * Constructor.
     *
     * @param publications Publications to add.
     */
    public HomeAdapter(List<Publication> publications,
                       OnPublicationEventListener eventListener,
                       OnPublicationDetailsListener detailsListener,
                       OnSubscriptionTapListener subscriptionListener) {
        super();

        this.publications = publications;
        this.eventListener = eventListener;
        this.detailsListener = detailsListener;
        // eventListener is called on every read/buy tap without a null check, while
        // detailsListener and subscriptionListener are checked at tap time and may be null.
        this.subscriptionListener = subscriptionListener;
    }

    // ----- BaseAdapter -----

    @Override
    public int getCount() {
        // Example: 6 publications on a phone leave 5 after the focus item; 5 / 2 = 2 full lines
        // plus 1 for the remainder gives 3 lines, plus the focus row gives 4 rows, or 5 while
        // loading. On a tablet 5 / 3 rounds up to 2 lines, giving 3 rows.
        if (publications.size() > 1) {
            int nbPublicationsByLine;

            // This per-line count has to agree with whether the line layout has a center
            // container, because getView picks the two- or three-per-line index mapping from that
            // container, not from isTablet.
            if (PDFCenterApplication.isTablet()) {
                nbPublicationsByLine = 3;
            } else {
                nbPublicationsByLine = 2;
            }
            // Remove the publication in focus
            int publicationSize = publications.size() - 1;
            int nbLines =
                    publicationSize / nbPublicationsByLine +
                            (publicationSize % nbPublicationsByLine != 0 ? 1 : 0);

            return nbLines + 1 + (isLoading ? 1 : 0);
        }
        else {
            // With zero or one publication there are no line rows and no loader row, even while
            // isLoading is set; a single publication gives just the focus row.
            return publications.size();
        }
    }

    @Override
    public Publication getItem(int position) {
        // Indexes the publication list directly; getView converts line rows to list indices itself
        // before calling this.
        return publications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position; // No need for id
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is always the focus item, the loader can only be the last row and only while
        // loading, and every other row is a line of publications.
        if (position == 0) {
            return TYPE_PUBLICATION_FOCUS;
        } else if (isLoading && position == getCount() - 1) {
            return TYPE_LOADER;
        } else {
            return TYPE_PUBLICATION_LINE;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int type = getItemViewType(position);

        // A non-null convertView comes from ListView's pool for this same view type, so its tag
        // already holds the matching holder, and inflation plus lookups run once per created view.
        if (convertView == null) {
            LayoutInflater inflater =
                    LayoutInflater.from(PDFCenterApplication.getContext());

            switch (type) {
                case TYPE_PUBLICATION_FOCUS:
                    // Inflating with the parent but without attaching lets the layout params apply
                    // while ListView adds the view itself.
                    convertView = inflater.inflate(R.layout.home_publication_focus, parent, false);
                    PublicationViewHolder publicationHolder = new PublicationViewHolder();
                    publicationHolder.container = convertView;
                    publicationHolder.imgCover =
                            (NetworkImageView) convertView.findViewById(R.id.home_publication_focus_cover_image);
                    publicationHolder.imgCoverSup =
                            (NetworkImageView) convertView.findViewById(R.id.home_publication_focus_cover_sup_image);
                    publicationHolder.imgCoverSup2 =
                            (NetworkImageView) convertView.findViewById(R.id.home_publication_focus_cover_sup_image2);
                    publicationHolder.txtDate =
                            (TextView) convertView.findViewById(R.id.home_publication_focus_date);
                    // Typeface setup runs once when the view is created, not at every bind.
                    FontUtils.configureTextView(publicationHolder.txtDate);

                    publicationHolder.btnReadBuy =
                            (Button) convertView.findViewById(R.id.home_publication_focus_read_buy);
                    FontUtils.configureTextView(publicationHolder.btnReadBuy);
                    publicationHolder.btnDetails =
                            (ImageButton) convertView.findViewById(R.id.home_publication_focus_details);
                    publicationHolder.pbDownloading =
                            (ProgressBar) convertView.findViewById(R.id.home_publication_focus_downloading_progress);
                    publicationHolder.pbExtracting =
                            (ProgressBar) convertView.findViewById(R.id.home_publication_focus_extracting_progress);
                    publicationHolder.txtSubscription =
                            (TextView) convertView.findViewById(R.id.home_publication_focus_subscription);
                    // The subscription views may be absent from the layout; fillPublicationInFocus
                    // null-checks both before use.
                    publicationHolder.buttonSubscription =
                            (Button) convertView.findViewById(R.id.home_publication_focus_subscription_button);

                    holder = publicationHolder;

                    break;
                case TYPE_PUBLICATION_LINE:
                    convertView = inflater.inflate(R.layout.home_publication_line, parent, false);
                    PublicationLineViewHolder lineHolder = new PublicationLineViewHolder();
                    View leftContainer = convertView.findViewById(R.id.home_publication_left);
                    View centerContainer = convertView.findViewById(R.id.home_publication_center);
                    View rightContainer = convertView.findViewById(R.id.home_publication_right);

                    // Left
                    lineHolder.leftHolder = new PublicationViewHolder();
                    // Each slot of a line uses the same ids inside its own container, so lookups
                    // are scoped to the slot container rather than to the whole row.
                    lineHolder.leftHolder.container = leftContainer;
                    lineHolder.leftHolder.coverContainer =
                            leftContainer.findViewById(R.id.home_publication_cover_container);
                    lineHolder.leftHolder.imgCover =
                            (NetworkImageView) leftContainer.findViewById(R.id.home_publication_cover_image);
                    lineHolder.leftHolder.txtIssue =
                            (TextView) leftContainer.findViewById(R.id.home_publication_issue);
                    FontUtils.configureTextView(lineHolder.leftHolder.txtIssue);
                    lineHolder.leftHolder.txtDate =
                            (TextView) leftContainer.findViewById(R.id.home_publication_date);
                    FontUtils.configureTextView(lineHolder.leftHolder.txtDate);
                    lineHolder.leftHolder.btnReadBuy =
                            (Button) leftContainer.findViewById(R.id.home_publication_read_buy);
                    FontUtils.configureTextView(lineHolder.leftHolder.btnReadBuy);
                    lineHolder.leftHolder.btnDetails =
                            (ImageButton) leftContainer.findViewById(R.id.home_publication_details);
                    lineHolder.leftHolder.placeholderSupplement =
                            (ImageView) leftContainer.findViewById(R.id.placeholder_supplement);
                    lineHolder.leftHolder.pbDownloading =
                            (ProgressBar) leftContainer.findViewById(R.id.home_publication_downloading_progress);
                    lineHolder.leftHolder.pbExtracting =
                            (ProgressBar) leftContainer.findViewById(R.id.home_publication_extracting_progress);
                    lineHolder.leftHolder.btnDelete =
                            (ImageButton) leftContainer.findViewById(R.id.home_publication_delete);

                    // Center - there is not necessarily one
                    if (centerContainer != null) {
                        lineHolder.centerHolder = new PublicationViewHolder();
                        lineHolder.centerHolder.container = centerContainer;
                        lineHolder.centerHolder.coverContainer =
                                centerContainer.findViewById(R.id.home_publication_cover_container);
                        lineHolder.centerHolder.imgCover =
                                (NetworkImageView) centerContainer.findViewById(R.id.home_publication_cover_image);
                        lineHolder.centerHolder.txtIssue =
                                (TextView) centerContainer.findViewById(R.id.home_publication_issue);
                        FontUtils.configureTextView(lineHolder.centerHolder.txtIssue);
                        lineHolder.centerHolder.txtDate =
                                (TextView) centerContainer.findViewById(R.id.home_publication_date);
                        FontUtils.configureTextView(lineHolder.centerHolder.txtDate);
                        lineHolder.centerHolder.btnReadBuy =
                                (Button) centerContainer.findViewById(R.id.home_publication_read_buy);
                        FontUtils.configureTextView(lineHolder.centerHolder.btnReadBuy);
                        lineHolder.centerHolder.btnDetails =
                                (ImageButton) centerContainer.findViewById(R.id.home_publication_details);
                        lineHolder.centerHolder.placeholderSupplement =
                                (ImageView) centerContainer.findViewById(R.id.placeholder_supplement);
                        lineHolder.centerHolder.pbDownloading =
                                (ProgressBar) centerContainer.findViewById(R.id.home_publication_downloading_progress);
                        lineHolder.centerHolder.pbExtracting =
                                (ProgressBar) centerContainer.findViewById(R.id.home_publication_extracting_progress);
                        lineHolder.centerHolder.btnDelete =
                                (ImageButton) centerContainer.findViewById(R.id.home_publication_delete);
                    }

                    // Right
                    lineHolder.rightHolder = new PublicationViewHolder();
                    lineHolder.rightHolder.container = rightContainer;
                    lineHolder.rightHolder.coverContainer =
                            rightContainer.findViewById(R.id.home_publication_cover_container);
                    lineHolder.rightHolder.imgCover =
                            (NetworkImageView) rightContainer.findViewById(R.id.home_publication_cover_image);
                    lineHolder.rightHolder.txtIssue =
                            (TextView) rightContainer.findViewById(R.id.home_publication_issue);
                    FontUtils.configureTextView(lineHolder.rightHolder.txtIssue);
                    lineHolder.rightHolder.txtDate =
                            (TextView) rightContainer.findViewById(R.id.home_publication_date);
                    FontUtils.configureTextView(lineHolder.rightHolder.txtDate);
                    lineHolder.rightHolder.btnReadBuy =
                            (Button) rightContainer.findViewById(R.id.home_publication_read_buy);
                    FontUtils.configureTextView(lineHolder.rightHolder.btnReadBuy);
                    lineHolder.rightHolder.btnDetails =
                            (ImageButton) rightContainer.findViewById(R.id.home_publication_details);
                    lineHolder.rightHolder.placeholderSupplement =
                            (ImageView) rightContainer.findViewById(R.id.placeholder_supplement);
                    lineHolder.rightHolder.pbDownloading =
                            (ProgressBar) rightContainer.findViewById(R.id.home_publication_downloading_progress);
                    lineHolder.rightHolder.pbExtracting =
                            (ProgressBar) rightContainer.findViewById(R.id.home_publication_extracting_progress);
                    lineHolder.rightHolder.btnDelete =
                            (ImageButton) rightContainer.findViewById(R.id.home_publication_delete);

                    holder = lineHolder;

                    break;
                case TYPE_LOADER:
                    // Loader rows get no holder, so a null tag is stored and the bind switch below
                    // has no case for them.
                    convertView = inflater.inflate(R.layout.loader_line, parent, false);
                    break;
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        switch (type) {
            case TYPE_PUBLICATION_FOCUS:
                Publication publication = getItem(position);
                // The focus item is list index 0, which is also its row position.
                publicationsRow.put(publication.getId(), position);
                fillPublicationInFocus((PublicationViewHolder) holder, publication);
                break;
            case TYPE_PUBLICATION_LINE:
                PublicationViewHolder leftHolder = ((PublicationLineViewHolder) holder).leftHolder;
                PublicationViewHolder centerHolder = ((PublicationLineViewHolder) holder).centerHolder;
                PublicationViewHolder rightHolder = ((PublicationLineViewHolder) holder).rightHolder;

                // A missing center container marks the two-per-line layout. Row p starts at index
                // 2p - 1, so row 1 shows indices 1 and 2, and row 2 shows 3 and 4.
                if (centerHolder == null) {
                    int publicationIndex = position * 2 - 1;
                    publication = getItem(publicationIndex);
                    updatePublicationRow(publication, position);
                    fillPublication(leftHolder, publication);

                    publicationIndex++;
                    // The last line is half full when the count after the focus item is odd. The
                    // unused slot is set GONE, and set back to VISIBLE when a recycled row is
                    // filled again.
                    if (publicationIndex < publications.size()) {
                        publication = getItem(publicationIndex);
                        updatePublicationRow(publication, position);
                        fillPublication(rightHolder, publication);

                        rightHolder.container.setVisibility(View.VISIBLE);
                    } else {
                        rightHolder.container.setVisibility(View.GONE);
                    }
                } else {
                    // Three per line: row p starts at 3p - 2, so row 1 shows indices 1 to 3 and
                    // row 2 shows 4 to 6.
                    int publicationIndex = position * 3 - 2;
                    publication = getItem(publicationIndex);
                    updatePublicationRow(publication, position);

                    fillPublication(leftHolder, publication);

                    publicationIndex++;
                    if (publicationIndex < publications.size()) {
                        publication = getItem(publicationIndex);
                        updatePublicationRow(publication, position);
                        fillPublication(centerHolder, publication);

                        centerHolder.container.setVisibility(View.VISIBLE);

                        publicationIndex++;
                        if (publicationIndex < publications.size()) {
                            publication = getItem(publicationIndex);
                            updatePublicationRow(publication, position);
                            fillPublication(rightHolder, publication);

                            rightHolder.container.setVisibility(View.VISIBLE);
                        } else {
                            rightHolder.container.setVisibility(View.GONE);
                        }
                    } else {
                        // Only the left slot is used. For example, 5 publications on a tablet give
                        // row 2 with index 4 alone.
                        centerHolder.container.setVisibility(View.GONE);
                        rightHolder.container.setVisibility(View.GONE);
                    }
                }

                break;
        }

        return convertView;
    }

    // ----- AbstractEndlessListAdapter -----

    @Override
    public void startLoader() {
        isLoading = true;
        // Notifying makes ListView ask getCount again, which appends the loader row.
        notifyDataSetChanged();
    }

    @Override
    public void stopLoader() {
        isLoading = false;
        notifyDataSetChanged();
    }

    // ----- Class Methods -----

    public void setPublications(List<Publication> publications) {
        // Replaces the list reference without notifying. Rows change only once
        // notifyDataSetChanged runs or rows are rebound, and every other method reads this same
        // reference.
        this.publications = publications;
    }

    public int getPublicationsCount() {
        // Counts publications, unlike getCount, which counts rows.
        return publications.size();
    }

    // ----- Private Methods -----

    /**
     * Fill a view to display a publication in focus.
     *
     * @param viewHolder  View to fill (view holder).
     * @param publication Publication to display.
     */
    private void fillPublicationInFocus(PublicationViewHolder viewHolder,
                                        final Publication publication) {
        NetworkImageView image = null;
        // A null publication, or one without editions, is only logged, and the views keep whatever
        // a previous binding left in them.
        if ((publication == null) || (publication.getEditions() == null) ||
                (publication.getEditions().size() == 0)) {
            Log.e(TAG, "Can't fill view with null publication");
        } else {
            // ----- Display cover images -----
            int size = publication.getEditions().size();
            // Shows up to three edition covers. Each step hides the later slots before showing its
            // own. With 2 editions, step 0 shows the main cover and hides both extras, step 1
            // reveals the first extra, and the second extra stays hidden even if a recycled view
            // had shown it.
            for (int i = 0; (i < size) && (i < 3); i++) {
                String url = publication.getEdition(i).getCoverLargeUrl();
                image = null;
                if (i == 0) {
                    viewHolder.imgCover.setVisibility(View.VISIBLE);
                    viewHolder.imgCoverSup.setVisibility(View.INVISIBLE);
                    viewHolder.imgCoverSup2.setVisibility(View.INVISIBLE);

                    image = viewHolder.imgCover;
                } else if (i == 1) {
                    viewHolder.imgCoverSup.setVisibility(View.VISIBLE);
                    viewHolder.imgCoverSup2.setVisibility(View.INVISIBLE);

                    image = viewHolder.imgCoverSup;
                } else if (i == 2) {
                    viewHolder.imgCoverSup2.setVisibility(View.VISIBLE);

                    image = viewHolder.imgCoverSup2;
                }
                // Each slot is filled through the shared request manager with the large cover URL
                // of its edition.
                RequestManager.getInstance().requestImage(url, image);
            }

            // Tapping the main cover opens details the same way the details button does.
            viewHolder.imgCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detailsListener != null) {
                        detailsListener.onDetailsClick(publication);
                    }
                }
            });

            // ----- Display texts -----
            String date = DateUtil.formatForDisplay(publication.getPublicationDate());
            // The format resource is filled with the issue and the display date, in that order.
            String formatDate = PDFCenterApplication.getContext().getResources()
                    .getString(R.string.kiosk_publication_focus_date);

            viewHolder.txtDate.setText(String.format(formatDate, publication.getIssue(), date));

            // ----- Button -----

            viewHolder.btnReadBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getEventType runs at tap time, after reloading editions, so the action
                    // reflects the stored state at the tap rather than at bind time.
                    eventListener.onEvent(getEventType(publication), publication, new PublicationEventCallback() {
                        @Override
                        public void onEventSuccess(OnPublicationEventListener.EventType eventType) {
                            // Callbacks may arrive off the main thread, and Android views may only
                            // be changed on it, so each result is posted to the main looper before
                            // touching the holder.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // Success hides and resets the bar but, unlike line slots,
                                    // does not re-enable the button.
                                    viewHolder.pbDownloading.setVisibility(View.GONE);
                                    viewHolder.pbDownloading.setProgress(0);
                                }
                            });
                        }

                        @Override
                        public void onEventFail(OnPublicationEventListener.EventType eventType) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    viewHolder.pbDownloading.setVisibility(View.GONE);
                                    viewHolder.pbDownloading.setProgress(0);
                                    downloadFailed(publication, viewHolder);
                                }
                            });
                        }
                    });
                }
            });

            final String buttonBuyOrRead = publication.computeButtonString();
            viewHolder.btnReadBuy.setText(buttonBuyOrRead);
            //update color
            if (publicationsDownloadProgress.get(publication.getId()) == null) {
                viewHolder.btnReadBuy.setTextColor(PDFCenterApplication.getContext().getResources().getColor(R.color.primary_color));
            }

            // A boolean resource switches the details button on or off; it is read again at each
            // bind.
            boolean enableSummaryButton = PDFCenterApplication.getContext()
                    .getResources().getBoolean(R.bool.enable_summary_button);

            if (enableSummaryButton) {
                viewHolder.btnDetails.setVisibility(View.VISIBLE);
                viewHolder.btnDetails.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (detailsListener != null) {
                            detailsListener.onDetailsClick(publication);
                        }
                    }
                });
            } else {
                viewHolder.btnDetails.setVisibility(View.GONE);
            }

            // While a download is tracked, both bars keep whatever visibility
            // updateViewForDownloadProgress gave them.
            if (publicationsDownloadProgress.get(publication.getId()) == null) {
                //IF NOT DOWNLOAD IN PROGRESS
                viewHolder.pbDownloading.setVisibility(View.GONE);
                viewHolder.pbExtracting.setVisibility(View.GONE);
            }

            /**
             * determining whether to set subscription name or prompt user to set up a subscription
             */
            if (viewHolder.txtSubscription != null) {
                // An account shows its subscription name. Without one, the prompt depends on
                // connectivity at bind time, so the text only follows a network change on the next
                // bind.
                Account account = UserSingleton.getInstance().getAccount();
                if (account != null) {
                    viewHolder.txtSubscription.setText(account.subscriptionName);
                } else {
                    if (isNetworkAvailable()) {
                        String text = PDFCenterApplication.getContext()
                                .getResources().getString(R.string.kiosk_publication_focus_discovery);
                        viewHolder.txtSubscription.setText(text);
                    }
                    else {
                        // The no-network string takes the application name as its one format
                        // argument.
                        String text = PDFCenterApplication.getContext()
                                .getResources().getString(R.string.kiosk_publication_focus_no_network);
                        String appName = PDFCenterApplication.getContext().getResources().getString(R.string.app_name);
                        viewHolder.txtSubscription.setText(String.format(text, appName));
                    }
                }
            }

            /**
             * Hide the setup button when the account has no url configured.
             */
            boolean hideButton = false;
            // Without an account the button stays visible; with one, it is hidden only when the
            // account url is empty.
            Account account = UserSingleton.getInstance().getAccount();
            if (account != null) {
                if (account.url.length() > 0) {
                    hideButton = false;
                } else {
                    hideButton = true;
                }
            }

            if (viewHolder.buttonSubscription != null) {
                // The listener is replaced at every bind, and taps are dropped when no
                // subscription listener was given.
                viewHolder.buttonSubscription.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (subscriptionListener != null) {
                            subscriptionListener.onTap();
                        }
                    }
                });

                if (hideButton == true) {
                    viewHolder.buttonSubscription.setVisibility(View.GONE);
                } else {
                    viewHolder.buttonSubscription.setVisibility(View.VISIBLE);
                }
            }

            // Recording the bound publication lets getViewHolderToUpdate match this holder later.
            viewHolder.publication = publication;
        }
    }


    /**
     * Fill a view to display a publication.
     *
     * @param viewHolder  View to fill (view holder).
     * @param publication Publication to display.
     */
    private void fillPublication(PublicationViewHolder viewHolder,
                                 final Publication publication) {


        // With editions, the slot shows the first edition's large cover, and the supplement marker
        // appears when there is more than one edition.
        if (publication.getEditions() != null && publication.getEditions().size() > 0) {

            int size = publication.getEditions().size();
            // cover of the first edition
            String url = publication.getEdition(0).getCoverLargeUrl();
            RequestManager.getInstance().requestImage(url, viewHolder.imgCover);
            viewHolder.imgCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detailsListener != null) {
                        detailsListener.onDetailsClick(publication);
                    }
                }
            });

            // Only single-edition covers get their background cleared; the multi-edition case
            // keeps the background set by the layout or an earlier binding.
            if (size > 1) {
                viewHolder.placeholderSupplement.setVisibility(View.VISIBLE);
            } else {
                viewHolder.placeholderSupplement.setVisibility(View.GONE);
                // remove the background
                viewHolder.imgCover.setBackgroundResource(0);
            }
        } else {

            // Without editions, the cover image, backgrounds and click listener are cleared, so a
            // recycled slot shows no earlier cover and tapping it does nothing.
            viewHolder.coverContainer.setBackgroundResource(0);
            // remove the background
            viewHolder.imgCover.setBackgroundResource(0);
            viewHolder.imgCover.setImageUrl(null, null);
            viewHolder.imgCover.setOnClickListener(null);
            viewHolder.placeholderSupplement.setVisibility(View.GONE);
        }

        viewHolder.txtIssue.setText("N°" + publication.getIssue());
        // The publication date must be non-null here, since toString is called on it before
        // formatting.
        Log.d("publications", "date = " + publication.getPublicationDate().toString());
        String date = DateUtil.formatForDisplay(publication.getPublicationDate());
        viewHolder.txtDate.setText(date);

        viewHolder.btnReadBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventListener.onEvent(getEventType(publication), publication, new PublicationEventCallback() {
                    @Override
                    public void onEventSuccess(OnPublicationEventListener.EventType eventType) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.pbDownloading.setVisibility(View.GONE);
                                viewHolder.pbDownloading.setProgress(0);
                                // Success re-enables the button, which
                                // updateViewForDownloadProgress disables while progress is
                                // tracked.
                                viewHolder.btnReadBuy.setEnabled(true);
                            }
                        });
                    }

                    @Override
                    public void onEventFail(OnPublicationEventListener.EventType eventType) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.pbDownloading.setVisibility(View.GONE);
                                viewHolder.pbDownloading.setProgress(0);
                                downloadFailed(publication, viewHolder);
                            }
                        });
                    }
                });

            }
        });

        final String buttonBuyOrRead = publication.computeButtonString();
        viewHolder.btnReadBuy.setText(buttonBuyOrRead);
        //update color
        if (publicationsDownloadProgress.get(publication.getId()) == null) {
            viewHolder.btnReadBuy.setTextColor(PDFCenterApplication.getContext().getResources().getColor(R.color.primary_color));
        }

        final boolean enableSummaryButton = PDFCenterApplication.getContext()
                .getResources().getBoolean(R.bool.enable_summary_button);

        if (enableSummaryButton) {

            viewHolder.btnDetails.setVisibility(View.VISIBLE);
            viewHolder.btnDetails.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (detailsListener != null) {
                        detailsListener.onDetailsClick(publication);
                    }
                }
            });
        } else {
            viewHolder.btnDetails.setVisibility(View.GONE);
        }

        if (publicationsDownloadProgress.get(publication.getId()) == null) {
            //IF NOT DOWNLOAD IN PROGRESS
            viewHolder.pbDownloading.setVisibility(View.GONE);
            viewHolder.pbExtracting.setVisibility(View.GONE);
        }

        // Line slots never show the delete button.
        viewHolder.btnDelete.setVisibility(View.GONE);

        viewHolder.publication = publication;
    }

    private OnPublicationEventListener.EventType getEventType(Publication publication) {

        // Reloads the editions from the object store into the publication passed in, changing that
        // object, before any check reads them.
        publication.setEditions(ObjectStore.getInstance().getListEdition(publication));
        OnPublicationEventListener.EventType eventType;


        // Checks run in this order: fully extracted means READ, then account access means
        // DOWNLOAD, then an unbought publication gives BUY and a bought one gives DOWNLOAD.
        if (publication.isFullyExtracted()) {
            eventType = OnPublicationEventListener.EventType.READ;
        } else if (UserSingleton.getInstance().hasAccess(publication)) {
            eventType = OnPublicationEventListener.EventType.DOWNLOAD;
        } else if (publication.isBought() == false) {
            eventType = OnPublicationEventListener.EventType.BUY;
        } else if (publication.isBought()) {
            eventType = OnPublicationEventListener.EventType.DOWNLOAD;
        } else {
            eventType = OnPublicationEventListener.EventType.BUY;
        }

        return eventType;
    }

    private void updatePublication(Title title, String id) {
        // Refreshes editions for every list entry whose id equals the given one; the comparison is
        // exact, unlike the case-insensitive match in getViewHolderToUpdate.
        for (int i = 0 ; i < publications.size(); i++) {
            if (publications.get(i).getId().equals(id)) {
                publications.get(i).setEditions(ObjectStore.getInstance().getListEdition(publications.get(i)));
            }
        }
    }

    /**
     * @param id          Id of the updated publication.
     * @param convertView View corresponding to the updated publication.
     */
    public void setDownloadFinish(Title title, String id, View convertView) {

        // Editions are reloaded first, so later binds and taps see the stored edition list.
        updatePublication(title, id);

        if (convertView == null) {
            Log.d(TAG, "Cannot update empty view");
        } else {
            // Only the holder inside convertView that shows this id is changed; if none matches,
            // nothing is repainted.
            PublicationViewHolder vh = getViewHolderToUpdate(id, convertView);

            if (vh != null) {
                // Sets the read label directly instead of recomputing it through
                // computeButtonString.
                vh.btnReadBuy.setText(PDFCenterApplication.getContext().getResources().getString(R.string.kiosk_edition_read));
                vh.btnReadBuy.setEnabled(true);
                vh.btnReadBuy.setTextColor(PDFCenterApplication.getContext().getResources().getColor(R.color.primary_color));
                vh.pbDownloading.setVisibility(View.GONE);
                vh.pbDownloading.setProgress(0);
            }
        }
    }

    /**
     * @param id          Id of the updated publication.
     * @param convertView View corresponding to the updated publication.
     */
    public void updateViewForDownloadProgress(String id, View convertView) {

        if (convertView == null) {
            Log.d(TAG, "Cannot update empty view");
        } else {
            // A missing entry means no download is tracked, which is drawn the same way as the
            // finished state.
            Long progress = this.publicationsDownloadProgress.get(id);
            PublicationViewHolder vh = getViewHolderToUpdate(id, convertView);

            if (vh != null) {
                String stringToDisplay = "";
                if (progress == null) {
                    stringToDisplay = PDFCenterApplication.getContext().getResources().getString(R.string.kiosk_edition_read);
                    vh.btnReadBuy.setEnabled(true);
                    vh.btnReadBuy.setTextColor(PDFCenterApplication.getContext().getResources().getColor(R.color.primary_color));
                    vh.pbDownloading.setVisibility(View.GONE);
                    vh.pbDownloading.setProgress(0);
                } else {
                    // While tracked, the button is disabled and gray and the bar shows the stored
                    // value cast to int; for example, an entry of 42 sets progress 42.
                    stringToDisplay = PDFCenterApplication.getContext().getResources().getString(R.string.kiosk_download);
                    vh.btnReadBuy.setEnabled(false);
                    vh.btnReadBuy.setTextColor(Color.GRAY);
                    vh.pbDownloading.setVisibility(View.VISIBLE);
                    vh.pbDownloading.setProgress(progress.intValue());
                }

                vh.btnReadBuy.setText(stringToDisplay);
            }
        }
    }


    /**
     * Finds the holder displaying the given publication in a row view.
     *
     * @param id          Id of the publication.
     * @param convertView Row view.
     * @return The matching holder, or null if none is found.
     */
    private PublicationViewHolder getViewHolderToUpdate(String id, View convertView) {
        PublicationViewHolder vh = null;
        // Expects a row produced by getView. A loader row carries a null tag and yields null.
        ViewHolder baseViewHolder = (ViewHolder) convertView.getTag();

        if (baseViewHolder == null) {
            Log.d(TAG, "ViewHolder is null. Quit");
        } else if (baseViewHolder instanceof PublicationLineViewHolder) {
            // there is 2 or 3 publications per line
            PublicationViewHolder leftHolder = ((PublicationLineViewHolder) baseViewHolder).leftHolder;
            PublicationViewHolder centerHolder = ((PublicationLineViewHolder) baseViewHolder).centerHolder;
            PublicationViewHolder rightHolder = ((PublicationLineViewHolder) baseViewHolder).rightHolder;

            // Ids are compared ignoring case, in the order left, right, center, and the first
            // match wins.
            if (leftHolder != null && leftHolder.publication != null && leftHolder.publication.getId().equalsIgnoreCase(id)) {
                vh = leftHolder;
            } else if (rightHolder != null && rightHolder.publication != null && rightHolder.publication.getId().equalsIgnoreCase(id)) {
                vh = rightHolder;
            } else if (centerHolder != null && centerHolder.publication != null && centerHolder.publication.getId().equalsIgnoreCase(id)) {
                vh = centerHolder;
            }
        } else if (baseViewHolder instanceof PublicationViewHolder) {
            // there is only one publication per line
            vh = (PublicationViewHolder) baseViewHolder;
        } else {
            Log.d(TAG, "Unknow holder type. Expected PublicationViewHolder or PublicationLineViewHolder but instead we got: " + baseViewHolder);
        }

        return vh;
    }


    /**
     * After a failed download or purchase the row is no longer downloading: its button can be
     * tapped again, and the user is told.
     */
    private void downloadFailed(Publication publication, PublicationViewHolder viewHolder) {
        // Dropping the entry lets the next bind restore the primary colour and hide the bars. The
        // data-set change then rebinds every visible row, so this has to run on the main thread,
        // as the posted callbacks ensure.
        publicationsDownloadProgress.remove(publication.getId());
        viewHolder.btnReadBuy.setEnabled(true);
        notifyDataSetChanged();
        Toast.makeText(PDFCenterApplication.getContext(), R.string.error_connection, Toast.LENGTH_LONG).show();
    }

    public void updatePublicationProgress(String id, long progress) {
        // Only records the value, and any entry, even 0, counts as in progress. Nothing is redrawn
        // until updateViewForDownloadProgress or a rebind reads it.
        publicationsDownloadProgress.put(id, progress);
    }

    private void updatePublicationRow(Publication publication, int row) {
        String id = publication.getId();
        // A later bind of the same id overwrites its row, so the map holds the most recent row.
        publicationsRow.put(id, row);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) PDFCenterApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // ----- Holders -----

    /**
     * Interface for view holder.
     */
    private interface ViewHolder {
    }

    /**
     * Class to hold views for a publication line.
     */
    private static class PublicationLineViewHolder implements ViewHolder {

        // ----- Members -----

        PublicationViewHolder leftHolder;
        /**
         * Null when the line layout has no center container, which getView reads as the
         * two-per-line layout.
         */
        PublicationViewHolder centerHolder;
        PublicationViewHolder rightHolder;
    }

    /**
     * Class to hold views for a publication.
     */
    private static class PublicationViewHolder implements ViewHolder {

        // ----- Members -----

        View container;
        NetworkImageView imgCover;
        /**
         * Set only for line slots; the focus holder leaves this, txtIssue, btnDelete and
         * placeholderSupplement null.
         */
        View coverContainer;
        /**
         * The extra cover slots and the subscription views are set only for the focus row.
         */
        NetworkImageView imgCoverSup;
        NetworkImageView imgCoverSup2;
        TextView txtDate;
        Button btnReadBuy;
        TextView txtIssue;
        ImageButton btnDelete;
        ImageButton btnDetails;
        ProgressBar pbDownloading;
        ProgressBar pbExtracting;
        ImageView placeholderSupplement;
        TextView txtSubscription;
        Button buttonSubscription;

        /**
         * Last publication bound into this holder, null until the first bind; used to find the
         * holder by id.
         */
        Publication publication;
    }
}
