/*
 * Callback with no arguments, fired when a subscription element is tapped.
 */
package com.dranelor.pdfcenter.ui.listener;

public interface OnSubscriptionTapListener {
    public void onTap();
}
