/*
 * Maps creations between the web-service DTO and the domain object, passing the nested media to
 * the injected MediaFactory. A DTO becomes a single Creations whose media list comes from the
 * media factory. A list of domain creations becomes a list of DTOs through setAttributes, one per
 * element and in the same order. Scalar fields are copied only when non-null.
 */
package com.priveno.library.contrainte.factory;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.donnee.domainobject.Creations;
import com.priveno.library.donnee.domainobject.Media;
import com.priveno.library.donnee.dto.wsresponse.CreationDto;
import com.priveno.library.donnee.dto.wsresponse.MediaDto;

import java.util.ArrayList;
import java.util.List;

/** Classe Factory créations. */
@EBean(scope = Scope.Singleton)
public class CreationsFactoryImpl implements CreationsFactory {

    /**
     * Media converter shared by both directions; in CreationsFactoryImpl_ it is assigned the
     * MediaFactoryImpl_ singleton during construction.
     */
    @Bean(MediaFactoryImpl.class)
    MediaFactory mediaFactoryImpl;

    /** Permet de convertir une creation DTO en création DO. */
    @Override
    public Creations getInstance(CreationDto creationDto) {

        // creationDto must be non-null, because its getters are read without a check.
        Creations creationDo = new Creations();

        if (creationDto.getAgence() != null) {
            creationDo.setAgence(creationDto.getAgence());
        }
        if (creationDto.getAnnee() != null) {
            creationDo.setAnnee(creationDto.getAnnee());
        }
        if (creationDto.getAnnonceur() != null) {
            creationDo.setAnnonceur(creationDto.getAnnonceur());
        }
        if (creationDto.getDatePublication() != null) {
            creationDo.setDatePublication(creationDto.getDatePublication());
        }
        // The DTO's id field maps to the domain identifier field.
        if (creationDto.getId() != null) {
            creationDo.setIdentifiant(creationDto.getId());
        }
        if (creationDto.getIdCampagne() != null) {
            creationDo.setIdCampagne(creationDto.getIdCampagne());
        }
        if (creationDto.getMois() != null) {
            creationDo.setMois(creationDto.getMois());
        }
        if (creationDto.getProduit() != null) {
            creationDo.setProduit(creationDto.getProduit());
        }
        if (creationDto.getTitre() != null) {
            creationDo.setTitre(creationDto.getTitre());
        }

        // The media factory receives the DTO's media, a null second argument and the new creation.
        // Its result is kept only when the DTO's media list is non-null, so with no media the
        // creation's media field stays as constructed.
        List<Media> media = mediaFactoryImpl.getInstance(creationDto.getMedias(), null, creationDo);

        if (creationDto.getMedias() != null) {
            creationDo.setMedia(media);
        }

        return creationDo;
    }

    /** Permet de convertir une liste de créations DO en liste de créations DTO. */
    @Override
    public List<CreationDto> getInstance(List<Creations> listCreationsDo) {
        // Every element of listCreationsDo is converted in order. An empty list gives an empty
        // list, and a null list throws NullPointerException at the loop.
        List<CreationDto> listCreationsDto = new ArrayList<CreationDto>();

        for (Creations creation : listCreationsDo) {
            listCreationsDto.add(setAttributes(creation));
        }
        return listCreationsDto;
    }

    /** Affecte l'ensemble des attributs du domaine objet aux dto object. */
    CreationDto setAttributes(Creations creationDo) {
        CreationDto creationDto = new CreationDto();

        if (creationDo.getAgence() != null) {
            creationDto.setAgence(creationDo.getAgence());
        }
        if (creationDo.getAnnee() != null) {
            creationDto.setAnnee(creationDo.getAnnee());
        }
        if (creationDo.getAnnonceur() != null) {
            creationDto.setAnnonceur(creationDo.getAnnonceur());
        }
        if (creationDo.getDatePublication() != null) {
            creationDto.setDatePublication(creationDo.getDatePublication());
        }
        if (creationDo.getId() != null) {
            creationDto.setId(creationDo.getIdentifiant());
        }
        if (creationDo.getIdCampagne() != null) {
            creationDto.setIdCampagne(creationDo.getIdCampagne());
        }
        if (creationDo.getMois() != null) {
            creationDto.setMois(creationDo.getMois());
        }
        if (creationDo.getProduit() != null) {
            creationDto.setProduit(creationDo.getProduit());
        }
        if (creationDo.getTitre() != null) {
            creationDto.setTitre(creationDo.getTitre());
        }
        // Domain media go back through the media factory, which returns a single MediaDto for the
        // whole media collection rather than a list.
        if (creationDo.getMedia() != null) {
            MediaDto media = mediaFactoryImpl.getInstance(creationDo.getMedia());
            creationDto.setMedias(media);
        }

        return creationDto;
    }
}
