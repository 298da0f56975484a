/*
 * Receives the start, the end and the failure of downloading one Edition.
 */
package com.dranelor.pdfcenter.ui.callback;

import com.dranelor.pdfcenter.backend.model.Edition;

public interface EditionDownloadCallback {

    public void onDownloadStarted(Edition edition);

    public void onDownloadFinished(Edition edition);

    public void onDownloadFailed(Edition edition);

}
