/*
 * Declares the conversions between web-service media DTOs and Media domain objects in both
 * directions, plus the step that copies one DTO's fields onto an existing Media.
 */
package com.priveno.library.contrainte.factory;

import com.priveno.library.donnee.domainobject.Articles;
import com.priveno.library.donnee.domainobject.CreationOfDay;
import com.priveno.library.donnee.domainobject.Creations;
import com.priveno.library.donnee.domainobject.Media;
import com.priveno.library.donnee.dto.wsresponse.ImageOrVideoDto;
import com.priveno.library.donnee.dto.wsresponse.MediaDto;

import java.util.Collection;
import java.util.List;

public interface MediaFactory {

	public List<Media> getInstance(MediaDto mediaDto, Articles articleDo, Creations creationsDto);
	
	public MediaDto getInstance(Collection<Media> medias);
	/**
	 * Builds Media entries from at most one video and one image, both tied to a creation of the
	 * day.
	 */
	public List<Media> getInstanceWithCreationOfday(ImageOrVideoDto videoKwego, ImageOrVideoDto image,CreationOfDay creationOfDay);
	public Media setAttributtes(Media mediaDo ,ImageOrVideoDto imageOrVideoDto, Articles articleDo, Creations creationsDo, CreationOfDay creationOfDayDo);
}
