/*
 * Maps an XML "agenda" root holding "rendez_vous" children to a list of AgendaDto. The list is
 * null when no entry is present. A dataModified flag sits beside the list and is not part of the
 * XML.
 */
package com.priveno.library.donnee.dto.wsresponse;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "agenda", strict = false)
public class AgendaListDto {

	@ElementList(entry = "rendez_vous", inline = true, required = false)
	private List<AgendaDto> agendas;
	
	/**
	 * Not mapped from XML, so every freshly parsed list starts as true until code clears it.
	 */
	private boolean dataModified = true;

	public List<AgendaDto> getAgendas() {
		return agendas;
	}

	public void setAgendas(List<AgendaDto> agendas) {
		this.agendas = agendas;
	}
    public boolean isDataModified() {
        return dataModified;
    }

    public void setDataModified(boolean dataModified) {
        this.dataModified = dataModified;
    }
}
