/*
 * Maps a creation to the creations table through ORMLite. It records the campaign, agency,
 * advertiser, product, title and publication details, all as strings, plus a collection of
 * attached media. The IDENTIFIANT and ID_CAMPAGNE constants repeat column names, so queries can
 * filter by creation or by campaign without literal strings.
 */
package com.priveno.library.donnee.domainobject;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

@DatabaseTable(tableName = "creations")
public class Creations {

    /**
     * Each constant must stay equal to the columnName on its field, or queries built from it will
     * target a missing column.
     */
    public static final String IDENTIFIANT = "identifiant";
    public static final String ID_CAMPAGNE = "id_campagne";

    /**
     * Long so that it is null before insert, after which ORMLite writes the generated key back
     * into it.
     */
    @DatabaseField(generatedId = true, unique = true)
    private Long id;

    @DatabaseField(columnName = "identifiant")
    private String identifiant;

    /**
     * Holds the campaign id as a plain string, not a foreign reference, so no campaign row is
     * loaded with it.
     */
    @DatabaseField(columnName = "id_campagne")
    private String idCampagne;

    @DatabaseField(columnName = "agence")
    private String agence;

    /**
     * Year and month are separate strings next to the full publication dates, and nothing here
     * keeps them in step.
     */
    @DatabaseField(columnName = "annee")
    private String annee;

    @DatabaseField(columnName = "annonceur")
    private String annonceur;

    /**
     * Publication date is held twice, in date_publication and nsdate_publication, as independent
     * text columns.
     */
    @DatabaseField(columnName = "date_publication")
    private String datePublication;

    @DatabaseField(columnName = "mois")
    private String mois;

    @DatabaseField(columnName = "nsdate_publication")
    private String nsDatePublication;

    @DatabaseField(columnName = "produit")
    private String produit;

    @DatabaseField(columnName = "titre")
    private String titre;

    /**
     * ORMLite fills this from Media rows whose foreign field refers to a Creations row. It is null
     * on a creation built in code until it is set or loaded.
     */
    @ForeignCollectionField(columnName = "media")
    private Collection<Media> media;

    public String getIdCampagne() {
        return idCampagne;
    }

    public void setIdCampagne(String idCampagne) {
        this.idCampagne = idCampagne;
    }

    public String getAgence() {
        return agence;
    }

    public void setAgence(String agence) {
        this.agence = agence;
    }

    /**
     * Returns null for a creation that has not yet been inserted.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAnnee() {
        return annee;
    }

    public void setAnnee(String annee) {
        this.annee = annee;
    }

    public String getAnnonceur() {
        return annonceur;
    }

    public void setAnnonceur(String annonceur) {
        this.annonceur = annonceur;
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

    public String getNsDatePublication() {
        return nsDatePublication;
    }

    public void setNsDatePublication(String nsDatePublication) {
        this.nsDatePublication = nsDatePublication;
    }

    public String getProduit() {
        return produit;
    }

    public void setProduit(String produit) {
        this.produit = produit;
    }

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public String getIdentifiant() {
        return identifiant;
    }

    public void setIdentifiant(String identifiant) {
        this.identifiant = identifiant;
    }

    public Collection<Media> getMedia() {
        return media;
    }

    public void setMedia(Collection<Media> media) {
        this.media = media;
    }

}
