/*
 * Converts a push payload string into a MessageNotificationDto, using a new Jackson ObjectMapper
 * on each call. Any IOException, including one for malformed JSON, is rethrown as
 * TechnicalException, so callers only ever see unchecked failures.
 */
package com.priveno.library.service.applicatif.push;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.priveno.library.commun.exceptions.TechnicalException;
import com.priveno.library.donnee.dto.MessageNotificationDto;

import java.io.IOException;

/**
 * Lit le message JSON d'une notification push.
 */
public class NotificationSAImpl implements NotificationSA {

	@Override
	public MessageNotificationDto getNotification(String message) {
		try {
			return new ObjectMapper().readValue(message, MessageNotificationDto.class);
		} catch (IOException e) {
			throw new TechnicalException(e);
		}
	}
}
