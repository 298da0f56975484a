/*
 * Shared string keys; each field's value equals its name, except FROM_EMPLOI. The fields are
 * static but not final, so they are not compile-time constants, cannot serve as switch case
 * labels, and a reassignment anywhere changes the key for every reader.
 */
package com.priveno.library.constante;

public class BundleConstante {

	public static String ID_ARTICLE = "ID_ARTICLE";
	public static String TITRE_ARTICLE = "TITRE_ARTICLE";
	public static String ID_CREATION = "ID_CREATION";
	public static String ID_RUBRIQUE = "ID_RUBRIQUE";
	public static String RUBRIQUE_LABEL = "RUBRIQUE_LABEL";
	public static String RUBRIQUE_GRATUIT = "RUBRIQUE_GRATUIT";
	public static String RUBRIQUE_PAS_GRATUIT = "RUBRIQUE_PAS_GRATUIT";
	public static String URL = "URL";
	public static String LABEL_ARTICLE = "LABEL_ARTICLE";
	public static String USER_HAS_ACCESS = "USER_HAS_ACCESS";
	public static String TYPE_ARTICLE_UNE = "TYPE_ARTICLE_UNE";
	public static String TYPE_ARTICLE_RUBRIQUE = "TYPE_ARTICLE_RUBRIQUE";
	public static String TYPE_ARTICLE_BUSINESS_TROPHY = "TYPE_ARTICLE_BUSINESS_TROPHY";
	public static String TYPE_ARTICLE_MEME_DOSSIER = "TYPE_ARTICLE_MEME_DOSSIER";
	public static String TYPE_ARTICLE_MEME_DOSSIER_DISTANT = "TYPE_ARTICLE_MEME_DOSSIER_DISTANT";
	public static String TYPE_ARTICLE_VIDEO_UNE_COIFFURE = "TYPE_ARTICLE_VIDEO_UNE_COIFFURE";
	public static String TYPE_ARTICLE_FAVORIS = "TYPE_ARTICLE_FAVORIS";
	public static String TYPE_ARTICLE_PUSH = "TYPE_ARTICLE_PUSH";
	public static String TYPE_ARTICLE = "TYPE_ARTICLE";
	/**
	 * The key keeps the spelling SHOW_DIRECTELY; a literal written as SHOW_DIRECTLY would not
	 * match.
	 */
	public static String SHOW_DIRECTELY = "SHOW_DIRECTELY";
	public static String MEDIA_FT = "MEDIA_FT";
	public static String TYPE_VISUEL = "TYPE_VISUEL";
	public static String VISUEL_IMG = "VISUEL_IMG";
	public static String VISUEL_TITRE = "VISUEL_TITRE";
	public static String VISUEL_VIDEO = "VISUEL_VIDEO";
	public static String VISUEL_NOM_FICHIER = "VISUEL_NOM_FICHIER";
	public static String VISUEL_URL_VIDEO = "VISUEL_URL_VIDEO";
	public static String VISUEL_ID_VIDEO = "VISUEL_ID_VIDEO";
	public static String VISUEL_LEGENDE = "VISUEL_LEGENDE";
	public static String IMAGE_FORMAT = "IMAGE_FORMAT";
	public static String VISUEL_CREDIT = "VISUEL_CREDIT";

	/**
	 * These values, like the TYPE_ARTICLE_* group above, are plain strings, so any comparison with
	 * them must use equals rather than ==.
	 */
	public static String TYPE_VISUEL_SIMPLE = "TYPE_VISUEL_SIMPLE";
	public static String TYPE_VISUEL_CREATION = "TYPE_VISUEL_CREATION";
	public static String TYPE_VISUEL_CREATION_DU_JOUR = "TYPE_VISUEL_CREATION_DU_JOUR";
	public static String TYPE_VISUEL_AUTRE = "TYPE_VISUEL_AUTRE";

	/**
	 * Every key in the class has a distinct value, so no two fields can overwrite each other's
	 * entry in a shared map.
	 */
	public static String DATE_NEWS_LETTER = "DATE_NEWS_LETTER";
	public static String TITRE_NEWS_LETTER = "TITRE_NEWS_LETTER";

	public static String FROM_ARTICLE = "FROM_ARTICLE";
	public static String FROM_MENU = "FROM_MENU";
	public static String FROM_SCREEN = "FROM_SCREEN";
	/**
	 * Its value is "COM_FROM_EMPLOI", not "FROM_EMPLOI", so a reader that writes the literal field
	 * name instead of using this field will not find the entry.
	 */
	public static String FROM_EMPLOI = "COM_FROM_EMPLOI";
	public static String COM_FROM = "COM_FROM";
	
	public static String IS_AGENDA = "IS_AGENDA";
	public static String TITRE_NAVIGATEUR = "TITRE_NAVIGATEUR";
	public static String IS_AGENDA_COSMETIQUE = "IS_AGENDA_COSMETIQUE";
	public static String TYPE_RUBRIQUE= "TYPE_RUBRIQUE";
	public static String TYPE_RUBRIQUE_SANS_ID= "TYPE_RUBRIQUE_SANS_ID";
	public static String TYPE_RUBRIQUE_AVEC_ID= "TYPE_RUBRIQUE_AVEC_ID";
	
	public static String TITRE_FORMATION = "TITRE_FORMATION";
	public static String TITRE_NAVIGATEUR_INTERNE = "TITRE_NAVIGATEUR_INTERNE";

	public static String FROM_HOME = "FROM_HOME";
	public static String PAGE_ID = "PAGE_ID";

    /**
     * The LOAD_ACTIVITY_* values are full strings of their own, not suffixes appended to
     * LOAD_ACTIVITY, so each is matched exactly.
     */
    public static String LOAD_ACTIVITY = "LOAD_ACTIVITY";
    public static String LOAD_ACTIVITY_ARTICLE = "LOAD_ACTIVITY_ARTICLE";
    public static String LOAD_ACTIVITY_EMPLOI = "LOAD_ACTIVITY_EMPLOI";
    public static String LOAD_ACTIVITY_HOME = "LOAD_ACTIVITY_HOME";
}
