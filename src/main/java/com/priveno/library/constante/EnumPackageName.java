/*
 * Maps four constants to package-name strings, each under the com.priveno prefix and ending in
 * ".android", which getNamePackage returns unchanged.
 */
package com.priveno.library.constante;

public enum EnumPackageName {

	PACKAGE_NAME_STRATEGIE("com.priveno.strategies.android"), PACKAGE_NAME_COIFFEUR_PARIS(
			"com.priveno.coiffure.android"), PACKAGE_NAME_COSMETIQUE_MAG(
			"com.priveno.cosmetiquemag.android"), PACKAGE_NAME_DIRECTIONS(
			"com.priveno.directions.android");

	private String namePckage;

	private EnumPackageName(String valeur) {
		namePckage = valeur;
	}

	public String getNamePackage() {
		return namePckage;
	}

}
