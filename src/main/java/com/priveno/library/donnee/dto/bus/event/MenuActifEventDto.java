/*
 * Carries the identifier string of the active menu, null until set.
 */
package com.priveno.library.donnee.dto.bus.event;

public class MenuActifEventDto {
	
	private String menuActivee;

	public String getMenuActivee() {
		return menuActivee;
	}


	public void setMenuActivee(String menuActivee) {
		this.menuActivee = menuActivee;
	}
	
	

}
