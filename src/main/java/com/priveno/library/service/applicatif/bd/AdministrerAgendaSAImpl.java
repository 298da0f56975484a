/*
 * Persists agendas by converting the list inside an AgendaListDto to domain objects and writing
 * them, and reads them back by converting the stored objects to DTOs. The repository and factory
 * fields are the only state the two methods share. insert runs its clearing step and its batch
 * write in one ORMLite transaction.
 */
package com.priveno.library.service.applicatif.bd;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.contrainte.factory.AgendaFactory;
import com.priveno.library.contrainte.factory.AgendaFactoryImpl;
import com.priveno.library.donnee.domainobject.Agenda;
import com.priveno.library.donnee.dto.wsresponse.AgendaDto;
import com.priveno.library.donnee.dto.wsresponse.AgendaListDto;
import com.priveno.library.repository.AgendaRepository;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Le Service Applicatif pour la sauvegarde d'Agendas
 * 
 */

@EBean(scope = Scope.Singleton)
public class AdministrerAgendaSAImpl implements AdministrerAgendaSA{

	@Bean(AgendaRepository.class)
	AgendaRepository agendaRepository;
	
	@Bean(AgendaFactoryImpl.class)
	AgendaFactory agendaFactory;
	
	@Override
	public void insert(final AgendaListDto agendaListDto) throws SQLException {
		// If getAgendas, the factory conversion or the batch write throws inside call, the
		// deletion already done is rolled back with the transaction. The failure then reaches the
		// caller as an SQLException.
		TransactionManager.callInTransaction(agendaRepository.getConnectionSource(), new Callable<Void>() {
			public Void call() throws Exception {
				agendaRepository.deleteAll();
				agendaRepository.insertBatch(agendaFactory.getInstance(agendaListDto.getAgendas()));
				return null;
			}
		});
	}
	
	@Override
	public List<AgendaDto> findAll() {
		List<Agenda> listAgendaDo = agendaRepository.findAll();
		return agendaFactory.getInstanceDto(listAgendaDo);
	}
}
