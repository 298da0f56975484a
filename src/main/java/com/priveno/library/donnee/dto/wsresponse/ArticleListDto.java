/*
 * Maps an "articles" root holding "article" children to a list of ArticleDto. The list starts as
 * an empty ArrayList rather than null, and dataModified sits beside it outside the XML.
 */
package com.priveno.library.donnee.dto.wsresponse;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "articles", strict = false)
public class ArticleListDto {

    /**
     * Not mapped from XML; it starts true for every new list and changes only through
     * setDataModified.
     */
    private boolean dataModified = true;
	@ElementList(entry = "article", inline = true, required = false)
	private List<ArticleDto> articles = new ArrayList<ArticleDto>();

	public boolean isDataModified() {
		return dataModified;
	}

	public void setDataModified(boolean dataModified) {
		this.dataModified = dataModified;
	}

    /**
	 * @return the articles
	 */
	public List<ArticleDto> getArticles() {
		return articles;
	}

	/**
	 * @param articles
	 *            the articles to set
	 */
	public void setArticles(List<ArticleDto> articles) {
		this.articles = articles;
	}
}
