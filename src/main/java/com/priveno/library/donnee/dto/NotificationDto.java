/*
 * Top level of a JSON notification: Jackson maps the "data" key to a DataDto, which in turn holds
 * the message, and the "collapse_key" key to a string.
 */
package com.priveno.library.donnee.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

public class NotificationDto {

    @JsonProperty("data")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private DataDto data;

    /**
     * Stays null when the payload has no collapse_key member, because Jackson leaves missing
     * properties at their default.
     */
    @JsonProperty("collapse_key")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private String collapseKey = null;


    public NotificationDto() {
    }

    @JsonProperty("data")
    public DataDto getData() {
        return data;
    }

    public void setData(DataDto data) {
        this.data = data;
    }

    @JsonProperty("collapse_key")
    public String getCollapseKey() {
        return collapseKey;
    }

    public void setCollapseKey(String collapseKey) {
        this.collapseKey = collapseKey;
    }
}
