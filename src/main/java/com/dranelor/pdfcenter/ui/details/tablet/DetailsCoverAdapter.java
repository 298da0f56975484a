/*
 * Adapter for the tablet details list of a publication. It shows one cover row per edition, joined
 * by "plus" rows, a buy row that stays pinned while the publication is not bought, and a trailing
 * blank filler row when there are several editions. getCount works out the row count and sets
 * needBlankCell, and getItemViewType reads that flag, so the count must be worked out before row
 * types are asked for. A successful buy event marks the publication bought and refreshes the list,
 * which drops the buy row and shifts the layout.
 */
package com.dranelor.pdfcenter.ui.details.tablet;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.priveno.library.backend.model.UserSingleton;
import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.backend.model.Edition;
import com.dranelor.pdfcenter.backend.model.Publication;
import com.dranelor.pdfcenter.backend.request.RequestManager;
import com.dranelor.pdfcenter.ui.callback.PublicationEventCallback;
import com.dranelor.pdfcenter.ui.listener.OnPublicationEventListener;
import com.dranelor.pdfcenter.ui.util.FontUtils;
import com.dranelor.pdfcenter.ui.util.PinnedSectionListView;

public class DetailsCoverAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private static final String TAG = "DetailsCoverAdapter";


    /**
     * Row type ids. They must stay in the range 0 to TYPE_MAX_COUNT - 1, because ListView recycles
     * views by type.
     */
    public static final int TYPE_COVER = 0;
    public static final int TYPE_BUY = 1;
    public static final int TYPE_PLUS = 2;
    public static final int TYPE_BLANK = 3;
    public static final int TYPE_MAX_COUNT = TYPE_BLANK + 1;
    /**
     * Height in pixels of the list. The value -1 means unknown, and the blank row then falls back
     * to a fixed 4000 px height.
     */
    public int listViewHeight= -1;
    public int listViewCoverHeight= -1;

    /**
     * Shared type for the per-row holders, so one variable in getView can hold either kind.
     */
    public interface ViewHolder {
    }

    public static class CoverViewHolder implements ViewHolder {
        NetworkImageView imgCover;
        /**
         * Edition bound to this cover row, read back by getEditionForView.
         */
        Edition edition;
    }

    public static class BuyViewHolder implements ViewHolder {
        Button btnBuy;
    }

    private Publication publication;
    private OnPublicationEventListener eventListener;
    /**
     * True when the buy row is hidden. It is set in the constructor and flipped by a successful
     * buy event.
     */
    private boolean isPulicationBought = false;
    /**
     * Written by getCount on each call and read by getItemViewType and getView.
     */
    private boolean needBlankCell=false;
    private Context context;


    public DetailsCoverAdapter(Context context, Publication publication, OnPublicationEventListener listener, int listViewHeight) {
        this.publication = publication;
        this.eventListener = listener;
        isPulicationBought = publication.isBought();
        // The publication counts as bought if it was purchased, if the current user has access to
        // it, or if it is fully extracted.
        isPulicationBought |= UserSingleton.getInstance().hasAccess(publication);
        isPulicationBought |= publication.isFullyExtracted();
        this.context=context;
        this.listViewHeight=listViewHeight;
    }

    @Override
    public int getCount() {
        int nb=0;

        // Any edition count other than exactly one, zero included, adds a blank filler row at the
        // end.
        if(publication.getEditions().size() == 1){
            needBlankCell=false;
        } else {
            needBlankCell=true;
            //Bloc vide à rajouter
            nb++;
        }

        if (!isPulicationBought) {
            int nbEdition = publication.getEditions().size();
            // Not bought: with n > 1 editions there are 2n rows (covers, buy and pluses), with one
            // edition there are 2 rows (cover and buy), and with none there are 0. For example, 3
            // editions give 6 rows plus the blank, so 7 in all.
            nb+= (nbEdition > 1) ? ((nbEdition * 2)) : (nbEdition > 0 ? nbEdition + 1 : 0);
        } else {
            int nbEdition = publication.getEditions().size();
            int nbPlus = 0;
            if (nbEdition > 1) {
                nbPlus = nbEdition - 1;
            }
            // Bought: n covers joined by n - 1 plus rows. For example, 3 editions give 5 rows plus
            // the blank, so 6 in all.
            nb += nbEdition + nbPlus;
        }

        return nb;
    }

    /**
     * Returns the edition at the raw position. getView maps cover rows to editions itself, using
     * position / 2.
     */
    @Override
    public Edition getItem(int position) {
        return publication.getEdition(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Any position not matched below keeps the default 0, which is TYPE_COVER. Not bought with 3
     * editions: 0 cover, 1 buy, 2 plus, 3 cover, 4 plus, 5 cover, 6 blank. Bought with 3 editions:
     * 0 cover, 1 plus, 2 cover, 3 plus, 4 cover, 5 blank.
     */
    @Override
    public int getItemViewType(int position) {
        int result = 0;
        // Calls getCount, which also refreshes needBlankCell before it is tested.
        if (needBlankCell && position == getCount()-1) {
            result = TYPE_BLANK;
        } else if (!isPulicationBought) {
            if (position == 0) {
                result = TYPE_COVER;
            } else if (position == 1) {
                result = TYPE_BUY;
            } else if (position % 2 == 0) {
                result = TYPE_PLUS;
            }
        } else {
            if (position == 0) {
                result = TYPE_COVER;
            } else if (position == 1) {
                result = TYPE_PLUS;
            } else if (position % 2 != 0) {
                result = TYPE_PLUS;
            }
        }
        return result;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    /**
     * Only the buy row is pinned, so PinnedSectionListView keeps it at the top while scrolling.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return (viewType == TYPE_BUY);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        int type = getItemViewType(position);

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(PDFCenterApplication.getContext());

            switch (type) {
                case TYPE_BLANK:
                    if(!needBlankCell)return view;
                    // Fixed fallback height, used while listViewHeight is still -1.
                    int blankCellHeight=4000;
                    if(listViewHeight!=-1){
                         blankCellHeight=computeBlankCellHeight();
                    }
                    Log.d(TAG,"Computed blank cell height:"+blankCellHeight+", for listViewHeight: "+listViewCoverHeight);
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            blankCellHeight);
                    // The blank row is a bare LinearLayout with a set height and no holder, so its
                    // tag is set to null below.
                    view = new LinearLayout(context);
                    view.setLayoutParams(params);
                    break;
                case TYPE_COVER:
                    view = inflater.inflate(R.layout.details_publication_cover_item, parent, false);
                    holder = new CoverViewHolder();
                    ((CoverViewHolder) holder).imgCover = (NetworkImageView) view.findViewById(R.id.details_publication_cover_image);
                    break;


                case TYPE_BUY:
                    view = inflater.inflate(R.layout.details_publication_buy, parent, false);
                    holder = new BuyViewHolder();
                    ((BuyViewHolder) holder).btnBuy = (Button) view.findViewById(R.id.details_publication_buy);
                    FontUtils.configureTextView(((BuyViewHolder) holder).btnBuy);
                    break;
                case TYPE_PLUS:
                    view = inflater.inflate(R.layout.details_publication_plus, parent, false);
                    break;
            }
        } else {
            // A recycled view brings back its holder from the tag. Blank and plus rows get a null
            // holder.
            holder = (ViewHolder) view.getTag();
        }

        switch (type) {
            case TYPE_COVER:
                Edition edition = null;

                // Cover rows sit at even positions in the bought layout and at odd positions after
                // the first in the unbought one. In both cases position / 2 is the edition index,
                // for example position 3 gives edition 1 and position 4 gives edition 2.
                if (position == 0) {
                    edition = getItem(position);
                } else {
                    edition = getItem(position / 2);
                }
                ((CoverViewHolder) holder).edition = edition;

                // Loads the large cover image into the NetworkImageView through the shared request
                // manager.
                RequestManager.getInstance().requestImage(edition.getCoverLargeUrl(), ((CoverViewHolder) holder).imgCover);
                break;
            // The click listener is attached again on each bind, so a recycled buy button fires
            // for this publication.
            case TYPE_BUY:
                ((BuyViewHolder) holder).btnBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        eventListener.onEvent(OnPublicationEventListener.EventType.BUY, publication, new PublicationEventCallback() {
                            @Override
                            public void onEventSuccess(OnPublicationEventListener.EventType type) {
                                // After a successful buy, getCount and getItemViewType are run
                                // again on the refresh, so the buy row goes away and the bought
                                // layout is used.
                                if (type == OnPublicationEventListener.EventType.BUY) {
                                    isPulicationBought = true;
                                    notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onEventFail(OnPublicationEventListener.EventType type) {
                            }
                        });
                    }
                });
                break;
        }

        // Stores the holder, or null for blank and plus rows, so recycling and getEditionForView
        // can read it.
        view.setTag(holder);

        return view;
    }

    /**
     * Fills the space left under the first cover: the list height minus the cover height, minus 90
     * dp when the buy row is shown. For example, a 1200 px list, an 800 px cover and 90 dp at
     * density 2 (180 px) give 220 px, or 400 px once bought.
     */
    private int computeBlankCellHeight() {
        int puseHeight=90;
        if(isPulicationBought)puseHeight=0;
        int coverHeight=PDFCenterApplication.getContext().getResources().getDimensionPixelSize(R.dimen.cover_height);
        int blankCellHeight=listViewHeight-(PDFCenterApplication.dpToPixel(puseHeight)+coverHeight)  ;

    return blankCellHeight;
    }

    /**
     * Returns the edition of a cover row view. It gives null for a null view or any other row
     * type.
     */
    public Edition getEditionForView(View view) {
        Edition edition = null;
        if (view != null) {
            Object holder = view.getTag();

            if (holder instanceof CoverViewHolder) {
                edition = ((CoverViewHolder) holder).edition;
            }
        }
        return edition;
    }


}
