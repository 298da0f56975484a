/*
 * ORMLite entity for the formations table. Each row is one training item with its label, title,
 * subtitle, link and type, plus two list-level URLs, and the database generates the id on insert.
 * Because every row of one list repeats the same list URL, the url_list_formations column can be
 * matched to select or delete a whole list's rows together.
 */
package com.priveno.library.donnee.domainobject;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Formation du flux formations. L'url de la liste des formations est recopiée sur chaque ligne.
 */
@DatabaseTable(tableName = "formations")
public class Formations {

    @DatabaseField(generatedId = true, unique = true)
    private Long id;

    /**
     * The class has a getter but no setter for this field, so it is filled when ORMLite reads a
     * row and stays null on objects built in code.
     */
    @DatabaseField(columnName = "libelle_formation")
    private String libelleFormation;

    @DatabaseField(columnName = "titre")
    private String titre;

    @DatabaseField(columnName = "sous_titre")
    private String sousTitre;

    @DatabaseField(columnName = "url")
    private String url;

    @DatabaseField(columnName = "type")
    private String type;

    @DatabaseField(columnName = "url_all_formation")
    private String urlAllFormation;

    /**
     * Stored as plain text. Its value is the same on each row of one list, so it serves as the
     * grouping key for that list's rows.
     */
    @DatabaseField(columnName = "url_list_formations")
    private String urlListFormations;

    public String getLibelleFormation() {
        return libelleFormation;
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrlAllFormation() {
        return urlAllFormation;
    }

    public void setUrlAllFormation(String urlAllFormation) {
        this.urlAllFormation = urlAllFormation;
    }

    public String getUrlListFormations() {
        return urlListFormations;
    }

    public void setUrlListFormations(String urlListFormations) {
        this.urlListFormations = urlListFormations;
    }
}
