/*
 * Wires NewsLetterFragment: onCreate fetches the two service instances before the parent's
 * onCreate uses the menu service. onCreateView keeps the root view so findViewById can bind the
 * pager and tab strip. onViewCreated binds those views and then calls initializeNewsLetter.
 * getNewsLetterFromDb runs on BackgroundExecutor and initViewPager is posted to a Handler, so
 * loading stays off the view thread; runtime exceptions in either are logged, not rethrown.
 * builder() creates instances with an empty arguments Bundle.
 */
package com.priveno.strategies.fragment.newsletter;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.priveno.library.R;
import com.priveno.library.donnee.dto.wsresponse.NewsLetterDto;
import com.priveno.library.service.applicatif.bd.AdministrerMenuSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerNewsLettersSAImpl_;

import java.util.List;

public final class NewsLetterFragment_
    extends NewsLetterFragment {

    private View contentView_;
    /**
     * Bound to the Looper of the thread that constructs the fragment; initViewPager bodies run
     * there.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
        administrerMenuSAImpl = AdministrerMenuSAImpl_.getInstance_(getActivity());
        administrerNewsLettersSA = AdministrerNewsLettersSAImpl_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The services must be set first, because the parent's onCreate uses administrerMenuSAImpl
        // for the interstitial lookup.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        pager_news_letter = ((ViewPager) findViewById(R.id.pager_news_letter));
        pagerTabs = ((PagerSlidingTabStrip) findViewById(R.id.pagerTab));
        ((AdministrerMenuSAImpl_) administrerMenuSAImpl).afterSetContentView_();
        ((AdministrerNewsLettersSAImpl_) administrerNewsLettersSA).afterSetContentView_();
        initializeNewsLetter();
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout if the parent returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_news_letter, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    @Override
    public android.view.View findViewById(int id) {
        // Returns null before onCreateView has stored the root, so views bound earlier would be
        // null.
        return (contentView_ == null)?null:contentView_.findViewById(id) ;
    }

    /**
     * A static helper to build the NewsLetterFragment_ instance.
     * @return FragmentBuilder_ builder to create the instance
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void initViewPager(final List<NewsLetterDto> listeNewsLetterFromDB) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    NewsLetterFragment_.super.initViewPager(listeNewsLetterFromDB);
                } catch (RuntimeException e) {
                    Log.e("NewsLetterFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void getNewsLetterFromDb() {
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    NewsLetterFragment_.super.getNewsLetterFromDb();
                } catch (RuntimeException e) {
                    Log.e("NewsLetterFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * The arguments are an empty Bundle, so comeFrom becomes FROM_MENU and titre stays null,
         * which leads to the package-based default title.
         */
        public NewsLetterFragment build() {
            NewsLetterFragment_ fragment_ = new NewsLetterFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }
}
