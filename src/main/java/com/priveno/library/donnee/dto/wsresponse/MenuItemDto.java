/*
 * Holds one menu entry: the gabarit attribute and label element are mandatory, url, id, ref and
 * smartAdPageId are optional, and an optional nested menu element gives the entry its own submenu.
 */
package com.priveno.library.donnee.dto.wsresponse;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "menu_item", strict = false)
public class MenuItemDto {

	@Attribute
	private String gabarit;

	public String getGabarit() {
		return gabarit;
	}

	public void setGabarit(String gabarit) {
		this.gabarit = gabarit;
	}

	@Element
	private String label;

	@Element(required = false)
	private String url;

	/**
	 * Parsed with MenuDto, whose own menu_item list holds the next level, so submenus recurse.
	 */
	@Element(required = false)
	private MenuDto menu;

	/**
	 * The element is named id, so the field name plays no part in matching.
	 */
	@Element(name = "id", required = false)
	private String Rubriqueid;

	@Attribute(name = "ref", required = false)
	private String ref;

	@Element(required = false)
	private String smartAdPageId;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public MenuDto getMenu() {
		return menu;
	}

	public void setMenu(MenuDto menu) {
		this.menu = menu;
	}

	public MenuItemDto() {
		super();
	}

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public String getSmartAdPageId() {
		return smartAdPageId;
	}

	public void setSmartAdPageId(String smartAdPageId) {
		this.smartAdPageId = smartAdPageId;
	}

	/**
	 * Sets only the label; gabarit and the other fields stay null.
	 */
	public MenuItemDto(String label) {
		super();
		this.label = label;
	}

	public String getRubriqueid() {
		return Rubriqueid;
	}

	public void setRubriqueid(String rubriqueid) {
		Rubriqueid = rubriqueid;
	}

}
