/*
 * Shows an article's HTML fragment in a WebView, with a stylesheet link put in front of it and the
 * bundled asset folder used as the base URL. loadArticleBody has to run first. It applies the
 * settings and stores the hosting activity and the article flag, and both later font-size changes
 * and link taps rely on these. The inner client turns every link the page navigates to into a
 * navigator fragment in the activity's content frame. It also tells an optional listener when a
 * page finishes loading.
 */
package com.priveno.strategies.utils.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.priveno.library.R;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.preferences.PreferencesSingleton;
import com.priveno.strategies.fragment.navigateur.FragmentNavigateurArticle_;
import com.priveno.strategies.parametres.FontSizeInterface;

public class ArticleBodyView extends WebView implements FontSizeInterface {

    public static String TAG = "ARTICLE_BODY_VIEWS";
    public ActionBarActivity activity;
    /**
     * Set to this in every constructor, so the view's calls go through this field to itself.
     */
    public WebView webview;
    ArticleBodyViewInterface articleInterface;
    /**
     * Defaults to true. Only content loaded as an article gets the stored font size, and
     * addFontSize does nothing otherwise.
     */
    boolean isArticle = true;
    private Context ctx;

    public ArticleBodyView(Context context) {
        super(context);
        ctx = context;
        webview = this;
    }

    public ArticleBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        webview = this;
    }

    public ArticleBodyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ctx = context;
        webview = this;
    }

    public void setArticleBodyViewInterface(ArticleBodyViewInterface m_articleInterface) {
        articleInterface = m_articleInterface;
    }

    @Override
    public void scrollTo(int x, int y) {
        // horizontal scrolling is locked, only scroll vertically
        super.scrollTo(0, y);
    }

    /**
     * Runs on every loadArticleBody call, before the data is loaded. The single-column layout
     * reflows text to the view's width.
     */
    protected void setup() {
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new InfoWebViewClient());
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setBuiltInZoomControls(false);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    public void loadArticleBody(String html, ActionBarActivity mainActivity, boolean m_isArticle) {
        setup();
        activity = mainActivity;
        isArticle = m_isArticle;
        // The relative href resolves against the base URL below, so the stylesheet is read from
        // the www folder of the app assets.
        String html_text = "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" />" + html;

        webview.loadDataWithBaseURL("file:///android_asset/www/", html_text, "text/html", "UTF-8", null);
        // For non-article content the default font size is left unchanged, whatever the stored
        // preference holds.
        if (isArticle)
            webview.getSettings().setDefaultFontSize(PreferencesSingleton.getSharedPreferencesWebviewFontSize(ctx));
    }

    @Override
    public void addFontSize(String data) {
        // data must be the same bare HTML fragment that loadArticleBody takes, because the
        // stylesheet link is added again here.
        if (isArticle) {
            webview.getSettings().setDefaultFontSize(PreferencesSingleton.getSharedPreferencesWebviewFontSize(ctx));
            webview.reload();
            // Same stylesheet link and asset base URL as loadArticleBody, so relative links resolve
            // to the assets.
            String html_text = "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" />" + data;
            webview.loadDataWithBaseURL("file:///android_asset/www/", html_text, "text/html", "UTF-8", null);
        }
    }

    /**
     * Called from the client's onPageFinished when a listener has been set.
     */
    public interface ArticleBodyViewInterface {
        void onPageArticleFinished();
    }

    private class InfoWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true below keeps the WebView from loading the URL itself. With no activity
            // stored, the tap is simply dropped.
            FragmentNavigateurArticle_ navigateurFragment = new FragmentNavigateurArticle_();
            Bundle bundle = new Bundle();
            bundle.putString(BundleConstante.URL, url);
            bundle.putString(BundleConstante.COM_FROM, BundleConstante.FROM_ARTICLE);
            navigateurFragment.setArguments(bundle);
            if (activity != null) {
                FragmentTransaction t = activity.getSupportFragmentManager().beginTransaction();
                t.replace(R.id.content_frame, navigateurFragment);
                // Putting the transaction on the back stack lets Back return to the article.
                t.addToBackStack(null);
                t.commit();

            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i(TAG, "onPageFinished articleBodyView");
            if (articleInterface != null)
                articleInterface.onPageArticleFinished();
        }
    }
}
