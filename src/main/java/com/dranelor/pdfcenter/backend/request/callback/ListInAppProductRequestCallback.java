package com.dranelor.pdfcenter.backend.request.callback;

import com.dranelor.pdfcenter.backend.model.InAppProduct;

import java.util.List;

/**
 * Interface definition for a reception of the list of in-app products.
 */
public interface ListInAppProductRequestCallback {

    /**
     * Callback method to be invoked when an error occurs.
     */
    void onError();

    /**
     * Callback method to be invoked when a list of in-app products has been received.
     *
     * @param listInAppProduct the list of in-apps products received
     */
    void onReceiveListInAppProduct(List<InAppProduct> listInAppProduct);
}
