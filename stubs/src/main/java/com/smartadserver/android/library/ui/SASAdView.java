// Stand-in for the Smart AdServer SDK (SASAdView): an ad view that shows nothing; every load
// tells its handler that no ad came, later on the main thread, as the SDK answers from its own
// work and not from inside the caller.
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.smartadserver.android.library.exception.SASAdTimeoutException;
import com.smartadserver.android.library.model.SASAdElement;

public class SASAdView extends FrameLayout {

	public interface AdResponseHandler {
		public void adLoadingCompleted(SASAdElement adElement);

		public void adLoadingFailed(Exception e);
	}

	public interface OnStateChangeListener {
		public void onStateChanged(StateChangeEvent stateChangeEvent);
	}

	public static class StateChangeEvent {
		private final int type;

		public StateChangeEvent(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	public SASAdView(Context context) {
		super(context);
	}

	public SASAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLoaderView(View loaderView) {
	}

	/**
	 * The listener is dropped, so no state change is ever reported.
	 */
	public void addStateChangeListener(OnStateChangeListener listener) {
	}

	public void loadAd(int siteId, String pageId, int formatId, boolean master, String target, AdResponseHandler handler) {
		loadAd(siteId, pageId, formatId, master, target, handler, 0);
	}

	/**
	 * Here every load fails with SASAdTimeoutException, and target and timeout are ignored; the
	 * SDK fetches a real ad.
	 */
	public void loadAd(int siteId, String pageId, int formatId, boolean master, String target, final AdResponseHandler handler, int timeout) {
		if (handler != null) {
			final SASAdTimeoutException pasDePublicite = new SASAdTimeoutException("no ad for page " + pageId + " and format " + formatId);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					handler.adLoadingFailed(pasDePublicite);
				}
			});
		}
	}

	public void executeOnUIThread(Runnable runnable) {
		post(runnable);
	}
}
