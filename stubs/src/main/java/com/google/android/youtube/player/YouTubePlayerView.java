// Stand-in for the YouTube Android Player API (YouTubePlayerView): reports its initialisation to
// the listener and plays nothing.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		// The listener is called at once here; the library answers later, after binding to the
		// YouTube service.
		if (developerKey == null || developerKey.length() == 0) {
			listener.onInitializationFailure(this, YouTubeInitializationResult.INVALID_APPLICATION_SIGNATURE);
			return;
		}
		listener.onInitializationSuccess(this, new YouTubePlayer() {
			private String videoId;

			@Override
			public void loadVideo(String id) {
				videoId = id;
			}

			@Override
			public boolean isPlaying() {
				return false;
			}

			@Override
			public void pause() {
			}
		}, false);
	}
}
