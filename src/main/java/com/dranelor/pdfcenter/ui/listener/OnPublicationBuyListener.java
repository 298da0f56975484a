/*
 * Callback fired when the user asks to buy a given Publication.
 */
package com.dranelor.pdfcenter.ui.listener;

import com.dranelor.pdfcenter.backend.model.Publication;

public interface OnPublicationBuyListener {
    public void onBuy(Publication publication);
}
