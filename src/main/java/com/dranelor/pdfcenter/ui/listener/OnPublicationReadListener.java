/*
 * Callback for a request to read a Publication, with an overload that also hands over a
 * ProgressBar.
 */
package com.dranelor.pdfcenter.ui.listener;

import android.widget.ProgressBar;

import com.dranelor.pdfcenter.backend.model.Publication;

public interface OnPublicationReadListener {
    public void onRead(Publication publication);
    public void onRead(Publication publication, ProgressBar progressBar);
}
