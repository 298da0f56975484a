/*
 * Callback that EndlessListView runs when the end of the list is reached.
 */
package com.dranelor.pdfcenter.ui.util;

public interface EndlessListener {
    public void onListEnded();
}
