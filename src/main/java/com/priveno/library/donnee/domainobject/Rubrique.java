/*
 * ORMLite entity for a menu rubrique whose articles are synchronised. It is identified by a text
 * identifiant alongside its generated id, and carries a display label and a favourite flag. Its
 * article collection is read back from the articles rows that reference this row.
 */
package com.priveno.library.donnee.domainobject;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

/**
 * Rubrique du menu dont les articles sont synchronisés. Ses articles la désignent par la colonne
 * rubrique de la table articles.
 */
@DatabaseTable(tableName = "rubrique")
public class Rubrique {

    @DatabaseField(generatedId = true, unique = true)
    private Long id;

    @DatabaseField(columnName = "identifiant")
    private String identifiant;

    @DatabaseField(columnName = "label")
    private String label;

    /**
     * The field is a primitive, so new objects default to false and the stored column is never
     * null.
     */
    @DatabaseField(columnName = "favoris")
    private boolean favoris;

    /**
     * ORMLite remplit cette collection des articles dont la colonne rubrique désigne cette ligne.
     */
    @ForeignCollectionField(columnName = "article")
    private Collection<Articles> article;

    public String getIdentifiant() {
        return identifiant;
    }

    public void setIdentifiant(String identifiant) {
        this.identifiant = identifiant;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFavoris(boolean favoris) {
        this.favoris = favoris;
    }

    /**
     * Lazy like every non-eager ORMLite foreign collection, so each iteration goes to the
     * database. It is null on objects built in code until setArticle is called.
     */
    public Collection<Articles> getArticle() {
        return article;
    }

    public void setArticle(Collection<Articles> article) {
        this.article = article;
    }
}
