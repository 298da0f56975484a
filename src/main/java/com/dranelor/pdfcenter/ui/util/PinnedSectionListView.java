/*
 * The list watches its adapter through a DataSetObserver, so any data change drops the cached
 * pinned view. Each draw first draws the rows, then finds the nearest pinned-type row at or above
 * the first visible position and, unless that row is itself fully shown at the top, draws a copy
 * of it over the list's top edge. The copy is built from the adapter, measured once per position
 * and then reused.
 */
package com.dranelor.pdfcenter.ui.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows of a pinned view type stay at its top: the last pinned row above the first
 * visible row is drawn over the top of the list while the rows under it scroll.
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinnedView;
    private int pinnedPosition = INVALID_POSITION;

    /**
     * Any data change nulls the cached view, so the next draw rebuilds it with the new data.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            pinnedView = null;
        }

        @Override
        public void onInvalidated() {
            pinnedView = null;
        }
    };

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter's
        // changes reset the cache.
        ListAdapter old = getAdapter();
        if (old != null) {
            old.unregisterDataSetObserver(dataObserver);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        pinnedView = null;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int position = pinnedSectionAbove(getFirstVisiblePosition());
        View first = getChildAt(0);
        // Nothing to pin while the pinned row itself is fully in view.
        if (position == INVALID_POSITION || (position == getFirstVisiblePosition() && first != null && first.getTop() >= 0)) {
            return;
        }
        // Rebuilds only for a new pinned position or after a data change nulled the view. The view
        // is built with no convertView, so it is never a recycled row.
        if (position != pinnedPosition || pinnedView == null) {
            pinnedView = getAdapter().getView(position, null, this);
            pinnedPosition = position;
            // The width equals the list's inner width exactly, and the height may be anything up
            // to the list's full height.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
            pinnedView.measure(widthSpec, heightSpec);
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        }
        canvas.save();
        // Drawn at the top padding, over whichever rows are scrolling beneath it.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        pinnedView.draw(canvas);
        canvas.restore();
    }

    private int pinnedSectionAbove(int fromPosition) {
        if (!(getAdapter() instanceof PinnedSectionListAdapter)) {
            return INVALID_POSITION;
        }
        PinnedSectionListAdapter adapter = (PinnedSectionListAdapter) getAdapter();
        // Clamped to the last item. With an empty adapter the count is 0, so the loop starts at -1
        // and the method returns INVALID_POSITION.
        for (int position = Math.min(fromPosition, adapter.getCount() - 1); position >= 0; position--) {
            if (adapter.isItemViewTypePinned(adapter.getItemViewType(position))) {
                return position;
            }
        }
        return INVALID_POSITION;
    }
}
