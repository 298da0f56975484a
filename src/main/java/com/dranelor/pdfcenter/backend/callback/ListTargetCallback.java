/*
 * Reports a target list request: an error without details, or the received list.
 */
package com.dranelor.pdfcenter.backend.callback;

import com.dranelor.pdfcenter.backend.model.Target;

import java.util.List;

public interface ListTargetCallback {
    public abstract void onError();
    public abstract void onReceivedListTarget(List<Target> listTarget);
}
