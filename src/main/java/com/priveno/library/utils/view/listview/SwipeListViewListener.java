/*
 * Callbacks a swipeable list sends about its rows: opening, closing and moving, front and back
 * clicks, dismissal of positions given in reverse sorted order, reaching the first or last item,
 * and choice mode changes; onChangeSwipeMode returns an int mode for one position.
 */
package com.priveno.library.utils.view.listview;

public interface SwipeListViewListener {
	void onOpened(final int position, final boolean toRight);

	void onClosed(final int position, final boolean fromRight);

	void onListChanged();

	void onMove(final int position, final float x);

	void onStartOpen(final int position, final int action, final boolean right);

	void onStartClose(final int position, final boolean right);

	void onClickFrontView(final int position);

	void onClickBackView(final int position);

	void onDismiss(final int[] reverseSortedPositions);
	
	void onLastListItem();
	
	void onFirstListItem();

	void onChoiceStarted();

	void onChoiceEnded();

	void onChoiceChanged(int position, boolean selected);

	int onChangeSwipeMode(int position);

}
