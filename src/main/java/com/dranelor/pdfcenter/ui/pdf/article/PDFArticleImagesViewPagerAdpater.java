/*
 * Pager adapter giving one page per image file, each page a freshly created NetworkImageView whose
 * bitmap is requested through the RequestManager singleton. The list comes either from the
 * article's IMAGE files or is supplied directly, and a null list yields zero pages.
 * instantiateItem adds a new view to the container and returns that view as the page key;
 * destroyItem removes it again.
 */
package com.dranelor.pdfcenter.ui.pdf.article;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.NetworkImageView;
import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.backend.model.PDFArticle;
import com.dranelor.pdfcenter.backend.model.PDFArticleFile;
import com.dranelor.pdfcenter.backend.request.RequestManager;

import java.util.List;

public class PDFArticleImagesViewPagerAdpater extends PagerAdapter
{
    private static final String TAG = "PDFArticleImagesViewPagerAdpater";

    private PDFArticle pdfArticle = null;

    private List<PDFArticleFile> imagesFiles = null;

    public PDFArticleImagesViewPagerAdpater (PDFArticle pdfArticle)
    {
        this.pdfArticle = pdfArticle;

        if (this.pdfArticle != null)
        {
            this.imagesFiles = pdfArticle.getFilesOfType(PDFArticleFile.Type.IMAGE);
        }
    }

    public PDFArticleImagesViewPagerAdpater (List<PDFArticleFile> imagesFiles)
    {
        this.imagesFiles = imagesFiles;
    }

    @Override
    public int getCount ()
    {
        return (imagesFiles != null) ? imagesFiles.size () : 0;
    }

    @Override
    public boolean isViewFromObject (View view, Object o)
    {
        // The page view is itself the key object returned by instantiateItem, so an identity check
        // is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem (ViewGroup container, int position)
    {
        // Built with the application context; the transparent background lets the container show
        // around the image while it loads.
        NetworkImageView networkImageView = new NetworkImageView(PDFCenterApplication.getContext());
        int backgroundColor = PDFCenterApplication.getContext().getResources().getColor(android.R.color.transparent);
        networkImageView.setBackgroundColor(backgroundColor);

        PDFArticleFile pdfArticleFile = imagesFiles.get(position);
        RequestManager.getInstance().requestImage(pdfArticleFile.url, networkImageView);

        container.addView(networkImageView);
        return networkImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }
}
