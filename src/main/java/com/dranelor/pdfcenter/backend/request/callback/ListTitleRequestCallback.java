package com.dranelor.pdfcenter.backend.request.callback;

import com.dranelor.pdfcenter.backend.model.Title;

import java.util.List;

/**
 * Interface definition for a reception of the list of titles.
 */
public interface ListTitleRequestCallback {

    /**
     * Callback method to be invoked when an error occurs.
     */
    void onError();

    /**
     * Callback method to be invoked when a list of titles has been received.
     *
     * @param listTitle the list of titles received
     */
    void onReceiveListTitle(List<Title> listTitle);
}
