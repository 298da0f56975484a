/*
 * Adapter that EndlessListView can switch its loader on and off.
 */
package com.dranelor.pdfcenter.ui.util;

import android.widget.BaseAdapter;

public abstract class AbstractEndlessListAdapter extends BaseAdapter {
    public abstract void startLoader();
    public abstract void stopLoader();
}
