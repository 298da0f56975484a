/*
 * Loads Smart AdServer ads into interstitial and banner views. displayInterstitial builds a static
 * response handler that only logs failures, creates a new interstitial view with a black
 * background and loader, then requests an ad. loadBanner requests an ad into a banner view
 * supplied by the caller, with the caller's handler and target. Both requests take the site id
 * from an integer resource and send the page id as a string.
 */
package com.priveno.library.presentation.utils.view;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.priveno.library.R;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.SASInterstitialView;
import com.smartadserver.android.library.exception.SASAdTimeoutException;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.smartadserver.android.library.ui.SASRotatingImageLoader;

public class AdViewerPub {

    /**
     * Replaced on every displayInterstitial call and passed to loadAd, so it must be assigned
     * before loadInterstitialAd runs.
     */
    static SASAdView.AdResponseHandler interstitialResponseHandler;
    private final static String TAG = "SMARTAD";
    /**
     * Replaced by a new view on each displayInterstitial call; any previous view is no longer
     * referenced here.
     */
    static SASInterstitialView mInterstitialView;
    SASAdView.AdResponseHandler bannerResponseHandler;

   public static void displayInterstitial(Context c, final int pageId, int formatId) {
        // A successful load does nothing here; only failures are handled, by logging them.
        interstitialResponseHandler = new SASAdView.AdResponseHandler() {

            @Override
            public void adLoadingCompleted(SASAdElement adElement) {

            }

            @Override
            public void adLoadingFailed(Exception e) {
                Log.i("error lors de la recuperation de la publicite", "Error lors de la recuperation de la pub");
                e.printStackTrace();
            }
        };

        // Must run before loadInterstitialAd, which dereferences mInterstitialView and would throw
        // on the very first call if the view were still null.
        initInterstitialView(c);

        loadInterstitialAd(c, pageId, formatId);
    }

    private static void initInterstitialView(Context context) {

        mInterstitialView = new SASInterstitialView(context);

        // Set an SASRotatingImageLoader as the loading screen
        SASRotatingImageLoader rotatingImageLoader = new SASRotatingImageLoader(context);
        rotatingImageLoader.setBackgroundColor(Color.BLACK);

        // Set the background color for the view to a black opaque color
        mInterstitialView.setBackgroundColor(0xff000000);

        // Set the loader view
        mInterstitialView.setLoaderView(rotatingImageLoader);
    }

    private static void loadInterstitialAd(Context c, int pageId, int formatId) {
        Log.d(TAG, "Loading interstitial with pageId: " + pageId + " and formatId: " + formatId);
        // Clears the rotating loader that initInterstitialView just set, so this load runs with no
        // loader view.
        mInterstitialView.setLoaderView(null);

        // launch the ad fetching process.
        mInterstitialView.loadAd(getSiteId(c), pageId + "", formatId, true, "" , interstitialResponseHandler );
    }

    /**
     * Although SASAdTimeoutException is declared, every exception inside the try block is caught
     * and only logged.
     */
    public static void loadBanner(SASBannerView sASBannerView, final int pageId, int formatId, Context context, SASAdView.AdResponseHandler bannerReponder, String bannerTarget) throws SASAdTimeoutException {
        Log.i("debug_pub", "AdViewerPub loadBanner " + "pageId " + pageId + " formatId " + formatId);
        try {
            Log.d(TAG, "Loading banner with pageId: " + pageId + " and formatId: " + formatId);
            sASBannerView.setLoaderView(null);
            // A new listener is added on each call, so a reused banner view collects one listener
            // per load.
            sASBannerView.addStateChangeListener(new SASAdView.OnStateChangeListener() {
                @Override
                public void onStateChanged(SASAdView.StateChangeEvent stateChangeEvent) {
                    switch (stateChangeEvent.getType()) {
                        default:
                            break;
                    }
                }
            });
            // The banner is made visible before the load starts.
            sASBannerView.setVisibility(View.VISIBLE);
            // Load an ad into the banner ad view.
            sASBannerView.loadAd(getSiteId(context), pageId + "", formatId, true , bannerTarget, bannerReponder,20000);

        } catch (Exception e) {
            Log.e("debug_pub","error AdViewerPub loadBanner "+ e.getMessage());
        }
    }

    static int getSiteId(Context c) {
        // Read from resources on every call rather than cached; the value is also logged.
        int siteId = c.getResources().getInteger(R.integer.site_id);
        Log.i("site","site id = " + siteId );
        return siteId;
    }


}
