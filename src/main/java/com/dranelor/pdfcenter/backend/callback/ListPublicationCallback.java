/*
 * Declares the outcomes of a publication list request: an error without details, or the received
 * list.
 */
package com.dranelor.pdfcenter.backend.callback;

import com.dranelor.pdfcenter.backend.model.Publication;

import java.util.List;

public interface ListPublicationCallback {
    public abstract void onError();
    public abstract void onReceivedListPublication(List<Publication> listPublication);
}
