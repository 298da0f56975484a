/*
 * Process-wide holder of the current article list and two display flags, reached through a lazily
 * created instance.
 */
package com.priveno.library.constante;

import com.priveno.library.donnee.dto.wsresponse.ArticleDto;

import java.util.ArrayList;
import java.util.List;

public class AppStateSingleton {
	public static AppStateSingleton instance;
	private List<ArticleDto> listCurrentArticle;
	private boolean showFleche = false;
	private boolean showNewsLetterPush = false;

	/**
	 * Returns the internal list itself, so a caller's changes show up here; it is null until clear
	 * or set has run.
	 */
	public List<ArticleDto> getListCurrentArticle() {
		return listCurrentArticle;
	}
	
	public void clearListCurrentArticle() {
		if(listCurrentArticle == null){
			listCurrentArticle = new ArrayList<ArticleDto>();
		}
		
		listCurrentArticle.clear();
	}

	/**
	 * Copies the given items into the internal list; a null argument leaves the list's contents as
	 * they were.
	 */
	public void setListCurrentArticle(List<ArticleDto> listCurrentArticle) {
		if(this.listCurrentArticle == null){
			this.listCurrentArticle = new ArrayList<ArticleDto>();
		}
		if(listCurrentArticle != null) {
			this.listCurrentArticle.clear();
			this.listCurrentArticle.addAll(listCurrentArticle);
		}
	}

	public boolean isShowFleche() {
		return showFleche;
	}

	public void setShowFleche(boolean showFleche) {
		this.showFleche = showFleche;
	}

	public boolean isShowNewsLetterPush() {
		return showNewsLetterPush;
	}

	public void setShowNewsLetterPush(boolean showNewsLetterPush) {
		this.showNewsLetterPush = showNewsLetterPush;
	}
	
	public static AppStateSingleton getInstance(){
		if(instance == null){
			instance = new AppStateSingleton();
		}
		return instance;
	}
}
