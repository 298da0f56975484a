/*
 * Template kinds, each mapped to the lowercase name returned by getNameGabarit.
 */
package com.priveno.library.constante;

public enum EnumGabarits {

	NEWSLETTER("newsletter"),
	A_LA_UNE("a_la_une"),
	EMPLOIS("emplois"),
	FORMATIONS("formations"),
	WEBVIEW("webview"),
	RUBRIQUE("rubrique"),
	CREATIONS("creations"),
	AGENDA("agenda"),
	FAVORIS("favoris"),
	ABONNEMENT("abonnement"),
	COMPTE("compte"),
	PARAMETRES("parametres"),
	AVIS("avis"),
	AUTOPROMO("autopromo"),
	CREATION_DU_JOUR("creation_du_jour"),
	ARTICLE("article"),
	/**
	 * VIDEO maps to the plural "videos", and FOND_DE_COMMERCE below maps to "fonds_de_commerce".
	 */
	VIDEO("videos"),
	FOND_DE_COMMERCE("fonds_de_commerce");
	
	private String value;
	
	private EnumGabarits(String valeur){
		this.value = valeur;
	}

	public String getNameGabarit(){
		return this.value;
	}
}
