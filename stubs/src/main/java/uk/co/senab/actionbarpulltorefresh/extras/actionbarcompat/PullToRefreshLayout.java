// Stand-in for ActionBar-PullToRefresh (PullToRefreshLayout): a pull down on a pullable child
// that shows its top starts a refresh and calls the OnRefreshListener.
package uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import java.util.Map;

import uk.co.senab.actionbarpulltorefresh.library.HeaderTransformer;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.AbsListViewDelegate;
import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.ViewDelegate;

public class PullToRefreshLayout extends FrameLayout {

	private View headerView;
	private HeaderTransformer transformer;
	private float scrollDistance;
	private OnRefreshListener listener;
	private boolean allChildrenArePullable;
	private Map<Class<?>, ViewDelegate> delegates;
	private final int touchSlop;
	private View pulledView;
	private float initialY;
	private boolean pulling;
	private boolean refreshing;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setup(View header, HeaderTransformer headerTransformer, float distance, OnRefreshListener refreshListener,
			boolean allPullable, Map<Class<?>, ViewDelegate> viewDelegates) {
		headerView = header;
		transformer = headerTransformer;
		scrollDistance = distance;
		listener = refreshListener;
		allChildrenArePullable = allPullable;
		delegates = viewDelegates;
		if (header != null) {
			// The header becomes a child of this layout here; the library shows it over the Action
			// Bar.
			addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public void setRefreshing(boolean refreshing) {
		if (this.refreshing == refreshing) {
			return;
		}
		this.refreshing = refreshing;
		if (transformer == null) {
			return;
		}
		if (refreshing) {
			transformer.showHeaderView();
			transformer.onRefreshStarted();
		} else {
			transformer.onReset();
			transformer.hideHeaderView();
		}
	}

	public void setRefreshComplete() {
		setRefreshing(false);
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			pulledView = pullableChildAt(event.getX(), event.getY());
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pulledView != null && event.getY() - initialY > touchSlop) {
				pulling = true;
				if (transformer != null) {
					transformer.showHeaderView();
				}
			}
			break;
		default:
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pulling) {
			return super.onTouchEvent(event);
		}
		float percent = pulledPercent(event.getY());
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (transformer != null) {
				transformer.onPulled(percent);
				if (percent >= 1f) {
					transformer.onReleaseToRefresh();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			pulling = false;
			if (percent >= 1f) {
				setRefreshing(true);
				if (listener != null) {
					listener.onRefreshStarted(pulledView);
				}
			} else if (transformer != null) {
				transformer.onReset();
				transformer.hideHeaderView();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			if (transformer != null) {
				transformer.hideHeaderView();
			}
			break;
		default:
			break;
		}
		return true;
	}

	private float pulledPercent(float y) {
		float distance = getHeight() * scrollDistance;
		return distance <= 0 ? 1f : Math.min(1f, (y - initialY) / distance);
	}

	private View pullableChildAt(float x, float y) {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child == headerView || child.getVisibility() != VISIBLE || !allChildrenArePullable) {
				continue;
			}
			if (x < child.getLeft() || x > child.getRight() || y < child.getTop() || y > child.getBottom()) {
				continue;
			}
			ViewDelegate delegate = delegateFor(child);
			if (delegate == null || delegate.isReadyForPull(child, x - child.getLeft(), y - child.getTop())) {
				return child;
			}
		}
		return null;
	}

	private ViewDelegate delegateFor(View view) {
		ViewDelegate fallback = null;
		if (view instanceof AbsListView) {
			fallback = new AbsListViewDelegate();
		}
		for (Map.Entry<Class<?>, ViewDelegate> entry : delegates.entrySet()) {
			if (entry.getKey().isInstance(view)) {
				return entry.getValue();
			}
		}
		return fallback;
	}
}
