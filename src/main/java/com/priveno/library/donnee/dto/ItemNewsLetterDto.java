/*
 * Wraps one NewsLetterArticlesDto for a list, together with the label of its rubric and a flag for
 * the first entry. The pub id and pub flag come from PubDto.
 */
package com.priveno.library.donnee.dto;

import com.priveno.library.donnee.dto.wsresponse.NewsLetterArticlesDto;

public class ItemNewsLetterDto extends PubDto{
	/**
	 * Defaults to false until setFirstOfList is called.
	 */
	private boolean isFirstOfList;
	private NewsLetterArticlesDto newsLetterArticlesDto;
	private String libelleRubrique;
	
	public NewsLetterArticlesDto getNewsLetterArticlesDto() {
		return newsLetterArticlesDto;
	}
	
	public void setNewsLetterArticlesDto(NewsLetterArticlesDto newsLetterArticlesDto) {
		this.newsLetterArticlesDto = newsLetterArticlesDto;
	}
	
	public boolean isFirstOfList() {
		return isFirstOfList;
	}
	
	public void setFirstOfList(boolean isFirstOfList) {
		this.isFirstOfList = isFirstOfList;
	}

	public String getLibelleRubrique() {
		return libelleRubrique;
	}

	public void setLibelleRubrique(String libelleRubrique) {
		this.libelleRubrique = libelleRubrique;
	}
	
	
	
	
}
