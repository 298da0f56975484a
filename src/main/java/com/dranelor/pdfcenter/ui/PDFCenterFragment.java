/*
 * Base fragment carrying string keys, a per-page constant of ten and the title field that
 * BillingFragment hands to purchases, the reader and the details screen.
 */
package com.dranelor.pdfcenter.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dranelor.pdfcenter.backend.model.Title;

public abstract class PDFCenterFragment extends Fragment {

    protected static final String TITLE_KEY = "title";
    protected static final String PUBLICATION_KEY = "publication";
    protected static final String EDITION_KEY = "edition";
    protected static final int PUBLICATIONS_PER_PAGE = 10;
    
    protected Title title;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
    }

}
