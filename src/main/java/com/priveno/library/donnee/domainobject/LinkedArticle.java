/*
 * Records a link from a parent article to another article, stored in linked_article through
 * ORMLite. The parent is a foreign reference, so the parent's linkedArticlesDo collection is built
 * from rows holding its id in id_article_parent. The target article is named only by its
 * identifiant string, together with a title, file name and publication date.
 */
package com.priveno.library.donnee.domainobject;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "linked_article")
public class LinkedArticle {

    /**
     * These constants equal the column names, so query code can filter by target identifiant or by
     * parent without literal strings.
     */
    public static final String IDENTIFIANT_ARTICLE = "identifiant_article";
    public static final String ARTICLE_PARENT = "id_article_parent";

    @DatabaseField(generatedId = true, unique = true, columnName = "id")
    private Long id;

    /**
     * The target article is referenced by identifiant text rather than a foreign key, so loading a
     * link never loads the target article.
     */
    @DatabaseField(columnName = "identifiant_article")
    private String identifiantArticle;

    @DatabaseField(columnName = "titre")
    private String titre;

    @DatabaseField(canBeNull = true, columnName = "file_name")
    private String fileName;

    @DatabaseField(canBeNull = true, columnName = "publicationDate")
    private String publicationDate;

    /**
     * Holds the parent article's id, and foreignAutoRefresh loads that Articles row whenever a
     * link is read. That load in turn auto-refreshes the parent's own section and parent.
     */
    @DatabaseField(columnName = "id_article_parent", foreign = true, foreignAutoRefresh = true)
    private Articles parentArticleDo;

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdentifiantArticle() {
        return identifiantArticle;
    }

    public void setIdentifiantArticle(String identifiantArticle) {
        this.identifiantArticle = identifiantArticle;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPublicationDate() {
        return publicationDate;
    }

    public void setPublicationDate(String publicationDate) {
        this.publicationDate = publicationDate;
    }

    public Articles getParentArticleDo() {
        return parentArticleDo;
    }

    public void setParentArticleDo(Articles parentArticleDo) {
        this.parentArticleDo = parentArticleDo;
    }
}
