/*
 * Shared singleton through which parts of the app exchange synchronisation and screen state. It
 * owns two separate EventBus instances, one for linked articles and one for synchronisation. It
 * also keeps the latest event objects and a refresh flag. Events posted on one bus reach only
 * subscribers registered on that same bus.
 */
package com.priveno.library.donnee.dto.bus;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.donnee.dto.bus.event.ScreenEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventLinkedArticle;

import de.greenrobot.event.EventBus;

@EBean(scope = Scope.Singleton)
public class BusContext {
	
	
	public BusContext()
	{
		
	}

    /**
     * Starts false; nothing in this class changes it except the setter.
     */
    private boolean isRefresheAbonnement = false;

    public boolean isRefresheAbonnement() {
        return isRefresheAbonnement;
    }

    public void setRefresheAbonnement(boolean isRefresheAbonnement) {
        this.isRefresheAbonnement = isRefresheAbonnement;
    }

    /**
     * Both synchro event objects exist from the start, so their getters return a non-null object
     * unless a caller sets null.
     */
    private SynchroServiceEventDto synchroServiceEventDto = new SynchroServiceEventDto();
	private SynchroServiceEventLinkedArticle synchroServiceEventLinkedArticle = new SynchroServiceEventLinkedArticle();

	public SynchroServiceEventLinkedArticle getSynchroServiceEventLinkedArticle() {
		return synchroServiceEventLinkedArticle;
	}
	
	public void setSynchroServiceEventLinkedArticle(
			SynchroServiceEventLinkedArticle synchroServiceEventLinkedArticle) {
		this.synchroServiceEventLinkedArticle = synchroServiceEventLinkedArticle;
	}
	
	/**
	 * Unlike the synchro events, this starts null until setScreenEventDto is called, so readers
	 * must check for null.
	 */
	private ScreenEventDto screenEventDto = null;
	
	
	public ScreenEventDto getScreenEventDto() {
		return screenEventDto;
	}
	
	public void setScreenEventDto(ScreenEventDto screenEventDto) {
		this.screenEventDto = screenEventDto;
	}

	public SynchroServiceEventDto getSynchroServiceEventDto() {
		return synchroServiceEventDto;
	}

	public void setSynchroServiceEventDto(
			SynchroServiceEventDto synchroServiceEventDto) {
		this.synchroServiceEventDto = synchroServiceEventDto;
	}

	/**
	 * A fresh bus rather than the library default, so listeners must register on the instance
	 * returned by the getter to receive its events.
	 */
	private EventBus linkedArticleBus = new EventBus();
	
	public EventBus getLinkedArticleBus() {
		return linkedArticleBus;
	}
	
	private EventBus synchronisationBus = new EventBus();

	public EventBus getSynchronisationBus() {
		return synchronisationBus;
	}
	
	
	

}
