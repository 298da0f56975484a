/*
 * Delegates creation storage and lookup to the business service. insert, findAll and
 * findByIdCampagne each pass their argument to administrerCreationsSM and return its result
 * unchanged. The repository and factory fields are injected alongside that service.
 */
package com.priveno.library.service.applicatif.bd;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.contrainte.factory.CreationsFactory;
import com.priveno.library.contrainte.factory.CreationsFactoryImpl;
import com.priveno.library.donnee.dto.wsresponse.CreationDto;
import com.priveno.library.repository.CreationsRepository;
import com.priveno.library.service.metier.bd.AdministrerCreationsSM;
import com.priveno.library.service.metier.bd.AdministrerCreationsSMImpl;

import java.sql.SQLException;
import java.util.List;

/**
 * Le Service Applicatif pour la sauvegarde de Creations
 * 
 */

@EBean(scope = Scope.Singleton)
public class AdministrerCreationsSAImpl implements AdministrerCreationsSA{

	@Bean(CreationsRepository.class)
	CreationsRepository creationRepo;
	
	@Bean(CreationsFactoryImpl.class)
	CreationsFactory creationFactory;
	
	@Bean(AdministrerCreationsSMImpl.class)
	AdministrerCreationsSM administrerCreationsSM;
	
	
	@Override
	public void insert(List<CreationDto> creationsDto) throws SQLException {
		// An SQLException from the business layer reaches the caller unchanged.
		administrerCreationsSM.insert(creationsDto);	
	}
	
	@Override
	public List<CreationDto> findAll() {
				
		return administrerCreationsSM.findAll();	
		
	}
	@Override
	public CreationDto findByIdCampagne(String idCampagne) {		
		
				
		// An unknown or null campaign id yields whatever the business service returns for it; no
		// null check is added here.
		return administrerCreationsSM.findByIdCampagne(idCampagne);	
		
	}
	
	
}
