/*
 * Declares the two outcomes of loading an edition's PDF summary: an error for that edition, or its
 * article entries.
 */
package com.dranelor.pdfcenter.backend.callback;

import com.dranelor.pdfcenter.backend.model.Edition;
import com.dranelor.pdfcenter.backend.model.summary.ArticleEntry;

import java.util.List;

public interface EditionPDFSummaryCallback {
    public abstract void onEditionPDFSummaryError(Edition edition);
    public abstract void onEditionPDFSummaryReceived(Edition edition, List<ArticleEntry> listSummaryArticle);
}
