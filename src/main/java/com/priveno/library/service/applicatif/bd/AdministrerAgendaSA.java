package com.priveno.library.service.applicatif.bd;

import com.priveno.library.donnee.dto.wsresponse.AgendaDto;
import com.priveno.library.donnee.dto.wsresponse.AgendaListDto;

import java.sql.SQLException;
import java.util.List;

/**
 * Le Service Applicatif pour la sauvegarde d'Agendas
 * 
 * 
 */

public interface AdministrerAgendaSA {
	
	/**
	 * Replaces all stored agendas with the ones in the given list DTO.
	 */
	void insert(AgendaListDto agendaListDto) throws SQLException;
	
	List<AgendaDto> findAll();
}
