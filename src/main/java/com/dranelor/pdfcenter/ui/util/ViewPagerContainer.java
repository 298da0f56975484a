/*
 * Container whose first child must be the ViewPager. It turns off child clipping so pages outside
 * the pager's bounds are drawn, forwards every touch to the pager after shifting it, and passes
 * page selection on to an optional listener.
 */
package com.dranelor.pdfcenter.ui.util;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds the covers' ViewPager, narrower than itself so that the neighbouring covers show on its
 * sides; a touch anywhere in the container moves the pager, and the page selected is reported to
 * the OnPageSelectListener.
 */
public class ViewPagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

    public interface OnPageSelectListener {
        void onPageSelect(int position);
    }

    private ViewPager pager;
    private OnPageSelectListener onPageSelectListener;
    private final Point center = new Point();
    private final Point initialTouch = new Point();

    public ViewPagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, the neighbouring pages that lie outside the pager's bounds would be cut
        // off.
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Casts the first child, so the layout must put the ViewPager first.
        pager = (ViewPager) getChildAt(0);
        pager.setOnPageChangeListener(this);
    }

    public void setOnPageSelectListener(OnPageSelectListener listener) {
        onPageSelectListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example: a 600 by 400 container gives a center of (300, 200).
        center.x = w / 2;
        center.y = h / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is moved to the pager's center, so a touch on a side cover drags the pager.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            initialTouch.x = (int) event.getX();
            initialTouch.y = (int) event.getY();
        }
        // Every event of a gesture is shifted by the same offset, taken at ACTION_DOWN. For
        // example, a down at (50, 100) with center (300, 200) shifts by (250, 100), so the pager
        // sees the drag start at its middle while the distance moved stays the same.
        event.offsetLocation(center.x - initialTouch.x, center.y - initialTouch.y);
        return pager.dispatchTouchEvent(event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The side covers are drawn outside the pager: redraw while it scrolls.
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (onPageSelectListener != null) {
            onPageSelectListener.onPageSelect(position);
        }
    }

    /**
     * Scroll state changes need no action here; only scrolling and selection matter.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
