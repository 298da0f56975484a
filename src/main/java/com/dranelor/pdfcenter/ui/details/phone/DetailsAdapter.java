/*
 * Feeds a list whose row 0 shows the publication's edition covers in a pager with a title and a
 * read, download or buy button, row 1 shows the summary heading of the selected edition, and each
 * later row shows one summary section with its sub-items. preloadSummary asks ObjectStore for
 * every edition's summary and caches each one in hashMapPlan as its callback arrives. When the
 * selected edition's summary is cached, loadPlan swaps it into plan and refreshes the list.
 * Choosing a cover updates page and selectedEdition, the heading, the plan and the button label,
 * and informs selectedEditionChangeCallBack. The button and progress bar of the inflated cover row
 * are kept in fields, so updateButtonForRead and udpateButtonForProgress can change them outside
 * getView.
 */
package com.dranelor.pdfcenter.ui.details.phone;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.dranelor.pdfcenter.ui.listener.OnEditionReadListener;
import com.dranelor.pdfcenter.ui.listener.OnPublicationEventListener;
import com.dranelor.pdfcenter.ui.util.FontUtils;
import com.dranelor.pdfcenter.ui.util.ViewPagerContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Displays the editions covers of a publication, followed by the summary of the selected edition.
 */
public class DetailsAdapter extends BaseAdapter {

    /**
     * Tag for the Log calls in this adapter.
     */
    private static final String TAG = "DetailsAdapter";

    /*
     * For Type parameter of {@link BaseAdapter#getViewTypeCount}.
     */
    private static final int TYPE_PUBLICATIONS_PAGER = 0;
    private static final int TYPE_PLAN_TITLE = 1;
    private static final int TYPE_PLAN_ITEM = 2;

    /**
     * Must match the number of distinct values getItemViewType returns (0 to 2), because the list
     * only recycles a view for a row of the same type.
     */
    private static final int TYPE_MAX_COUNT = 3;

    private Context context;
    /**
     * Heading view kept from the inflated row 1; it stays null until that row is built, and until
     * then updateSummary does nothing.
     */
    private TextView summaryTextView;
    /**
     * Button of the most recently inflated cover row, used by the page listener and by the public
     * button-update methods.
     */
    private Button btnReadBuy;
    private ProgressBar progressBar;

    private Title title;
    private Publication publication;
    private List<SummaryItem> plan;
    /**
     * Index of the selected cover, used both as the pager page and as the index into the
     * publication's editions.
     */
    private int page;
    private OnPublicationEventListener eventListener;
    private OnEditionReadListener readListener;


    /**
     * Set once ensurePublicationIsUpToDate starts a download; later clicks then skip the reload of
     * the publication.
     */
    private boolean hasInitiateProcess = false;
    /**
     * Starts as the first edition and then follows the selected page; it stays null when the
     * publication has no editions.
     */
    private  Edition selectedEdition;


    /**
     * Empty view container used as view holder pattern.
     */
    private static interface ViewHolder {

    }

    /**
     * Covers view container used as {@link ViewHolder}.
     */
    private static class CoversViewHolder implements ViewHolder {
        TextView txtTitle;
        ViewPagerContainer container;
        ViewPager pager;
        Button btnReadBuy;
        ProgressBar progressBar;
    }

    /**
     * Plan title view container used as {@link ViewHolder}.
     */
    private static class PlanTitleViewHolder implements ViewHolder {
        TextView txtTitle;
    }

    /**
     * Plan List View container used as {@link ViewHolder}.
     */
    private static class PlanItemViewHolder implements ViewHolder {
        LinearLayout container;
        TextView txtTitle;
    }



    /**
     * Only stores its arguments; summaries are not requested until preloadSummary is called.
     */
    public DetailsAdapter(Context context, Title title, Publication publication, List<SummaryItem> plan, OnPublicationEventListener eventListener, OnEditionReadListener readListener) {
        this.context = context;
        this.title = title;
        this.publication = publication;
        this.plan = plan;
        this.page = 0;
        this.eventListener = eventListener;
        this.readListener = readListener;

        // With a null or empty edition list, no edition is selected.
        if (publication.getEditions()!= null && publication.getEditions().size() >0) {
             this.selectedEdition = publication.getEdition(0);
        }


    }
    /**
     * Starts one summary request per edition; the results fill hashMapPlan asynchronously.
     */
    public void preloadSummary() {
        initHashMapPlan();
    }

    @Override
    public int getCount() {
        // Two fixed rows plus one per summary section: a plan of 3 sections gives 5 rows, and a
        // null plan gives only the covers and the heading.
        return this.plan!=null ? this.plan.size() + 2 : 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed layout: position 0 is the cover pager, 1 is the heading, and every later position
        // is a summary section.
        if (position == 0) {
            return TYPE_PUBLICATIONS_PAGER;
        } else if (position == 1) {
            return TYPE_PLAN_TITLE;
        } else {
            return TYPE_PLAN_ITEM;
        }
    }


    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(PDFCenterApplication.getContext());

        int type = getItemViewType(position);

        // A new row is inflated for its type, and its subviews are cached in a holder stored as
        // the view tag; a recycled view reuses that holder.
        if (convertView == null) {
            switch (type) {
                case TYPE_PUBLICATIONS_PAGER:
                    convertView = inflater.inflate(R.layout.details_publication_covers, parent, false);
                    holder = new CoversViewHolder();
                    ((CoversViewHolder) holder).txtTitle = (TextView) convertView.findViewById(R.id.details_publication_covers_title);
                    FontUtils.configureTextView(((CoversViewHolder) holder).txtTitle);
                    ((CoversViewHolder) holder).container = (ViewPagerContainer) convertView.findViewById(R.id.details_publication_covers_container);
                    ((CoversViewHolder) holder).pager = (ViewPager) convertView.findViewById(R.id.details_publication_covers_pager);

                    ((CoversViewHolder) holder).btnReadBuy = (Button) convertView.findViewById(R.id.details_publication_covers_read_buy);
                    FontUtils.configureTextView(((CoversViewHolder) holder).btnReadBuy);
                    // The label computed here is for edition 0; the bind step below recomputes it
                    // for the current page.
                    String btnReadyText = computeText(this.publication, 0);
                    ((CoversViewHolder) holder).btnReadBuy.setTextColor(PDFCenterApplication.getContext().getResources().getColor(R.color.primary_color));
                    ((CoversViewHolder) holder).btnReadBuy.setText(btnReadyText);
                    // Kept in a field so the page listener and the public update methods can reach
                    // the button later.
                    btnReadBuy = ((CoversViewHolder) holder).btnReadBuy;

                    ((CoversViewHolder) holder).progressBar = (ProgressBar) convertView.findViewById(R.id.details_edition_downloading_progress);
                    progressBar = ((CoversViewHolder) holder).progressBar;

                    break;
                case TYPE_PLAN_TITLE:
                    convertView = inflater.inflate(R.layout.details_publication_plan_title, parent, false);
                    holder = new PlanTitleViewHolder();
                    ((PlanTitleViewHolder) holder).txtTitle = (TextView) convertView.findViewById(R.id.details_publication_plan_title);
                    // Kept so updateSummary can rewrite the heading when the selection changes.
                    this.summaryTextView= ((PlanTitleViewHolder) holder).txtTitle;

                    FontUtils.configureTextView(summaryTextView);
                    break;
                case TYPE_PLAN_ITEM:
                    convertView = inflater.inflate(R.layout.details_publication_plan_item, parent, false);
                    holder = new PlanItemViewHolder();
                    ((PlanItemViewHolder) holder).container = (LinearLayout) convertView.findViewById(R.id.details_publication_plan_item_container);
                    ((PlanItemViewHolder) holder).txtTitle = (TextView) convertView.findViewById(R.id.details_publication_plan_item_title);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Bind step, which runs for both new and recycled views.
        switch (type) {
            case TYPE_PUBLICATIONS_PAGER:
                Log.d(TAG, "****** getView sur TYPE_PUBLICATIONS_PAGER ");
                String text = PDFCenterApplication.getContext().getResources().getString(R.string.details_cover_title);
                String date = DateUtil.formatForDisplay(publication.getPublicationDate());
                ((CoversViewHolder) holder).txtTitle.setText(String.format(text, publication.getIssue(), date));

                // The pager adapter is set only once per inflated row, so a rebind caused by
                // notifyDataSetChanged does not replace the adapter and send the pager back to its
                // first page.
                if (((CoversViewHolder) holder).pager.getAdapter() == null) {
                    ((CoversViewHolder) holder).pager.setAdapter(new DetailsCoverPagerAdapter(this.context, this.title, publication.getEditions(), this.publication));
                    ((CoversViewHolder) holder).pager.setOffscreenPageLimit(2);
                    ((CoversViewHolder) holder).pager.setClipToPadding(false);
                    ((CoversViewHolder) holder).pager.setPageMargin(5);
                    ((CoversViewHolder) holder).pager.setPageMarginDrawable(R.drawable.ic_plus);
                }
                ((CoversViewHolder) holder).container.setOnPageSelectListener(new ViewPagerContainer.OnPageSelectListener() {

                    @Override
                    public void onPageSelect(int position) {
                        // page and selectedEdition are updated first because updateSummary,
                        // loadPlan and computeText all read them.
                        DetailsAdapter.this.page = position;
                        DetailsAdapter.this.selectedEdition = DetailsAdapter.this.publication.getEdition(DetailsAdapter.this.page);
                        // The parent callback is optional and is skipped when unset.
                        if (selectedEditionChangeCallBack!=null)
                            selectedEditionChangeCallBack.onSelectedEditionChanged(DetailsAdapter.this.selectedEdition);
                        updateSummary(DetailsAdapter.this.selectedEdition);
                        // loadPlan calls notifyDataSetChanged; if the new edition's summary is not
                        // cached yet, the list shrinks to its two fixed rows.
                        loadPlan();
                        String btnText = computeText(DetailsAdapter.this.publication, DetailsAdapter.this.page);
                        if (btnReadBuy != null)
                            btnReadBuy.setText(btnText);
                        btnReadBuy.setTextColor(PDFCenterApplication.getContext().getResources().getColor(R.color.primary_color));

                    }
                });
                // Recomputed on every bind so that the label matches the current page, not edition
                // 0.
                String btnText = computeText(this.publication, this.page);
                if (this.btnReadBuy != null)
                    this.btnReadBuy.setText(btnText);
                this.btnReadBuy.setTextColor(PDFCenterApplication.getContext().getResources().getColor(R.color.primary_color));
                ((CoversViewHolder) holder).btnReadBuy.setOnClickListener(new View.OnClickListener() {


                    // Refreshes the label and disables the button until updateButtonForRead
                    // enables it again, then sends a DOWNLOAD event for the whole publication.
                    private void launchDownload() {
                        String btnText = computeText(DetailsAdapter.this.publication, DetailsAdapter.this.page);
                        if (DetailsAdapter.this.btnReadBuy != null)
                            DetailsAdapter.this.btnReadBuy.setText(btnText);
                        DetailsAdapter.this.btnReadBuy.setEnabled(false);

                        eventListener.onEvent(OnPublicationEventListener.EventType.DOWNLOAD, DetailsAdapter.this.publication, null);
                    }

                    @Override
                    public void onClick(View view) { // Tentative d'ouverture
                        // Checks in order: an extracted edition is read at once; a user with
                        // access, or a bought publication, goes through the
                        // reload-then-read-or-download path; otherwise a BUY event is sent.
                        Edition edition = DetailsAdapter.this.publication.getEdition(DetailsAdapter.this.page);

                        if (edition.getState() == Edition.State.EXTRACTED) {// appel de readListener
                            if (readListener != null)
                                readListener.onRead(edition);
                        } else if (UserSingleton.getInstance().hasAccess(DetailsAdapter.this.publication)) {
                            // The first click reloads the publication first; once a download has
                            // started, later clicks go straight to launchDownload.
                            if (!hasInitiateProcess ) {
                                ensurePublicationIsUpToDate(edition);
                            } else {
                                hasInitiateProcess = true;
                                launchDownload();
                            }
                        } else if (!publication.isBought()) { // pas d'acces
                            eventListener.onEvent(OnPublicationEventListener.EventType.BUY, DetailsAdapter.this.publication, null);
                        } else  if (DetailsAdapter.this.publication.isBought()) {
                            if (!hasInitiateProcess) {
                                ensurePublicationIsUpToDate(edition);
                             } else {
                                launchDownload();
                            }
                        }
                        else { // pas d'acces
                            eventListener.onEvent(OnPublicationEventListener.EventType.BUY, DetailsAdapter.this.publication, null);
                        }
                    }

                    // Replaces the adapter's publication with a fresh copy from ObjectStore,
                    // including its edition list, then opens the clicked edition if everything is
                    // extracted or else starts the download.
                    private void ensurePublicationIsUpToDate(Edition edition) {
                        // Recharge la publication avant de lire ou de télécharger l'edition
                        DetailsAdapter.this.publication = ObjectStore.getInstance().fetchPublication(DetailsAdapter.this.title, DetailsAdapter.this.publication.getId());
                        DetailsAdapter.this.publication.setEditions(ObjectStore.getInstance().getListEdition(publication));
                        if (DetailsAdapter.this.publication.isFullyExtracted()) {
                            if (readListener != null) {
                                readListener.onRead(edition);
                            }

                        } else {
                            DetailsAdapter.this.hasInitiateProcess = true;
                            launchDownload();
                        }
                    }
                });

                break;
            case TYPE_PLAN_TITLE:
                Log.d(TAG, "****** getView sur TYPE_PLAN_TITLE ");
                // Rewrites the heading from the edition at the current page.
                updateSummary(this.publication.getEdition(this.page));

                break;
            case TYPE_PLAN_ITEM:
                Log.d(TAG, "****** getView sur TYPE_PLAN_ITEM ");
                // Rows from 2 on map to plan entries by subtracting the two fixed rows: row 4
                // shows plan entry 2.
                if (this.plan != null && position - 2 >= 0) {
                    SummaryItem o = this.plan.get(position - 2);
                    ((PlanItemViewHolder) holder).txtTitle.setText(o.getName());

                    ((PlanItemViewHolder) holder).container.removeAllViews();

                    // Inflates one sub-item view per sub-item and appends it to the container in
                    // order.
                    for (int i = 0; i < o.getSubItems().size(); i++) {
                        View vi = inflater.inflate(R.layout.details_publication_plan_subitem, null);

                        TextView txt = (TextView) vi.findViewById(R.id.details_publication_plan_subitem_title);

                        if (o!= null && o.getSubItem(i)!= null && o.getSubItem(i).getName()!= null) {
                            // Sub-item names may contain HTML markup, which is rendered here.
                            txt.setText(Html.fromHtml(o.getSubItem(i).getName()));
                        }
                        Log.d(TAG, "...." +o.getSubItem(i).getName());
                        ((PlanItemViewHolder) holder).container.addView(vi);
                    }
                }
                break;
        }
        return convertView;
    }

    /**
     * The user counts as entitled if the publication is bought, the user has access to it, or it
     * is fully extracted. An entitled user gets "download" while the edition at page is not
     * EXTRACTED and "read" once it is; anyone else gets "buy". For example, a bought publication
     * whose edition is still downloading gives kiosk_download.
     */
    private String computeText(Publication publication, int page) {
        int textId;
        // rechercher l'edition en fonction de son index et de la division
        Edition edition = publication.getEdition(page);
        // Si l'abonné a accès ou que la publication est extraite
        boolean abo = publication.isBought() || UserSingleton.getInstance().hasAccess(publication);
        abo = publication.isFullyExtracted() || abo;
        if (abo) {
            if (edition.getState()!= Edition.State.EXTRACTED) {
                textId = R.string.kiosk_download;
            }else
            textId = R.string.kiosk_edition_read;
        } else {
            textId = R.string.kiosk_edition_buy;
        }
        String text = PDFCenterApplication.getContext().getString(textId);
        Log.d(TAG, "On retourne "+ text+ " comme text de bouton");
        return text;
    }

    /**
     * Fills the heading format with the edition reference and the publication date and renders it
     * as HTML; it does nothing for a null edition or before row 1 exists.
     */
    private void updateSummary(Edition edition) {
        if (edition != null && summaryTextView != null) {
            String text = PDFCenterApplication.getContext().getString(R.string.details_plan_title);
            String date = DateUtil.formatForDisplay(publication.getPublicationDate());
            text = String.format(text, edition.getReference(), date);
            if (text!= null) {
                summaryTextView.setText(Html.fromHtml(text));
            }
        }
    }

    /**
     * Summaries by edition id, filled as the callbacks from initHashMapPlan arrive.
     */
    HashMap<String, List<SummaryItem>> hashMapPlan =  new HashMap<String, List<SummaryItem>>();
    private void initHashMapPlan() {
        for (Edition e: this.publication.getEditions()) {
            ObjectStore.getInstance().getEditionSummary(e, new EditionSummaryCallback() {
                @Override
                public void onEditionSummaryReceived(Edition e, List<SummaryItem> summary) {
                    // Sommaire obtenu juste mettre à jour l'UI
                    if (summary != null) {
                        // An empty summary receives one placeholder section, named with the
                        // "summary unavailable" string and holding a single blank sub-item, so the
                        // list shows a message instead of nothing.
                        if (summary != null && summary.size()== 0 ) {
                            SummaryItem newItem = new SummaryItem();
                            newItem.setName(context.getString(R.string.sommaire_indisponible));
                            SummaryItem c = new SummaryItem();
                            ArrayList<SummaryItem> array = new ArrayList<SummaryItem>();
                            array.add(c);
                            newItem.setSubItems(array);
                            summary.add(newItem);
                        }
                        // Every summary is cached, but only the selected edition's summary reloads
                        // the list; the others are used when onPageSelect selects their edition.
                        hashMapPlan.put(e.getId(), summary);
                        if (e.getId().equals(selectedEdition.getId()))
                            loadPlan();

                    }
                }

                @Override
                public void onEditionSummaryError(Edition e) {
                    // A failed request is treated as an empty summary, so it ends in the
                    // placeholder section.
                    Log.e(TAG, "Error occured while retrieving edition summary");
                    // On retourne un sommaire vide
                    onEditionSummaryReceived(e, new ArrayList<SummaryItem>());
                }
            });
        }
    }

    /**
     * plan becomes the cached summary of the selected edition, or null if it has not arrived yet,
     * which leaves two rows.
     */
    private void loadPlan() {
        this.plan = hashMapPlan.get(this.selectedEdition.getId());
        this.notifyDataSetChanged();
    }

    /**
     * Hides the progress bar, enables the button that launchDownload disabled, and sets the "read"
     * label.
     */
    public void updateButtonForRead() {
        if (this.progressBar!= null)
            this.progressBar.setVisibility(View.INVISIBLE);
        if (this.btnReadBuy!= null) {
            this.btnReadBuy.setEnabled(true);
            this.btnReadBuy.setTextColor(PDFCenterApplication.getContext().getResources().getColor(R.color.primary_color));
            this.btnReadBuy.setText(R.string.kiosk_edition_read);
        }
    }

    /**
     * Only acts when editionId matches the edition at the current page, so progress for another
     * edition does not change the button. The label turns gray, and progress is cast to int for
     * the ProgressBar.
     */
    public void udpateButtonForProgress(String editionId, long progress) {
        Edition e = this.publication.getEdition(this.page);
        if (e != null && e.getId().equals(editionId)) {
            if (this.btnReadBuy != null) {
                this.btnReadBuy.setText(R.string.kiosk_download);
                this.btnReadBuy.setTextColor(Color.GRAY);
            }
            if (this.progressBar != null) {
                this.progressBar.setProgress((int) progress);
                this.progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * callback permettant au fragment parent d'être mis au courant du changement de l'edition selectionnée.
     * Pour la mise à jour d'un titre dans le détail d'une revue
     */
    public interface SelectedEditionChangeCallBack {
        void onSelectedEditionChanged(Edition selectedEdition);

    }

    /**
     * Public and optional; while it is null, selection changes are not reported.
     */
    public SelectedEditionChangeCallBack selectedEditionChangeCallBack;

}
