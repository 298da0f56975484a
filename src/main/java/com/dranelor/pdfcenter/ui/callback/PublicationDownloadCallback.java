package com.dranelor.pdfcenter.ui.callback;

import com.dranelor.pdfcenter.backend.model.Publication;

/** Callback interface that is used to notify success or failure of publication download operation */
public interface PublicationDownloadCallback {

    /**
     * BillingFragment forwards this and onFail to PublicationEventCallback as DOWNLOAD success or
     * failure.
     */
    public void onSuccess(Publication publication);

    public void onFail(Publication publication);

}
