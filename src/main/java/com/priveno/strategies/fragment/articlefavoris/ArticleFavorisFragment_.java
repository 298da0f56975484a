/*
 * Supplies the runtime behaviour behind ArticleFavorisFragment's annotations: it injects the two
 * service beans before onCreate, inflates the annotated layout, binds the views and then calls
 * initializeFragment once the view exists. Methods marked for background work run on
 * BackgroundExecutor, and methods marked for the UI thread are posted to a Handler. Both wrappers
 * catch and log RuntimeException, so such failures never reach the caller. Instances are made
 * through builder().
 */
package com.priveno.strategies.fragment.articlefavoris;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.priveno.library.R;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSAImpl_;

import java.util.List;

public final class ArticleFavorisFragment_
        extends ArticleFavorisFragment {

    /**
     * Root view returned by onCreateView; findViewById searches only inside it.
     */
    private View contentView_;
    /**
     * Created along with the fragment, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
        administrerRubriqueSA = AdministrerRubriqueSAImpl_.getInstance_(getActivity());
        administrerArticlesSA = AdministrerArticlesSAImpl_.getInstance_(getActivity());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Beans are injected before super.onCreate so they exist for anything the parent's
        // onCreate triggers.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        // Bound before initializeFragment runs, because checkListFavorisNumber uses it.
        layoutTutoFavoris = ((RelativeLayout) findViewById(R.id.layoutTutoFavoris));
        ((AdministrerRubriqueSAImpl_) administrerRubriqueSA).afterSetContentView_();
        ((AdministrerArticlesSAImpl_) administrerArticlesSA).afterSetContentView_();
        initializeFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Falls back to inflating the annotated layout when the parent supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_article_favoris, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has run.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    /**
     * A static helper to build the ArticleFavorisFragment_ instance with the
     * appropriate arguments.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void loadData(final List<ArticleDto> listArticleFavoris) {
        // Always posts, even when already on the UI thread, so the refill runs after the current
        // message finishes.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ArticleFavorisFragment_.super.loadData(listArticleFavoris);
                } catch (final RuntimeException e) {
                    Log.e("ArticleFavorisFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }

            }
        });
    }

    @Override
    public void updateUi(final ArticleDto articleDto, final int position) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ArticleFavorisFragment_.super.updateUi(articleDto, position);
                } catch (final RuntimeException e) {
                    Log.e("ArticleFavorisFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }

            }
        });
    }

    @Override
    public void updateArticleFavorisStateInDb(final ArticleDto articleDto, final int position) {
        // Runs the database write off the UI thread; the position argument is passed through
        // unchanged.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ArticleFavorisFragment_.super.updateArticleFavorisStateInDb(articleDto, position);
                } catch (final RuntimeException e) {
                    Log.e("ArticleFavorisFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }

            }
        });
    }

    @Override
    public void getListArticleFavorisFromDb() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ArticleFavorisFragment_.super.getListArticleFavorisFromDb();
                } catch (final RuntimeException e) {
                    Log.e("ArticleFavorisFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }

            }
        });
    }

    public static class FragmentBuilder_ {

        /**
         * Arguments bundle; it stays empty because the builder offers no setters.
         */
        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public ArticleFavorisFragment build() {
            ArticleFavorisFragment_ fragment_ = new ArticleFavorisFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }

}
