package com.dranelor.pdfcenter.backend.request.callback;

import com.dranelor.pdfcenter.backend.model.Target;

import java.util.List;

/**
 * Interface definition for a reception of the list of targets.
 */
public interface ListTargetRequestCallback {

    /**
     * Callback method to be invoked when an error occurs.
     */
    void onError();

    /**
     * Callback method to be invoked when a list of targets has been received.
     *
     * @param listTarget the list of targets received
     */
    void onReceiveListTarget(List<Target> listTarget);
}
