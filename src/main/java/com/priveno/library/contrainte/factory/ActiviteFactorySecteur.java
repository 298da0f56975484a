/*
 * Declares two-way list conversion between ActivitieSecteurDto and ActiviteSecteur objects,
 * implemented by ActiviteSecteurFactoryImpl.
 */
package com.priveno.library.contrainte.factory;

import com.priveno.library.donnee.domainobject.ActiviteSecteur;
import com.priveno.library.donnee.dto.wsresponse.ActivitieSecteurDto;

import java.util.List;

public interface ActiviteFactorySecteur {

    List<ActiviteSecteur> getInstance(List<ActivitieSecteurDto> activiteSecteur);
    List<ActivitieSecteurDto> getInstanceDto(List<ActiviteSecteur>  activiteSecteur);
}
