/*
 * Converts training entries between web-service DTOs and domain objects. A FormationsDto is
 * unpacked item by item through the single-DTO conversion, and the container's URL is copied onto
 * every resulting item as its list URL. A list of domain objects goes back to DTOs through
 * setAttributes. Fields are copied only when non-null, and output lists keep input order.
 */
package com.priveno.library.contrainte.factory;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.donnee.domainobject.Formations;
import com.priveno.library.donnee.dto.wsresponse.FormationDto;
import com.priveno.library.donnee.dto.wsresponse.FormationsDto;

import java.util.ArrayList;
import java.util.List;

/** Classe Factory formations. */
@EBean(scope = Scope.Singleton)
public class FormationsFactoryImpl implements FormationsFactory {

    /** Permet de convertir un objet Dto en objet domaine. */
    public Formations getInstance(FormationDto formationDto) {
        Formations formationsDo = new Formations();

        // The label and the title both target the title field: the label is written first, and a
        // non-null title then overwrites it. For example, label "A" with a null title gives title
        // "A", while label "A" with title "B" gives "B".
        if (formationDto.getLibelleFormation() != null) {
            formationsDo.setTitre(formationDto.getLibelleFormation());
        }
        if (formationDto.getSousTitre() != null) {
            formationsDo.setSousTitre(formationDto.getSousTitre());
        }
        if (formationDto.getUrl() != null) {
            formationsDo.setUrl(formationDto.getUrl());
        }
        if (formationDto.getTitre() != null) {
            formationsDo.setTitre(formationDto.getTitre());
        }
        if (formationDto.getType() != null) {
            formationsDo.setType(formationDto.getType());
        }
        // The list URL is not read here; getInstance(FormationsDto) sets it from the container.
        if (formationDto.getUrlAllFormation() != null) {
            formationsDo.setUrlAllFormation(formationDto.getUrlAllFormation());
        }

        return formationsDo;
    }

    /** Permet de convertir un objet DTO en objet DO. */
    @Override
    public List<Formations> getInstance(FormationsDto formationsDto) {
        // formationsDto and its list must be non-null; an empty list returns an empty list.
        ArrayList<Formations> listFormationDo = new ArrayList<Formations>();

        for (FormationDto parcours : formationsDto.getListFormations()) {
            Formations parcoursDo = getInstance(parcours);
            // Every item gets the same container URL. When that URL is null, each item's list URL
            // keeps its constructed value.
            if (formationsDto.getUrl() != null) {
                parcoursDo.setUrlListFormations(formationsDto.getUrl());
            }
            listFormationDo.add(parcoursDo);
        }
        return listFormationDo;
    }

    /** Permet de convertir une liste formationDo en liste formations Dto. */
    @Override
    public List<FormationDto> getInstanceDto(List<Formations> listFormationDo) {
        List<FormationDto> listFormationDto = new ArrayList<FormationDto>();

        for (Formations formationDo : listFormationDo) {
            FormationDto formations = setAttributes(formationDo);
            listFormationDto.add(formations);
        }
        return listFormationDto;
    }

    /** Affecte l'ensemble des attributs du domaine objet aux dto object. */
    FormationDto setAttributes(Formations formationDo) {
        FormationDto formationDto = new FormationDto();

        // This follows the same order as the DTO-to-domain direction: the domain label fills the
        // DTO title first, then a non-null domain title replaces it.
        if (formationDo.getLibelleFormation() != null) {
            formationDto.setTitre(formationDo.getLibelleFormation());
        }
        if (formationDo.getSousTitre() != null) {
            formationDto.setSousTitre(formationDo.getSousTitre());
        }
        if (formationDo.getUrl() != null) {
            formationDto.setUrl(formationDo.getUrl());
        }
        if (formationDo.getTitre() != null) {
            formationDto.setTitre(formationDo.getTitre());
        }
        if (formationDo.getType() != null) {
            formationDto.setType(formationDo.getType());
        }
        if (formationDo.getUrlListFormations() != null) {
            formationDto.setUrlListFormations(formationDo.getUrlListFormations());
        }
        if (formationDo.getUrlAllFormation() != null) {
            formationDto.setUrlAllFormation(formationDo.getUrlAllFormation());
        }
        return formationDto;
    }

}
