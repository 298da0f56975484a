/*
 * Singleton bean describing what is on screen: the article's id, type and title, its rubric id and
 * label, a screen tag, an action string, a font size, and whether the article is a linked one. It
 * only stores values; callers set them and read them back. Every String field is null until its
 * setter runs.
 */
package com.priveno.library.donnee.dto.bus.event;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;

@EBean(scope = Scope.Singleton)
public class ScreenEventDto {
	
	private String idArticle;
	private String idRubrique;
	private String rubriqueLabelle;
	private String screenTag;
	/**
	 * Starts at 0 until setFontSize is called; nothing here checks the range of the value.
	 */
	private int fontSize;
	private String action;
	private String typeArticle;
	private String titreArticle;
	/**
	 * Defaults to false, so an article counts as not linked unless setLinkedArticle(true) is
	 * called.
	 */
	private boolean isLinkedArticle = false;
	
	
	public String getTitreArticle() {
		return titreArticle;
	}


	public void setTitreArticle(String titreArticle) {
		this.titreArticle = titreArticle;
	}


	public String getTypeArticle() {
		return typeArticle;
	}


	public void setTypeArticle(String typeArticle) {
		this.typeArticle = typeArticle;
	}


	public boolean isLinkedArticle() {
		return isLinkedArticle;
	}


	public void setLinkedArticle(boolean isLinkedArticle) {
		this.isLinkedArticle = isLinkedArticle;
	}


	public String getAction() {
		return action;
	}


	public void setAction(String action) {
		this.action = action;
	}


	public int getFontSize() {
		return fontSize;
	}


	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}


	public String getRubriqueLabelle() {
		return rubriqueLabelle;
	}


	public void setRubriqueLabelle(String rubriqueLabelle) {
		this.rubriqueLabelle = rubriqueLabelle;
	}


	public String getIdRubrique() {
		return idRubrique;
	}


	public void setIdRubrique(String idRubrique) {
		this.idRubrique = idRubrique;
	}


	public String getScreenTag() {
		return screenTag;
	}


	public void setScreenTag(String screenTag) {
		this.screenTag = screenTag;
	}


	public String getIdArticle() {
		return idArticle;
	}


	public void setIdArticle(String idArticle) {
		this.idArticle = idArticle;
	}
	
	
	

}
