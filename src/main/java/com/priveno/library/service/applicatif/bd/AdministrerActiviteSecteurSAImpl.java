/*
 * Stores and reads sector activities through a repository and a factory that converts between DTOs
 * and domain objects. insert clears the stored activities and then writes the converted batch,
 * both inside one ORMLite transaction. findAll reads every row and converts it back to DTOs. The
 * two injected collaborators are the only shared state, so both must be set before either method
 * runs.
 */
package com.priveno.library.service.applicatif.bd;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.contrainte.factory.ActiviteFactorySecteur;
import com.priveno.library.contrainte.factory.ActiviteSecteurFactoryImpl;
import com.priveno.library.donnee.domainobject.ActiviteSecteur;
import com.priveno.library.donnee.dto.wsresponse.ActivitieSecteurDto;
import com.priveno.library.donnee.dto.wsresponse.ActivitiesSecteurDto;
import com.priveno.library.repository.ActiviteSecteurRepository;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Le Service Applicatif pour la sauvegarde des activités secteur
 * 
 */

@EBean(scope = Scope.Singleton)
public class AdministrerActiviteSecteurSAImpl implements AdministrerActiviteSecteurSA{

	@Bean(ActiviteSecteurRepository.class)
	ActiviteSecteurRepository activiteSecteurRepository;
	
	@Bean(ActiviteSecteurFactoryImpl.class)
	ActiviteFactorySecteur activiteSecteurFactory;
	
	@Override
	public void insert(final ActivitiesSecteurDto activitiesSecteurDto) throws SQLException {
		// callInTransaction commits only when call returns normally. If deleteAll, the factory
		// conversion or insertBatch throws, the work on that connection source is rolled back and
		// the caller receives an SQLException, with other exceptions wrapped into one.
		TransactionManager.callInTransaction(activiteSecteurRepository.getConnectionSource(), new Callable<Void>() {
			public Void call() throws Exception {
				// The clearing step runs before the batch write, so insert replaces the stored set
				// instead of merging the new rows into it.
				activiteSecteurRepository.deleteAll();
				activiteSecteurRepository.insertBatch(activiteSecteurFactory.getInstance(activitiesSecteurDto.getActivitieSecteurDto()));
				return null;
			}
		});
	}
	
	@Override
	public List<ActivitieSecteurDto> findAll() {
		List<ActiviteSecteur> activiteSecteur = activiteSecteurRepository.findAll();
		return activiteSecteurFactory.getInstanceDto(activiteSecteur);
	}
}
