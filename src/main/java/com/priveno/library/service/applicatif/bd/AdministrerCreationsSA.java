package com.priveno.library.service.applicatif.bd;

import com.priveno.library.donnee.dto.wsresponse.CreationDto;

import java.sql.SQLException;
import java.util.List;

/**
 * Le Service Applicatif pour la sauvegarde de Creations
 * 
 * 
 */

public interface AdministrerCreationsSA {
	
	void insert(List<CreationDto> creationsDto) throws SQLException;
	List<CreationDto> findAll();
	/**
	 * Finds the creation tied to one campaign identifier.
	 */
	CreationDto findByIdCampagne(String idCampagne);
}
