package com.priveno.library.constante;

/**
 * Both start as empty strings and hold whatever was last assigned, for the whole process.
 */
public class ConfigurationUrlWS {

	/**
	 * Url de base tu configuration en cours
	 */
	public static String urlConfiguration = "";
	
	/**
	 * Nom de la base de données en cours
	 */
	public static String nameDataBase = "";
}
