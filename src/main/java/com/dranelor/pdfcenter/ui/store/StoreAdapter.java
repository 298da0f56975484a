/*
 * List adapter for the store's publications: getView inflates the row layout only when no recycled
 * row is offered, caches its child views in a ViewHolder stored as the row tag, and
 * fillPublication then rebinds fields and listeners for the current position. Clicks are routed to
 * the three listeners given at construction: read, details and delete. The adapter-wide
 * isDeleteActive flag, switched on by long-pressing any cover, shows the delete button on every
 * row, and nothing in this class switches it off. updatePublications replaces the list contents in
 * place.
 */
package com.dranelor.pdfcenter.ui.store;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.backend.model.Publication;
import com.dranelor.pdfcenter.backend.request.RequestManager;
import com.dranelor.pdfcenter.backend.util.DateUtil;
import com.dranelor.pdfcenter.ui.listener.OnPublicationDeleteListener;
import com.dranelor.pdfcenter.ui.listener.OnPublicationDetailsListener;
import com.dranelor.pdfcenter.ui.listener.OnPublicationReadListener;
import com.dranelor.pdfcenter.ui.util.FontUtils;

import java.util.List;

public class StoreAdapter extends BaseAdapter {

    /**
     * The caller's list reference is kept and later cleared and refilled by updatePublications, so
     * it must be mutable and the caller sees those changes.
     */
    private List<Publication> publications;
    private OnPublicationReadListener readListener;
    private OnPublicationDetailsListener detailsListener;
    private OnPublicationDeleteListener deleteListener;
    private boolean isDeleteActive;

    public StoreAdapter(List<Publication> publications, OnPublicationReadListener readListener,
                        OnPublicationDetailsListener detailsListener, OnPublicationDeleteListener deleteListener) {
        this.publications = publications;
        this.readListener = readListener;
        this.detailsListener = detailsListener;
        this.deleteListener = deleteListener;
        isDeleteActive = false;
    }

    @Override
    public int getCount() {
        return publications.size();
    }

    @Override
    public Publication getItem(int position) {
        return publications.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Recycled rows carry their ViewHolder in the tag, so fillPublication must reset each
        // field and visibility; otherwise a reused row would keep the previous publication's
        // state.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(PDFCenterApplication.getContext());
            convertView = inflater.inflate(R.layout.home_publication, parent, false);

            holder = new ViewHolder();

            // Cover
            holder.coverContainer = (FrameLayout) convertView.findViewById(R.id.home_publication_cover_container);
            holder.imgCover = (NetworkImageView) convertView.findViewById(R.id.home_publication_cover_image);

            // Issue
            holder.txtIssue = (TextView) convertView.findViewById(R.id.home_publication_issue);
            FontUtils.configureTextView(holder.txtIssue);

            // Date
            holder.txtDate = (TextView) convertView.findViewById(R.id.home_publication_date);
            FontUtils.configureTextView(holder.txtDate);

            // Read / Buy button
            holder.btnReadBuy = (Button) convertView.findViewById(R.id.home_publication_read_buy);
            FontUtils.configureTextView(holder.btnReadBuy);

            // Details
            holder.btnDetails = (ImageButton) convertView.findViewById(R.id.home_publication_details);
            holder.placeholderSupplement = (ImageView) convertView.findViewById(R.id.placeholder_supplement);

            // Downloading progress
            holder.pbDownloading = (ProgressBar) convertView.findViewById(R.id.home_publication_downloading_progress);

            // Extracting progress
            holder.pbExtracting = (ProgressBar) convertView.findViewById(R.id.home_publication_extracting_progress);

            // Delete
            holder.btnDelete = (ImageButton) convertView.findViewById(R.id.home_publication_delete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Publication publication = getItem(position);
        fillPublication(holder, publication);

        return convertView;
    }

    /**
     * One flag for all rows; notifyDataSetChanged redraws them so each visible row shows its
     * delete button.
     */
    public void activateDelete() {
        isDeleteActive = true;
        notifyDataSetChanged();
    }

    private void fillPublication(ViewHolder holder, final Publication publication) {

        // Cover
        if (publication.getEditions() != null && publication.getEditions().size() > 0) {
            RequestManager.getInstance().requestImage(publication.getEdition(0).getCoverLargeUrl(), holder.imgCover);

            holder.imgCover.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long-pressing any cover enables delete mode for the whole list; returning
                    // true consumes the press so the click listener does not also fire.
                    activateDelete();
                    return true;
                }
            });

            holder.imgCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailsListener.onDetailsClick(publication);
                }
            });
        }

        // Issue
        holder.txtIssue.setText("N°" + publication.getIssue());

        // Date
        String date = DateUtil.formatForDisplay(publication.getPublicationDate());
        holder.txtDate.setText(date);

        // Read / Buy button
        holder.btnReadBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With more than one edition the user goes to details to choose one; with exactly
                // one it opens for reading directly.
                if (publication.getEditions().size() > 1) {
                    detailsListener.onDetailsClick(publication);
                } else {
                    readListener.onRead(publication);
                }
            }
        });

        // Details
        boolean shouldShowDetailsButton = PDFCenterApplication.getContext().getResources().getBoolean(R.bool.enable_summary_button);

        if (shouldShowDetailsButton) {
            holder.btnDetails.setVisibility(View.VISIBLE);
            holder.btnDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailsListener.onDetailsClick(publication);
                }
            });
        } else {
            holder.btnDetails.setVisibility(View.GONE);
        }

        // Downloading
        holder.pbDownloading.setVisibility(View.GONE);

        // Extracting
        holder.pbExtracting.setVisibility(View.GONE);

        // Delete
        if (isDeleteActive) {
            holder.btnDelete.setVisibility(View.VISIBLE);
        } else {
            holder.btnDelete.setVisibility(View.GONE);
        }

        // Attached on every bind, even when the button is hidden.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePublication(publication);
            }
        });

        // The supplement badge follows the same more-than-one-edition rule as the read button.
        if (publication.getEditions().size() > 1) {
            holder.placeholderSupplement.setVisibility(View.VISIBLE);
        } else {
            holder.placeholderSupplement.setVisibility(View.GONE);
        }
    }

    /**
     * Clears and refills the same list object the adapter holds, then notifies so every row
     * rebinds.
     */
    public void updatePublications(List<Publication> newPublications) {
        publications.clear();
        publications.addAll(newPublications);
        notifyDataSetChanged();
    }


    private void deletePublication(Publication publication) {
        deleteListener.onDelete(publication);
    }


    /**
     * Child views looked up once at inflation and reused on each bind of a recycled row.
     */
    private static class ViewHolder {
        FrameLayout coverContainer;
        NetworkImageView imgCover;
        TextView txtIssue;
        TextView txtDate;
        Button btnReadBuy;
        ImageButton btnDetails;
        ProgressBar pbDownloading;
        ProgressBar pbExtracting;
        ImageButton btnDelete;
        ImageView placeholderSupplement;
    }

}
