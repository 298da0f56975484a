/*
 * Holds the progress of a synchronisation run as an application-wide singleton, through
 * AndroidAnnotations' @EBean Singleton scope. It tracks three SynchronisationStat values: the
 * overall run, the linked-article retrieval and the connection. It also keeps an in-progress
 * marker and a numeric progress value. Every field is null until its setter runs. Only
 * setSynchronisationStat links two fields: starting a run also overwrites the retrieval status.
 */
package com.priveno.library.donnee.dto.bus.event;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.constante.SynchronisationInProgress;
import com.priveno.library.constante.SynchronisationStat;

@EBean(scope=Scope.Singleton)
public class SynchroServiceEventLinkedArticle {
	
	/**
	 * All status fields start null, so every getter returns null before its first set and readers
	 * must handle that.
	 */
	private SynchronisationStat synchronisationStat = null;
	private SynchronisationStat synchronisationStatRetrieveLinkedArticles = null;
	private SynchronisationStat synchronisationStatConnection = null;
	private SynchronisationInProgress synchroInProgress=null;

	public SynchronisationStat getSynchronisationStat() {
		return synchronisationStat;
	}

	
	public SynchronisationStat getSynchronisationStatConnection() {
		return synchronisationStatConnection;
	}


	public void setSynchronisationStatConnection(
			SynchronisationStat synchronisationStatConnection) {
		this.synchronisationStatConnection = synchronisationStatConnection;
	}


	public SynchronisationStat getSynchronisationStatRetrieveLinkedArticles() {
		return synchronisationStatRetrieveLinkedArticles;
	}

	public void setSynchronisationStatRetrieveLinkedArticles(
			SynchronisationStat synchronisationStatRetrieveLinkedArticles) {
		this.synchronisationStatRetrieveLinkedArticles = synchronisationStatRetrieveLinkedArticles;
	}


	/**
	 * Boxed Integer, null until setProgressValue is called, so unboxing it before then throws
	 * NullPointerException.
	 */
	private Integer progressValue;

	


	public Integer getProgressValue() {
		return progressValue;
	}

	public void setProgressValue(Integer progressValue) {
		this.progressValue = progressValue;
	}

	public SynchronisationInProgress getSynchroInProgress() {
		return synchroInProgress;
	}

	public void setSynchroInProgress(
			SynchronisationInProgress synchroInProgress) {
		this.synchroInProgress = synchroInProgress;
	}

	public void setSynchronisationStat(SynchronisationStat synchronisationStat) {
		// a new synchronisation also restarts the linked articles retrieval state
		if(synchronisationStat.equals(SynchronisationStat.STARTED)){
			synchronisationStatRetrieveLinkedArticles=synchronisationStat;
		}
		
		this.synchronisationStat = synchronisationStat;
	}

}
