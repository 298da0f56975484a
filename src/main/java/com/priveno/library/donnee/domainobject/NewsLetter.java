/*
 * Maps one row of the NewsLetter table and exposes its NewsLetterRubrique rows as a collection
 * that ORMLite fills when a NewsLetter is read through a DAO.
 */
package com.priveno.library.donnee.domainobject;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

@DatabaseTable(tableName = "NewsLetter")
public class NewsLetter {

    @DatabaseField(generatedId = true, unique = true)
    private Long id;

    @DatabaseField(columnName = "premiumPageId")
    private String premiumPageId;

    public static final String DATE = "date";

    @DatabaseField(columnName = DATE)
    private String date;

    public static final String NEWSLETTER_RUBRIQUE = "news_letter_rubrique";

    /**
     * No column is created in the NewsLetter table for this field. ORMLite finds the
     * NewsLetterRubrique rows whose foreign field points at this newsletter's id, and columnName
     * only names the collection for the query builder.
     */
    @ForeignCollectionField(columnName = NEWSLETTER_RUBRIQUE)
    private Collection<NewsLetterRubrique> newsLetterRubrique;

    public String getPremiumPageId() {
        return premiumPageId;
    }

    public void setPremiumPageId(String premiumPageId) {
        this.premiumPageId = premiumPageId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Collection<NewsLetterRubrique> getNewsLetterRubrique() {
        return newsLetterRubrique;
    }

    public void setNewsLetterRubrique(Collection<NewsLetterRubrique> newsLetterRubrique) {
        this.newsLetterRubrique = newsLetterRubrique;
    }


}
