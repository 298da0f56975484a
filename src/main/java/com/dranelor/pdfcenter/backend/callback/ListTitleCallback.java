/*
 * Reports a title list request: an error without details, or the received list.
 */
package com.dranelor.pdfcenter.backend.callback;

import com.dranelor.pdfcenter.backend.model.Title;

import java.util.List;

public interface ListTitleCallback {
    public abstract void onError();
    public abstract void onReceivedListTitle(List<Title> listTitle);
}
