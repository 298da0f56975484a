// Stand-in for ActionBar-PullToRefresh (ViewDelegate): says whether a view may be pulled.
package uk.co.senab.actionbarpulltorefresh.library.viewdelegates;

import android.view.View;

public interface ViewDelegate {

	public boolean isReadyForPull(View view, float x, float y);
}
