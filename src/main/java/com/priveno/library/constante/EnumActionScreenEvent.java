/*
 * Screen event actions, each mapped to the lowercase name returned by getNameAction.
 */
package com.priveno.library.constante;

public enum EnumActionScreenEvent {

	LOAD_ARTICLE("load_article"),
	CHANGE_FONT_SIZE("change_font_size");
	
	private String value;
	private EnumActionScreenEvent(String valeur){
		this.value = valeur;
	}
	
	public String getNameAction(){
		return this.value;
	}
}
