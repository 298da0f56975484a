/*
 * Simple XML model of one "creation" element. All its values are optional strings except medias,
 * which is a nested MediaDto, and each one stays null when its element is absent. The publication
 * date, month and year are kept as separate raw strings that nothing here parses or checks against
 * one another. The getters and setters only read and write the matching fields.
 */
package com.priveno.library.donnee.dto.wsresponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="creation", strict=false)
public class CreationDto {
	
	/**
	 * id and id_campagne are separate elements, so a creation carries its own identifier and the
	 * identifier of its campaign side by side.
	 */
	@Element(name="id", required=false)
	private String id;
	@Element(name="id_campagne", required=false)
	private String idCampagne;
	@Element(name="titre", required=false)
	private String titre;
	@Element(name="produit", required=false)
	private String produit;
	@Element(name="annonceur", required=false)
	private String annonceur;
	@Element(name="agence", required=false)
	private String agence;
	@Element(name="date_publication", required=false)
	private String datePublication;
	/**
	 * mois and annee arrive as text independent of date_publication; code wanting a single date
	 * must combine or parse them itself.
	 */
	@Element(name="mois", required=false)
	private String mois;
	@Element(name="annee", required=false)
	private String annee;
	/**
	 * The same MediaDto type ArticleDto reads from its medias element; it is null when the
	 * creation has none.
	 */
	@Element(name="medias", required=false)
	private MediaDto medias;

	

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIdCampagne() {
		return idCampagne;
	}

	public void setIdCampagne(String idCampagne) {
		this.idCampagne = idCampagne;
	}

	public String getTitre() {
		return titre;
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}

	public String getProduit() {
		return produit;
	}

	public void setProduit(String produit) {
		this.produit = produit;
	}

	public String getAnnonceur() {
		return annonceur;
	}

	public void setAnnonceur(String annonceur) {
		this.annonceur = annonceur;
	}

	public String getAgence() {
		return agence;
	}

	public void setAgence(String agence) {
		this.agence = agence;
	}

	public String getDatePublication() {
		return datePublication;
	}

	public void setDatePublication(String datePublication) {
		this.datePublication = datePublication;
	}

	public String getMois() {
		return mois;
	}

	public void setMois(String mois) {
		this.mois = mois;
	}

	public String getAnnee() {
		return annee;
	}

	public void setAnnee(String annee) {
		this.annee = annee;
	}

	public MediaDto getMedias() {
		return medias;
	}

	public void setMedias(MediaDto medias) {
		this.medias = medias;
	}

}
