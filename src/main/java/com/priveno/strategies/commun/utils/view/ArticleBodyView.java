/*
 * Displays article HTML in a WebView that never scrolls horizontally and never follows links. The
 * webview field points at the view itself, so setup() and loadArticleBody() both act on this same
 * instance. The settings in setup() only apply once it has been called, so call it before loading
 * content.
 */
package com.priveno.strategies.commun.utils.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ArticleBodyView extends WebView {

	public static String TAG ="ARTICLE_BODY_VIEWS";
    /**
     * Each constructor assigns this field to the view itself, so every call made through it
     * configures this same WebView.
     */
    public WebView webview;

	private Context ctx;

    public ArticleBodyView(Context context) {
        super(context);
        this.ctx = context;
        webview = this;
    }

    public ArticleBodyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.ctx = context;
        webview = this;
    }

    public ArticleBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
        webview = this;
    }

    // Horizontal scrolling is locked
    public void scrollTo(int x, int y) {

        // Whatever x the framework or a caller asks for is replaced by 0, so only vertical
        // scrolling survives; for example, scrollTo(120, 300) ends at (0, 300).
        super.scrollTo(0, y);
    }

    @SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	protected void setup() {
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new InfoWebViewClient());
        webview.getSettings().setBuiltInZoomControls(false);
        // SINGLE_COLUMN reflows content to the view's width, which suits the horizontal lock
        // above; it is a deprecated mode, which is why the method suppresses deprecation warnings.
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

    }

    public void loadArticleBody(String html){
        // With a null base URL, relative links and resource paths in the HTML have nothing to
        // resolve against, so the markup should use absolute URLs.
        webview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    @SuppressWarnings("deprecation")
	private class InfoWebViewClient extends WebViewClient {

        // Links are not followed inside the article body
        @Override

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
           // Returning true tells the WebView the URL was handled, so a tapped link leaves the
           // article page in place and opens nothing.
           return true;
        }

        @SuppressLint("NewApi")
        @Override
        public void onPageFinished(WebView view, String url) {
        }

    }

}
