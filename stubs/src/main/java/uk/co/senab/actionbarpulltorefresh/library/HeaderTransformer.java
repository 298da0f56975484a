// Stand-in for ActionBar-PullToRefresh (HeaderTransformer): drives the header view of a pull.
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.View;

public abstract class HeaderTransformer {

	public abstract void onViewCreated(Activity activity, View headerView);

	public abstract void onReset();

	public abstract void onPulled(float percentagePulled);

	public abstract void onRefreshStarted();

	public abstract void onReleaseToRefresh();

	public abstract void onRefreshMinimized();

	public abstract boolean showHeaderView();

	public abstract boolean hideHeaderView();
}
