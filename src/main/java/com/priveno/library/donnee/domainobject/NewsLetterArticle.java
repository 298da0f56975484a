/*
 * ORMLite entity for one newsletter article. It is tied to its rubrique through the
 * news_letter_rubrique foreign column, and the rubrique's foreign collection reads that column
 * back.
 */
package com.priveno.library.donnee.domainobject;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Article d'une rubrique de newsletter.
 */
@DatabaseTable(tableName = "NewsLetterArticle")
public class NewsLetterArticle {

    @DatabaseField(generatedId = true, unique = true)
    private Long id;

    @DatabaseField(columnName = "titre")
    private String titre;

    @DatabaseField(columnName = "texte")
    private String texte;

    /**
     * Only the rubrique's id is stored in this column, so the rubrique passed to the setter should
     * already have its generated id before the article is created. foreignAutoRefresh makes
     * ORMLite load the full rubrique whenever an article is read.
     */
    @DatabaseField(columnName = "news_letter_rubrique", foreign = true, foreignAutoRefresh = true)
    private NewsLetterRubrique newsLetterRubrique;

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public String getTexte() {
        return texte;
    }

    public void setTexte(String texte) {
        this.texte = texte;
    }

    public void setNewsLetterRubrique(NewsLetterRubrique newsLetterRubrique) {
        this.newsLetterRubrique = newsLetterRubrique;
    }
}
