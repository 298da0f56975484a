/*
 * Copies agenda fields between AgendaDto and Agenda. getInstance maps one DTO, the list overload
 * applies it to each element, and getInstanceDto passes each domain object through setAttributes.
 * Both directions copy the same nine fields and skip any field that is null, which leaves the
 * target's default in place. Output lists keep the input order and size, and the bean keeps no
 * state between calls.
 */
package com.priveno.library.contrainte.factory;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.donnee.domainobject.Agenda;
import com.priveno.library.donnee.dto.wsresponse.AgendaDto;

import java.util.ArrayList;
import java.util.List;

@EBean(scope = Scope.Singleton)
public class AgendaFactoryImpl implements AgendaFactory {

    /**
     * Get instance Agenda domain object.
     * @param agendaDto {@link AgendaDto}
     * @return  agendaDo {@link Agenda}
     */
    @Override
    public Agenda getInstance(AgendaDto agendaDto) {
        // A null source field is skipped rather than copied, so the new Agenda keeps its default
        // for that field. For example, a DTO with only titre set yields an Agenda whose other
        // eight fields are untouched.
        Agenda agendaDo = new Agenda();

        if (agendaDto.getDatDebut() != null) {
            agendaDo.setDatDebut(agendaDto.getDatDebut());
        }
        if(agendaDto.getLocalisation()!=null)
        {
            agendaDo.setLocalisation(agendaDto.getLocalisation());
        }
        if (agendaDto.getDatFin() != null) {
            agendaDo.setDatFin(agendaDto.getDatFin());
        }
        if (agendaDto.getDescription() != null) {
            agendaDo.setDescription(agendaDto.getDescription());
        }
        // NsdateDebut and NsDateFin are copied as fields separate from DatDebut and DatFin;
        // neither pair is derived from the other here.
        if (agendaDto.getNsdateDebut() != null) {
            agendaDo.setNsdateDebut(agendaDto.getNsdateDebut());
        }
        if (agendaDto.getNsDateFin() != null) {
            agendaDo.setNsDateFin(agendaDto.getNsDateFin());
        }
        if (agendaDto.getSurTitre() != null) {
            agendaDo.setSurTitre(agendaDto.getSurTitre());
        }
        if (agendaDto.getTitre() != null) {
            agendaDo.setTitre(agendaDto.getTitre());
        }
        if (agendaDto.getUrl() != null) {
            agendaDo.setUrl(agendaDto.getUrl());
        }
        return agendaDo;
    }

    /**
     * Delegates each element to the single-DTO overload, so the same null-skipping applies. The
     * list and its elements must be non-null.
     */
    @Override
    public List<Agenda> getInstance(List<AgendaDto> listAgenda) {
        List<Agenda> agendaList = new ArrayList<Agenda>();

        for(AgendaDto agendaDto : listAgenda)
        {
            agendaList.add(getInstance(agendaDto));
        }
        return agendaList;
    }

    /**
     * Get instances of Agenda data transfer objects.
     * @param listAgendaDo list of {@link Agenda}
     * @return  listAgendaDto list of {@link AgendaDto}
     */
    @Override
    public List<AgendaDto> getInstanceDto(List<Agenda> listAgendaDo) {
        List<AgendaDto> listAgendaDto = new ArrayList<AgendaDto>();
        // An empty domain list gives an empty DTO list, in the same order as the input.
        for(Agenda agendaDo : listAgendaDo)
        {
            listAgendaDto.add(setAttributes(agendaDo));
        }
        return listAgendaDto;
    }

    /**
     * Package-private helper that mirrors getInstance in the opposite direction, with the same
     * nine fields and null checks. Field order does not matter, because each field is set
     * independently.
     */
    AgendaDto setAttributes(Agenda agendaDo)
    {
        AgendaDto agendaDto = new AgendaDto();

        if (agendaDo.getLocalisation() != null) {
            agendaDto.setLocalisation(agendaDo.getLocalisation());
        }
        if (agendaDo.getDatDebut() != null) {
            agendaDto.setDatDebut(agendaDo.getDatDebut());
        }
        if (agendaDo.getDatFin() != null) {
            agendaDto.setDatFin(agendaDo.getDatFin());
        }
        if (agendaDo.getDescription() != null) {
            agendaDto.setDescription(agendaDo.getDescription());
        }

        if (agendaDo.getNsdateDebut() != null) {
            agendaDto.setNsdateDebut(agendaDo.getNsdateDebut());
        }
        if (agendaDo.getNsDateFin() != null) {
            agendaDto.setNsDateFin(agendaDo.getNsDateFin());
        }
        if (agendaDo.getSurTitre() != null) {
            agendaDto.setSurTitre(agendaDo.getSurTitre());
        }
        if (agendaDo.getTitre() != null) {
            agendaDto.setTitre(agendaDo.getTitre());
        }
        if (agendaDo.getUrl() != null) {
            agendaDto.setUrl(agendaDo.getUrl());
        }

        return agendaDto;
    }

}
