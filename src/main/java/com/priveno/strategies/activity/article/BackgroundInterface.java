/*
 * Lets a caller mark an activity's next pause as not going to background.
 */
package com.priveno.strategies.activity.article;

public interface BackgroundInterface {
	
	void notGoingToBackground();

}
