/*
 * Holds one article entry of a newsletter rubrique: page id, title, text and rubrique name come
 * from child elements, is_first and is_pub become booleans, and libelleRubrique is not read from
 * XML but changes only through its setter.
 */
package com.priveno.library.donnee.dto.wsresponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "article", strict = false)
public class NewsLetterArticlesDto {

	@Element(name = "page_id", required = false)
	private String pageId;

	@Element(name = "titre", required = false)
	private String titre;

	@Element(name = "texte", required = false)
	private String texte;

	@Element(name = "name_rubrique", required = false)
	private String nameRubrique;

	/**
	 * An element rather than an attribute here; its text is converted to boolean, and an absent
	 * element leaves false.
	 */
	@Element(name = "is_first", required = false)
	private boolean isFirst;
	
	@Element(name = "is_pub", required = false)
	private boolean isPub;

	/**
	 * Not annotated, so parsing leaves it null until setLibelleRubrique is called.
	 */
	private String libelleRubrique = null;
	
	
	
	public String getTitre() {
		return titre;
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}

	public String getTexte() {
		return texte;
	}

	public void setTexte(String texte) {
		this.texte = texte;
	}

	public String getNameRubrique() {
		return nameRubrique;
	}

	public void setNameRubrique(String nameRubrique) {
		this.nameRubrique = nameRubrique;
	}

	public String getLibelleRubrique() {
		return libelleRubrique;
	}

	public void setLibelleRubrique(String libelleRubrique) {
		this.libelleRubrique = libelleRubrique;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	public boolean isPub() {
		return isPub;
	}

	public void setPub(boolean isPub) {
		this.isPub = isPub;
	}
	

}
