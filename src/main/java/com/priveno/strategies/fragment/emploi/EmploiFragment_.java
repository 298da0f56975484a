/*
 * Connects EmploiFragment to its view, its job and menu services, and its threads. onCreate fills
 * both services before the parent's onCreate runs. onCreateView keeps the parent's view or
 * inflates fragment_emploi. onViewCreated binds listViewEmploi, finishes both services' setup and
 * calls initializeEmploi. getEmploiFromDb is handed to a background executor and loadData is
 * posted through handler_. A caller of either method returns at once, and the parent's code runs
 * later on those threads.
 */
package com.priveno.strategies.fragment.emploi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.android.volley.toolbox.ImageLoader;
import com.dranelor.pdfcenter.PDFCenterApplication;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.priveno.library.R;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.constante.EnumGabarits;
import com.priveno.library.constante.EnumGoogleAnalytics;
import com.priveno.library.constante.SynchronisationStat;
import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.dto.bus.BusContext;
import com.priveno.library.donnee.dto.bus.event.ScreenEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.donnee.dto.wsresponse.EmploiDto;
import com.priveno.library.presentation.utils.view.AdViewerPub;
import com.priveno.library.service.applicatif.bd.AdministrerEmploisSA;
import com.priveno.library.service.applicatif.bd.AdministrerEmploisSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerEmploisSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerMenuSA;
import com.priveno.library.service.applicatif.bd.AdministrerMenuSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerMenuSAImpl_;
import com.priveno.library.service.metier.volley.VolleySingleton;
import com.priveno.library.service.technique.TagManagerSend;
import com.priveno.strategies.ScreenInterface;
import com.priveno.strategies.activity.MainActivity;
import com.priveno.strategies.activity.article.ArticleActivity;
import com.priveno.strategies.fragment.AbstractFragment;
import com.priveno.strategies.fragment.menufragment.MenuInterface;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.exception.SASAdTimeoutException;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

/**
 * Written by hand in the form of the AndroidAnnotations output (the processor does not run in this
 * build): injects the beans, binds the views and clicks, and routes the @Background and @UiThread
 * methods of EmploiFragment.
 */
public final class EmploiFragment_
    extends EmploiFragment
{

    private View contentView_;
    /**
     * Tied to the Looper of the thread that constructs the fragment. Every loadData call is posted
     * here, so the parent's loadData runs on that thread.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
        administrerEmploiSA = AdministrerEmploisSAImpl_.getInstance_(getActivity());
        // Both services take the activity as context. The casts in afterSetContentView_ throw
        // ClassCastException if either field is later given another implementation.
        administrerMenuSAImpl = AdministrerMenuSAImpl_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Beans are set before super.onCreate, so the parent's onCreate already sees them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        // Stays null if the layout has no listEmploi view; the null cast does not throw.
        listViewEmploi = ((ListView) findViewById(R.id.listEmploi));
        ((AdministrerEmploisSAImpl_) administrerEmploiSA).afterSetContentView_();
        ((AdministrerMenuSAImpl_) administrerMenuSAImpl).afterSetContentView_();
        // Called only after the list is bound and both services have finished their setup.
        initializeEmploi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback when the parent supplies no view. attachToRoot is false because the host
            // attaches the returned view to container.
            contentView_ = inflater.inflate(R.layout.fragment_emploi, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, which therefore still sees listViewEmploi
        // unbound.
        afterSetContentView_();
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            // Null before onCreateView has run, so early bindings leave their fields null.
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    protected void loadData(final List<EmploiDto> list) {
        // list is captured as a reference, not copied, so the parent's loadData sees any change
        // made to it before the runnable runs.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    // The qualified super call reaches EmploiFragment's loadData. A plain
                    // loadData(list) would hit this override again and post without end.
                    EmploiFragment_.super.loadData(list);
                } catch (RuntimeException e) {
                    // The exception is logged and dropped. It reaches neither the caller, which
                    // has already returned, nor the handler's thread.
                    Log.e("EmploiFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    protected void getEmploiFromDb() {
        // Each call queues a new task, so two quick calls run the parent's getEmploiFromDb twice,
        // on threads the executor chooses.
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Qualified super call, so the parent's query runs on the executor instead of
                    // re-entering this override.
                    EmploiFragment_.super.getEmploiFromDb();
                } catch (RuntimeException e) {
                    // A failed load shows up only in the log; the fragment gets no other signal.
                    Log.e("EmploiFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

}
