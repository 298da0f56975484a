/*
 * ORMLite entity for one newsletter section, with a label, a page id, a foreign link to its
 * newsletter, and the articles that point back to it. The articles are not stored in this table.
 * ORMLite builds that collection from the NewsLetterArticle rows whose news_letter_rubrique column
 * holds this row's id.
 */
package com.priveno.library.donnee.domainobject;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

/**
 * Rubrique d'une newsletter, avec ses articles.
 */
@DatabaseTable(tableName = "NewsLetterRubrique")
public class NewsLetterRubrique {

    @DatabaseField(generatedId = true, unique = true)
    private Long id;

    @DatabaseField(columnName = "libelle")
    private String libelle;

    @DatabaseField(columnName = "pageId")
    private String pageId;

    /**
     * Stores the newsletter's id. With foreignAutoRefresh, the whole newsletter is loaded along
     * with each rubrique that is read.
     */
    @DatabaseField(columnName = "news_letter", foreign = true, foreignAutoRefresh = true)
    private NewsLetter newsLetter;

    /**
     * ORMLite remplit cette collection des articles qui désignent cette rubrique.
     */
    @ForeignCollectionField(columnName = "news_letter_article")
    private Collection<NewsLetterArticle> newsLetterArticle;

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setNewsLetter(NewsLetter newsLetter) {
        this.newsLetter = newsLetter;
    }

    /**
     * ORMLite foreign collections are lazy unless declared eager, so iterating this one queries
     * the database. It is null on objects built in code until setNewsLetterArticle is called.
     */
    public Collection<NewsLetterArticle> getNewsLetterArticle() {
        return newsLetterArticle;
    }

    public void setNewsLetterArticle(Collection<NewsLetterArticle> newsLetterArticle) {
        this.newsLetterArticle = newsLetterArticle;
    }
}
