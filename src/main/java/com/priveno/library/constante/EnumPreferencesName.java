/*
 * Names the string keys for stored preferences, and getPreferenceName returns each declared
 * string, which the constructor sets once and no setter changes.
 */
package com.priveno.library.constante;

public enum EnumPreferencesName {

	/**
	 * Most strings are the constant name in lower case, e.g. PREFERENCE_SERVICE_LAST_MODIFIED_MENU
	 * gives "preference_service_last_modified_menu", but several are not.
	 * PREFERENCE_SERVICE_LAST_MODIFIED_LIST_ACTIVITIES ends in "_list_activite",
	 * PREFERENCE_SERVICE_LAST_MODIFIED_TOKEN_VIDEO_KEWEGO ends in "_token_video", and
	 * PREFERENCE_VIDEO_VIDEO_KEWEGO_TOKEN gives "preference_video_kewego_token". The last five
	 * drop the "preference_" prefix, e.g. PREFERENCE_PUSH_ACTIVER gives "push_activer", so a key
	 * cannot in general be rebuilt from name().
	 */
	PREFERENCE_SERVICE("preference_service"), PREFERENCE_SERVICE_SYNCHRO_FINISHED(
			"preference_service_synchro_finished"), PREFERENCE_SERVICE_START_SERVICE(
			"preference_service_start_service"), PREFERENCE_SERVICE_END_SERVICE(
			"preference_service_end_service"), PREFERENCE_SERVICE_LAST_MODIFIED_CONFIGURATION(
			"preference_service_last_modified_configuration"), PREFERENCE_SERVICE_LAST_MODIFIED_MENU(
			"preference_service_last_modified_menu"), PREFERENCE_SERVICE_LAST_MODIFIED_NEWSLETTER(
			"preference_service_last_modified_newsletter"), PREFERENCE_SERVICE_LAST_MODIFIED_RUBRIQUE(
			"preference_service_last_modified_rubrique"), PREFERENCE_SERVICE_LAST_MODIFIED_AGENDA(
			"preference_service_last_modified_agenda"), PREFERENCE_SERVICE_LAST_MODIFIED_FORMATIONS(
			"preference_service_last_modified_formations"), PREFERENCE_SERVICE_LAST_MODIFIED_EMPLOIS(
			"preference_service_last_modified_emplois"), PREFERENCE_SERVICE_LAST_MODIFIED_CREATION_DU_JOUR(
			"preference_service_last_modified_creation_du_jour"), PREFERENCE_SERVICE_LAST_MODIFIED_CREATIONS(
			"preference_service_last_modified_creations"), PREFERENCE_SERVICE_LAST_MODIFIED_A_LA_UNE(
			"preference_service_last_modified_a_la_une"), PREFERENCE_SERVICE_LAST_MODIFIED_VIDEO_ACCUEIL(
			"preference_service_last_modified_video_accueil"), PREFERENCE_SERVICE_LAST_MODIFIED_LIST_ACTIVITIES(
			"preference_service_last_modified_list_activite"), PREFERENCE_SERVICE_LAST_MODIFIED_TOKEN_VIDEO_KEWEGO(
			"preference_service_last_modified_token_video"), PREFERENCE_VIDEO(
			"preference_video"), PREFERENCE_VIDEO_VIDEO_KEWEGO_TOKEN(
			"preference_video_kewego_token"), PREFERENCE_CONFIGURATION(
			"preference_configuration"), PREFERENCE_WEBVIEW(
			"preference_webview"), PREFERENCE_WEBVIEW_FONT_SIZE(
			"webview_font_size"), PREFERENCE_DERNIER_LANCEMENT(
			"dernier_lancement"), PREFERENCE_DATE_DERNIER_LANCEMENT(
			"date_dernier_lancement"), PREFERENCE_NOMBRE_LANCEMENT(
			"nombre_lancement"), PREFERENCE_PUSH_ACTIVER("push_activer");

	private String value;

	private EnumPreferencesName(String valeur) {
		value = valeur;
	}

	public String getPreferenceName() {
		return value;
	}

}
