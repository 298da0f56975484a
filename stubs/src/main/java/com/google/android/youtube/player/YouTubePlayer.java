// Stand-in for the YouTube Android Player API (YouTubePlayer): a player that plays nothing.
package com.google.android.youtube.player;

public interface YouTubePlayer {

	/**
	 * Empty here; the library's Provider declares initialize(key, listener).
	 */
	public interface Provider {
	}

	public interface OnInitializedListener {
		public void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		public void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	public void loadVideo(String videoId);

	public boolean isPlaying();

	public void pause();
}
