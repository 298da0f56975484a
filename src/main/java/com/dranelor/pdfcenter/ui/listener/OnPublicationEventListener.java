/*
 * Single callback for publication actions: the EventType says whether the action is a buy,
 * download, extract or read, and a PublicationEventCallback travels with it.
 */
package com.dranelor.pdfcenter.ui.listener;

import com.dranelor.pdfcenter.backend.model.Publication;
import com.dranelor.pdfcenter.ui.callback.PublicationEventCallback;

public interface OnPublicationEventListener {
    public static enum EventType {
        BUY,
        DOWNLOAD,
        EXTRACT,
        READ
    }

    public void onEvent(EventType eventType, Publication publication, PublicationEventCallback callback);
}
