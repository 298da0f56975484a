/*
 * Base for list items that may be publicity slots: an id, plus a flag that starts false.
 */
package com.priveno.library.donnee.dto;

public class PubDto {

	private String idPub;
	private boolean isPub = false;
	
	public String getIdPub() {
		return idPub;
	}
	
	public void setIdPub(String idPub) {
		this.idPub = idPub;
	}
	
	public boolean isPub() {
		return isPub;
	}
	
	public void setPub(boolean isPub) {
		this.isPub = isPub;
	}
	
	
}
