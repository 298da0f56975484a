/*
 * ORMLite entity for one row of the emplois table, holding a job offer's title, subtitle, link and
 * location as text columns. The database generates the id on insert, and this class has no
 * accessor for it.
 */
package com.priveno.library.donnee.domainobject;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Offre d'emploi du flux emplois.
 */
@DatabaseTable(tableName = "emplois")
public class Emplois {

    /**
     * Stays null on objects built in code; ORMLite writes the generated key back into it when the
     * row is created.
     */
    @DatabaseField(generatedId = true, unique = true)
    private Long id;

    @DatabaseField(columnName = "titre")
    private String titre;

    @DatabaseField(columnName = "sous_titre")
    private String sousTitre;

    @DatabaseField(columnName = "url")
    private String url;

    @DatabaseField(columnName = "localisation")
    private String localisation;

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
}
