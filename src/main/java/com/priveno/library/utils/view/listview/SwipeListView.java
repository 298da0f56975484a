/*
 * ListView whose rows can be slid open sideways. Touch handling runs in two stages:
 * onInterceptTouchEvent records the row under ACTION_DOWN and claims the gesture once a horizontal
 * move passes the touch slop in an allowed direction. onTouchEvent then drags that row's front
 * view and, on release, opens or closes it. Open state is kept by adapter position in opened and
 * openedRight, and recycle reapplies it to each bound row view, since views are reused for other
 * positions. The listener, if set, hears of starts, moves, opens, closes and taps, and can choose
 * the swipe mode per position.
 */
package com.priveno.library.utils.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.priveno.library.R;

import java.util.HashSet;
import java.util.Set;

/**
 * A list whose rows slide sideways: a row holds a back view (R.id.back) under its front view
 * (R.id.front); sliding the front view past half its width opens the row and shows the back.
 */
public class SwipeListView extends ListView {

	/**
	 * Not a mode in itself. A listener returns it to mean the list's swipeMode applies.
	 */
	public static final int SWIPE_MODE_DEFAULT = -1;
	public static final int SWIPE_MODE_NONE = 0;
	public static final int SWIPE_MODE_BOTH = 1;
	public static final int SWIPE_MODE_RIGHT = 2;
	public static final int SWIPE_MODE_LEFT = 3;

	/**
	 * The only action defined. It is passed to onStartOpen but changes nothing in this class's own
	 * handling.
	 */
	public static final int SWIPE_ACTION_REVEAL = 0;

	private SwipeListViewListener listener;
	private int swipeMode = SWIPE_MODE_BOTH;
	private int swipeActionLeft = SWIPE_ACTION_REVEAL;
	private int swipeActionRight = SWIPE_ACTION_REVEAL;
	/**
	 * Width of the row left uncovered when a row opens to the left; offsetRight plays the same
	 * role to the right.
	 */
	private float offsetLeft;
	private float offsetRight;
	private long animationTime = 200;
	private boolean swipeOpenOnLongPress = true;

	/**
	 * Adapter positions of open rows. Positions are stored rather than views because row views are
	 * recycled.
	 */
	private final Set<Integer> opened = new HashSet<Integer>();
	/**
	 * The subset of opened rows that slid to the right, telling recycle which side to restore.
	 */
	private final Set<Integer> openedRight = new HashSet<Integer>();
	/**
	 * Minimum horizontal finger travel, in pixels, before a move counts as a swipe rather than a
	 * tap.
	 */
	private final int touchSlop;
	private float downX;
	private int downPosition = INVALID_POSITION;
	private View downFront;
	/**
	 * The front view's translation at touch down, so dragging an already open row continues from
	 * where it sits.
	 */
	private float downTranslation;
	/**
	 * True from the moment the gesture is intercepted until release. While it is true,
	 * onTouchEvent drags the row instead of letting the list scroll.
	 */
	private boolean swiping;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeListViewListener(SwipeListViewListener listener) {
		this.listener = listener;
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	public void setSwipeActionLeft(int swipeActionLeft) {
		this.swipeActionLeft = swipeActionLeft;
	}

	public void setSwipeActionRight(int swipeActionRight) {
		this.swipeActionRight = swipeActionRight;
	}

	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	public void setOffsetRight(float offsetRight) {
		this.offsetRight = offsetRight;
	}

	public void setAnimationTime(long animationTime) {
		this.animationTime = animationTime;
	}

	public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
		this.swipeOpenOnLongPress = swipeOpenOnLongPress;
	}

	/**
	 * Called by the adapter for each row it binds: the front view is put where the row's state
	 * says, open or closed, and a tap on it is reported to the listener.
	 */
	public void recycle(View row, final int position) {
		View front = row.findViewById(R.id.front);
		if (front == null) {
			return;
		}
		// Set directly, without animation, because a reused view may still carry another row's
		// offset.
		front.setTranslationX(opened.contains(position) ? openedTranslation(row, !openedRight.contains(position)) : 0);
		front.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickFrontView(position);
				}
			}
		});
		front.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// A long press opens toward the right only in SWIPE_MODE_RIGHT; BOTH and LEFT open
				// toward the left.
				if (swipeOpenOnLongPress && modeFor(position) != SWIPE_MODE_NONE) {
					open(v, position, modeFor(position) != SWIPE_MODE_RIGHT);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Only visible rows are animated back, but opened is cleared entirely, so off-screen rows show
	 * as closed when recycle next binds them.
	 */
	public void closeOpenedItems() {
		for (int i = 0; i < getChildCount(); i++) {
			View front = getChildAt(i).findViewById(R.id.front);
			int position = getFirstVisiblePosition() + i;
			if (front != null && opened.contains(position)) {
				if (listener != null) {
					// A positive translation means the row was open to the right.
					listener.onStartClose(position, front.getTranslationX() > 0);
				}
				front.animate().translationX(0).setDuration(animationTime);
				if (listener != null) {
					listener.onClosed(position, front.getTranslationX() > 0);
				}
			}
		}
		opened.clear();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			// The child index is the position minus the first visible position, because getChildAt
			// counts only on-screen rows.
			downPosition = pointToPosition((int) event.getX(), (int) event.getY());
			View row = downPosition == INVALID_POSITION ? null : getChildAt(downPosition - getFirstVisiblePosition());
			downFront = row == null ? null : row.findViewById(R.id.front);
			downTranslation = downFront == null ? 0 : downFront.getTranslationX();
			swiping = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			// Returning true hands the rest of the gesture to onTouchEvent. Otherwise the event
			// falls through to ListView's own handling.
			if (downFront != null && Math.abs(dx) > touchSlop && allowed(dx)) {
				swiping = true;
				if (listener != null) {
					// A positive dx means a rightward swipe, which picks both the action and the
					// direction flag.
					listener.onStartOpen(downPosition, dx > 0 ? swipeActionRight : swipeActionLeft, dx > 0);
				}
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!swiping) {
			return super.onTouchEvent(event);
		}
		// Finger displacement is added to the starting offset. For example, a row open at -800
		// that is dragged 100 pixels right sits at -700.
		float dx = event.getX() - downX + downTranslation;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			downFront.setTranslationX(dx);
			if (listener != null) {
				// onMove receives the row's resulting translation, not the finger delta.
				listener.onMove(downPosition, dx);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			swiping = false;
			// Past half the row width, the row opens toward the side of the final offset. For
			// example, with width 1000, -600 opens it to the left, while -400 springs back to
			// closed.
			if (Math.abs(dx) > downFront.getWidth() / 2) {
				open(downFront, downPosition, dx < 0);
			} else {
				downFront.animate().translationX(0).setDuration(animationTime);
				// Removing the position also covers an open row being dragged back shut.
				opened.remove(downPosition);
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void open(View front, int position, boolean toLeft) {
		// The front view's parent is taken as the row, and its width sets the open offset.
		front.animate().translationX(openedTranslation((View) front.getParent(), toLeft)).setDuration(animationTime);
		opened.add(position);
		if (toLeft) {
			openedRight.remove(position);
		} else {
			// openedRight records the side so that recycle can restore it.
			openedRight.add(position);
		}
		if (listener != null) {
			// The listener receives toRight, which is the opposite of toLeft.
			listener.onOpened(position, !toLeft);
		}
	}

	private float openedTranslation(View row, boolean toLeft) {
		// Negative values slide left. For a row 1000 wide: toLeft with offsetLeft 200 gives -800;
		// otherwise offsetRight 200 gives 800.
		return toLeft ? -(row.getWidth() - offsetLeft) : row.getWidth() - offsetRight;
	}

	private int modeFor(int position) {
		int mode = listener == null ? SWIPE_MODE_DEFAULT : listener.onChangeSwipeMode(position);
		// A listener answer other than DEFAULT wins for that position. Without a listener, the
		// list's own mode applies.
		return mode == SWIPE_MODE_DEFAULT ? swipeMode : mode;
	}

	private boolean allowed(float dx) {
		int mode = modeFor(downPosition);
		// LEFT permits only a negative dx, RIGHT only a positive one, and BOTH either. NONE and
		// unknown values block the swipe.
		return mode == SWIPE_MODE_BOTH || (mode == SWIPE_MODE_LEFT && dx < 0) || (mode == SWIPE_MODE_RIGHT && dx > 0);
	}
}
