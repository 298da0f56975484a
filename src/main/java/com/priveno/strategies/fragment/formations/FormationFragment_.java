/*
 * Connects FormationFragment to its view and to its training and menu services. onCreate fills
 * both services before the parent's onCreate runs. onCreateView keeps the parent's view or
 * inflates fragment_formation into contentView_. onViewCreated then binds listViewFormation,
 * finishes both services' setup and calls initializeFromations. Unlike EmploiFragment_, no method
 * is moved to another thread here.
 */
package com.priveno.strategies.fragment.formations;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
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
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.priveno.library.R;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.constante.EnumGabarits;
import com.priveno.library.constante.EnumGoogleAnalytics;
import com.priveno.library.constante.EnumPackageName;
import com.priveno.library.constante.SynchronisationStat;
import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.dto.ItemFormationDto;
import com.priveno.library.donnee.dto.bus.BusContext;
import com.priveno.library.donnee.dto.bus.event.ScreenEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.donnee.dto.wsresponse.FormationDto;
import com.priveno.library.presentation.utils.view.AdViewerPub;
import com.priveno.library.service.applicatif.bd.AdministrerFormationSA;
import com.priveno.library.service.applicatif.bd.AdministrerFormationSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerFormationSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerMenuSA;
import com.priveno.library.service.applicatif.bd.AdministrerMenuSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerMenuSAImpl_;
import com.priveno.library.service.metier.volley.VolleySingleton;
import com.priveno.library.service.technique.TagManagerSend;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.ScreenInterface;
import com.priveno.strategies.activity.MainActivity;
import com.priveno.strategies.activity.article.ArticleActivity;
import com.priveno.strategies.fragment.AbstractFragment;
import com.priveno.strategies.fragment.menufragment.MenuInterface;
import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Written by hand in the form of the AndroidAnnotations output (the processor does not run in this
 * build): injects the beans, binds the views and clicks, and routes the @Background and @UiThread
 * methods of FormationFragment.
 */
public final class FormationFragment_
    extends FormationFragment
{

    /**
     * Only root searched by findViewById; it must be set by onCreateView before anything is bound.
     */
    private View contentView_;
    /**
     * Tied to the Looper of the thread that constructs the fragment.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
        administrerFormationSA = AdministrerFormationSAImpl_.getInstance_(getActivity());
        // The activity is the context for both services. The casts below throw ClassCastException
        // if another implementation is put in either field.
        administrerMenuSAImpl = AdministrerMenuSAImpl_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Beans are set before super.onCreate, so the parent's onCreate already sees them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        // Null if the layout lacks listFormation, since a null result casts without error.
        listViewFormation = ((ListView) findViewById(R.id.listFormation));
        ((AdministrerFormationSAImpl_) administrerFormationSA).afterSetContentView_();
        ((AdministrerMenuSAImpl_) administrerMenuSAImpl).afterSetContentView_();
        // Runs last, so the list and both services are ready when initializeFromations reads them.
        initializeFromations();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback layout. attachToRoot is false because the host attaches the returned view
            // itself.
            contentView_ = inflater.inflate(R.layout.fragment_formation, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields are bound only after the parent's onViewCreated has run, so that method sees them
        // still unbound.
        afterSetContentView_();
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            // Until onCreateView has run, every lookup returns null.
            return null;
        }
        return contentView_.findViewById(id);
    }

}
