/*
 * Subclasses ArticleFragment to supply its two services and its views and to choose the thread for
 * selected calls. Setup runs in a fixed order. onCreate fetches the services from the activity,
 * and onCreateView stores the content view, inflating a default layout if the superclass gives
 * none. onViewCreated then binds the list, arrows and pager, finishes service setup and calls
 * initializeFragment. Methods that touch views are posted to a Handler, and database reads and
 * writes go to BackgroundExecutor, so a background load can hand results back through loadArticle
 * or loadArticleRight safely.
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
import android.widget.ListView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.priveno.library.R;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.donnee.dto.wsresponse.LinkedArticleDto;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSAImpl_;

import java.util.List;

public final class ArticleFragment_
    extends ArticleFragment
{

    /**
     * Bound to the Looper of the constructing thread, normally the main thread where fragments are
     * created, so posted work may touch views.
     */
    private Handler handler_ = new Handler();
    /**
     * Holds the view from onCreateView; findViewById depends on it, so views can only be bound
     * after that callback.
     */
    private View contentView_;

    /**
     * Services are assigned first so the superclass onCreate can already use them.
     */
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Only the articles and rubrique services are needed here, unlike the smart variant, which
     * also takes a bus context and a user service.
     */
    private void init_(Bundle savedInstanceState) {
        administrerArticlesSA = AdministrerArticlesSAImpl_.getInstance_(getActivity());
        administrerRubriqueSA = AdministrerRubriqueSAImpl_.getInstance_(getActivity());
    }

    /**
     * Runs from onViewCreated, after contentView_ is set; any id missing from the layout leaves
     * its field null. initializeFragment must stay last because it relies on these fields and on
     * the services' own afterSetContentView_.
     */
    private void afterSetContentView_() {
        listViewArticleDroite = ((ListView) findViewById(R.id.listArticle));
        imgFlecheDroite = ((ImageView) findViewById(R.id.imgFlecheDroite));
        imgFlecheGauche = ((ImageView) findViewById(R.id.imgFlecheGauche));
        viewPagerArticle = ((ViewPager) findViewById(R.id.pager_colonne_left));
        ((AdministrerArticlesSAImpl_) administrerArticlesSA).afterSetContentView_();
        ((AdministrerRubriqueSAImpl_) administrerRubriqueSA).afterSetContentView_();
        initializeFragment();
    }

    /**
     * Falls back to the fragment_article layout only when the superclass returns no view;
     * attachToRoot is false because the container attaches the view later.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_article, container, false);
        }
        return contentView_;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    /**
     * Returns null if called before onCreateView or if the id is not in this fragment's tree.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static ArticleFragment_.FragmentBuilder_ builder() {
        return new ArticleFragment_.FragmentBuilder_();
    }

    public void hideFleshe() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ArticleFragment_.super.hideFleshe();
                } catch (RuntimeException e) {
                    Log.e("ArticleFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * All five arguments are captured unchanged and passed to the superclass on the handler's
     * thread; the call returns before the list is shown.
     */
    public void loadArticleRight(final boolean isReload, final String _currentArticleId, final List<ArticleDto> m_listArticleMemeRubrique, final List<ArticleDto> m_listArticleMemeDosier, final List<LinkedArticleDto> m_listArticleDistant) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ArticleFragment_.super.loadArticleRight(isReload, _currentArticleId, m_listArticleMemeRubrique, m_listArticleMemeDosier, m_listArticleDistant);
                } catch (RuntimeException e) {
                    Log.e("ArticleFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Deferred through the handler like the other UI methods, so its effect is visible only after
     * earlier posted calls have run.
     */
    public void updateUi() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ArticleFragment_.super.updateUi();
                } catch (RuntimeException e) {
                    Log.e("ArticleFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void updateTitle(final String titrePage) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ArticleFragment_.super.updateTitle(titrePage);
                } catch (RuntimeException e) {
                    Log.e("ArticleFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void loadArticle(final List<ArticleDto> listarticle) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ArticleFragment_.super.loadArticle(listarticle);
                } catch (RuntimeException e) {
                    Log.e("ArticleFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Moves the favourite-state write off the calling thread; a RuntimeException is logged and the
     * caller gets no signal of failure.
     */
    public void updateArticleFavorisStateInDb(final ArticleDto articleItem) {
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    ArticleFragment_.super.updateArticleFavorisStateInDb(articleItem);
                } catch (RuntimeException e) {
                    Log.e("ArticleFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Fetches the related articles for idArticleSelected on a background thread; isReload is
     * passed through unchanged.
     */
    public void getListArticleRightFromDb(final String idArticleSelected, final boolean isReload) {
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    ArticleFragment_.super.getListArticleRightFromDb(idArticleSelected, isReload);
                } catch (RuntimeException e) {
                    Log.e("ArticleFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Runs the superclass load on BackgroundExecutor so database access never happens on the
     * handler's thread.
     */
    public void getListArticleFromDb() {
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    ArticleFragment_.super.getListArticleFromDb();
                } catch (RuntimeException e) {
                    Log.e("ArticleFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The Bundle is created once per builder and handed to setArguments on each build call.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Each call creates a fresh fragment, returned as the base type so callers need not name
         * this subclass.
         */
        public ArticleFragment build() {
            ArticleFragment_ fragment_ = new ArticleFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
