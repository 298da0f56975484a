/*
 * Stores and reads job records: insert replaces the whole table contents with the records a
 * factory builds from a web-service response object, and findAll reads every stored row back and
 * has the same factory turn it into response-side objects.
 */
package com.priveno.library.service.applicatif.bd;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.contrainte.factory.EmploisFactory;
import com.priveno.library.contrainte.factory.EmploisFactoryImpl;
import com.priveno.library.donnee.domainobject.Emplois;
import com.priveno.library.donnee.dto.wsresponse.EmploiDto;
import com.priveno.library.donnee.dto.wsresponse.EmploisDto;
import com.priveno.library.repository.EmploisRepository;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

@EBean(scope = Scope.Singleton)
public class AdministrerEmploisSAImpl implements AdministrerEmploisSA  {

	@Bean(EmploisFactoryImpl.class)
	protected EmploisFactory emploisFactory;
	
	@Bean(EmploisRepository.class)
	protected EmploisRepository emploisRepository;

	
	@Override
	public void insert(final EmploisDto emploisDto) throws SQLException {
		// Delete and batch insert share one transaction on the repository's connection source, so
		// a failure in the insert rolls back the delete and the previous rows stay; the failure
		// reaches the caller as an SQLException.
		TransactionManager.callInTransaction(this.emploisRepository.getConnectionSource(), 
		       new Callable<Void>() {
		         public Void call() throws Exception {
		        	 emploisRepository.deleteAll();
			    	emploisRepository.insertBatch(emploisFactory.getInstance(emploisDto));
		           return null;
		         }
		       });
	}

	@Override
	public List<EmploiDto> findAll() {
		List<Emplois> emploiDos = emploisRepository.findAll();
		List<EmploiDto> emploisDtos = emploisFactory.getInstance(emploiDos);
		return emploisDtos;
	}

}
