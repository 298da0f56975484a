/*
 * Wraps HomeLeftColonneFragment with its wiring. On create it looks up the services the column
 * uses. Once the view exists, it binds the column's widgets and refresh layout, lets each service
 * finish its own view setup, then calls initializeFragment. The list-updating methods are
 * re-posted to a Handler, and the database reads are sent to AndroidAnnotations'
 * BackgroundExecutor, so callers return at once and the parent body runs later on the chosen
 * thread. A RuntimeException inside any of these tasks is logged and dropped rather than thrown.
 */
package com.priveno.strategies.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.priveno.library.R;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerCreationOfDaySAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerUserSAImpl_;

import java.util.List;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public final class HomeLeftColonneFragment_
        extends HomeLeftColonneFragment {

    /**
     * Root view returned by the parent's onCreateView. findViewById searches only below it and
     * gives null until it is set.
     */
    private View contentView_;

    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs it;
     * HomeFragment constructs it during its view setup.
     */
    private Handler handler_ = new Handler();

    /**
     * Both aLaUneSA and administrerArticlesSA are filled from
     * AdministrerArticlesSAImpl_.getInstance_ with the same activity.
     */
    private void init_(Bundle savedInstanceState) {
        administrerRubriqueSA = AdministrerRubriqueSAImpl_.getInstance_(getActivity());
        administrerCreationOfDaySA = AdministrerCreationOfDaySAImpl_.getInstance_(getActivity());
        aLaUneSA = AdministrerArticlesSAImpl_.getInstance_(getActivity());
        administrerArticlesSA = AdministrerArticlesSAImpl_.getInstance_(getActivity());
        administrerUserSA = AdministrerUserSAImpl_.getInstance_(getActivity());
    }

    /**
     * Services are assigned before super.onCreate so the parent's onCreate can already use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters: widgets are bound first, the services' own view setup comes next, and
     * initializeFragment runs last so it finds every field set.
     */
    private void afterSetContentView_() {
        imageUne = ((ImageView) findViewById(R.id.imageUne));
        txtRubrique = ((TextView) findViewById(R.id.txtRubriqueUne));
        listFluxArticle = ((ListView) findViewById(R.id.ListFluxArticle));
        txtTitre = ((TextView) findViewById(R.id.txtTitreUne));
        mPullToRefreshLayout = ((PullToRefreshLayout) findViewById(R.id.ptr_layout));
        ((AdministrerRubriqueSAImpl_) administrerRubriqueSA).afterSetContentView_();
        ((AdministrerCreationOfDaySAImpl_) administrerCreationOfDaySA).afterSetContentView_();
        ((AdministrerArticlesSAImpl_) aLaUneSA).afterSetContentView_();
        ((AdministrerArticlesSAImpl_) administrerArticlesSA).afterSetContentView_();
        ((AdministrerUserSAImpl_) administrerUserSA).afterSetContentView_();
        initializeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    /**
     * Runs after onCreateView stored contentView_, so the lookups in afterSetContentView_ hit the
     * inflated view rather than returning null.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    @Override
    public View findViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Attaches the empty arguments bundle created by the builder; nothing is ever put in it.
         */
        public HomeLeftColonneFragment build() {
            HomeLeftColonneFragment_ fragment_ = new HomeLeftColonneFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }

    /**
     * Posted rather than run inline: this call returns at once, and the parent's loadData runs
     * later on the handler's thread with the same two lists.
     */
    @Override
    public void loadData(final List<ArticleDto> list,final List<ArticleDto> listFromDb) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    HomeLeftColonneFragment_.super.loadData(list, listFromDb);
                } catch (RuntimeException e) {
                    Log.e("HomeLeftColonneFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void initData() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    HomeLeftColonneFragment_.super.initData();
                } catch (RuntimeException e) {
                    Log.e("HomeLeftColonneFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Runs the parent's database read on a background thread. If it throws a RuntimeException, the
     * error is logged and nothing signals the failure to the caller.
     */
    @Override
    public void getUserAccresFromDb() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    HomeLeftColonneFragment_.super.getUserAccresFromDb();
                } catch (RuntimeException e) {
                    Log.e("HomeLeftColonneFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void getListALaUneFromDb() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    HomeLeftColonneFragment_.super.getListALaUneFromDb();
                } catch (RuntimeException e) {
                    Log.e("HomeLeftColonneFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }
}
