/*
 * Maps a liste_formations response: formation entries sit directly under the root and fill
 * listFormations, a url child fills url, and dataModified is kept by the program rather than read
 * from XML.
 */
package com.priveno.library.donnee.dto.wsresponse;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "liste_formations", strict = false)
public class FormationsDto {

	/**
	 * Inline with required false, so a response without formation entries leaves the list null
	 * rather than failing.
	 */
	@ElementList(entry = "formation", inline = true, required = false)
	List<FormationDto> listFormations;
	
	@Element(name = "url", required = false)
	private String url;
	private boolean dataModified = true;
	
	public boolean isDataModified() {
		return dataModified;
	}

	public void setDataModified(boolean dataModified) {
		this.dataModified = dataModified;
	}

	public List<FormationDto> getListFormations() {
		return listFormations;
	}

	public void setListFormations(List<FormationDto> listFormations) {
		this.listFormations = listFormations;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
