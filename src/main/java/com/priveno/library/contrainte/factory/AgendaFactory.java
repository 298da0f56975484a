/*
 * Declares conversions from one AgendaDto or a list of them to Agenda, and from a list of Agenda
 * back to AgendaDto.
 */
package com.priveno.library.contrainte.factory;

import com.priveno.library.donnee.domainobject.Agenda;
import com.priveno.library.donnee.dto.wsresponse.AgendaDto;

import java.util.List;

public interface AgendaFactory {

    Agenda getInstance(AgendaDto agendaDto);

    List<Agenda> getInstance(List<AgendaDto> listAgenda );

    List<AgendaDto> getInstanceDto(List<Agenda> listAgendaDo);
}
