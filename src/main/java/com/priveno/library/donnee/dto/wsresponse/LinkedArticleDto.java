/*
 * Holds one linked_article entry: the id attribute is mandatory, so Simple rejects an entry
 * without it, while title, file name and publication date are optional elements. Two more fields,
 * for first-in-list handling, are not mapped and change only through their setters.
 */
package com.priveno.library.donnee.dto.wsresponse;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "linked_article", strict = false)
public class LinkedArticleDto {

	/**
	 * Required by default, so parsing fails if the id attribute is absent.
	 */
	@Attribute(name = "id")
	private String idArticleLinked;
	@Element(name = "titre", required = false)
	private String titre;
	@Element(name = "file_name", required = false)
	private String fileName;

	/**
	 * Kept as raw text; no date parsing happens here.
	 */
	@Element(name = "publication_date", required = false)
	private String publicationDate;

	private String titreFirstElementList;
	/**
	 * Starts false for every parsed entry; nothing in this class changes it apart from the setter.
	 */
	private boolean isFirstElementList = false;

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

	public String getIdArticleLinked() {
		return idArticleLinked;
	}

	public void setIdArticleLinked(String idArticleLinked) {
		this.idArticleLinked = idArticleLinked;
	}

	public String getTitre() {
		return titre;
	}

	public void setTitre(String titre) {
		this.titre = titre;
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
	
	
	

}
