package com.dranelor.pdfcenter.ui.callback;

import com.dranelor.pdfcenter.ui.listener.OnPublicationEventListener;

/** Callback interface that is used to indicate success or failure of an operation on a publication (download, buy, etc.) */
public interface PublicationEventCallback {

    /**
     * The event names the finished operation. After a purchase, BUY success comes first, followed
     * by the DOWNLOAD result.
     */
    public void onEventSuccess(OnPublicationEventListener.EventType event);

    public void onEventFail(OnPublicationEventListener.EventType event);

}
