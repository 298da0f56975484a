/*
 * Maps an agenda entry to the agenda table through ORMLite. The row holds a link, a title and
 * over-title, start and end dates, a description and a location, all stored as text. No parsing or
 * validation happens here, so values come back exactly as they were stored.
 */
package com.priveno.library.donnee.domainobject;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "agenda")
public class Agenda {

    /**
     * Generated by the database on insert and not exposed by any accessor, so only ORMLite reads
     * it.
     */
    @DatabaseField(generatedId = true, unique = true)
    private Long id;

    @DatabaseField(columnName = "url")
    private String url;

    @DatabaseField(columnName = "titre")
    private String titre;

    @DatabaseField(columnName = "sur_titre")
    private String surTitre;

    /**
     * The start date is kept in two separate text columns, date_debut and nsdate_debut. Nothing
     * here keeps them consistent, so each must be set on its own.
     */
    @DatabaseField(columnName = "date_debut")
    private String datDebut;

    @DatabaseField(columnName = "nsdate_debut")
    private String nsdateDebut;


    /**
     * The end date follows the same two-column pattern as the start date: date_fin and nsdate_fin
     * are independent strings.
     */
    @DatabaseField(columnName = "date_fin")
    private String datFin;

    @DatabaseField(columnName = "nsdate_fin")
    private String nsDateFin;


    @DatabaseField(columnName = "description")
    private String description;

    @DatabaseField(columnName = "localisation")
    private String localisation;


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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocalisation() {
        return localisation;
    }

    public void setLocalisation(String localisation) {
        this.localisation = localisation;
    }

    public String getNsDateFin() {
        return nsDateFin;
    }

    public void setNsDateFin(String nsDateFin) {
        this.nsDateFin = nsDateFin;
    }
}
