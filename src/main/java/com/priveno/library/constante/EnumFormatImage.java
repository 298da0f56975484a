/*
 * Image format variants, each exposing its lowercase format name through getFormatImage.
 */
package com.priveno.library.constante;

public enum EnumFormatImage {

	NORMAL("normal"),
	ARTICLE("article"),
	ARTICLE_VIGNETTE("article_vignette"),
	/**
	 * The HOME_GRAND_* constants map to names spelled "grande".
	 */
	HOME_GRAND_IPAD("home_grande_ipad"),
	HOME_VIGNETTE_IPAD("home_vignette_ipad"),
	RUBRIQUE_VIGNETTE_IPAD("rubrique_vignette_ipad"),
	HOME_GRAND_IPHONE("home_grande_iphone"),
	HOME_VIGNETTE_IPHONE("home_vignette_iphone"),
	RUBRIQUE_VIGNETTE_IPHONE("rubrique_vignette_iphone"),
	/**
	 * CAMPAGNE_IPAP maps to "campagne_ipad".
	 */
	CAMPAGNE_IPAP("campagne_ipad"),
	CAMPAGNE_VIGNETTE_IPAD("campagne_vignette_ipad"),
	CAMPAGNE_IPHONE("campagne_iphone"),
	DIAPORAMA_IPHONE("diaporama_iphone"),
	DIAPORAMA_IPAD("diaporama_ipad");
	private String nameFormatImage ;
	
	private EnumFormatImage(String valeur){
		this.nameFormatImage = valeur;
	}
	
	public String getFormatImage(){
		return this.nameFormatImage;
	}
}
