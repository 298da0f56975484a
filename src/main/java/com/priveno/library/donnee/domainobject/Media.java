/*
 * Maps one row of the Media table through ORMLite annotations. Plain string columns describe the
 * media item, and three foreign columns tie it to a CreationOfDay, an Articles row or a Creations
 * row. When a Media is read through a DAO, each set foreign reference is loaded as a full object
 * because of foreignAutoRefresh. The getters and setters only read and write the persisted fields.
 */
package com.priveno.library.donnee.domainobject;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Media")
public class Media {

	/**
	 * On create, the database assigns this value and ORMLite writes it back into the field, so a
	 * new Media normally starts with id null.
	 */
	@DatabaseField(generatedId = true, unique = true)
	private Long id;

	/**
	 * FILE_NAME is declared further down, but as a compile-time constant it can be used here
	 * before its declaration.
	 */
	@DatabaseField(columnName = Media.FILE_NAME)
	private String fileName;

	@DatabaseField(columnName = "url")
	private String url;

	@DatabaseField(columnName = "legende")
	private String legende;

	@DatabaseField(columnName = "credits")
	private String credits;

	@DatabaseField(columnName = "agence")
	private String agence;

	@DatabaseField(columnName = "annonceur")
	private String annonceur;

	/**
	 * This is a primitive boolean, so in Java it reads false until set, whatever canBeNull allows
	 * for the column.
	 */
	@DatabaseField(columnName = "is_first", canBeNull = true)
	private boolean isFirst;

	@DatabaseField(columnName = "iframe_text", canBeNull = true)
	private String iframeText;

	@DatabaseField(columnName = "mediaType", canBeNull = true)
	private String mediaType;

	@DatabaseField(columnName = "media_FT", canBeNull = true)
	private String MediaFt;

	@DatabaseField(columnName = "med_id", canBeNull = true)
	private String medId;

	@DatabaseField(columnName = "medid_kewego", canBeNull = true)
	private String MedidKewego;

	/**
	 * These public column names let query code name the foreign columns without repeating the
	 * literal; ARTICLE and CREATION follow the same pattern.
	 */
	public static final String CREATION_OF_DAY = "creation_of_day";

	/**
	 * The column stores only the referenced id. foreignAutoRefresh makes ORMLite run an extra
	 * query per Media read to load the whole object, and the same holds for the two foreign fields
	 * below.
	 */
	@DatabaseField(columnName = CREATION_OF_DAY, foreign = true, foreignAutoRefresh = true)
	private CreationOfDay creationOfDayDo;

	public static final String ARTICLE = "article";

	@DatabaseField(columnName = ARTICLE, foreign = true, foreignAutoRefresh = true)
	private Articles articleDo;

	public static final String CREATION = "creation";

	@DatabaseField(columnName = CREATION, foreign = true, foreignAutoRefresh = true)
	private Creations creation;


	public static final String FILE_NAME = "fileName";

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	public String getMedId() {
		return medId;
	}

	public void setMedId(String medId) {
		this.medId = medId;
	}

	public CreationOfDay getCreationOfDayDo() {
		return creationOfDayDo;
	}

	public void setCreationOfDayDo(CreationOfDay creationOfDayDo) {
		this.creationOfDayDo = creationOfDayDo;
	}

	public Articles getArticleDo() {
		return articleDo;
	}

	public void setArticleDo(Articles articleDo) {
		this.articleDo = articleDo;
	}

	public Creations getCreation() {
		return creation;
	}

	public void setCreation(Creations creation) {
		this.creation = creation;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getLegende() {
		return this.legende;
	}

	public void setLegende(String legende) {
		this.legende = legende;
	}

	public String getCredits() {
		return this.credits;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}

	public String getAgence() {
		return this.agence;
	}

	public void setAgence(String agence) {
		this.agence = agence;
	}

	public String getAnnonceur() {
		return this.annonceur;
	}

	public void setAnnonceur(String annonceur) {
		this.annonceur = annonceur;
	}

	public String getIframeText() {
		return iframeText;
	}

	public void setIframeText(String iframeText) {
		this.iframeText = iframeText;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getMediaFt() {
		return MediaFt;
	}

	public void setMediaFt(String mediaFt) {
		MediaFt = mediaFt;
	}

}
