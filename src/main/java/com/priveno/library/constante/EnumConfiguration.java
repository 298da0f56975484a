/*
 * Maps each configuration element to the lowercase key string returned by getValeur; lookups must
 * use that string, not the constant's name.
 */
package com.priveno.library.constante;

/**
 * Constante définissant le nom des éléments constituant la configuration
 * de Priveno.
 */
public enum EnumConfiguration {

	NOMBRE_ARTICLE_MAX("nombre_articles_max"),
	NOMBRE_ARTICLES_PAGE("nombre_articles_page"),
	IMAGE_BASE_URL("images_base_url"),
	/**
	 * The key is "achat_inapp_url" although the constant is ACHET_INAPP_URL.
	 */
	ACHET_INAPP_URL("achat_inapp_url"),
	MENU_URL("menu_url"),
	IDENTIFICATION_EMAIL("identification_email"),
	EMAIL_ENCRYPTION("email_encryption"),
	/**
	 * The key ends in "delai", not "detail", so it differs from the constant name.
	 */
	ARTICLE_EXPIRATION_DETAIL("article_expiration_delai"),
	MOT_DE_PASSE_OUBLIE_URL("mot_passe_oublie_url"),
	A_LA_UNE_URL("a_la_une_url"),
	ACTIVATION_URL("activation_url"),
	OFFRE_NUMERIQUE_URL("offre_numerique_url"),
	ABONNEMENT_URL("abonnement_url"),
	CONTACT_EMAIL("contact_email"),
	IDENT_ABONNE_URL("ident_abonne_url"),
	CREATION_UTILISATEUR_URL("creation_utilisateur_url"),
	DEMANDE_ACTIVATION_URL("demande_activation_url"),
	TOKEN_VIDEO_URL("token_video_url"),
	CREATIONDUJOUR_SET_VOTE_URL("creationdujour_set_vote_url"),
	ARTICLE_URL("article_url"),
	ARTICLE_RUBRIQUE_URL("article_rubrique_url"),
    /**
     * The key is "activites_liste_url", with the words in a different order from the constant
     * name.
     */
    ACTIVITIES_LISTE_URL("activites_liste_url"),
    VIDEO_ACCUEIL_URL("video_accueil_url"),
	WS_VERSION("ws_version"),
	DATA_VERSION("data_version");
		
	private String value;
	private EnumConfiguration(String valeur){
		this.value = valeur;
	}
	
	public String getValeur(){
		return this.value;
	}
}
