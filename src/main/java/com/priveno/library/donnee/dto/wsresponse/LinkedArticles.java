/*
 * Maps a linked_articles response that may mix article and linked_article children directly under
 * the root; Simple sorts them into the two lists by element name, and either list stays null if no
 * such entry appears.
 */
package com.priveno.library.donnee.dto.wsresponse;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "linked_articles", strict = false)
public class LinkedArticles {
	
	@ElementList(entry = "article", inline = true, required = false)
	private List<ArticleDto> articles;
	@ElementList(entry = "linked_article", inline = true, required = false) 
	private List<LinkedArticleDto> linkedArticles ;
	public List<ArticleDto> getArticles() {
		return articles;
	}
	public void setArticles(List<ArticleDto> articles) {
		this.articles = articles;
	}
	public List<LinkedArticleDto> getLinkedArticles() {
		return linkedArticles;
	}
	public void setLinkedArticles(List<LinkedArticleDto> linkedArticles) {
		this.linkedArticles = linkedArticles;
	}
	
	

}
