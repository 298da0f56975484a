package com.dranelor.pdfcenter.ui.callback;

import com.dranelor.pdfcenter.backend.model.Publication;

/** Callback interface that is used to notify success or failure of publication extraction */
public interface PublicationExtractCallback {
    
    /**
     * Extraction counterpart of PublicationDownloadCallback, with the same success and failure
     * pair.
     */
    public void onSuccess(Publication publication);

    public void onFail(Publication publication);

}
