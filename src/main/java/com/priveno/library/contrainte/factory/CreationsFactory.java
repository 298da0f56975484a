package com.priveno.library.contrainte.factory;

import com.priveno.library.donnee.domainobject.Creations;
import com.priveno.library.donnee.dto.wsresponse.CreationDto;

import java.util.List;

/**
 * Converts creations. Single items go from DTO to domain object, and lists go from domain objects
 * to DTOs.
 */
public interface CreationsFactory {

    /** Conversion of a creation DTO in a creation DO. */
    Creations getInstance(CreationDto creationDto);

    /** Conversion of a list creations DOs in list creations DTOs. */
    List<CreationDto> getInstance(List<Creations> listCreations);
}
