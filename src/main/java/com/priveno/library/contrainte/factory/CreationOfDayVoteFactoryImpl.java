/*
 * Converts creation-of-the-day vote tallies between the domain object and the web-service DTO,
 * field by field in both directions. Each of the six fields (identifier, four vote counts, score)
 * is copied only when the source value is non-null, so a null source field leaves the target field
 * as its constructor set it. The DTO-to-domain direction accepts a null input and returns null,
 * while the domain-to-DTO direction needs a non-null input.
 */
package com.priveno.library.contrainte.factory;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.donnee.domainobject.CreationOfDayVote;
import com.priveno.library.donnee.dto.wsresponse.CreationOfDayVoteDto;

/** Classe Factory Vote Création du jour. */
@EBean(scope = Scope.Singleton)
public class CreationOfDayVoteFactoryImpl implements CreationOfDayVoteFactory {

    /** Permet de convertir un objet domaine en objet Dto. */
    @Override
    public CreationOfDayVoteDto getInstance(CreationOfDayVote creationOfDayVoteDo) {
        // creationOfDayVoteDo must be non-null, because its getters are called without any check.
        CreationOfDayVoteDto creationOfDayVoteDto = new CreationOfDayVoteDto();

        if (creationOfDayVoteDo.getIdentifiant() != null) {
            creationOfDayVoteDto.setIdentifiant(creationOfDayVoteDo.getIdentifiant());
        }
        if (creationOfDayVoteDo.getNbVoteBien() != null) {
            creationOfDayVoteDto.setNbVoteBien(creationOfDayVoteDo.getNbVoteBien());
        }
        if (creationOfDayVoteDo.getNbVoteDecevant() != null) {
            creationOfDayVoteDto.setNbVoteDecevant(creationOfDayVoteDo.getNbVoteDecevant());
        }
        if (creationOfDayVoteDo.getNbVoteGenial() != null) {
            creationOfDayVoteDto.setNbVoteGenial(creationOfDayVoteDo.getNbVoteGenial());
        }
        if (creationOfDayVoteDo.getNbVoteMoyen() != null) {
            creationOfDayVoteDto.setNbVoteMoyen(creationOfDayVoteDo.getNbVoteMoyen());
        }
        if (creationOfDayVoteDo.getScore() != null) {
            creationOfDayVoteDto.setScore(creationOfDayVoteDo.getScore());
        }
        return creationOfDayVoteDto;
    }

    /** Permet de convertir un objet DTO en objet domaine. */
    @Override
    public CreationOfDayVote getInstance(CreationOfDayVoteDto creationOfDayVoteDto) {
        // Stays null when no DTO is given, so a null input yields null rather than an empty vote
        // object.
        CreationOfDayVote creationOfDayVoteDo = null;

        if (creationOfDayVoteDto != null) {
            creationOfDayVoteDo = new CreationOfDayVote();

            // The copy rule matches the other direction: a field is written only when the DTO
            // value is non-null, so a partial DTO gives a partly filled domain object.
            if (creationOfDayVoteDto.getIdentifiant() != null) {
                creationOfDayVoteDo.setIdentifiant(creationOfDayVoteDto.getIdentifiant());
            }
            if (creationOfDayVoteDto.getNbVoteBien() != null) {
                creationOfDayVoteDo.setNbVoteBien(creationOfDayVoteDto.getNbVoteBien());
            }
            if (creationOfDayVoteDto.getNbVoteDecevant() != null) {
                creationOfDayVoteDo.setNbVoteDecevant(creationOfDayVoteDto.getNbVoteDecevant());
            }
            if (creationOfDayVoteDto.getNbVoteGenial() != null) {
                creationOfDayVoteDo.setNbVoteGenial(creationOfDayVoteDto.getNbVoteGenial());
            }
            if (creationOfDayVoteDto.getNbVoteMoyen() != null) {
                creationOfDayVoteDo.setNbVoteMoyen(creationOfDayVoteDto.getNbVoteMoyen());
            }
            if (creationOfDayVoteDto.getScore() != null) {
                creationOfDayVoteDo.setScore(creationOfDayVoteDto.getScore());
            }
        }

        return creationOfDayVoteDo;
    }
}
