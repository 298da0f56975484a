/*
 * Converts job offers between web-service DTOs and domain objects. A single EmploiDto becomes an
 * Emplois, the list inside an EmploisDto becomes a list of Emplois, and a list of Emplois goes
 * back to EmploiDto objects. Title, subtitle, URL and location are the only fields carried, each
 * copied only when non-null. Lists keep their input order, and an empty input gives an empty list.
 */
package com.priveno.library.contrainte.factory;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.donnee.domainobject.Emplois;
import com.priveno.library.donnee.dto.wsresponse.EmploiDto;
import com.priveno.library.donnee.dto.wsresponse.EmploisDto;

import java.util.ArrayList;
import java.util.List;

/** Classe Factory emplois. */
@EBean(scope = Scope.Singleton)
public class EmploisFactoryImpl implements EmploisFactory {

    /** Permet de convertir un objet Dto en objet domaine. */
    @Override
    public Emplois getInstance(EmploiDto emploiDto) {
        // emploiDto must be non-null, because it is dereferenced without a check.
        Emplois emploisDo = new Emplois();

        if (emploiDto.getTitre() != null) {
            emploisDo.setTitre(emploiDto.getTitre());
        }
        if (emploiDto.getSousTitre() != null) {
            emploisDo.setSousTitre(emploiDto.getSousTitre());
        }
        if (emploiDto.getUrl() != null) {
            emploisDo.setUrl(emploiDto.getUrl());
        }
        if (emploiDto.getLocalisation() != null) {
            emploisDo.setLocalisation(emploiDto.getLocalisation());
        }
        return emploisDo;
    }

    /** Permet de convertir un objet DTO en objet Domaine. */
    @Override
    public List<Emplois> getInstance(EmploisDto emploisDto) {

        // Both the container and its inner list must be non-null. Each entry goes through the
        // single-object conversion above.
        List<EmploiDto> listEmploisDto = emploisDto.getListEmplois();
        List<Emplois> listEmploisDo = new ArrayList<Emplois>();

        for (EmploiDto emploiDto : listEmploisDto) {
            listEmploisDo.add(getInstance(emploiDto));
        }
        return listEmploisDo;
    }

    /** Permet de convertir une liste emplois Do en liste emplois dto. */
    @Override
    public List<EmploiDto> getInstance(List<Emplois> emploiDos) {
        List<EmploiDto> emploiDtos = new ArrayList<EmploiDto>();

        for (Emplois emploiDo : emploiDos) {
            // A fresh DTO is built for each element, so every domain object yields exactly one
            // output entry, even when all its fields are null.
            EmploiDto emploiDto = new EmploiDto();
            if (emploiDo.getTitre() != null) {
                emploiDto.setTitre(emploiDo.getTitre());
            }
            if (emploiDo.getSousTitre() != null) {
                emploiDto.setSousTitre(emploiDo.getSousTitre());
            }
            if (emploiDo.getUrl() != null) {
                emploiDto.setUrl(emploiDo.getUrl());
            }
            if (emploiDo.getLocalisation() != null) {
                emploiDto.setLocalisation(emploiDo.getLocalisation());
            }
            emploiDtos.add(emploiDto);
        }
        return emploiDtos;
    }

}
