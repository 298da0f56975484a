/*
 * Declares how job listings are stored: insert takes a whole EmploisDto, and findAll returns every
 * stored job as a DTO.
 */
package com.priveno.library.service.applicatif.bd;

import com.priveno.library.donnee.dto.wsresponse.EmploiDto;
import com.priveno.library.donnee.dto.wsresponse.EmploisDto;

import java.sql.SQLException;
import java.util.List;

/**
 * Le Service Applicatif pour la sauvegarde d'Emplois
 * 
 * 
 */

public interface AdministrerEmploisSA {
	
	void insert(EmploisDto posteDto) throws SQLException;
	
	List<EmploiDto> findAll();
}
