/*
 * Maps a "creations" root holding "creation" children to a list of CreationDto. The list is null
 * when no entry is present. A dataModified flag beside it is not part of the XML.
 */
package com.priveno.library.donnee.dto.wsresponse;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="creations", strict=false)
public class CreationsDto{
	
	@ElementList(entry = "creation", inline = true, required = false)
	private List<CreationDto> creations;
	/**
	 * Not mapped from XML; it starts true for each new object.
	 */
	private boolean dataModified = true;

    public boolean isDataModified() {
        return dataModified;
    }

    public void setDataModified(boolean dataModified) {
        this.dataModified = dataModified;
    }

	public List<CreationDto> getCreations() {
		return creations;
	}

	public void setCreations(List<CreationDto> creations) {
		this.creations = creations;
	}
	
	

}
