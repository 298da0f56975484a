/*
 * Describes one media item; the same class fills the image, sound and video lists of MediaDto, so
 * each kind reads the subset of elements it carries and leaves the rest null. Every element and
 * the first attribute are optional, and unknown children are ignored because the root is not
 * strict.
 */
package com.priveno.library.donnee.dto.wsresponse;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * No root name is given; when used as a list entry, the entry name of the enclosing ElementList
 * decides which element is matched.
 */
@Root(strict = false)
public class ImageOrVideoDto {

	@Element(name = "url", required = false)
	private String url;

	@Element(name = "med_id", required = false)
	private String medId;

	@Element(name = "media_ft", required = false)
	private String mediaFt;

	@Element(name = "Medid_kewego", required = false)
	private String medidKewego;

	@Element(name = "agence", required = false)
	private String agence;

	@Element(name = "annonceur", required = false)
	private String annonceur;
	
	@Element(name = "file_name", required = false)
	private String nomFichier;

	@Element(name = "legende", required = false)
	private String legende;

	@Element(name = "credits", required = false)
	private String credits;

	
	/**
	 * No annotation, so XML parsing never fills it; it stays null until setTypeImageOrVideo is
	 * called.
	 */
	private String typeImageOrVideo;

	/**
	 * When the attribute is missing the boolean keeps its default of false.
	 */
	@Attribute(name = "first", required = false)
	private boolean first;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getTypeImageOrVideo() {
		return typeImageOrVideo;
	}

	public void setTypeImageOrVideo(String typeImageOrVideo) {
		this.typeImageOrVideo = typeImageOrVideo;
	}

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	public String getMediaFt() {
		return mediaFt;
	}

	public void setMediaFt(String mediaFt) {
		this.mediaFt = mediaFt;
	}

	public String getMedId() {
		return medId;
	}

	public void setMedId(String medId) {
		this.medId = medId;
	}

	public String getAgence() {
		return agence;
	}

	public void setAgence(String agence) {
		this.agence = agence;
	}

	public String getAnnonceur() {
		return annonceur;
	}

	public void setAnnonceur(String annonceur) {
		this.annonceur = annonceur;
	}
	
	public String getNomFichier() {
		return nomFichier;
	}

	public void setNomFichier(String nomFichier) {
		this.nomFichier = nomFichier;
	}

	public String getLegende() {
		return legende;
	}

	public void setLegende(String legende) {
		this.legende = legende;
	}

	public String getCredits() {
		return credits;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}

}
