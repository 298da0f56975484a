/*
 * Maps a menu element to its menu_item children; since MenuItemDto can hold a nested MenuDto,
 * menus form a tree of any depth.
 */
package com.priveno.library.donnee.dto.wsresponse;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "menu", strict = false)
public class MenuDto {

	/**
	 * No required false here, so a menu with no menu_item entries fails to parse.
	 */
	@ElementList(entry = "menu_item", inline = true)
	private List<MenuItemDto> listMenuItem;
	private boolean dataModified = true;
	
	public boolean isDataModified() {
		return dataModified;
	}

	public void setDataModified(boolean dataModified) {
		this.dataModified = dataModified;
	}

	public List<MenuItemDto> getListMenuItem() {
		return listMenuItem;
	}

	public void setListMenuItem(List<MenuItemDto> listMenuItem) {
		this.listMenuItem = listMenuItem;
	}

}
