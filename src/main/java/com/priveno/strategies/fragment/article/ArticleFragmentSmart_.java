/*
 * Subclasses ArticleFragmentSmart to supply its dependencies and views and to run selected calls
 * on the right thread. onCreate fetches the bus context and three service singletons. onCreateView
 * keeps or inflates the content view. onViewCreated then binds the arrows and pager, lets each
 * service finish setup, and calls initializeFragment. UI overrides post the superclass call to a
 * Handler, database overrides hand it to BackgroundExecutor, and both catch and log
 * RuntimeException.
 */
package com.priveno.strategies.fragment.article;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.priveno.library.R;
import com.priveno.library.donnee.dto.bus.BusContext_;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerUserSAImpl_;

import java.util.List;

public final class ArticleFragmentSmart_
    extends ArticleFragmentSmart
{

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the fragment; posted calls run there in posting order.
     */
    private Handler handler_ = new Handler();
    /**
     * Assigned in onCreateView and read by findViewById, so no view lookup can succeed before that
     * point.
     */
    private View contentView_;

    /**
     * init_ runs before super.onCreate so the service fields are already set when the superclass's
     * onCreate body runs.
     */
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        busContext = BusContext_.getInstance_(getActivity());
        administrerRubriqueSA = AdministrerRubriqueSAImpl_.getInstance_(getActivity());
        administrerArticlesSA = AdministrerArticlesSAImpl_.getInstance_(getActivity());
        administrerUserSA = AdministrerUserSAImpl_.getInstance_(getActivity());
    }

    /**
     * Needs contentView_ from onCreateView, or every lookup returns null; initializeFragment is
     * called last so it sees bound views and prepared services.
     */
    private void afterSetContentView_() {
        imgFlecheGauche = ((ImageView) findViewById(R.id.imgFlecheGauche));
        imgFlecheDroite = ((ImageView) findViewById(R.id.imgFlecheDroite));
        viewPagerArticle = ((ViewPager) findViewById(R.id.pager_fiche_article));
        ((BusContext_) busContext).afterSetContentView_();
        ((AdministrerRubriqueSAImpl_) administrerRubriqueSA).afterSetContentView_();
        ((AdministrerArticlesSAImpl_) administrerArticlesSA).afterSetContentView_();
        ((AdministrerUserSAImpl_) administrerUserSA).afterSetContentView_();
        initializeFragment();
    }

    /**
     * A view returned by the superclass wins; only on null is the default layout inflated, with
     * attachToRoot false since the fragment manager attaches it.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_article_viewpager_smart, container, false);
        }
        return contentView_;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    /**
     * Searches only this fragment's view tree; null before onCreateView or when no child has the
     * id.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static ArticleFragmentSmart_.FragmentBuilder_ builder() {
        return new ArticleFragmentSmart_.FragmentBuilder_();
    }

    /**
     * Returns at once; the superclass method runs later on the handler's thread, and a
     * RuntimeException there is logged rather than thrown to the caller.
     */
    public void loadArticle(final List<ArticleDto> listarticle) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ArticleFragmentSmart_.super.loadArticle(listarticle);
                } catch (RuntimeException e) {
                    Log.e("ArticleFragmentSmart_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void updateUi() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ArticleFragmentSmart_.super.updateUi();
                } catch (RuntimeException e) {
                    Log.e("ArticleFragmentSmart_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void hideFleshe() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ArticleFragmentSmart_.super.hideFleshe();
                } catch (RuntimeException e) {
                    Log.e("ArticleFragmentSmart_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void updateTitle(final String titrePage) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ArticleFragmentSmart_.super.updateTitle(titrePage);
                } catch (RuntimeException e) {
                    Log.e("ArticleFragmentSmart_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Runs the superclass database update on a BackgroundExecutor thread so the caller is not
     * blocked; failures are only logged.
     */
    public void updateArticleFavorisStateInDb(final ArticleDto articleItem) {
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    ArticleFragmentSmart_.super.updateArticleFavorisStateInDb(articleItem);
                } catch (RuntimeException e) {
                    Log.e("ArticleFragmentSmart_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void getListArticleFromDb(final boolean bArticleLier) {
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    ArticleFragmentSmart_.super.getListArticleFromDb(bArticleLier);
                } catch (RuntimeException e) {
                    Log.e("ArticleFragmentSmart_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * args_ starts empty and this builder has no setters, so built fragments carry an empty
     * argument Bundle.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Returned as ArticleFragmentSmart so callers get this wiring without naming the subclass.
         */
        public ArticleFragmentSmart build() {
            ArticleFragmentSmart_ fragment_ = new ArticleFragmentSmart_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
