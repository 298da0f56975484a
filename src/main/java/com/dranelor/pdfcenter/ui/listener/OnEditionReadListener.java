/*
 * Callback for a request to read an Edition, with an overload that also hands over a ProgressBar.
 */
package com.dranelor.pdfcenter.ui.listener;

import android.widget.ProgressBar;

import com.dranelor.pdfcenter.backend.model.Edition;

public interface OnEditionReadListener {
    public void onRead(Edition edition);
    public void onRead(Edition edition, ProgressBar progressBar);
}
