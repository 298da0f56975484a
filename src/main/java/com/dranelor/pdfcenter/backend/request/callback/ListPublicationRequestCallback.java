package com.dranelor.pdfcenter.backend.request.callback;

import com.dranelor.pdfcenter.backend.model.Publication;

import java.util.List;

/**
 * Interface definition for a reception of the list of publications.
 */
public interface ListPublicationRequestCallback {

    /**
     * Callback method to be invoked when an error occurs.
     */
    void onError();

    /**
     * Callback method to be invoked when a list of publications has been received.
     *
     * @param listPublication the list of publications received
     * @param lastModified    the last time the list of publications was modified
     */
    void onReceiveListPublication(List<Publication> listPublication, String lastModified);
}
