/*
 * A WebView subclass that treats redraw requests as the sign that content is ready. Once the
 * content height is above zero and a navigator listener is set, it switches itself to fill its
 * parent the first time and reports loadFinish.
 */
package com.priveno.strategies.utils.view;

import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.priveno.strategies.fragment.navigateur.FragmentNavigateurInterface;

public class NavigateurWebView extends WebView {

    public static String TAG = "NAVIGATEUR WEBVIEW";
    public ActionBarActivity activity;
    public WebView webview;
    FragmentNavigateurInterface fragmentNavigateurInterface;
    boolean isArticle = true;
    /**
     * Makes sure the layout switch happens only once per instance. It is never reset.
     */
    boolean change = false;
    private Context ctx;

    public NavigateurWebView(Context context) {
        super(context);
        ctx = context;
        webview = this;
    }

    public NavigateurWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        webview = this;
    }

    public NavigateurWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ctx = context;
        webview = this;
    }

    public void setupInterface(FragmentNavigateurInterface m_fragmentNavigateurInterface) {
        fragmentNavigateurInterface = m_fragmentNavigateurInterface;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // invalidate runs on many redraws, so loadFinish can fire many times for one page, and the
        // listener has to cope with repeated calls.
        if (getContentHeight() > 0) {
            Log.i(TAG, "webview FINISH " + getContentHeight());
            if (fragmentNavigateurInterface != null) {
                if (!change) {
                    change = true;
                    // These RelativeLayout params expect the view's parent to be a RelativeLayout.
                    // Setting them asks for a new layout pass.
                    setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                }
                fragmentNavigateurInterface.loadFinish();
            }
        }
    }
}
