package com.priveno.library.contrainte.factory;

import com.priveno.library.donnee.domainobject.Emplois;
import com.priveno.library.donnee.dto.wsresponse.EmploiDto;
import com.priveno.library.donnee.dto.wsresponse.EmploisDto;

import java.util.List;

/** Permet la conversion d'un objet emplois. */
public interface EmploisFactory {
    /** Permet la conversion d'un objet Dto emploi en objet Domaine. */
    Emplois getInstance(EmploiDto emploiDto);

    /** Permet la conversion d'un objet Dto emplois en liste d'objets Domaine. */
    List<Emplois> getInstance(EmploisDto emploisDto);

    /** Permet la conversion d'une liste d'objets Domaine emplois en liste d'objets Dto. */
    List<EmploiDto> getInstance(List<Emplois> emploisDos);
}
