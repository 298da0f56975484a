/*
 * Maps one row of the activite_secteur table through ORMLite. Each row pairs an identifiant string
 * with an activite label.
 */
package com.priveno.library.donnee.domainobject;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "activite_secteur")
public class ActiviteSecteur {

    /**
     * The database generates this key on insert, and there is no accessor, so callers find rows by
     * identifiant instead.
     */
    @DatabaseField(generatedId = true, unique = true)
    private Long id;

    @DatabaseField(columnName = "identifiant")
    private String identifiant;

    @DatabaseField(columnName = "activite")
    private String activite;

    public String getIdentifiant() {
        return identifiant;
    }

    public void setIdentifiant(String identifiant) {
        this.identifiant = identifiant;
    }

    public String getActivite() {
        return activite;
    }

    public void setActivite(String activite) {
        this.activite = activite;
    }

}
