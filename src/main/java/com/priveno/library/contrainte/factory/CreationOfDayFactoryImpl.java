/*
 * Converts one CreationOfDay between its DTO and domain forms, copying five scalar fields when
 * they are non-null and passing media to the injected MediaFactory. Toward the domain, the DTO's
 * separate video and image objects become one Media list built with the new object. Back toward
 * the DTO, the media list becomes a MediaDto, which is reduced to at most one image and one video.
 */
package com.priveno.library.contrainte.factory;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.donnee.domainobject.CreationOfDay;
import com.priveno.library.donnee.domainobject.Media;
import com.priveno.library.donnee.dto.wsresponse.CreationOfDayDto;
import com.priveno.library.donnee.dto.wsresponse.ImageOrVideoDto;
import com.priveno.library.donnee.dto.wsresponse.MediaDto;

import java.util.ArrayList;
import java.util.List;

@EBean(scope = Scope.Singleton)
public class CreationOfDayFactoryImpl implements CreationOfDayFactory {

    @Bean (MediaFactoryImpl.class)
    MediaFactory mediaFactory;

    /**
     * Each field check skips nulls, so an absent DTO value leaves the domain object's default.
     */
    @Override
   public CreationOfDay getInstance(CreationOfDayDto creationOfDayDto) {

        List<Media> mediaList = new ArrayList<Media>();
        CreationOfDay creationOfDayDo = new CreationOfDay();

        if (creationOfDayDto.getUrlShare() != null) {
            creationOfDayDo.setUrlShare(creationOfDayDto.getUrlShare());
        }
        if (creationOfDayDto.getIdCampagne() != null) {
            creationOfDayDo.setIdCampagne(creationOfDayDto.getIdCampagne());
        }
        if (creationOfDayDto.getLibelleCampagne() != null) {
            creationOfDayDo.setLibelleCampagne(creationOfDayDto.getLibelleCampagne());
        }
        if (creationOfDayDto.getId() != null) {
            creationOfDayDo.setIdentifiant(creationOfDayDto.getId());
        }

        if (creationOfDayDto.getDate() != null) {
            creationOfDayDo.setDate(creationOfDayDto.getDate());
        }

        // The media factory receives the video, the image and the new object. A null result leaves
        // media unset rather than replacing it with an empty list.
        List<Media> mediaDoList = mediaFactory.getInstanceWithCreationOfday(creationOfDayDto.getVideo(), creationOfDayDto.getImage(), creationOfDayDo);
        if(mediaDoList != null)
        {
            creationOfDayDo.setMedia(mediaDoList);
        }

        return creationOfDayDo;
    }

    @Override
    public CreationOfDayDto getInstance(CreationOfDay creationOfDay) {
        CreationOfDayDto creationOfDayDto = new CreationOfDayDto();

        if (creationOfDay.getIdCampagne() != null) {
            creationOfDayDto.setIdCampagne(creationOfDay.getIdCampagne());
        }
        if (creationOfDay.getUrlShare() != null) {
            creationOfDayDto.setUrlShare(creationOfDay.getUrlShare());
        }
        if (creationOfDay.getLibelleCampagne() != null) {
            creationOfDayDto.setLibelleCampagne(creationOfDay.getLibelleCampagne());
        }
        if (creationOfDay.getIdentifiant() != null) {
            creationOfDayDto.setId(creationOfDay.getIdentifiant());
        }
        if (creationOfDay.getDate() != null) {
            creationOfDayDto.setDate(creationOfDay.getDate());
        }

        MediaDto mediaDto = mediaFactory.getInstance(creationOfDay.getMedia());

        // Only the first image is kept, and any further images are dropped. Checking the size
        // before get(0) avoids an index error on an empty list. The element is cast to
        // ImageOrVideoDto, so the list must hold that type.
        if(mediaDto.getImages().size() > 0 && mediaDto.getImages().get(0) != null)
        {
            creationOfDayDto.setImage((ImageOrVideoDto) mediaDto.getImages().get(0));
        }

        // One video is chosen, and the first Kwego video wins over the first YouTube one. With one
        // of each, the Kwego video is used; with only a YouTube video, that one is used; with
        // neither, video stays unset.
        if(mediaDto.getVideoKwego().size() > 0 && mediaDto.getVideoKwego().get(0) != null)
        {
            creationOfDayDto.setVideo((ImageOrVideoDto) mediaDto.getVideoKwego().get(0));
        } else if (mediaDto.getVideoYouTube().size() > 0 && mediaDto.getVideoYouTube().get(0) != null) {
            creationOfDayDto.setVideo((ImageOrVideoDto) mediaDto.getVideoYouTube().get(0));
        }

        return creationOfDayDto;
    }
}
