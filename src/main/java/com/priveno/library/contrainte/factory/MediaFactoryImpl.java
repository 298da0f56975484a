/*
 * Converts between MediaDto, which groups ImageOrVideoDto entries into image, YouTube video and
 * Kewego video lists, and a flat list of Media objects whose media type records which list each
 * came from. The DTO-to-domain methods create a Media, set its type, then pass it to
 * setAttributtes, which copies each non-null DTO field and attaches the owning article, creation
 * or creation of the day. getInstance(Collection) runs the reverse path, sorting each Media back
 * into one of the three lists by its type.
 */
package com.priveno.library.contrainte.factory;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.constante.EnumMediaType;
import com.priveno.library.donnee.domainobject.Articles;
import com.priveno.library.donnee.domainobject.CreationOfDay;
import com.priveno.library.donnee.domainobject.Creations;
import com.priveno.library.donnee.domainobject.Media;
import com.priveno.library.donnee.dto.wsresponse.ImageOrVideoDto;
import com.priveno.library.donnee.dto.wsresponse.MediaDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Singleton scope means one shared instance serves every caller; the class has no fields, so calls
 * share no state.
 */
@EBean(scope = Scope.Singleton)
public class MediaFactoryImpl implements MediaFactory {

	/**
	 * Returns null rather than an empty list when mediaDto is null. Otherwise images come first,
	 * then YouTube videos, then Kewego videos, each in DTO order, and a null sub-list is skipped.
	 * Example: 2 images and 1 Kewego video give a list of 3 typed image, image, Kewego.
	 */
	@Override
	public List<Media> getInstance(MediaDto mediaDto, Articles articleDo, Creations creationsDo) {
		List<Media> listMediaDo ;
		if(mediaDto == null){
			listMediaDo = null; 
		}else{
			listMediaDo= new ArrayList<Media>();
			
			if(mediaDto.getImages() !=null){
				for (ImageOrVideoDto imageDto: mediaDto.getImages()) {
					Media mediaDo = new Media();
					mediaDo.setMediaType(EnumMediaType.TYPE_IMAGE.getTypeMedia());
					mediaDo = setAttributtes(mediaDo, imageDto, articleDo, creationsDo, null);
					listMediaDo.add(mediaDo);
				}
			}
			
			if(mediaDto.getVideoYouTube() !=null){
				for (ImageOrVideoDto videoDto: mediaDto.getVideoYouTube()) {
					Media mediaDo = new Media();
					mediaDo.setMediaType(EnumMediaType.TYPE_VIDEO_YOUTUBE.getTypeMedia());
					mediaDo = setAttributtes(mediaDo, videoDto, articleDo, creationsDo, null);
					// Runs after setAttributtes, so a YouTube entry's own url replaces the article
					// url copied there; images and Kewego videos keep the article url.
					if(videoDto.getUrl() != null){
						mediaDo.setUrl(videoDto.getUrl());
					}
					listMediaDo.add(mediaDo);
				}
			}
			
			if(mediaDto.getVideoKwego() !=null){
				for (ImageOrVideoDto videoDto: mediaDto.getVideoKwego()) {
					Media mediaDo = new Media();
					mediaDo.setMediaType(EnumMediaType.TYPE_VIDEO_KEWEGO.getTypeMedia());
					mediaDo = setAttributtes(mediaDo, videoDto, articleDo, creationsDo, null);
					listMediaDo.add(mediaDo);
				}
			}
		
			
		}
		return listMediaDo;
	}

	/**
	 * Mutates and returns the same mediaDo. Each field is copied only when non-null, so a value
	 * already on mediaDo survives a null in the DTO. imageOrVideoDto must not be null because its
	 * getters are called unconditionally; articleDo, creationsDo and creationOfDayDo may each be
	 * null and are then left unset.
	 */
	@Override
	public Media setAttributtes(Media mediaDo ,ImageOrVideoDto imageOrVideoDto, Articles articleDo, Creations creationsDo, 
			CreationOfDay creationOfDayDo)  {
		if(articleDo !=null){
			mediaDo.setArticleDo(articleDo);
			// This url is a default that callers may overwrite afterwards, as the YouTube branch
			// does.
			if(articleDo.getUrl() != null){
				mediaDo.setUrl(articleDo.getUrl());
			}
		}
		
		if(creationsDo != null){
			mediaDo.setCreation(creationsDo);
		}
		
		if(imageOrVideoDto.getCredits()!= null){
			mediaDo.setCredits(imageOrVideoDto.getCredits());
		}
		
		
		if(creationOfDayDo != null){
			mediaDo.setCreationOfDayDo(creationOfDayDo); 
		}
		
		if(imageOrVideoDto.getLegende() != null){
			mediaDo.setLegende(imageOrVideoDto.getLegende());
		}
		
		if(imageOrVideoDto.getNomFichier() != null){
			mediaDo.setFileName(imageOrVideoDto.getNomFichier());
		}
		
		if(imageOrVideoDto.getAgence() != null){
			mediaDo.setAgence(imageOrVideoDto.getAgence());
		}
		
		if(imageOrVideoDto.getAnnonceur() != null){
			mediaDo.setAnnonceur(imageOrVideoDto.getAnnonceur());
		}
		//setMediaFt
		
		if(imageOrVideoDto.getMediaFt() != null){
			mediaDo.setMediaFt(imageOrVideoDto.getMediaFt());
		}
		
		if(imageOrVideoDto.getMedId() != null){
			mediaDo.setMedId(imageOrVideoDto.getMedId());
		}
		

		return mediaDo;
	}
	
	
	@Override
	public List<Media> getInstanceWithCreationOfday(
			ImageOrVideoDto videoKwegoDto, ImageOrVideoDto imageDto,
			CreationOfDay creationOfDayDo) {
		// Stays null when both DTOs are null, so callers get null rather than an empty list.
		List<Media> list = null;
		List<Media> listMediaDo = new ArrayList<Media>();
		Media mediaDo;
		// When both are present the result holds two entries: the Kewego video first, the image
		// second.
		if((imageDto != null) || (videoKwegoDto != null) ){
			 mediaDo = new Media();
			
			
			if((videoKwegoDto != null)){
				mediaDo.setMediaType(EnumMediaType.TYPE_VIDEO_KEWEGO.getTypeMedia());
				mediaDo = setAttributtes(mediaDo, videoKwegoDto, null, null, creationOfDayDo);
				listMediaDo.add(mediaDo);
			}
			if((imageDto != null) ){
				// separate instance so the video entry is not overwritten
				mediaDo = new Media();
				mediaDo.setMediaType(EnumMediaType.TYPE_IMAGE.getTypeMedia());
				mediaDo = setAttributtes(mediaDo, imageDto, null, null, creationOfDayDo);
				listMediaDo.add(mediaDo);
			}
		       list = listMediaDo;
		}
		return list;
	}

	/**
	 * All three lists are set even when empty, so the returned MediaDto never carries null lists.
	 * A Media whose type matches none of the three is converted but dropped. medias and each
	 * Media's type must be non-null, since the loop and equals are called on them.
	 */
	@Override
	public MediaDto getInstance(Collection<Media> medias) {
		MediaDto mediaDtoToReturn = new MediaDto();
		List<ImageOrVideoDto> images = new ArrayList<ImageOrVideoDto>();
		List<ImageOrVideoDto> videos = new ArrayList<ImageOrVideoDto>();
		List<ImageOrVideoDto> videoKwego = new ArrayList<ImageOrVideoDto>();
		ImageOrVideoDto mediaDto;
		for (Media media : medias) {
			mediaDto = getInstance(media);
			if(media.getMediaType().equals(EnumMediaType.TYPE_IMAGE.getTypeMedia())){
				images.add(mediaDto);
			}else if(media.getMediaType().equals(EnumMediaType.TYPE_VIDEO_YOUTUBE.getTypeMedia())){
				videos.add(mediaDto);
			}else if(media.getMediaType().equals(EnumMediaType.TYPE_VIDEO_KEWEGO.getTypeMedia())){
				videoKwego.add(mediaDto);
			}
		}
		mediaDtoToReturn.setImages(images);
		mediaDtoToReturn.setVideoYouTube(videos);
		mediaDtoToReturn.setVideoKwego(videoKwego);
		
		return mediaDtoToReturn;
	}
	
	/**
	 * Copies non-null fields onto a new ImageOrVideoDto; the article, creation and
	 * creation-of-the-day links are not carried over.
	 */
	private ImageOrVideoDto getInstance(Media media) {
		ImageOrVideoDto imageOrVideoDto = new ImageOrVideoDto();
		if(media.getAgence() != null){
			imageOrVideoDto.setAgence(media.getAgence());
		}
		if(media.getCredits() != null){
			imageOrVideoDto.setCredits(media.getCredits());
		}
		if(media.getAnnonceur()!= null){
			imageOrVideoDto.setAnnonceur(media.getAnnonceur());
		}
		if(media.getLegende() != null){
			imageOrVideoDto.setLegende(media.getLegende());
		}
		if(media.getMediaFt() != null){
			imageOrVideoDto.setMediaFt(media.getMediaFt());
		}
		if(media.getFileName() != null){
			imageOrVideoDto.setNomFichier(media.getFileName());
		}
		if(media.getMedId() != null){
			imageOrVideoDto.setMedId(media.getMedId());
		}
		if(media.getUrl() != null){
			imageOrVideoDto.setUrl(media.getUrl());
		}
		return imageOrVideoDto;
	}



}
