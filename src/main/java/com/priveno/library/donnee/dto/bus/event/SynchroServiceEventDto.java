/*
 * Records the progress of a synchronisation run. It keeps one SynchronisationStat per retrieval
 * step, plus an overall status, a connection status, an error flag, a progress value and the step
 * in progress. setSynchronisationStat is the only method with logic: passing STARTED sets fourteen
 * step fields to STARTED before storing the overall status. So after a new run starts, each of
 * those steps reads STARTED until its own setter records a later state. Every other member just
 * stores or returns a value.
 */
package com.priveno.library.donnee.dto.bus.event;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.constante.SynchronisationInProgress;
import com.priveno.library.constante.SynchronisationStat;

/**
 * Singleton bean scope. Fields start null or false, and each step field stays null until its
 * setter runs or an overall STARTED fills it.
 */
@EBean(scope = Scope.Singleton)
public class SynchroServiceEventDto {

    /**
     * Each step field holds the latest state reported for one retrieval. Null means nothing has
     * been recorded since the object was created.
     */
    private SynchronisationStat synchronisationStatRetrieveConfiguration = null;
    private SynchronisationStat synchronisationStatRetrieveMenu = null;
    private SynchronisationStat synchronisationStatRetrieveArticles = null;
    private SynchronisationStat synchronisationStatRetrieveALaUne = null;
    private SynchronisationStat synchronisationStatRetrieveLinkedArticles = null;
    private SynchronisationStat synchronisationStatRetrieveCreations = null;
    private SynchronisationStat synchronisationStatRetrieveCreationOfDay = null;
    private SynchronisationStat synchronisationStatRetrieveEmplois = null;
    private SynchronisationStat synchronisationStatRetrieveFormations = null;
    private SynchronisationStat synchronisationStatRetrieveAgenda = null;
    private SynchronisationStat synchronisationStatRetrieveTokenVideoKewego = null;
    private SynchronisationStat synchronisationStatRetrieveNewsLetter = null;
    /**
     * Not included in the STARTED reset in setSynchronisationStat, so it keeps whatever state it
     * held before a new run starts.
     */
    private SynchronisationStat synchronisationStatRetrieveCreationOfDayVote = null;
    private SynchronisationStat synchronisationStatRetrieveVideoAccueilCoiffeur = null;
    private SynchronisationStat synchronisationStatRetrieveListActivities = null;
    /**
     * Defaults to false. No method here derives it from the step states, so it changes only
     * through setSynchroError.
     */
    private boolean isSynchroError = false;
    /**
     * Also left out of the STARTED reset, like the vote step; it changes only through
     * setSynchronisationStatConnection.
     */
    private SynchronisationStat synchronisationStatConnection = null;

    public boolean isSynchroError() {
        return isSynchroError;
    }

    public void setSynchroError(boolean isSynchroError) {
        this.isSynchroError = isSynchroError;
    }

    public SynchronisationStat getSynchronisationStatRetrieveListActivities() {
        return synchronisationStatRetrieveListActivities;
    }

    /**
     * Overwrites only this step's state; the other steps and the overall status are unaffected.
     */
    public void setSynchronisationStatRetrieveListActivities(SynchronisationStat synchronisationStatRetrieveListActivities) {
        this.synchronisationStatRetrieveListActivities = synchronisationStatRetrieveListActivities;
    }

    public SynchronisationStat getSynchronisationStatRetrieveVideoAccueilCoiffeur() {
        return synchronisationStatRetrieveVideoAccueilCoiffeur;
    }

    public void setSynchronisationStatRetrieveVideoAccueilCoiffeur(SynchronisationStat synchronisationStatRetrieveVideoAccueilCoiffeur) {
        this.synchronisationStatRetrieveVideoAccueilCoiffeur = synchronisationStatRetrieveVideoAccueilCoiffeur;
    }

    public SynchronisationStat getSynchronisationStatRetrieveCreationOfDayVote() {
        return synchronisationStatRetrieveCreationOfDayVote;
    }

    public void setSynchronisationStatRetrieveCreationOfDayVote(SynchronisationStat synchronisationStatRetrieveCreationOfDayVote) {
        this.synchronisationStatRetrieveCreationOfDayVote = synchronisationStatRetrieveCreationOfDayVote;
    }

    public SynchronisationStat getSynchronisationStatRetrieveNewsLetter() {
        return synchronisationStatRetrieveNewsLetter;
    }

    public void setSynchronisationStatRetrieveNewsLetter(SynchronisationStat synchronisationStatRetrieveNewsLetter) {
        this.synchronisationStatRetrieveNewsLetter = synchronisationStatRetrieveNewsLetter;
    }

    public SynchronisationStat getSynchronisationStatRetrieveTokenVideoKewego() {
        return synchronisationStatRetrieveTokenVideoKewego;
    }

    public void setSynchronisationStatRetrieveTokenVideoKewego(SynchronisationStat synchronisationStatRetrieveTokenVideoKewego) {
        this.synchronisationStatRetrieveTokenVideoKewego = synchronisationStatRetrieveTokenVideoKewego;
    }

    public SynchronisationStat getSynchronisationStatRetrieveAgenda() {
        return synchronisationStatRetrieveAgenda;
    }

    public void setSynchronisationStatRetrieveAgenda(SynchronisationStat synchronisationStatRetrieveAgenda) {
        this.synchronisationStatRetrieveAgenda = synchronisationStatRetrieveAgenda;
    }

    public SynchronisationStat getSynchronisationStatRetrieveFormations() {
        return synchronisationStatRetrieveFormations;
    }

    public void setSynchronisationStatRetrieveFormations(SynchronisationStat synchronisationStatRetrieveFormations) {
        this.synchronisationStatRetrieveFormations = synchronisationStatRetrieveFormations;
    }

    public SynchronisationStat getSynchronisationStatRetrieveEmplois() {
        return synchronisationStatRetrieveEmplois;
    }

    public void setSynchronisationStatRetrieveEmplois(SynchronisationStat synchronisationStatRetrieveEmplois) {
        this.synchronisationStatRetrieveEmplois = synchronisationStatRetrieveEmplois;
    }

    public SynchronisationStat getSynchronisationStatRetrieveCreationOfDay() {
        return synchronisationStatRetrieveCreationOfDay;
    }

    public void setSynchronisationStatRetrieveCreationOfDay(SynchronisationStat synchronisationStatRetrieveCreationOfDay) {
        this.synchronisationStatRetrieveCreationOfDay = synchronisationStatRetrieveCreationOfDay;
    }

    public SynchronisationStat getSynchronisationStatConnection() {
        return synchronisationStatConnection;
    }

    /**
     * The connection status is independent of the overall status, so a STARTED overall value
     * leaves it unchanged.
     */
    public void setSynchronisationStatConnection(SynchronisationStat synchronisationStatConnection) {
        this.synchronisationStatConnection = synchronisationStatConnection;
    }

    public SynchronisationStat getSynchronisationStatRetrieveCreations() {
        return synchronisationStatRetrieveCreations;
    }

    public void setSynchronisationStatRetrieveCreations(SynchronisationStat synchronisationStatRetrieveCreations) {
        this.synchronisationStatRetrieveCreations = synchronisationStatRetrieveCreations;
    }

    public SynchronisationStat getSynchronisationStatRetrieveLinkedArticles() {
        return synchronisationStatRetrieveLinkedArticles;
    }

    public void setSynchronisationStatRetrieveLinkedArticles(SynchronisationStat synchronisationStatRetrieveLinkedArticles) {
        this.synchronisationStatRetrieveLinkedArticles = synchronisationStatRetrieveLinkedArticles;
    }

    public SynchronisationStat getSynchronisationStatRetrieveConfiguration() {
        return synchronisationStatRetrieveConfiguration;
    }

    public void setSynchronisationStatRetrieveConfiguration(SynchronisationStat synchronisationStatRetrieveConfiguration) {
        this.synchronisationStatRetrieveConfiguration = synchronisationStatRetrieveConfiguration;
    }

    public SynchronisationStat getSynchronisationStatRetrieveMenu() {
        return synchronisationStatRetrieveMenu;
    }

    public void setSynchronisationStatRetrieveMenu(SynchronisationStat synchronisationStatRetrieveMenu) {
        this.synchronisationStatRetrieveMenu = synchronisationStatRetrieveMenu;
    }

    public SynchronisationStat getSynchronisationStatRetrieveArticles() {
        return synchronisationStatRetrieveArticles;
    }

    public void setSynchronisationStatRetrieveArticles(SynchronisationStat synchronisationStatRetrieveArticles) {
        this.synchronisationStatRetrieveArticles = synchronisationStatRetrieveArticles;
    }

    public SynchronisationStat getSynchronisationStatRetrieveALaUne() {
        return synchronisationStatRetrieveALaUne;
    }

    public void setSynchronisationStatRetrieveALaUne(SynchronisationStat synchronisationStatRetrieveALaUne) {
        this.synchronisationStatRetrieveALaUne = synchronisationStatRetrieveALaUne;
    }

    /**
     * A boxed Integer, so it is null until set. Callers who unbox it to an int must check first,
     * or a NullPointerException follows.
     */
    private Integer progressValue;

    public Integer getProgressValue() {
        return progressValue;
    }

    public void setProgressValue(Integer progressValue) {
        this.progressValue = progressValue;
    }

    /**
     * Null until set; records which SynchronisationInProgress value is current, independently of
     * the step states.
     */
    private SynchronisationInProgress synchroInProgress = null;


    public SynchronisationInProgress getSynchroInProgress() {
        return synchroInProgress;
    }


    public void setSynchroInProgress(SynchronisationInProgress synchroInProgress) {
        this.synchroInProgress = synchroInProgress;
    }

    /**
     * Returns the overall status last passed to setSynchronisationStat, or null if it was never
     * called.
     */
    public SynchronisationStat getSynchronisationStat() {
        return synchronisationStat;
    }

    /**
     * The argument must not be null: equals is called on it, so null throws NullPointerException
     * before anything is stored.
     */
    public void setSynchronisationStat(SynchronisationStat synchronisationStat) {


        // Only STARTED fans out. Calling this with STARTED sets all fourteen listed step fields to
        // STARTED, whatever they held before. Any other value leaves every step field as it was
        // and changes only the overall status.
        if (synchronisationStat.equals(SynchronisationStat.STARTED)) {
            this.synchronisationStatRetrieveConfiguration = synchronisationStat;
            this.synchronisationStatRetrieveMenu = synchronisationStat;
            this.synchronisationStatRetrieveArticles = synchronisationStat;
            this.synchronisationStatRetrieveALaUne = synchronisationStat;
            this.synchronisationStatRetrieveLinkedArticles = synchronisationStat;
            this.synchronisationStatRetrieveCreations = synchronisationStat;
            this.synchronisationStatRetrieveCreationOfDay = synchronisationStat;
            this.synchronisationStatRetrieveEmplois = synchronisationStat;
            this.synchronisationStatRetrieveFormations = synchronisationStat;
            this.synchronisationStatRetrieveAgenda = synchronisationStat;
            this.synchronisationStatRetrieveTokenVideoKewego = synchronisationStat;
            this.synchronisationStatRetrieveNewsLetter = synchronisationStat;
            this.synchronisationStatRetrieveVideoAccueilCoiffeur = synchronisationStat;
            this.synchronisationStatRetrieveListActivities = synchronisationStat;

        }

        // Stored last, so the overall status is saved whether or not the reset above ran.
        this.synchronisationStat = synchronisationStat;
    }

    /**
     * Declared after the methods that use it, which Java allows; it starts null until
     * setSynchronisationStat is called.
     */
    private SynchronisationStat synchronisationStat = null;
}
