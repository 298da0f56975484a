/*
 * Supplies one pager page per edition, loading each cover through RequestManager and opening
 * PDFReaderActivity when an extracted edition's cover is tapped. instantiateItem adds each page
 * view to the pager container, and destroyItem removes it. The page view itself is returned as the
 * page's key object, which isViewFromObject matches by identity.
 */
package com.dranelor.pdfcenter.ui.details.phone;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.NetworkImageView;
import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.backend.model.Edition;
import com.dranelor.pdfcenter.backend.model.Publication;
import com.dranelor.pdfcenter.backend.model.Title;
import com.dranelor.pdfcenter.backend.request.RequestManager;
import com.dranelor.pdfcenter.ui.pdf.PDFReaderActivity;

import java.util.List;

/**
 * Get publications editions(s) thumbnail and displays them into {@link android.support.v4.view.ViewPager}.
 */
public class DetailsCoverPagerAdapter extends PagerAdapter {

    public static final String TAG = "DetailsCoverPagerAdapter";

    private Context context;
    private List<Edition> editions;
    private Title title;
    private Publication publication;

    public DetailsCoverPagerAdapter(Context context, Title title, List<Edition> editions, Publication publication) {
        this.title = title;
        this.context = context;
        this.editions = editions;
        this.publication = publication;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and then added by hand, as PagerAdapter requires of
        // instantiateItem.
        View layout = LayoutInflater.from(this.context).inflate(R.layout.details_publication_cover_item, null);

        NetworkImageView image = (NetworkImageView) layout.findViewById(R.id.details_publication_cover_image);

        container.addView(layout);

        // The position indexes the edition list directly; getCount bounds it to the list size.
        Edition edition = this.editions.get(position);

        RequestManager.getInstance().requestImage(edition.getCoverLargeUrl(), image);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // appel à la lecture de l'edition
                // A tap opens the reader only for an EXTRACTED edition; any other state is only
                // logged.
                if (edition.getState() == Edition.State.EXTRACTED) {
                    PDFReaderActivity.show(context, title, edition,publication);
                } else {
                    Log.d(TAG, "Cannot read an edition not extracted");
                }
            }
        });

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.editions.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
