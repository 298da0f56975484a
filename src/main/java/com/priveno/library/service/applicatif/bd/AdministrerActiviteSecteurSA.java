/*
 * Declares how sector activities are stored locally: insert takes one batch DTO holding all
 * activities, and findAll returns every stored activity as DTOs.
 */
package com.priveno.library.service.applicatif.bd;

import com.priveno.library.donnee.dto.wsresponse.ActivitieSecteurDto;
import com.priveno.library.donnee.dto.wsresponse.ActivitiesSecteurDto;

import java.sql.SQLException;
import java.util.List;

/**
 * Le Service Applicatif pour la sauvegarde des activités secteur
 * 
 * 
 */

public interface AdministrerActiviteSecteurSA {
	
	void insert(ActivitiesSecteurDto activitiesSecteurDto) throws SQLException;
	
	List<ActivitieSecteurDto> findAll();
	
}
