/*
 * Maps one row of the Menu table, where entries form a tree. Each row may point to a parent Menu
 * through the menu_parent column, and a top-level entry leaves that column null. Label, rubriqueId
 * and gabarit have public column-name constants, so query code can filter on those columns without
 * repeating literals.
 */
package com.priveno.library.donnee.domainobject;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Menu")
public class Menu {

	/**
	 * There is no setter for this field. The value comes from the database on create or when
	 * ORMLite reads a row.
	 */
	@DatabaseField(generatedId = true, unique = true)
	private Long id;

	@DatabaseField(columnName = "ref", canBeNull = true)
	private String ref;

	@DatabaseField(columnName = "smartAdPageId", canBeNull = true)
	private String smartAdPageId;

	public static final String MENU_PARENT = "menu_parent";

	/**
	 * This self-reference is loaded by foreignAutoRefresh. ORMLite limits how many levels of such
	 * refreshes it follows, so ancestors far up the chain may have only their id set.
	 */
	@DatabaseField(columnName = MENU_PARENT, foreign = true, foreignAutoRefresh = true)
	private Menu menuParent;

	public static final String LABEL = "label";
	@DatabaseField(columnName = LABEL, canBeNull = true)
	private String label;

	public static final String RURBIQUE_ID = "rubriqueId";
	@DatabaseField(columnName = RURBIQUE_ID, canBeNull = true)
	private String rubriqueId;

	@DatabaseField(columnName = "url", canBeNull = true)
	private String url;

	public static final String GABARIT = "gabarit";
	@DatabaseField(columnName = GABARIT, canBeNull = true)
	private String gabarit;

	public Long getId() {
		return id;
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

	public Menu getMenuParent() {
		return menuParent;
	}

	public void setMenuParent(Menu menuParent) {
		this.menuParent = menuParent;
	}

	public String getGabarit() {
		return gabarit;
	}

	public void setGabarit(String gabarit) {
		this.gabarit = gabarit;
	}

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

	public String getRubriqueId() {
		return rubriqueId;
	}

	public void setRubriqueId(String rubriqueId) {
		this.rubriqueId = rubriqueId;
	}
}
