/*
 * Holds one formation entry read by Simple XML: child elements fill the text fields, and an
 * attribute on the formation element itself fills urlAllFormation. Every mapping is optional and
 * the root is not strict, so absent elements leave fields null and extra ones are ignored.
 */
package com.priveno.library.donnee.dto.wsresponse;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "formation", strict = false)
public class FormationDto {

	@Element(name = "titre", required = false)
	private String titre;

	@Element(name = "type", required = false)
	private String type;

	@Element(name = "libelle_formation", required = false)
	private String libelleFormation;

	@Element(name = "url", required = false)
	private String url;
	
	@Element(name = "url_list_formations", required = false)
	private String urlListFormations;
	
	/**
	 * Named url like the element above, but read from the attribute on the formation element, so
	 * the two values are kept apart.
	 */
	@Attribute(required = false, name = "url", empty="")
	private String urlAllFormation;

	/**
	 * The XML name contains a hyphen, which is why it is spelled out rather than taken from the
	 * field name.
	 */
	@Element(name = "sous-titre", required = false)
	private String sousTitre;
	

	public String getTitre() {
		return titre;
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSousTitre() {
		return sousTitre;
	}

	public void setSousTitre(String sousTitre) {
		this.sousTitre = sousTitre;
	}

	public String getUrlListFormations() {
		return urlListFormations;
	}

	public String getUrlAllFormation() {
		return urlAllFormation;
	}

	public void setUrlAllFormation(String urlAllFormation) {
		this.urlAllFormation = urlAllFormation;
	}

	public void setUrlListFormations(String urlListFormations) {
		this.urlListFormations = urlListFormations;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLibelleFormation() {
		return libelleFormation;
	}

	public void setLibelleFormation(String libelleFormation) {
		this.libelleFormation = libelleFormation;
	}
	
	
	

}
