/*
 * Declares the outcomes of a PDF article request for an edition: an error, or the received
 * article.
 */
package com.dranelor.pdfcenter.backend.callback;

import com.dranelor.pdfcenter.backend.model.Edition;
import com.dranelor.pdfcenter.backend.model.PDFArticle;

public interface PDFArticleCallback {
    public abstract void onPDFArticleError(Edition edition);
    public abstract void onPDFArticleCallbackReceveid(Edition edition, PDFArticle pdfArticle);
}
