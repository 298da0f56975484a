/*
 * Feeds the reader's drawer ListView with one row per ArticleEntry, each row showing the entry's
 * title. A null list counts as zero rows.
 */
package com.dranelor.pdfcenter.ui.pdf;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.backend.model.Edition;
import com.dranelor.pdfcenter.backend.model.Title;
import com.dranelor.pdfcenter.backend.model.summary.ArticleEntry;

import java.util.List;

public class PDFSummaryMenuAdapter extends BaseAdapter {

    private Title title = null;
    private Edition edition = null;
    private List<ArticleEntry> summary = null;

    public PDFSummaryMenuAdapter(Title title, Edition edition, List<ArticleEntry> summary) {
        this.title = title;
        this.edition = edition;
        this.summary = summary;
    }

    @Override
    public int getCount() {
        return this.summary != null ? this.summary.size() : 0;
    }

    @Override
    public ArticleEntry getItem(int position) {
        // Only called for positions below getCount, so the null list that getCount tolerates is
        // never indexed.
        return this.summary.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the ListView offers one; otherwise a row is inflated from the
        // application context with no parent.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(PDFCenterApplication.getContext());
            convertView = inflater.inflate(R.layout.pdfreader_summary_cell, null);
        }

        ArticleEntry item = this.getItem(position);

        TextView textView = (TextView) convertView.findViewById(R.id.pdfreader_summary_textview);
        // The title is set only when the cell layout has the expected TextView.
        if (textView != null) {
            textView.setText(item.title);
        }
        return convertView;
    }
}
