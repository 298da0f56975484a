/*
 * Wires an article fragment to its layout and services, and moves three of its loading calls onto
 * other threads. onCreate fetches the two service instances before the parent runs. onCreateView
 * keeps the root view so findViewById can search it. onViewCreated then binds every widget field,
 * attaches two click listeners, lets both services finish their own view setup and finally calls
 * initializeFragment. loadArticle and loadDataArticle are queued on a Handler and getArticleFromDB
 * runs on BackgroundExecutor; each of the three logs and drops any RuntimeException, and instances
 * are obtained through builder().
 */
package com.priveno.strategies.fragment.article;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.priveno.library.R;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSAImpl_;
import com.priveno.strategies.utils.view.ArticleBodyView;
import com.smartadserver.android.library.SASBannerView;

public final class ArticleLeftColonneFragment_
    extends ArticleLeftColonneFragment
{

    /**
     * Handler() binds to the Looper of the thread that constructs the fragment, so the posted
     * loadArticle and loadDataArticle bodies run on that thread, after the current message, not
     * inside the caller.
     */
    private Handler handler = new Handler();
    /**
     * Root view kept from onCreateView; it stays null until then, which makes findViewById return
     * null for any earlier lookup.
     */
    private View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Services are assigned before super.onCreate so that code in the parent's onCreate can
        // already use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        administrerRubriqueSA = AdministrerRubriqueSAImpl_.getInstance_(getActivity());
        administrerArticlesSA = AdministrerArticlesSAImpl_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // The parent's view is kept when it supplies one; the default layout is inflated only when
        // it returns null, with attachToRoot false because the fragment system adds the view
        // itself.
        contentView = super.onCreateView(inflater, viewGroup, bundle);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_article_left_colonne, viewGroup, false);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when contentView already holds the view returned by
        // onCreateView.
        afterSetContentView_();
    }

    private void afterSetContentView_() {
        txtArticleChapo = ((TextView) findViewById(R.id.txtArticleChapo));
        articleLancerDiapo = ((RelativeLayout) findViewById(R.id.articleLancerDiaporama));
        txtArticleAuteur = ((TextView) findViewById(R.id.txtArticleAuteur));
        layoutImageArticleUne = ((RelativeLayout) findViewById(R.id.layoutImageArticleUne));
        imageArticleUne = ((NetworkImageView) findViewById(R.id.imageArticleUne));
        txtArticleSurtitre = ((TextView) findViewById(R.id.txtArticleSurtitre));
        scrollViewArticle = ((ScrollView) findViewById(R.id.scrollViewArticle));
        articleBodyView = ((ArticleBodyView) findViewById(R.id.webArticleBody));
        imgIconePlay = ((ImageView) findViewById(R.id.imgIconePlay));
        txtArticleTitre = ((TextView) findViewById(R.id.txtArticleTitre));
        imgIconeDiapo = ((ImageView) findViewById(R.id.imgIconeDiapo));
        mBannerView = ((SASBannerView) findViewById(R.id.banner));
        {
            // A view missing from the layout leaves that click unwired instead of throwing.
            View view = findViewById(R.id.articleLancerDiaporama);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        clickOnLancerDiaporama();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.layoutImageArticleUne);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        clickOnImageUne();
                    }

                }
                );
            }
        }
        ((AdministrerRubriqueSAImpl_) administrerRubriqueSA).afterSetContentView_();
        ((AdministrerArticlesSAImpl_) administrerArticlesSA).afterSetContentView_();
        // Called last so that every widget field, both listeners and both services are ready when
        // the fragment's own setup runs.
        initializeFragment();
    }

    /**
     * Searches only the kept root view, not the activity, so ids outside this fragment's layout
     * yield null.
     */
    public View findViewById(int id) {
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void loadArticle(final ArticleDto article) {
        handler.post(new Runnable() {


            @Override
            public void run() {
                try {
                    // The parent's method runs later on the Handler's thread; a RuntimeException
                    // from it is logged and dropped, so the caller never sees the failure.
                    ArticleLeftColonneFragment_.super.loadArticle(article);
                } catch (RuntimeException e) {
                    Log.e("ArticleLeftColonneFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void loadDataArticle() {
        handler.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ArticleLeftColonneFragment_.super.loadDataArticle();
                } catch (RuntimeException e) {
                    Log.e("ArticleLeftColonneFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void getArticleFromDB() {
        // The parent's database read runs off the caller's thread and this method returns at once;
        // failures are logged the same way as the posted calls.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ArticleLeftColonneFragment_.super.getArticleFromDB();
                } catch (RuntimeException e) {
                    Log.e("ArticleLeftColonneFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_ {

        private Bundle args = new Bundle();

        /**
         * Private constructor, so a builder is only obtained through builder().
         */
        private FragmentBuilder_() {
        }

        /**
         * Returns this subclass so the lifecycle overrides above take effect, with the arguments
         * Bundle attached before the fragment is handed out.
         */
        public ArticleLeftColonneFragment build() {
            ArticleLeftColonneFragment_ fragment_ = new ArticleLeftColonneFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
