/*
 * Extends RubriqueEditoFragment to supply its services, views and threading. onCreate fills the
 * four service fields before the base onCreate runs. onViewCreated then looks up three views
 * inside the view kept from onCreateView, passes the view-ready call on to each service and
 * finally calls initializeFragment. Two list methods are re-posted to a Handler and two database
 * reads are moved to a background executor; in all four, runtime exceptions are logged instead of
 * thrown.
 */
package com.priveno.strategies.fragment.rubrique_edito;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.priveno.library.R;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerUserSAImpl_;

import java.util.ArrayList;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public final class RubriqueEditoFragment_
    extends RubriqueEditoFragment
{

    /**
     * View returned by the base onCreateView; findViewById searches only inside it.
     */
    private View contentView_;
    /**
     * Created with the fragment, so its posts run on the looper of the thread that built the
     * fragment.
     */
    private Handler handler_ = new Handler();

    /**
     * Runs before super.onCreate so the service fields are already set when the base onCreate
     * executes.
     */
    private void init_(Bundle savedInstanceState) {
        administrerArticlesSA = AdministrerArticlesSAImpl_.getInstance_(getActivity());
        administrerUserSA = AdministrerUserSAImpl_.getInstance_(getActivity());
        aLaUneSA = AdministrerArticlesSAImpl_.getInstance_(getActivity());
        administrerRubriqueSA = AdministrerRubriqueSAImpl_.getInstance_(getActivity());
    }

    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run only after onCreateView has stored contentView_, otherwise every lookup gives null.
     * initializeFragment comes last so that it sees both the bound views and the services'
     * view-ready step done.
     */
    private void afterSetContentView_() {
        mPullToRefreshLayout = ((PullToRefreshLayout) findViewById(R.id.ptr_layout));
        listFluxArticle = ((ListView) findViewById(R.id.ListFluxArticle));
        layoutLoader = ((RelativeLayout) findViewById(R.id.layoutLoader));
        ((AdministrerArticlesSAImpl_) administrerArticlesSA).afterSetContentView_();
        ((AdministrerUserSAImpl_) administrerUserSA).afterSetContentView_();
        ((AdministrerArticlesSAImpl_) aLaUneSA).afterSetContentView_();
        ((AdministrerRubriqueSAImpl_) administrerRubriqueSA).afterSetContentView_();
        initializeFragment();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    /**
     * Returns null before onCreateView has run or when the id is absent from the content view, so
     * callers must handle null.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    /**
     * The builder starts with an empty argument Bundle, and build() attaches that Bundle to a new
     * instance.
     */
    public static RubriqueEditoFragment_ .FragmentBuilder_ builder() {
        return new RubriqueEditoFragment_ .FragmentBuilder_();
    }

    /**
     * Queues the base implementation on handler_ and returns at once. The two lists are captured
     * as final references and read only when the runnable runs.
     */
    public void loadListArticle(final ArrayList<ArticleDto> listArticleDto, final ArrayList<ArticleDto> listArticleSaveExist) {
        handler_.post(new Runnable() {


            public void run() {
                // A RuntimeException from the base call is logged and dropped, so the caller never
                // sees it.
                try {
                    RubriqueEditoFragment_.super.loadListArticle(listArticleDto, listArticleSaveExist);
                } catch (RuntimeException e) {
                    Log.e("RubriqueEditoFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Deferred the same way: the base initData runs in a later turn of handler_'s looper, not
     * inside this call.
     */
    public void initData() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    RubriqueEditoFragment_.super.initData();
                } catch (RuntimeException e) {
                    Log.e("RubriqueEditoFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Runs the base read on a BackgroundExecutor thread. The caller returns before the read
     * finishes, so any result must reach the fragment through the base code itself.
     */
    public void getUserAccresFromDb() {
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    RubriqueEditoFragment_.super.getUserAccresFromDb();
                } catch (RuntimeException e) {
                    Log.e("RubriqueEditoFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Same background dispatch as getUserAccresFromDb, with failures only logged.
     */
    public void getRubriqueFromDb() {
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    RubriqueEditoFragment_.super.getRubriqueFromDb();
                } catch (RuntimeException e) {
                    Log.e("RubriqueEditoFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        /**
         * Private, so instances come only from builder().
         */
        private FragmentBuilder_() {
            super();
            args_ = new Bundle();
        }

        /**
         * Returns the subclass typed as its parent, so callers get the version with services and
         * threading wired in.
         */
        public RubriqueEditoFragment build() {
            RubriqueEditoFragment_ fragment_ = new RubriqueEditoFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
