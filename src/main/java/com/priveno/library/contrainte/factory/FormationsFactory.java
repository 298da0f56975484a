package com.priveno.library.contrainte.factory;

import com.priveno.library.donnee.domainobject.Formations;
import com.priveno.library.donnee.dto.wsresponse.FormationDto;
import com.priveno.library.donnee.dto.wsresponse.FormationsDto;

import java.util.List;

/**
 * Converts formations. The domain-to-DTO direction is named getInstanceDto rather than overloading
 * getInstance.
 */
public interface FormationsFactory {
    /** Permet la conversion d'un object Dto formations en liste d'objets Domaine. */
    List<Formations> getInstance(FormationsDto formationsDto);

    /** Permet la conversion d'une liste d'objets Domaine formations en liste d'objets Dto. */
    List<FormationDto> getInstanceDto(List<Formations> formationsDos);

}
