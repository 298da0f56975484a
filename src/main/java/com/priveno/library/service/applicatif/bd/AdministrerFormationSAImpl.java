/*
 * Keeps the stored training records in step with a web-service response: insert converts the
 * response to domain objects and replaces all rows in one transaction, and findAll converts the
 * stored rows back through the same factory.
 */
package com.priveno.library.service.applicatif.bd;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.contrainte.factory.FormationsFactory;
import com.priveno.library.contrainte.factory.FormationsFactoryImpl;
import com.priveno.library.donnee.domainobject.Formations;
import com.priveno.library.donnee.dto.wsresponse.FormationDto;
import com.priveno.library.donnee.dto.wsresponse.FormationsDto;
import com.priveno.library.repository.FormationsRepository;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

@EBean(scope = Scope.Singleton)
public class AdministrerFormationSAImpl implements AdministrerFormationSA {

	@Bean(FormationsFactoryImpl.class)
	FormationsFactory formationsFactory;
	
	@Bean(FormationsRepository.class)
	FormationsRepository formationsRepository;
	
	@Override
	public void insert(final FormationsDto formationsDto) throws SQLException {
		// Conversion runs before deleteAll, so a factory failure leaves the table untouched; a
		// failure in either repository call rolls back both, because they share one transaction on
		// the repository's connection source.
		TransactionManager.callInTransaction(this.formationsRepository.getConnectionSource(), 
		       new Callable<Void>() {
					public Void call() throws Exception {
						List<Formations> listFormationDo = formationsFactory.getInstance(formationsDto);
						formationsRepository.deleteAll();
						formationsRepository.insertBatch(listFormationDo);
						return null;
					}
		       });
	}

	@Override
	public List<FormationDto> findAll() {
		List<Formations> listFormationDo = formationsRepository.findAll();
		return formationsFactory.getInstanceDto(listFormationDo);
	}
	
}
