// Stand-in for the Smart AdServer SDK (SASAdElement): the size of an ad's creative.
package com.smartadserver.android.library.model;

public class SASAdElement {

	/**
	 * Never set, so every size is 0 here.
	 */
	private int portraitWidth;
	private int portraitHeight;
	private int landscapeWidth;
	private int landscapeHeight;

	public int getPortraitWidth() {
		return portraitWidth;
	}

	public int getPortraitHeight() {
		return portraitHeight;
	}

	public int getLandscapeWidth() {
		return landscapeWidth;
	}

	public int getLandscapeHeight() {
		return landscapeHeight;
	}
}
