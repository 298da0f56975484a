/*
 * Declares the two outcomes of an edition summary request: an error for that edition, or its
 * summary items.
 */
package com.dranelor.pdfcenter.backend.callback;

import com.dranelor.pdfcenter.backend.model.Edition;
import com.dranelor.pdfcenter.backend.model.summary.SummaryItem;

import java.util.List;

public interface EditionSummaryCallback {
    public abstract void onEditionSummaryError(Edition edition);
    public abstract void onEditionSummaryReceived(Edition edition, List<SummaryItem> listSummaryItem);

}
