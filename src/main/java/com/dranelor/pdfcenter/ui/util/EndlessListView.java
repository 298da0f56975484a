/*
 * ListView that calls EndlessListener.onListEnded when the last item scrolls into view, so more
 * rows can be loaded. The view is its own scroll listener. Before firing, onScroll sets isLoading
 * and records the item count. The caller ends the load with stopLoading or setLoading(false),
 * after which a different count can fire again. startLoading and stopLoading also toggle the
 * adapter's loader.
 */
package com.dranelor.pdfcenter.ui.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class EndlessListView extends ListView implements AbsListView.OnScrollListener {

    // adapter
    protected AbstractEndlessListAdapter adapter;

    // listener
    protected EndlessListener listener;

    /**
     * While true, onScroll does not fire; it is cleared only by stopLoading or setLoading(false).
     */
    private boolean isLoading;

    /**
     * Item count at the last onListEnded call. The same count never fires twice for one adapter,
     * so a load that adds nothing does not fire again.
     */
    private int currentTotalCount;

    public EndlessListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public EndlessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EndlessListView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // A later setOnScrollListener call would replace this registration and stop end detection.
        this.setOnScrollListener(this);
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Set listener on ListView.
     * @param listener EndlessListener
     */
    public void setListener(EndlessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // nothing to do
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }

        // calculate
        int l = visibleItemCount + firstVisibleItem;
        // Example: with firstVisibleItem 10, 5 visible and 15 in total, 15 >= 15 fires once. The
        // recorded 15 then blocks further firing until the count changes.
        if (l >= totalItemCount && !isLoading && currentTotalCount != totalItemCount) {
            Log.d("EndlessListView", "Scroll End");
            currentTotalCount = totalItemCount;
            isLoading = true;
            // listener loadData
            listener.onListEnded();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public AbstractEndlessListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(AbstractEndlessListAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
        // Resetting the count lets a new adapter fire at any size, even one equal to the old
        // count.
        currentTotalCount = 0;
    }

    public void startLoading() {
        isLoading = true;
        // Requires an adapter set through setAdapter.
        getAdapter().startLoader();
    }

    public void stopLoading() {
        isLoading = false;
        getAdapter().stopLoader();
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }
    public EndlessListener setListener() {
        return listener;
    }
}
