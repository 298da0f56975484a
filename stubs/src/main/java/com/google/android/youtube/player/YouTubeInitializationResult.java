// Stand-in for the YouTube Android Player API (YouTubeInitializationResult).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
	/**
	 * Only two of the library's many results.
	 */
	SUCCESS, INVALID_APPLICATION_SIGNATURE
}
