/*
 * Simple XML model of one "article" element, built on PubDto and mixing parsed fields with fields
 * only the app sets. Some values have two sources: getTitre prefers the title element over titre,
 * and getId prefers the ID attribute over id. Access is stored as the text "true" or "false" and
 * exposed as a boolean. Unannotated fields are never filled by parsing and keep their defaults
 * until set. Among them are the display flags, targetPub, showDirectely, chapoUtilisateurTablette,
 * titreFirstElementList, creationOfDayDto and dataModified.
 */
package com.priveno.library.donnee.dto.wsresponse;

import com.priveno.library.donnee.dto.PubDto;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "article", strict = false)
public class ArticleDto extends PubDto{

    /**
     * Not mapped from XML. It starts true for each new object and is changed only through
     * setDataModified.
     */
    private boolean dataModified = true;
	/**
	 * Kept as text so the element parses whatever the feed sends. It defaults to "false", so
	 * isAcces is false when the element is missing.
	 */
	@Element(required=false)
	private String acces="false";
	@Element(required=false)
	private String auteur;
	/**
	 * chapo and several other mapped fields are public, so code can read or write them directly
	 * without the getters. In particular, reading title or titre that way skips the choice
	 * getTitre makes.
	 */
	@Element(name = "chapo", required = false)
	public String chapo;
	/**
	 * Not mapped from XML; code fills it with an alternate chapo and it is read back through its
	 * own getter only.
	 */
	private String chapoUtilisateurTablette;

	@Element(name = "content", required = false)
	public String content;

	@Element(name = "content_embed", required = false)
	private String contentEmbed;
	
	@Element(name = "date_modification", required = false)
	public String dateModification;
	@Element(name = "date_publication", required = false)
	public String datePublication;
	/**
	 * Parsed from the text of the favoris element and exposed through getIsFavoris, not isFavoris.
	 */
	@Element(name = "favoris", required = false)
	private boolean favoris;

	@Attribute(name = "file_name", required = false)
	private String fileName;

	@Element(required=false)
	private String groupe;
	/**
	 * The id and ID attributes are separate because XML names are case-sensitive. An element may
	 * carry either one, or both.
	 */
	@Attribute(name = "id", required = false)
	private String id;
	
	/**
	 * Takes priority in getId. For example, ID="42" with id="7" gives getId "42", and only id="7"
	 * gives "7".
	 */
	@Attribute(name="ID", required=false)
	private String ID;
	
	@Element(name = "label_rubrique",required = false)
	private String labelRubrique;
	/**
	 * Nested LinkedArticles element; it stays null when the article has no linked_articles.
	 */
	@Element(name = "linked_articles", required = false)
	private LinkedArticles linkedArticles;

	@Element(name = "medias", required = false)
	private MediaDto media;
	@Element(required=false)
	private String rubrique;
	@Element(name = "sous_titre", required = false)
	public String sousTitre;

	@Element(name = "sur_titre", required = false)
	private String surTitre;
	/**
	 * Not mapped from XML; code sets it through setTargetPub and reads it back through
	 * getTargetPub.
	 */
	private String targetPub;  
	
	
	/**
	 * title and titre are two possible element names for the heading, and getTitre returns title
	 * when present.
	 */
	@Element(required=false)
	public String title;
	@Element(required=false)
	public String titre;

	/**
	 * Not mapped from XML; it is paired with isFirstElementList and set only by code.
	 */
	private String titreFirstElementList;

	@Element(name = "url", required = false)
	public String url;

	@Element(name = "url_partage", required = false)
	public String urlPartage;
	@Attribute(name = "is_a_la_une", required = false)
	private boolean aLaUne;

	public boolean isDataModified() {
		return dataModified;
	}

	public void setDataModified(boolean dataModified) {
		this.dataModified = dataModified;
	}

	public boolean isaLaUne() {
		return aLaUne;
	}

	public void setaLaUne(boolean aLaUne) {
		this.aLaUne = aLaUne;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean getIsFavoris() {
		return this.favoris;
	}

	public void setFavoris(boolean isFavorite) {
		this.favoris = isFavorite;
	}

	public String getChapoUtilisateurTablette() {
		return chapoUtilisateurTablette;
	}

	public void setChapoUtilisateurTablette(String chapoUtilisateurTablette) {
		this.chapoUtilisateurTablette = chapoUtilisateurTablette;
	}

	/**
	 * A String flag rather than a boolean, null until setShowDirectely is called.
	 */
	private String showDirectely = null;
	
	public String getTargetPub() {
        return targetPub;
    }

    public void setTargetPub(String targetPub) {
        this.targetPub = targetPub;
    }

    public String getShowDirectely() {
		return showDirectely;
	}

	public void setShowDirectely(String showDirectely) {
		this.showDirectely = showDirectely;
	}

	/**
	 * Display markers, none of them parsed: each starts false and changes only through its setter.
	 */
	private boolean isArticleMemeDossier = false;
	private boolean isVisiteDeMagasinCosmetique = false;
	
	
	public boolean isArticleMemeDossier() {
		return isArticleMemeDossier;
	}

	public void setArticleMemeDossier(boolean isArticleMemeDossier) {
		this.isArticleMemeDossier = isArticleMemeDossier;
	}

	public boolean isVisiteDeMagasinCosmetique() {
		return isVisiteDeMagasinCosmetique;
	}

	public void setVisiteDeMagasinCosmetique(boolean isVisiteDeMagasinCosmetique) {
		this.isVisiteDeMagasinCosmetique = isVisiteDeMagasinCosmetique;
	}

	private boolean isNewsLetterALaUneDirection = false;
    private boolean isVideoALaUneCoiffure = false;

	
	
	public boolean isNewsLetterALaUneDirection() {
		return isNewsLetterALaUneDirection;
	}

	public void setNewsLetterALaUneDirection(boolean isNewsLetterALaUneDirection) {
		this.isNewsLetterALaUneDirection = isNewsLetterALaUneDirection;
	}
	
	public boolean isVideoALaUneCoiffure() {
		return isVideoALaUneCoiffure;
	}

	public void setVideoALaUneCoiffure(boolean isVideoALaUneCoiffure) {
		this.isVideoALaUneCoiffure = isVideoALaUneCoiffure;
	}

	/**
	 * Not mapped from ArticleDto's XML. A CreationOfDayDto parsed elsewhere is attached here by
	 * code and stays null otherwise.
	 */
	private CreationOfDayDto creationOfDayDto= null;
	
	public CreationOfDayDto getCreationOfDayDto() {
		return creationOfDayDto;
	}

	public void setCreationOfDayDto(CreationOfDayDto creationOfDayDto) {
		this.creationOfDayDto = creationOfDayDto;
	}

	public String getTitre() {
        // Because setTitre writes only titre, an article parsed with a title element keeps
        // returning that title after setTitre. For example, title "A" and setTitre("B") still give
        // "A".
        return title != null ? title : titre ;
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

	public String getChapo() {
		return chapo;
	}

	public void setChapo(String chapo) {
		this.chapo = chapo;
	}

	private boolean isFirstElementList=false;
	
	
	
	public boolean isFirstElementList() {
		return isFirstElementList;
	}

	public void setFirstElementList(boolean isFirstElementList) {
		this.isFirstElementList = isFirstElementList;
	}

	public String getTitreFirstElementList() {
		return titreFirstElementList;
	}

	public void setTitreFirstElementList(String titreFirstElementList) {
		this.titreFirstElementList = titreFirstElementList;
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

	public LinkedArticles getLinkedArticles() {
		return linkedArticles;
	}

	public void setLinkedArticles(LinkedArticles linkedArticles) {
		this.linkedArticles = linkedArticles;
	}

	public String getLabelRubrique() {
		return labelRubrique;
	}

	public void setLabelRubrique(String labelRubrique) {
		this.labelRubrique = labelRubrique;
	}

	public String getId() {
		// setId writes only id, so it changes the result only when no ID attribute was parsed.
		return ID != null ? ID : id ;
	}


	public void setId(String id) {
		this.id = id;
	}

	public String getGroupe() {
		return groupe;
	}

	public void setGroupe(String groupe) {
		this.groupe = groupe;
	}

	public String getRubrique() {
		return rubrique;
	}

	public void setRubrique(String rubrique) {
		this.rubrique = rubrique;
	}

	public String getAuteur() {
		return auteur;
	}

	public void setAuteur(String auteur) {
		this.auteur = auteur;
	}

	public boolean isAcces() {
		// Exact, case-sensitive match: "true" gives true, while "TRUE", "1" or any other text
		// gives false.
		if(acces.equals("true")){
			return true;
		}else {
			return false;
		}
	}

	public void setAcces(boolean isAcces) {
		// Writes the same two strings isAcces tests for, so a set value always reads back
		// unchanged.
		if(isAcces){
			this.acces="true";
		}else{
		 this.acces="false";
		}
	}

	public String getDateModification() {
		return dateModification;
	}

	public void setDateModification(String dateModification) {
		this.dateModification = dateModification;
	}

	public String getDatePublication() {
		return datePublication;
	}

	public void setDatePublication(String datePublication) {
		this.datePublication = datePublication;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public MediaDto getMedia() {
		return media;
	}

	public void setMedia(MediaDto media) {
		this.media = media;
	}

    public String getUrlPartage() {
        return urlPartage;
    }

    public void setUrlPartage(String urlPartage) {
        this.urlPartage = urlPartage;
    }
	
}
