/*
 * Contract for storing training records received from the web service and reading all stored ones
 * back as response-side objects.
 */
package com.priveno.library.service.applicatif.bd;

import com.priveno.library.donnee.dto.wsresponse.FormationDto;
import com.priveno.library.donnee.dto.wsresponse.FormationsDto;

import java.sql.SQLException;
import java.util.List;

public interface AdministrerFormationSA {

	public void insert(FormationsDto formationsDto) throws SQLException;

	public List<FormationDto> findAll();
	
}
