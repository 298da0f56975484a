/*
 * Declares conversion of one CreationOfDayDto to CreationOfDay and of one CreationOfDay back to
 * its DTO.
 */
package com.priveno.library.contrainte.factory;

import com.priveno.library.donnee.domainobject.CreationOfDay;
import com.priveno.library.donnee.dto.wsresponse.CreationOfDayDto;

public interface CreationOfDayFactory {

    CreationOfDay getInstance(CreationOfDayDto creationOfDayDto);
    CreationOfDayDto getInstance(CreationOfDay creationOfDay);
}
