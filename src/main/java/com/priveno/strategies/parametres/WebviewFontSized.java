/*
 * A WebView whose horizontal scroll always stays at x = 0 and which, through addFontSize, sets the
 * default font size read from preferences before loading the given HTML string. Every constructor
 * stores the context and a self-reference that addFontSize later uses.
 */
package com.priveno.strategies.parametres;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.priveno.library.preferences.PreferencesSingleton;

public class WebviewFontSized extends WebView implements FontSizeInterface {

    private Context ctx;
    /**
     * Always holds this same instance; addFontSize works through it.
     */
    public WebView webview;

    static public String TAG = "WebviewFontSized";

    public WebviewFontSized(Context context) {
        super(context);
        ctx = context;
        webview = this;
    }

    public WebviewFontSized(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ctx = context;
        webview = this;
    }

    public WebviewFontSized(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        webview = this;
    }

    // horizontal scrolling is locked to x = 0
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, y);
    }

    @Override
    public void addFontSize(String data) {
        // The size is read again on each call, so a changed preference takes effect on the next
        // load.
        webview.getSettings().setDefaultFontSize(PreferencesSingleton.getSharedPreferencesWebviewFontSize(ctx));
        webview.reload();
        // Treats data as UTF-8 HTML with a null base URL and a null history URL.
        webview.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
    }
}
