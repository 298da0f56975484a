/*
 * No-op implementation of every SwipeListViewListener callback, to be extended by listeners that
 * need only a few of them. onChangeSwipeMode answers SWIPE_MODE_DEFAULT, which SwipeListView
 * treats as using the list's own swipe mode.
 */
package com.priveno.library.utils.view.listview;

/**
 * SwipeListViewListener that does nothing, for listeners that override only what they need.
 */
public class BaseSwipeListViewListener implements SwipeListViewListener {

	@Override
	public void onOpened(int position, boolean toRight) {
	}

	@Override
	public void onClosed(int position, boolean fromRight) {
	}

	@Override
	public void onListChanged() {
	}

	@Override
	public void onMove(int position, float x) {
	}

	@Override
	public void onStartOpen(int position, int action, boolean right) {
	}

	@Override
	public void onStartClose(int position, boolean right) {
	}

	@Override
	public void onClickFrontView(int position) {
	}

	@Override
	public void onClickBackView(int position) {
	}

	@Override
	public void onDismiss(int[] reverseSortedPositions) {
	}

	@Override
	public void onLastListItem() {
	}

	@Override
	public void onFirstListItem() {
	}

	@Override
	public void onChoiceStarted() {
	}

	@Override
	public void onChoiceEnded() {
	}

	@Override
	public void onChoiceChanged(int position, boolean selected) {
	}

	@Override
	public int onChangeSwipeMode(int position) {
		// Overriding this to return another mode changes the behaviour for that position only, for
		// example SWIPE_MODE_NONE to lock one row.
		return SwipeListView.SWIPE_MODE_DEFAULT;
	}
}
