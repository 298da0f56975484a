/*
 * Maps an XML "activites" root to a list of ActivitieSecteurDto, reading each "activite" child
 * placed directly under the root. With strict=false, unknown elements are skipped, and without any
 * entries the list stays null.
 */
package com.priveno.library.donnee.dto.wsresponse;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "activites", strict = false)
public class ActivitiesSecteurDto {

    @ElementList(entry = "activite", inline = true, required = false)
    private List<ActivitieSecteurDto> activitieSecteurDto;

    public List<ActivitieSecteurDto> getActivitieSecteurDto() {
        return activitieSecteurDto;
    }

    public void setActivitieSecteurDto(List<ActivitieSecteurDto> activitieSecteurDto) {
        this.activitieSecteurDto = activitieSecteurDto;
    }
}
