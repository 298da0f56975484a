/*
 * Declares the two outcomes of an edition zoning request: an error, or page entries in a
 * SparseArray keyed by int.
 */
package com.dranelor.pdfcenter.backend.callback;

import android.util.SparseArray;

import com.dranelor.pdfcenter.backend.model.Edition;
import com.dranelor.pdfcenter.backend.model.zoning.PageEntry;

public interface EditionZoningCallback {
    public abstract void onEditionZoningError(Edition edition);
    public abstract void onEditionZoningReceived(Edition edition, SparseArray<PageEntry> zones);
}
