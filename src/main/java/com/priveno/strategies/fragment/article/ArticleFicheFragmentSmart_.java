/*
 * Carries out the annotations of ArticleFicheFragmentSmart: onCreate fetches the bean instances,
 * onCreateView inflates the layout when the parent returns no view, and onViewCreated binds
 * listArticle and then calls initialize. getUserAccresFromDb and getArticleFromDB are re-routed to
 * BackgroundExecutor. loadDataArticle is posted through a Handler to the thread that created the
 * fragment. A RuntimeException thrown inside any of these runnables is logged and not rethrown.
 */
package com.priveno.strategies.fragment.article;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.priveno.library.R;
import com.priveno.library.donnee.dto.ItemArticleRightDto;
import com.priveno.library.donnee.dto.bus.BusContext_;
import com.priveno.library.donnee.dto.bus.event.ScreenEventDto_;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerUserSAImpl_;

import java.util.List;

public final class ArticleFicheFragmentSmart_
    extends ArticleFicheFragmentSmart {

    private View contentView_;

    /**
     * Created when the fragment is constructed, so it posts to the Looper of the constructing
     * thread.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
        administrerUserSA = AdministrerUserSAImpl_.getInstance_(getActivity());
        administrerArticlesSA = AdministrerArticlesSAImpl_.getInstance_(getActivity());
        busContext = BusContext_.getInstance_(getActivity());
        screenEventDto = ScreenEventDto_.getInstance_(getActivity());
        administrerRubriqueSA = AdministrerRubriqueSAImpl_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Beans are assigned before super.onCreate so they already exist when the lifecycle
        // continues.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        // findViewById here searches contentView_, so binding only works after onCreateView has
        // stored it.
        listArticle = ((ListView) findViewById(R.id.listArticle));
        ((AdministrerUserSAImpl_) administrerUserSA).afterSetContentView_();
        ((AdministrerArticlesSAImpl_) administrerArticlesSA).afterSetContentView_();
        ((BusContext_) busContext).afterSetContentView_();
        ((ScreenEventDto_) screenEventDto).afterSetContentView_();
        ((AdministrerRubriqueSAImpl_) administrerRubriqueSA).afterSetContentView_();
        // Called last, after every bean has been notified, because initialize uses listArticle and
        // the services.
        initialize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent's onCreateView yields the view when it provides one; otherwise the layout is
        // inflated without attaching it to container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_article_fiche_smart, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    public View findViewById(int id) {
        // Returns null before onCreateView has run.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    /**
     * build returns a fragment with an empty arguments Bundle, since the builder has no setters;
     * initialize then runs with every id null and getArticleFromDB loads nothing.
     */
    public static ArticleFicheFragmentSmart_.FragmentBuilder_ builder() {
        return new ArticleFicheFragmentSmart_.FragmentBuilder_();
    }

    @Override
    public void loadDataArticle(final List<ItemArticleRightDto> listArticle) {
        // The call returns at once; the list is used later when the posted runnable runs.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ArticleFicheFragmentSmart_.super.loadDataArticle(listArticle);
                } catch (RuntimeException e) {
                    Log.e("ArticleFicheFragmentSmart_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void getUserAccresFromDb() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ArticleFicheFragmentSmart_.super.getUserAccresFromDb();
                } catch (RuntimeException e) {
                    Log.e("ArticleFicheFragmentSmart_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void getArticleFromDB() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ArticleFicheFragmentSmart_.super.getArticleFromDB();
                } catch (RuntimeException e) {
                    Log.e("ArticleFicheFragmentSmart_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public ArticleFicheFragmentSmart build() {
            ArticleFicheFragmentSmart_ fragment_ = new ArticleFicheFragmentSmart_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
