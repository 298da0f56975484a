/*
 * Single-constant enum giving the string key "id_linked_article" through getValeur.
 */
package com.priveno.library.constante;

public enum EnumArticleDoConstante {

	ID_LINKED_ARTICLE("id_linked_article");
	
	private String value;
	private EnumArticleDoConstante(String valeur) {
		this.value = valeur;
	}
	
	public String getValeur(){
		return this.value;
	}
}
