/*
 * Maps a "config" root to a list of key/value entries read from its "elem" children, with unknown
 * elements skipped. A dataModified flag that is not part of the XML starts true and changes only
 * through its setter.
 */
package com.priveno.library.donnee.dto.wsresponse;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "config", strict = false)
public class ConfigurationDto {
    private boolean dataModified = true;
    /**
     * Unlike the other lists in this package, this one leaves required at Simple XML's default of
     * true. A config document therefore must supply the elem entries for parsing to succeed.
     */
    @ElementList(entry = "elem", inline = true)
    private List<ConfigurationElementKeyValue> elementsKeyValue;

    public boolean isDataModified() {
        return dataModified;
    }

    public void setDataModified(boolean dataModified) {
        this.dataModified = dataModified;
    }

    /**
     * @return the elementsKeyValue
     */
    public List<ConfigurationElementKeyValue> getElementsKeyValue() {
        return elementsKeyValue;
    }

    /**
     * @param elementsKeyValue
     *            the elementsKeyValue to set
     */
    public void setElementsKeyValue(List<ConfigurationElementKeyValue> elementsKeyValue) {
        this.elementsKeyValue = elementsKeyValue;
    }

}
