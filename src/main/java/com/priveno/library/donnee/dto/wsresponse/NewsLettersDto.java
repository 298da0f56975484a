/*
 * Maps the newsletters response root to its newsletter children, and keeps a dataModified flag
 * outside the XML that starts true.
 */
package com.priveno.library.donnee.dto.wsresponse;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "newsletters", strict = false)
public class NewsLettersDto {
	
	@ElementList(entry = "newsletter", inline = true, required = false) 
	private List<NewsLetterDto> listNewsLetters;
	
	/**
	 * Not read from XML; only setDataModified changes it from true.
	 */
	private boolean dataModified = true;

	public boolean isDataModified() {
		return dataModified;
	}

	public void setDataModified(boolean dataModified) {
		this.dataModified = dataModified;
	}

	public List<NewsLetterDto> getListNewsLetters() {
		return listNewsLetters;
	}

	public void setListNewsLetters(List<NewsLetterDto> listNewsLetters) {
		this.listNewsLetters = listNewsLetters;
	}

}
