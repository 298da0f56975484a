/*
 * Holds a list of CreationDto objects. The list is null until setLisCreationDtos stores one, and
 * the getter returns that same list reference.
 */
package com.priveno.library.donnee.dto;

import com.priveno.library.donnee.dto.wsresponse.CreationDto;

import java.util.ArrayList;

public class ListCreationDto {
	
	
	private ArrayList<CreationDto> lisCreationDtos = null;
	
	public ArrayList<CreationDto> getLisCreationDtos() {
		return lisCreationDtos;
	}
	
	public void setLisCreationDtos(ArrayList<CreationDto> lisCreationDtos) {
		this.lisCreationDtos = lisCreationDtos;
	}
	

}
