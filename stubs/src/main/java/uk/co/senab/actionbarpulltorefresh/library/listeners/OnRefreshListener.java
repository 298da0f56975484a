// Stand-in for ActionBar-PullToRefresh (OnRefreshListener): told when a pull asks for a refresh.
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

public interface OnRefreshListener {

	public void onRefreshStarted(View view);
}
