/*
 * Converts lists between ActivitieSecteurDto and ActiviteSecteur in either direction by copying
 * the activite and identifier values element by element. Each method builds a new list with the
 * same size and order as its input. Null fields are skipped, so the target keeps the value its
 * no-arg constructor gives. The class holds no state between calls.
 */
package com.priveno.library.contrainte.factory;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.donnee.domainobject.ActiviteSecteur;
import com.priveno.library.donnee.dto.wsresponse.ActivitieSecteurDto;

import java.util.ArrayList;
import java.util.List;

@EBean(scope = Scope.Singleton)
public class ActiviteSecteurFactoryImpl implements ActiviteFactorySecteur {

    /**
     * The input list and its elements must be non-null, since the for-each loop dereferences both;
     * an empty list gives an empty, non-null result.
     */
    @Override
    public List<ActiviteSecteur> getInstance(List<ActivitieSecteurDto> activitieSecteurDtoList) {

        List<ActiviteSecteur> listActiviteSecteur=new ArrayList<ActiviteSecteur>();

        for (ActivitieSecteurDto activitieSecteurDto : activitieSecteurDtoList) {
            ActiviteSecteur activiteSecteur=new ActiviteSecteur();
            if (activitieSecteurDto.getActivite() != null) {
                activiteSecteur.setActivite(activitieSecteurDto.getActivite());
            }
            if (activitieSecteurDto.getId() != null) {
                // The DTO's id is stored in the domain identifiant field.
                activiteSecteur.setIdentifiant(activitieSecteurDto.getId());
            }
            listActiviteSecteur.add(activiteSecteur);
        }
        return listActiviteSecteur;
    }

    /**
     * Reverse of getInstance with the same null checks: identifiant goes back into the DTO's id.
     * An empty input list gives an empty result.
     */
    @Override
    public List<ActivitieSecteurDto> getInstanceDto(List<ActiviteSecteur> listActiviteSecteur) {

        List<ActivitieSecteurDto> listActivitieSecteurDto = new ArrayList<ActivitieSecteurDto>();

        for (ActiviteSecteur activiteSecteur : listActiviteSecteur) {
            ActivitieSecteurDto activitieSecteurDto = new ActivitieSecteurDto();
            if (activiteSecteur.getActivite() != null) {
                activitieSecteurDto.setActivite(activiteSecteur.getActivite());
            }
            if (activiteSecteur.getIdentifiant() != null) {
                activitieSecteurDto.setId(activiteSecteur.getIdentifiant());
            }
            listActivitieSecteurDto.add(activitieSecteurDto);
        }
        return listActivitieSecteurDto ;
    }
}
