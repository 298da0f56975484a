/*
 * Common base for the app's activities: each one is locked to portrait, sends an arrival-screen
 * tag and starts with the reader layout until a subclass sets its own. A static weak reference
 * remembers the most recently created instance. getManager returns that activity's support
 * fragment manager while it is alive and not finishing, and falls back to the caller's own manager
 * otherwise.
 */
package com.dranelor.pdfcenter.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;

import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.backend.model.Title;
import com.dranelor.pdfcenter.ui.util.TagManagerLight;

import java.lang.ref.WeakReference;

public abstract class PDFCenterActivity extends ActionBarActivity {

    protected static final String TITLE_KEY = "title";
    protected static final String PUBLICATION_KEY = "publication";
    protected static final String EDITION_KEY = "edition";

    protected Title title;

    /**
     * Shared by every subclass and overwritten on each onCreate; being weak, it does not keep a
     * finished activity in memory.
     */
    private static WeakReference<PDFCenterActivity> wrActivity;
    static {
        wrActivity = null;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfreader_activity);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        TagManagerLight.Tag(PDFCenterActivity.this, TagManagerLight.Tag.ACCUEIL_B.getTag(),TagManagerLight.Action.ARRIVER_SUR_ECRAN_FACE_B.getAction(),TagManagerLight.NomEcran.ACCUEIL_FACE_B.getNomEcran(),TagManagerLight.TypeEcran.ECRAN.getTypeEcran());

        wrActivity = new WeakReference<PDFCenterActivity>(this);

    }

    protected FragmentManager getManager() {
        return wrActivity.get() != null && !wrActivity.get().isFinishing() ? wrActivity.get().getSupportFragmentManager() : getSupportFragmentManager();
    }

}
