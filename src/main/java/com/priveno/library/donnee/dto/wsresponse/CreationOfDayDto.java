/*
 * Simple XML model of a "creationdujour" element. It holds the date, identifiers, campaign label
 * and share link as optional strings, and an image and a video as ImageOrVideoDto objects. Absent
 * elements leave fields null. ArticleDto does not parse this type, so it reaches an article only
 * through setCreationOfDayDto. A dataModified flag outside the XML starts true.
 */
package com.priveno.library.donnee.dto.wsresponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="creationdujour", strict=false)
public class CreationOfDayDto {

	@Element(name="date", required=false)
	private String date;
	@Element(name="id", required=false)
	private String id;
	@Element(name="id_campagne", required=false)
	private String idCampagne;
	/**
	 * image and video share the ImageOrVideoDto type, so either or both can be present. Callers
	 * choose which one to use by null checks.
	 */
	@Element(name="image", required=false)
	private ImageOrVideoDto image;
	@Element(name="libelle_campagne", required=false)
	private String libelleCampagne;
	/**
	 * The video is read from the video_kwego element, not from an element named video.
	 */
	@Element(name="video_kwego", required=false)
	private ImageOrVideoDto video;
	/**
	 * url_partage is stored under the name urlShare.
	 */
	@Element(name="url_partage", required=false)
	private String urlShare;
    /**
     * Not mapped from XML; it starts true for each new object.
     */
    private boolean dataModified = true;

    public boolean isDataModified() {
        return dataModified;
    }

    public void setDataModified(boolean dataModified) {
        this.dataModified = dataModified;
    }

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getUrlShare() {
		return urlShare;
	}

	public void setUrlShare(String urlShare) {
		this.urlShare = urlShare;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIdCampagne() {
		return idCampagne;
	}

	public void setIdCampagne(String idCampagne) {
		this.idCampagne = idCampagne;
	}

	public String getLibelleCampagne() {
		return libelleCampagne;
	}

	public void setLibelleCampagne(String libelleCampagne) {
		this.libelleCampagne = libelleCampagne;
	}

	public ImageOrVideoDto getVideo() {
		return video;
	}

	public void setVideo(ImageOrVideoDto video) {
		this.video = video;
	}

	public ImageOrVideoDto getImage() {
		return image;
	}

	public void setImage(ImageOrVideoDto image) {
		this.image = image;
	}


}
