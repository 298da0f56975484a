/*
 * Receives the start, the end and the failure of extracting one Edition.
 */
package com.dranelor.pdfcenter.ui.callback;

import com.dranelor.pdfcenter.backend.model.Edition;

public interface EditionExtractCallback {

    public void onExtractStarted(Edition edition);

    public void onExtractFinished(Edition edition);

    public void onExtractFailed(Edition edition);

}
