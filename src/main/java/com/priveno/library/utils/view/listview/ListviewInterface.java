/*
 * Callbacks for a list's pull-to-refresh states, its reset and loading more items.
 */
package com.priveno.library.utils.view.listview;

public interface ListviewInterface {
	public void onPullToRefresh();

	public void onReleaseToRefresh();

	public void onRefresh();
	
	public void onReset();
	
	public void onLoadMore();
}
