/*
 * Jackson target for the push JSON that NotificationSAImpl parses. Unknown properties are skipped,
 * and a missing property leaves its field null, so getU returns null for a simple push.
 */
package com.priveno.library.donnee.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Message d'une notification push : son texte, et u, le lien vers le contenu (article ou
 * newsletter), absent pour un push simple.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageNotificationDto {

    @JsonProperty("content")
    private String content;

    @JsonProperty("u")
    private String u;

    public String getContent() {
        return content;
    }

    public String getU() {
        return u;
    }
}
