/*
 * Holds the "message" member of a JSON payload as a MessageNotificationDto; Jackson maps that key
 * through the annotated field and getter.
 */
package com.priveno.library.donnee.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

public class DataDto {


    /**
     * Unknown keys inside the nested message object are skipped rather than failing
     * deserialization.
     */
    @JsonProperty("message")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private MessageNotificationDto message;


    public DataDto() {
    }

    @JsonProperty("message")
    public MessageNotificationDto getMessage() {
        return message;
    }

    public void setMessage(MessageNotificationDto message) {
        this.message = message;
    }
}
