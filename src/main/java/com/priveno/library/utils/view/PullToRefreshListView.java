/*
 * A ListView that turns a touch scroll begun at the very top into pull-start and pull-end
 * callbacks on a PullToRefreshInterface. onScrollStateChanged drives a string state (PULL_STOP,
 * PULL_INIT, PULL_START) together with a runnable posted on a Handler. A touch scroll at the top
 * sets PULL_INIT and schedules the runnable, whose first tick moves to PULL_START and calls
 * onPullStart if the list is still at the top. Settling to idle calls onPullEnd when a started
 * pull is still at the top, while a fling cancels without a callback. Both reset to PULL_STOP and
 * remove the runnable. The list selects position 1 on attach and on each new adapter.
 */
package com.priveno.library.utils.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends ListView implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	public static final String PULL_INIT = "PULL_INIT";
	public static final String PULL_START = "PULL_START";
	public static final String PULL_STOP = "PULL_STOP";

	private PullToRefreshInterface pullToRefreshInterface;
	/**
	 * pullState only ever holds one of the three constant instances, which is why the runnable can
	 * compare it by reference.
	 */
	private String pullState = PullToRefreshListView.PULL_STOP;
	private int mLastFirstVisibleItem = 0;
	private int currentFirstVisibleItem = 0;
	private int currentVisibleItemCount = 0;
	private boolean pullingStarted = false;
	private int movedCount = 0;

	private boolean isScrollDown = false;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * @return the pullToRefreshInterface
	 */
	public PullToRefreshInterface getPullToRefreshInterface() {
		return pullToRefreshInterface;
	}

	/**
	 * @param pullToRefreshInterface
	 *            the pullToRefreshInterface to set
	 */
	public void setPullToRefreshInterface(
			PullToRefreshInterface pullToRefreshInterface) {
		this.pullToRefreshInterface = pullToRefreshInterface;
	}

	/**
	 * Registers this view as its own scroll, click and long-click listener. Replacing the scroll
	 * listener from outside would stop the pull logic.
	 */
	private void init(Context context) {
		this.setOnScrollListener(this);
		this.setOnItemClickListener(this);
		this.setOnItemLongClickListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Position 1 puts the second row at the top, so the first row stays hidden above until the
		// user scrolls back up, where isOnTop can become true.
		setSelection(1);

	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Repeated here so a new adapter also starts at position 1.
		setSelection(1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();

		// Delegates unchanged; the pull logic lives in the scroll-state callbacks.
		return super.onTouchEvent(event);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	
	/**
	 * Counts ticks since the current touch scroll began. It is reset to 0 on touch scroll, idle
	 * and fling, so the start check can only pass on the first tick.
	 */
	private int time = 0;
	/**
	 * Created with the view, so the runnable runs on the looper of the thread that built it.
	 */
	private Handler timerHandler = new Handler();
	// Ticks while a touch scroll is in progress; starts the pull on the first tick if still at the top
	private Runnable timRunnableTask = new Runnable() {
 
	    @Override
	    public void run() {
	        time++;
	        if (time == 1 && pullState == PULL_INIT && isOnTop()) {
	            pullState = PULL_START;
				pullingStarted = true;
				pullToRefreshInterface.onPullStart();

	        }
	        // Reposts itself every second until idle or fling removes it. Later ticks do nothing
	        // because time is already past 1.
	        timerHandler.postDelayed(this, 1000);
	    }
	};
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {

		case OnScrollListener.SCROLL_STATE_FLING:
			// A fling ends the gesture without onPullEnd, even if onPullStart already ran.
			timerHandler.removeCallbacks(timRunnableTask);
			pullState = PULL_STOP;
			pullingStarted = false;
			time=0;
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:

			// if pull to refresh has started call refresh stop
			if (pullState.equals(PULL_START) && isOnTop()) {
				pullToRefreshInterface.onPullEnd();
				time=0;
				timerHandler.removeCallbacks(timRunnableTask);
			}
			// The reset happens whether or not onPullEnd ran, so a pull that started but left the
			// top ends without a callback.
			pullState = PULL_STOP;
			pullingStarted = false;
			time=0;
			timerHandler.removeCallbacks(timRunnableTask);
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

			// if user is in top store first visible item
			time=0;
			// Only a touch scroll that starts at the top arms the timer, and its first tick runs
			// 250 ms later.
			if (isOnTop()) {
				mLastFirstVisibleItem = this.getFirstVisiblePosition();
				pullState = PULL_INIT;
				timerHandler.postDelayed(timRunnableTask, 250);
			}
			break;
		default:
			break;
		}

	}

	public boolean isOnTop() {
		// True only when row 0 is the first visible row and its top edge sits exactly at the
		// list's top. An empty list is never on top.
		return 	this.getChildCount() > 0 && this.getChildAt(0).getTop() == 0 && this.getFirstVisiblePosition() == 0;
	}

	public int getNumberOfVisibleItem() {

		
		int firsVisible = this.getFirstVisiblePosition();
		// Counts rows by position range, including partly visible ones: first 3 and last 7 give 5.
		int numberOfVisible = this.getLastVisiblePosition() - firsVisible + 1;
		return numberOfVisible;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Log.i("PULL TEST", "Item Long Click= " + position);
		// Returning false reports the long click as not handled.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i("PULL TEST", "Item Click= " + position);
	}

	public interface PullToRefreshInterface {

		void onPullStart();

		void onPullEnd();

	}

}
