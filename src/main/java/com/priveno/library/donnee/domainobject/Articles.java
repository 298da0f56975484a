/*
 * Maps an article to the articles table through ORMLite, including its section (rubrique), media,
 * linked articles and a self-reference to a parent article. The static constants repeat column
 * names so that query code can name columns without hard-coded strings. Foreign fields are
 * auto-refreshed, so loading an article also loads its section and parent. The foreign collections
 * are filled by ORMLite from child rows whose foreign column points back at this article.
 */
package com.priveno.library.donnee.domainobject;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

@DatabaseTable(tableName = "articles")
public class Articles {

    /**
     * Each constant equals the columnName used on the matching field, so renaming a column means
     * updating both places.
     */
    public static final String IDENTIFIANT = "identifiant";
    public static final String LINK_ARTICLES = "linked_articles";
    public static final String RUBRIQUE = "rubrique";
    public static final String ID_RUBRIQUE = "id_rubrique";
    public static final String LABEL_RUBRIQUE = "label_rubrique";
    public static final String A_LA_UNE = "ALaUne";
    public static final String ARTICLE_ACCUEIL_COIFFURE = "articleAccueilCoiffure";
    public static final String IS_FAVORIS = "is_favoris";

    /**
     * Long rather than long, so the id stays null until ORMLite inserts the row and assigns the
     * generated key.
     */
    @DatabaseField(generatedId = true, unique = true)
    private Long id;

    @DatabaseField(columnName = "identifiant")
    private String identifiant;

    @DatabaseField(canBeNull = true, columnName = "titre")
    private String title;

    @DatabaseField(canBeNull = true, columnName = "sous_titre")
    private String subtitle;

    @DatabaseField(canBeNull = true, columnName = "auteur")
    private String author;

    @DatabaseField(canBeNull = true, columnName = "date_publication")
    private String publicationTime;

    @DatabaseField(canBeNull = true, columnName = "date_modification")
    private String modificationTime;

    @DatabaseField(canBeNull = true, columnName = "contenu")
    private String content;

    @DatabaseField(columnName = "content_embed")
    private String contentEmbed;

    @DatabaseField(columnName = "chapo")
    private String chapo;

    @DatabaseField(canBeNull = true, columnName = "image_path")
    private String imagePath;

    @DatabaseField(canBeNull = true, columnName = "url_partage")
    private String urlShare;

    @DatabaseField(columnName = "url")
    private String url;

    /**
     * Two separate favourite flags are stored, in is_favoris and est_favoris. Setting one never
     * changes the other, so callers must read the flag they wrote.
     */
    @DatabaseField(columnName = "is_favoris")
    private boolean isFavoris;

    @DatabaseField(canBeNull = true, columnName = "est_favoris")
    private boolean isFavorite;

    @DatabaseField(canBeNull = true, columnName = "acces")
    private boolean acces;

    /**
     * Primitive long, so an article that never had this set reads as 0.
     */
    @DatabaseField(canBeNull = true, columnName = "application_identifiant")
    private long applicationIdentifiant;

    @DatabaseField(canBeNull = true, columnName = "label_rubrique")
    private String labelRubrique;

    /**
     * ORMLite stores the Rubrique's id in the rubrique column, and foreignAutoRefresh runs an
     * extra query on load to fill in the rest of the Rubrique.
     */
    @DatabaseField(columnName = "rubrique", foreign = true, foreignAutoRefresh = true)
    private Rubrique rubrique;

    /**
     * A plain string column kept apart from the rubrique foreign field. Updating one does not
     * update the other.
     */
    @DatabaseField(canBeNull = true, columnName = "id_rubrique")
    private String idRubrique;

    @DatabaseField(columnName = "groupe")
    private String groupe;

    @DatabaseField(columnName = "sur_titre")
    private String surTitre;

    @DatabaseField(columnName = "ALaUne")
    private boolean ALaUne;

    @DatabaseField(columnName = "articleAccueilCoiffure")
    private boolean articleAccueilCoiffure;

    /**
     * Points at another Articles row through article_parent_. This is the foreign field that links
     * children into a parent's linkedArticlesDoArticles collection.
     */
    @DatabaseField(columnName = "article_parent_", foreign = true, foreignAutoRefresh = true)
    private Articles linkedArticleArticleParent;


    /**
     * ORMLite fills this from LinkedArticle rows whose id_article_parent refers to this article.
     * By default it is a lazy collection that queries when iterated.
     */
    @ForeignCollectionField(columnName = "linked_articles")
    private Collection<LinkedArticle> linkedArticlesDo;

    /**
     * Filled from other Articles rows whose linkedArticleArticleParent points at this one, giving
     * a parent-to-children view of the self-reference.
     */
    @ForeignCollectionField(columnName = "articles_link_articles")
    private Collection<Articles> linkedArticlesDoArticles;

    /**
     * Filled from Media rows that hold a foreign reference to this article.
     */
    @ForeignCollectionField(columnName = "media")
    private Collection<Media> media;


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isArticleAccueilCoiffure() {
        return articleAccueilCoiffure;
    }

    public void setArticleAccueilCoiffure(boolean articleAccueilCoiffure) {
        this.articleAccueilCoiffure = articleAccueilCoiffure;
    }

    /**
     * Reads the is_favoris column, which is paired with setFavoris.
     */
    public boolean getIsFavoris() {
        return isFavoris;
    }

    public void setFavoris(boolean isFavoris) {
        this.isFavoris = isFavoris;
    }

    public String getGroupe() {
        return groupe;
    }

    public void setGroupe(String groupe) {
        this.groupe = groupe;
    }

    public String getSurTitre() {
        return surTitre;
    }

    public void setSurTitre(String surTitre) {
        this.surTitre = surTitre;
    }

    public String getContentEmbed() {
        return contentEmbed;
    }

    public void setContentEmbed(String contentEmbed) {
        this.contentEmbed = contentEmbed;
    }

    public String getChapo() {
        return chapo;
    }

    public void setChapo(String chapo) {
        this.chapo = chapo;
    }

    public Rubrique getRubrique() {
        return rubrique;
    }

    public void setRubrique(Rubrique rubrique) {
        this.rubrique = rubrique;
    }

    public Collection<Media> getMedia() {
        return media;
    }

    public void setMedia(Collection<Media> media) {
        this.media = media;
    }

    public boolean isALaUne() {
        return ALaUne;
    }

    public void setALaUne(boolean ALaUne) {
        this.ALaUne = ALaUne;
    }

    public String getIdRubrique() {
        return idRubrique;
    }

    public void setIdRubrique(String idRubrique) {
        this.idRubrique = idRubrique;
    }

    public Articles getLinkedArticleArticleParent() {
        return linkedArticleArticleParent;
    }

    public void setLinkedArticleArticleParent(Articles linkedArticleArticleParent) {
        this.linkedArticleArticleParent = linkedArticleArticleParent;
    }

    public String getLabelRubrique() {
        return labelRubrique;
    }

    public void setLabelRubrique(String labelRubrique) {
        this.labelRubrique = labelRubrique;
    }

    public long getApplicationIdentifiant() {
        return applicationIdentifiant;
    }

    public void setApplicationIdentifiant(long applicationIdentifiant) {
        this.applicationIdentifiant = applicationIdentifiant;
    }


    /**
     * Reads the est_favoris column, which is paired with setIsFavorite and is separate from
     * getIsFavoris.
     */
    public boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public boolean isAcces() {
        return acces;
    }

    public void setAcces(boolean acces) {
        this.acces = acces;
    }

    /**
     * Returns the same modificationTime field as getModifcationTime, so either getter sees the
     * value set by setModificationTime.
     */
    public String getModificationTime() {
        return modificationTime;
    }

    public String getIdentifiant() {
        return identifiant;
    }

    public void setIdentifiant(String identifiant) {
        this.identifiant = identifiant;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublicationTime() {
        return publicationTime;
    }

    public void setPublicationTime(String publicationTime) {
        this.publicationTime = publicationTime;
    }

    public String getModifcationTime() {
        return modificationTime;
    }

    public void setModificationTime(String modificationTime) {
        this.modificationTime = modificationTime;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getUrlShare() {
        return urlShare;
    }

    public void setUrlShare(String webUrl) {
        this.urlShare = webUrl;
    }

    /**
     * Null on an article built in code until it is either set here or loaded by ORMLite.
     */
    public Collection<LinkedArticle> getLinkedArticlesDo() {
        return linkedArticlesDo;
    }

    public void setLinkedArticlesDo(Collection<LinkedArticle> linkedArticlesDo) {
        this.linkedArticlesDo = linkedArticlesDo;
    }

    public Collection<Articles> getLinkedArticlesDoArticles() {
        return linkedArticlesDoArticles;
    }

    public void setLinkedArticlesDoArticles(Collection<Articles> linkedArticlesDoArticles) {
        this.linkedArticlesDoArticles = linkedArticlesDoArticles;
    }
}
