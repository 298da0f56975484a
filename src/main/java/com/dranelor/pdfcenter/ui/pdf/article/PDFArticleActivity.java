/*
 * Shows a single article: the static launcher packs an edition id and an article id into an
 * Intent, and onCreate inflates the layout before asking the ObjectStore singleton for the article
 * through a callback. When the callback delivers the article, reloadData fills the image area and
 * builds an HTML page that the WebView renders. Images go either to one NetworkImageView, whose
 * height a repeating Handler poll sets once its drawable arrives, or to a ViewPager with one page
 * per image. The poll reads shouldStopHandler, which onStop sets, so it halts after the activity
 * stops.
 */
package com.dranelor.pdfcenter.ui.pdf.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.backend.ObjectStore;
import com.dranelor.pdfcenter.backend.callback.PDFArticleCallback;
import com.dranelor.pdfcenter.backend.model.Edition;
import com.dranelor.pdfcenter.backend.model.PDFArticle;
import com.dranelor.pdfcenter.backend.model.PDFArticleFile;
import com.dranelor.pdfcenter.backend.request.RequestManager;
import com.dranelor.pdfcenter.backend.util.DateUtil;
import com.dranelor.pdfcenter.ui.PDFCenterActivity;

public class PDFArticleActivity extends PDFCenterActivity
{
    public static final String TAG = "PDFArticleActivity";

    /**
     * Extra key for the article id; the edition id travels under the literal key "edition", which
     * setupData reads back.
     */
    private static final String ARTICLE_KEY = "ARTICLE_KEY";

    private Edition edition = null;

    private PDFArticle article = null;

    private WebView contentWebView = null;

    private NetworkImageView mainImage = null;

    private ViewPager imageViewPager = null;

    private LinearLayout root = null;

    /**
     * Created while the activity is built, so the resize runnable runs on that same thread, where
     * the views may be touched.
     */
    private Handler resizeImageHandler = new Handler();

    private boolean isImageLoaded = false;

    /**
     * Set in onStop and never reset, so after a stop and restart the resize poll does not start
     * again for a poll that was already stopped.
     */
    private boolean shouldStopHandler = false;

    /**
     * Starts as true, so if reading the configuration throws, images are still loaded.
     */
    private boolean loadImages = true;

    /**
     * A null context makes this a no-op; a null edition or article id just leaves that extra out,
     * and setupData then passes the resulting null into the ObjectStore lookups.
     */
    public static void show (Context context, Edition edition, String articleID)
    {
        if (context != null)
        {

            Intent activityIntent =  new Intent(context, PDFArticleActivity.class);

            if (edition != null)
            {
                // Only the id is passed; the receiving activity fetches the Edition again from
                // ObjectStore.
                activityIntent.putExtra("edition", edition.getId());
            }

            if (articleID != null)
            {
                activityIntent.putExtra(ARTICLE_KEY, articleID);
            }

            context.startActivity(activityIntent);
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("");
        // Views must be bound before setupData, because the fetch callback calls reloadData, which
        // uses them.
        setupViews ();
        setupData ();
    }

    @Override
    protected void onStop ()
    {
        super.onStop();
        shouldStopHandler = true;
    }

    private void setupViews ()
    {
        setContentView(R.layout.pdf_article_activity);
        root = (LinearLayout) findViewById(R.id.pdf_center_article_root);
        contentWebView = (WebView) findViewById (R.id.pdfarticle_webview_content);
        mainImage = (NetworkImageView) findViewById(R.id.pdfarticle_main_image);
        imageViewPager = (ViewPager) findViewById(R.id.pdfarticle_image_pager);
    }

    private void setupData ()
    {
        Bundle bundle = getIntent ().getExtras ();

        // Without extras nothing is requested and the screen keeps its empty layout.
        if (bundle != null && bundle.size () > 0)
        {
            String editionId = bundle.getString("edition");
            edition = ObjectStore.getInstance ().fetchEdition (editionId);

            final String articleId = bundle.getString(ARTICLE_KEY);

            ObjectStore.getInstance().getPDFArticle(edition, articleId, new PDFArticleCallback()
            {
                @Override
                public void onPDFArticleCallbackReceveid (Edition edition, final PDFArticle pdfArticle)
                {
                    // Skips the update when the activity is finishing, since the result may arrive
                    // after the user has left.
                    if (PDFArticleActivity.this != null && !PDFArticleActivity.this.isFinishing ())
                    {
                        article = pdfArticle;
                        PDFArticleActivity.this.reloadData();
                    }
                }

                @Override
                public void onPDFArticleError (Edition edition)
                {
                    // On failure the error is only logged and the views stay empty.
                    Log.e(TAG, "Error while retrieving article: " + articleId);
                }
            });
        }
    }

    /**
     * Reached only from the fetch callback; article stays null until then, and both loaders below
     * dereference it.
     */
    private void reloadData ()
    {
        if (article != null)
        {
            loadPDFArticleFileImages();
            loadHTMLContent();
        }
    }

    private void loadPDFArticleFileImages ()
    {
        try
        {
            loadImages = ObjectStore.displayArticleImages();
            Log.d(TAG, "Images should be load ? " + loadImages);

        }
        catch (Exception e)
        {
            Log.d(TAG, "config parameter article_details_should_display_image not found");
        }

        // Three cases: images disabled or none present hides both views; exactly one uses
        // mainImage and starts the resize poll; two or more hand the article to the pager adapter,
        // which reads the same IMAGE file list.
        if (loadImages && article.getFilesOfType(PDFArticleFile.Type.IMAGE) != null && article.getFilesOfType(PDFArticleFile.Type.IMAGE).size() > 0)
        {
            if (article.getFilesOfType(PDFArticleFile.Type.IMAGE).size() == 1)
            {
                PDFArticleFile imageFile = article.getFilesOfType(PDFArticleFile.Type.IMAGE).get(0);
                Log.d(TAG, "Loading image with url: " + imageFile.url);
                RequestManager.getInstance().requestImage(imageFile.url, mainImage);
                imageViewPager.setVisibility(View.GONE);
                mainImage.setVisibility(View.VISIBLE);
                // The image arrives asynchronously, so its height cannot be computed yet; the poll
                // waits for the drawable.
                startResizingImage();
            }
            else
            {
                imageViewPager.setAdapter(new PDFArticleImagesViewPagerAdpater(article));
                imageViewPager.setVisibility(View.VISIBLE);
                mainImage.setVisibility(View.GONE);
            }
        }
        else
        {
            Log.d(TAG, "No image to show for this article");
            imageViewPager.setVisibility(View.GONE);
            mainImage.setVisibility(View.GONE);
        }
    }

    /**
     * Assembles the body in a fixed order: surtitle, title, chapo prefixed by the date, content,
     * author, each skipped when null or empty. Text is inserted as is, so markup in htmlContent
     * renders and the intertitre and question classes from getInlineCSS apply to it.
     */
    private void loadHTMLContent ()
    {

        String textToProcess = null;

        StringBuilder htmlBuilder = new StringBuilder();

        htmlBuilder.append("<html>");
        htmlBuilder.append("<head>").append("<style type=\"text/css\">").append(getInlineCSS()).append("</style>").append("</head>");
        htmlBuilder.append("<body>");

        // surtitle
        textToProcess = article.surTitle;

        if (textToProcess != null && textToProcess.length() > 0)
        {
           htmlBuilder.append(createHTMLDivWithTextType(textToProcess, TextType.SURTITLE));
        }

        // title
        textToProcess = article.title;

        if (textToProcess != null && textToProcess.length() > 0)
        {
           htmlBuilder.append(createHTMLDivWithTextType(textToProcess, TextType.TITLE));
        }

        String dateString = DateUtil.formatForDisplay(article.publicationDate);
        // A null or empty date becomes "" so the concatenation below never yields the word "null".
        dateString = (dateString != null && dateString.length() > 0) ? dateString : "";

        // chapo
        textToProcess = article.chapo;

        // The date is shown only when a chapo exists, and it is joined with no separator: date "D"
        // and chapo "C" give "DC".
        if (textToProcess != null && textToProcess.length() > 0)
        {
            textToProcess = dateString + textToProcess;
        }
        else
        {
            textToProcess = null;
        }

        if (textToProcess != null && textToProcess.length() > 0)
        {
            htmlBuilder.append(createHTMLDivWithTextType(textToProcess, TextType.CHAPO));
        }

        // content
        textToProcess = article.htmlContent;

        if (textToProcess != null && textToProcess.length() > 0)
        {
            htmlBuilder.append(createHTMLDivWithTextType(textToProcess, TextType.CONTENT));
        }

        // author

        textToProcess = article.authorName;

        if (textToProcess != null && textToProcess.length() > 0)
        {
            htmlBuilder.append(createHTMLDivWithTextType(textToProcess, TextType.AUTHOR));
        }

        htmlBuilder.append("</body></html>");

        String htmlContent = htmlBuilder.toString();
        Log.d(TAG, "Loading HTML: " + htmlContent);

        contentWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // The page is handed over as a string with a null base URL; the UTF-8 settings keep
        // non-ASCII characters intact.
        contentWebView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
    }

    private String createHTMLDivWithTextType (String text, TextType textType)
    {
        StringBuilder sb = new StringBuilder();
        String textStyle = textType.getStyle();
        // Each TextType style string carries its own double quotes, so this yields a quoted
        // attribute such as style="font-size:18px; ...".
        sb.append("<div"+" style=" + textStyle + ">");
        sb.append(text);
        sb.append("</div>");
        return sb.toString();
    }

    private String getInlineCSS ()
    {
        return ".intertitre { font-weight: bold; } .question { font-weight: bold; }";
    }

    /**
     * The first check runs after 1000 ms and repeats every 1000 ms until the drawable exists or
     * the stop flag is set. The height is then the root width times intrinsic height over
     * intrinsic width, keeping the aspect ratio: a root 1080 wide and an 800x600 image give
     * 1080*600/800 = 810 px.
     */
    private void startResizingImage ()
    {
        resizeImageHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (shouldStopHandler)
                {
                    Log.d(TAG, "Stopped handler");
                }
                else if (mainImage.getDrawable() == null)
                {
                    Log.d(TAG, "Drawwable is null, reposting handler");
                    resizeImageHandler.postDelayed(this, 1000);
                }
                else
                {
                    float rootWidth = (float)(root.getWidth()) * 1.0f;
                    float bitmapWidth = (float)(mainImage.getDrawable().getIntrinsicWidth()) * 1.0f;
                    float bitmapHeight = (float)(mainImage.getDrawable().getIntrinsicHeight())* 1.0f;
                    float factor = rootWidth * bitmapHeight / bitmapWidth;

                    Log.d(TAG, "rootWidth: " + rootWidth);
                    Log.d(TAG, "bitmapWidth: " + bitmapWidth);
                    Log.d(TAG, "bitmapHeight: " + bitmapHeight);
                    Log.d(TAG, "height: " + factor);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            (int)factor
                    );

                    mainImage.setLayoutParams(params);
                }
            }
        },1000);
    }

    /**
     * Inline CSS for each kind of text block, quoted so createHTMLDivWithTextType can drop it
     * straight into a style attribute; CHAPO and CONTENT share the same style.
     */
    private enum TextType
    {
        SURTITLE("\"font-family:'css_font_familly_Book'; font-size:35px; color:#6c6c6c; margin-top:10px;\""),
        TITLE("\"line-height:1em; font-family:'css_font_familly_Demi'; font-size:42px; color:rgb(12,12,12); margin-top:10px;\""),
        CHAPO("\"line-height:24px; font-family:'Helvetica Neue'; font-size:18px; color:rgb(12,12,12); margin-top:10px;\""),
        CONTENT("\"line-height:24px; font-family:'Helvetica Neue'; font-size:18px; color:rgb(12,12,12); margin-top:10px;\""),
        AUTHOR("\"font-weight:bold; font-family:'Helvetica Neue'; font-size:18px; color:rgb(12,12,12); margin-top:10px;\"");

        private TextType (String style)
        {
            this.style = style;
        }

        private String style;

        public String getStyle ()
        {
            return style;
        }
    }
}
