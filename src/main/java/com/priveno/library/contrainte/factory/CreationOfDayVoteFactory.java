package com.priveno.library.contrainte.factory;

import com.priveno.library.donnee.domainobject.CreationOfDayVote;
import com.priveno.library.donnee.dto.wsresponse.CreationOfDayVoteDto;

/** Permet la conversion d'un objet Vote Création du jour. */
public interface CreationOfDayVoteFactory {
    /** Permet la conversion d'un objet Domaine Vote Création du jour en objet Dto. */
    CreationOfDayVoteDto getInstance(CreationOfDayVote creationOfDayVoteDo);

    /** Permet la conversion d'un objet Dto Vote Création du jour en objet Domaine. */
    CreationOfDayVote getInstance(CreationOfDayVoteDto creationOfDayDto);

}
