/*
 * Drives the pull-to-refresh header of a list with three panels, of which one is shown at a time:
 * a pull prompt with the last update time, a loading indicator and a no-connection notice. When
 * the library asks to show the header, the code reads connectivity and the stored sync-finished
 * flag to pick the panel. It keeps the flag in isSynchroNotRunning, and onRefreshStarted reuses it
 * to decide whether to start a refresh. onViewCreated must run before the show, hide or panel
 * methods, because they use the views it looks up.
 */
package com.priveno.strategies.utils.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priveno.library.R;
import com.priveno.library.preferences.PreferencesSingleton;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.utils.date.UtilitiesDate;

import uk.co.senab.actionbarpulltorefresh.library.HeaderTransformer;

public class CustomisedListHeaderTransformer extends HeaderTransformer {

    private View mHeaderView;
    private TextView mMainTextView;
    private TextView mTextDateMiseAJour;
    private RelativeLayout layoutNoConnection, layoutChargment;
    private LinearLayout layoutPull;
    /**
     * Starts as true, so a refresh that starts before any showHeaderView call is allowed. After
     * that it holds the flag read in showHeaderView.
     */
    private boolean isSynchroNotRunning = true;
    private Context context;

    public interface ListHeaderTransformerInterface {
        void onStartRefresh();

        void onResetRefresh();
    }

    private ListHeaderTransformerInterface listHeaderTransformerInterface;

    public CustomisedListHeaderTransformer(Context m_context, ListHeaderTransformerInterface m_listHeaderTransformerInterface) {
        context = m_context;
        listHeaderTransformerInterface = m_listHeaderTransformerInterface;
    }

    @Override
    public void onViewCreated(Activity activity, View headerView) {
        // Caches the header's views for the panel methods. Every id must exist in the header
        // layout.
        mHeaderView = headerView;
        mMainTextView = (TextView) headerView.findViewById(R.id.ptr_text);
        mTextDateMiseAJour = (TextView) headerView.findViewById(R.id.ptr_text_maj);
        layoutPull = (LinearLayout) headerView.findViewById(R.id.layoutPull);
        layoutChargment = (RelativeLayout) headerView.findViewById(R.id.layoutChargment);
        layoutNoConnection = (RelativeLayout) headerView.findViewById(R.id.layoutNoConnection);

    }

    @Override
    public void onReset() {
    }

    @Override
    public void onPulled(float percentagePulled) {
    }

    @Override
    public void onRefreshStarted() {
        // While a sync is still running, the header is hidden and the listener is not called, so
        // no second refresh starts on top of it.
        if (isSynchroNotRunning) {
            if (listHeaderTransformerInterface != null) {
                listHeaderTransformerInterface.onStartRefresh();
            }
            showInterfaceChargement();
        } else {
            hideHeaderView();
        }
    }

    @Override
    public void onReleaseToRefresh() {
    }

    @Override
    public void onRefreshMinimized() {
    }

    @Override
    public boolean showHeaderView() {
        /*
         * The header view is hidden, so show it...
		 */
        boolean changeVis = mHeaderView.getVisibility() != View.VISIBLE;
        isSynchroNotRunning = PreferencesSingleton.getSharedPreferencesServiceSynchroFinished(context);
        boolean isConnected = UtilitiesDevice.isConnected(context);
        isSynchroNotRunning = PreferencesSingleton.getSharedPreferencesServiceSynchroFinished(context);
        // Connected and sync finished shows the pull prompt. Connected with a sync running shows
        // loading. Offline shows the no-connection notice, whatever the sync state. In each case
        // the header is made visible first if it was hidden.
        if (isConnected) {
            if (isSynchroNotRunning) {
                if (changeVis) {
                    mHeaderView.setVisibility(View.VISIBLE);
                }
                showInterfacePullToRefresh();
            } else {
                if (changeVis) {
                    mHeaderView.setVisibility(View.VISIBLE);
                }
                showInterfaceChargement();
            }
        } else {
            if (changeVis) {
                mHeaderView.setVisibility(View.VISIBLE);
            }
            showInterfacePasDeConnexion();

        }
        // Returns true only when this call actually changed the header's visibility.
        return changeVis;
    }

    @Override
    public boolean hideHeaderView() {
        /**
         * The header view is visible, so hide it...
         */
        boolean changeVis = mHeaderView.getVisibility() == View.VISIBLE;
        // GONE also takes the header out of the layout. The result says whether it was visible
        // before.
        if (changeVis) {
            mHeaderView.setVisibility(View.GONE);
        }
        return changeVis;
    }

    // specific functions

    public void showInterfaceChargement() {
        // Each panel method sets all three panels, so exactly one stays visible whatever state
        // came before.
        layoutNoConnection.setVisibility(View.GONE);
        layoutPull.setVisibility(View.GONE);
        layoutChargment.setVisibility(View.VISIBLE);
    }

    public void showInterfacePasDeConnexion() {
        layoutNoConnection.setVisibility(View.VISIBLE);
        layoutPull.setVisibility(View.GONE);
        layoutChargment.setVisibility(View.GONE);
    }

    public void showInterfacePullToRefresh() {
        layoutPull.setVisibility(View.VISIBLE);
        layoutChargment.setVisibility(View.GONE);
        layoutNoConnection.setVisibility(View.GONE);

        mTextDateMiseAJour.setVisibility(View.VISIBLE);
        mMainTextView.setText(R.string.ptr_tirer);
        // The time shown is the stored sync start timestamp, formatted as day/month/year à
        // hour:minute.
        long dateSynchroEndTime = PreferencesSingleton.getSharedPreferencesSynchroStartTime(context);
        String dateDerniereSynchro = new UtilitiesDate().convertTimestampToDate(dateSynchroEndTime, "dd/MM/yyyy \u00e0 HH:mm");
        // The localized label and the formatted date are joined with one space.
        mTextDateMiseAJour.setText(context.getResources().getString(R.string.date_maj) + " " + dateDerniereSynchro);

    }

}
