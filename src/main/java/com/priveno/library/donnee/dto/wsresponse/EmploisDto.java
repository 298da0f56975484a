/*
 * Maps an Emplois XML response to a list of EmploiDto entries that sit directly under the root,
 * ignoring any other elements since the root is not strict.
 */
package com.priveno.library.donnee.dto.wsresponse;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Emplois", strict = false)
public class EmploisDto {

	@ElementList(entry = "emploi", inline = true, required = false)
	List<EmploiDto> listEmplois;
	/**
	 * Not annotated, so parsing never sets it; it starts at true until setDataModified changes it.
	 */
	private boolean dataModified = true;
	
	public boolean isDataModified() {
		return dataModified;
	}

	public void setDataModified(boolean dataModified) {
		this.dataModified = dataModified;
	}

	public List<EmploiDto> getListEmplois() {
		return listEmplois;
	}

	public void setListEmplois(List<EmploiDto> listEmplois) {
		this.listEmplois = listEmplois;
	}

}
