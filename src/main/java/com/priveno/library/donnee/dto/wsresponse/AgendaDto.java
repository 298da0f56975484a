/*
 * Simple XML model of one agenda entry. Each mapped element is an optional string, left null when
 * absent. Dates are kept as raw text in two pairs, date_debut/date_fin and
 * nsdate_debut/nsdate_fin, and nothing here parses or compares them. The isPub flag is not read
 * from XML and only changes through setPub.
 */
package com.priveno.library.donnee.dto.wsresponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="agenda", strict=false)
public class AgendaDto {

	/**
	 * datDebut and datFin hold the date_debut and date_fin text exactly as received; any
	 * formatting or parsing happens in the callers.
	 */
	@Element(name="date_debut", required=false)
	private String datDebut;
	@Element(name="date_fin", required=false)
	private String datFin;
	@Element(name="description", required=false)
	private String description;
	@Element(name="localisation", required=false)
	private String localisation;
	/**
	 * The accessor names differ in case between the pair: getNsDateFin/setNsDateFin against
	 * getNsdateDebut/setNsdateDebut.
	 */
	@Element(name="nsdate_fin", required=false)
	private String nsDateFin;
	@Element(name="nsdate_debut", required=false)
	private String nsdateDebut;
	@Element(name="sur_titre", required=false)
	private String surTitre;
	@Element(name="titre", required=false)
	private String titre;
	@Element(name="url", required=false)
	private String url;
	
	/**
	 * Carries no Simple XML annotation, so parsing never sets it. It stays false unless code calls
	 * setPub, which lets a list mix parsed entries with entries flagged this way.
	 */
	private boolean isPub =false;

	public boolean isPub() {
		return isPub;
	}

	public void setPub(boolean isPub) {
		this.isPub = isPub;
	}

	public String getLocalisation() {
		return localisation;
	}

	public void setLocalisation(String localisation) {
		this.localisation = localisation;
	}

	public String getDatDebut() {
		return datDebut;
	}

	public void setDatDebut(String datDebut) {
		this.datDebut = datDebut;
	}

	public String getDatFin() {
		return datFin;
	}

	public void setDatFin(String datFin) {
		this.datFin = datFin;
	}

	public String getNsdateDebut() {
		return nsdateDebut;
	}

	public void setNsdateDebut(String nsdateDebut) {
		this.nsdateDebut = nsdateDebut;
	}

	public String getNsDateFin() {
		return nsDateFin;
	}

	public void setNsDateFin(String nsDateFin) {
		this.nsDateFin = nsDateFin;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSurTitre() {
		return surTitre;
	}

	public void setSurTitre(String surTitre) {
		this.surTitre = surTitre;
	}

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

	
}
