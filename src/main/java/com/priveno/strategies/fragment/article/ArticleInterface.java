/*
 * Declares one callback that loads an article into the left page.
 */
package com.priveno.strategies.fragment.article;

import com.priveno.library.donnee.dto.bus.event.ScreenEventDto;

public interface ArticleInterface {

	void loadArticleInLeftPage(ScreenEventDto event);
	
}
