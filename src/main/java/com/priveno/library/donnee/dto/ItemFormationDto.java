/*
 * Wraps one FormationDto for a list, with flags for the first entry, a pub entry and an
 * all-formations entry. It keeps its own pub flag instead of extending PubDto.
 */
package com.priveno.library.donnee.dto;

import com.priveno.library.donnee.dto.wsresponse.FormationDto;

public class ItemFormationDto {

	private FormationDto formationDto;
	/**
	 * Has no initializer, so it starts false like the other flags until setFirstOfList is called.
	 */
	private boolean isFirstOfList;
	private boolean isPub = false;
	private boolean isAllFormation = false;
	
	public boolean isPub() {
		return isPub;
	}
	
	
	public boolean isAllFormation() {
		return isAllFormation;
	}
	
	public void setAllFormation(boolean isAllFormation) {
		this.isAllFormation = isAllFormation;
	}
	
	public void setPub(boolean isPub) {
		this.isPub = isPub;
	}
	
	public FormationDto getFormationDto() {
		return formationDto;
	}
	
	public void setFormationDto(FormationDto formationDto) {
		this.formationDto = formationDto;
	}
	
	public boolean isFirstOfList() {
		return isFirstOfList;
	}
	
	public void setFirstOfList(boolean isFirstOfList) {
		this.isFirstOfList = isFirstOfList;
	}
	
	
	
	
}
