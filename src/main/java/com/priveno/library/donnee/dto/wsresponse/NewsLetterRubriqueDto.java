/*
 * Holds one rubrique of a newsletter, linking a libelle and pageId to the article entries under
 * it, which parse as NewsLetterArticlesDto; all parts are optional.
 */
package com.priveno.library.donnee.dto.wsresponse;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class NewsLetterRubriqueDto {

	@Element(name = "libelle", required = false)
	private String libelle;

	@Element(name = "pageId", required = false)
	private String pageId;

	/**
	 * The entry name article matches the Root name of NewsLetterArticlesDto, and entries sit
	 * directly inside the rubrique element.
	 */
	@ElementList(entry = "article", inline = true, required = false)
	private List<NewsLetterArticlesDto> newsLetterArticlesDto;

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public List<NewsLetterArticlesDto> getNewsLetterArticlesDto() {
		return newsLetterArticlesDto;
	}

	public void setNewsLetterArticlesDto(List<NewsLetterArticlesDto> newsLetterArticlesDto) {
		this.newsLetterArticlesDto = newsLetterArticlesDto;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

}
