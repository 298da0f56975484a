/*
 * Callback fired when the user asks to extract a given Publication.
 */
package com.dranelor.pdfcenter.ui.listener;

import com.dranelor.pdfcenter.backend.model.Publication;

public interface OnPublicationExtractListener {
    public void onExtract(Publication publication);
}
