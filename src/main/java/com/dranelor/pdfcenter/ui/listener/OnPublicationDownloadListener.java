/*
 * Callback fired when the user asks to download a given Publication.
 */
package com.dranelor.pdfcenter.ui.listener;

import com.dranelor.pdfcenter.backend.model.Publication;

public interface OnPublicationDownloadListener {
    public void onDownload(Publication publication);
}
