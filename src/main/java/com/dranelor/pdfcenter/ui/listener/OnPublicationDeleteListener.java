/*
 * Callback fired when the user asks to delete a given Publication.
 */
package com.dranelor.pdfcenter.ui.listener;

import com.dranelor.pdfcenter.backend.model.Publication;

public interface OnPublicationDeleteListener {
    public void onDelete(Publication publication);
}
