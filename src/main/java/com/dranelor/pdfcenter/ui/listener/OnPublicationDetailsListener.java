/*
 * Callback fired when the user opens the details of a Publication.
 */
package com.dranelor.pdfcenter.ui.listener;

import com.dranelor.pdfcenter.backend.model.Publication;

public interface OnPublicationDetailsListener {
    public void onDetailsClick(Publication publication);
}
