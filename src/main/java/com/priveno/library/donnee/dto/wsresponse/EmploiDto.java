/*
 * Simple XML mapping of one job offer from the emplois feed, with the same fields as the Emplois
 * entity. With strict set to false, unknown children are skipped, and each missing element leaves
 * its field null.
 */
package com.priveno.library.donnee.dto.wsresponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Offre d'emploi du flux emplois. Tous les éléments sont facultatifs. isPub n'est pas lu du XML :
 * il marque les lignes de publicité ajoutées à la liste.
 */
@Root(name = "emploi", strict = false)
public class EmploiDto {

	@Element(name = "titre", required = false)
	private String titre;

	/**
	 * The XML element name contains a hyphen, which a Java field name cannot, so the annotation's
	 * name attribute does the mapping.
	 */
	@Element(name = "sous-titre", required = false)
	private String sousTitre;

	@Element(name = "url", required = false)
	private String url;

	@Element(name = "localisation", required = false)
	private String localisation;

	/**
	 * Carries no Simple XML annotation, and the class offers only a getter for it, so parsed
	 * offers report false.
	 */
	private boolean isPub = false;

	public String getTitre() {
		return titre;
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}

	public String getSousTitre() {
		return sousTitre;
	}

	public void setSousTitre(String sousTitre) {
		this.sousTitre = sousTitre;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLocalisation() {
		return localisation;
	}

	public void setLocalisation(String localisation) {
		this.localisation = localisation;
	}

	public boolean getIsPub() {
		return isPub;
	}
}
