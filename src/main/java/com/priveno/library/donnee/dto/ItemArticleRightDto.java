/*
 * Describes one row of an article list. Each constructor fills only one thing: an ArticleDto, a
 * LinkedArticleDto or the bottom-margin flag. The other fields stay null or false, and the
 * first-row and pub flags can only be set afterwards through setters.
 */
package com.priveno.library.donnee.dto;

import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.donnee.dto.wsresponse.LinkedArticleDto;

public class ItemArticleRightDto {

	private ArticleDto articleDto = null;
	private LinkedArticleDto linkedArticleDto = null;
	/**
	 * The name is spelled isFistRowSmart, and its getter and setter keep that spelling, so callers
	 * must use it as written.
	 */
	private boolean isFistRowSmart = false;
	private boolean isMarginBottom = false;
	private boolean isPub = false;
	
	public ItemArticleRightDto()
	{
		
	}
	
	public ItemArticleRightDto(ArticleDto articleDto)
	{
		this.articleDto = articleDto;
	}
	
	public ItemArticleRightDto(LinkedArticleDto linkedArticleDto)
	{
		this.linkedArticleDto = linkedArticleDto;
	}
	
	/**
	 * Only the margin flag is set, so both article references stay null for a row built this way.
	 */
	public ItemArticleRightDto(boolean inMarginBottom)
	{
		this.isMarginBottom = inMarginBottom;
	}
	
	
	
	public boolean isPub() {
		return isPub;
	}
	
	public void setPub(boolean isPub) {
		this.isPub = isPub;
	}

	public boolean isMarginBottom() {
		return isMarginBottom;
	}

	public void setMarginBottom(boolean isMarginBottom) {
		this.isMarginBottom = isMarginBottom;
	}

	public ArticleDto getArticleDto() {
		return articleDto;
	}
	
	public void setArticleDto(ArticleDto articleDto) {
		this.articleDto = articleDto;
	}
	
	public LinkedArticleDto getLinkedArticleDto() {
		return linkedArticleDto;
	}
	
	public void setLinkedArticleDto(LinkedArticleDto linkedArticleDto) {
		this.linkedArticleDto = linkedArticleDto;
	}

	public boolean isFistRowSmart() {
		return isFistRowSmart;
	}

	public void setFistRowSmart(boolean isFistRowSmart) {
		this.isFistRowSmart = isFistRowSmart;
	} 
	
	
	
	
	
}
