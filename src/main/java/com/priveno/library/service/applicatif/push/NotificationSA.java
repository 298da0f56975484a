package com.priveno.library.service.applicatif.push;

import com.priveno.library.donnee.dto.MessageNotificationDto;

/**
 * Service contract for fetching a single news notification as a DTO.
 */
public interface NotificationSA {


    /*retrieve news notification by id*/
    MessageNotificationDto getNotification(String idNotification);
}
