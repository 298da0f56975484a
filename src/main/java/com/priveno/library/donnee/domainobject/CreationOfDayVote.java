/*
 * Stores the vote tally for one creation through ORMLite in creation_of_day_vote, keyed by
 * identifiant. It holds counts for four rating levels and a score. Every value is kept as a
 * string, so any arithmetic or sorting must parse them first.
 */
package com.priveno.library.donnee.domainobject;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "creation_of_day_vote")
public class CreationOfDayVote {

    /**
     * Generated on insert and never exposed, so rows are matched on identifiant.
     */
    @DatabaseField(generatedId = true, unique = true)
    private Long id;

    @DatabaseField(columnName = "identifiant")
    private String identifiant;

    /**
     * The counts are text, so "10" sorts before "9" if compared as strings. Callers must convert
     * them before comparing or summing.
     */
    @DatabaseField(columnName = "nb_vote_genial")
    private String nbVoteGenial;

    @DatabaseField(columnName = "nb_vote_bien")
    private String nbVoteBien;

    @DatabaseField(columnName = "nb_vote_moyen")
    private String nbVoteMoyen;

    @DatabaseField(columnName = "nb_vote_decevant")
    private String nbVoteDecevant;

    /**
     * The score is stored beside the counts with no link to them, and nothing here recomputes it
     * when a count changes.
     */
    @DatabaseField(columnName = "score")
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
