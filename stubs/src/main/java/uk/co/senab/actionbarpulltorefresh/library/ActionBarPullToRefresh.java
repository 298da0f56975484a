// Stand-in for ActionBar-PullToRefresh (ActionBarPullToRefresh): the setup chain of a
// PullToRefreshLayout.
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.ViewDelegate;

public class ActionBarPullToRefresh {

	public static SetupWizard from(Activity activity) {
		return new SetupWizard(activity);
	}

	public static class SetupWizard {
		private final Activity activity;
		private Options options = new Options();
		private OnRefreshListener listener;
		private boolean allChildrenArePullable;
		private final Map<Class<?>, ViewDelegate> delegates = new HashMap<Class<?>, ViewDelegate>();

		private SetupWizard(Activity activity) {
			this.activity = activity;
		}

		public SetupWizard options(Options options) {
			this.options = options;
			return this;
		}

		public SetupWizard allChildrenArePullable() {
			allChildrenArePullable = true;
			return this;
		}

		public SetupWizard listener(OnRefreshListener listener) {
			this.listener = listener;
			return this;
		}

		public SetupWizard useViewDelegate(Class<?> viewClass, ViewDelegate delegate) {
			delegates.put(viewClass, delegate);
			return this;
		}

		public void setup(PullToRefreshLayout layout) {
			View header = null;
			// With no header layout or transformer, none is made here; the library falls back to
			// its default header and transformer.
			if (options.headerLayout != 0) {
				header = activity.getLayoutInflater().inflate(options.headerLayout, layout, false);
				header.setVisibility(View.GONE);
			}
			if (options.headerTransformer != null && header != null) {
				options.headerTransformer.onViewCreated(activity, header);
			}
			layout.setup(header, options.headerTransformer, options.refreshScrollDistance, listener,
					allChildrenArePullable, delegates);
		}
	}
}
