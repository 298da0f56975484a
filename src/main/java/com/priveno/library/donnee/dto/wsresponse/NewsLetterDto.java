/*
 * Holds one newsletter: rubrique children fill listRubrique, each a NewsLetterRubriqueDto with its
 * own articles, while date and premiumPageId come from optional text elements kept as strings.
 */
package com.priveno.library.donnee.dto.wsresponse;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * With no root name, the entry name newsletter set in NewsLettersDto decides what element this
 * class is read from.
 */
@Root(strict = false)
public class NewsLetterDto {

	@ElementList(entry = "rubrique", inline = true, required = false)
	private List<NewsLetterRubriqueDto> listRubrique;

	@Element(name = "date", required = false)
	private String date;

	@Element(name = "premiumPageId", required = false)
	private String premiumPageId;

	public List<NewsLetterRubriqueDto> getListRubrique() {
		return listRubrique;
	}

	public void setListRubrique(List<NewsLetterRubriqueDto> listRubrique) {
		this.listRubrique = listRubrique;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPremiumPageId() {
		return premiumPageId;
	}

	public void setPremiumPageId(String premiumPageId) {
		this.premiumPageId = premiumPageId;
	}
}
