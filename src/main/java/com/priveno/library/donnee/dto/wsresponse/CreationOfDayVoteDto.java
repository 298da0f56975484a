/*
 * Simple XML model of a "creationdujour_vote" element. It holds an identifier, four vote tallies
 * and a score, all as optional strings. Nothing here converts them to numbers, so callers that do
 * arithmetic must parse them and handle null for a missing element and any non-numeric text. The
 * getters and setters only read and write the matching fields.
 */
package com.priveno.library.donnee.dto.wsresponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "creationdujour_vote", strict = false)
public class CreationOfDayVoteDto {

    /**
     * The id element is stored under the field name identifiant, and its accessors use that name
     * too.
     */
    @Element(name = "id", required = false)
    private String identifiant;

    /**
     * The four tallies run from nb_vote_genial through nb_vote_bien and nb_vote_moyen to
     * nb_vote_decevant. Each is independent text, and no total is kept here.
     */
    @Element(name = "nb_vote_genial", required = false)
    private String nbVoteGenial;

    @Element(name = "nb_vote_bien", required = false)
    private String nbVoteBien;

    @Element(name = "nb_vote_moyen", required = false)
    private String nbVoteMoyen;

    @Element(name = "nb_vote_decevant", required = false)
    private String nbVoteDecevant;

    /**
     * The score arrives as its own text element and is not derived from the tallies in this class.
     */
    @Element(name = "score", required = false)
    private String score;

    public String getIdentifiant() {
        return identifiant;
    }

    public void setIdentifiant(String identifiant) {
        this.identifiant = identifiant;
    }

    public String getNbVoteGenial() {
        return nbVoteGenial;
    }

    public void setNbVoteGenial(String nbVoteGenial) {
        this.nbVoteGenial = nbVoteGenial;
    }

    public String getNbVoteBien() {
        return nbVoteBien;
    }

    public void setNbVoteBien(String nbVoteBien) {
        this.nbVoteBien = nbVoteBien;
    }

    public String getNbVoteMoyen() {
        return nbVoteMoyen;
    }

    public void setNbVoteMoyen(String nbVoteMoyen) {
        this.nbVoteMoyen = nbVoteMoyen;
    }

    public String getNbVoteDecevant() {
        return nbVoteDecevant;
    }

    public void setNbVoteDecevant(String nbVoteDecevant) {
        this.nbVoteDecevant = nbVoteDecevant;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
