/*
 * Wires the newsletter page fragment. It supplies the AdministrerNewsLettersSA bean in onCreate,
 * binds the list and loader views once the view is created, and then starts
 * initializeNewsLetter(). It also moves work between threads: getNewsLetter runs the parent's
 * version on BackgroundExecutor, and loadNewsLetter posts the parent's version to handler_. This
 * lets results fetched in the background reach the views on the handler's thread. Both wrappers
 * return at once, and any RuntimeException thrown inside is logged and then dropped.
 */
package com.priveno.strategies.fragment.newsletter;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.priveno.library.R;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.constante.EnumGoogleAnalytics;
import com.priveno.library.donnee.dto.wsresponse.NewsLetterArticlesDto;
import com.priveno.library.service.applicatif.bd.AdministrerNewsLettersSA;
import com.priveno.library.service.applicatif.bd.AdministrerNewsLettersSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerNewsLettersSAImpl_;
import com.priveno.library.service.technique.TagManagerSend;
import java.util.ArrayList;

/**
 * Written by hand in the form of the AndroidAnnotations output (the processor does not run in this
 * build): injects the beans, binds the views and clicks, and routes the @Background and @UiThread
 * methods of NewsLetterPageFragment.
 */
public final class NewsLetterPageFragment_
    extends NewsLetterPageFragment
{

    private View contentView_;
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
        // getActivity() is non-null here because onCreate follows attachment. The bean must exist
        // before super.onCreate runs and before afterSetContentView_ casts it.
        administrerNewsLettersSA = AdministrerNewsLettersSAImpl_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Beans are set before super.onCreate, so the parent's onCreate already sees them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        listFluxNewsLetter = ((ListView) findViewById(R.id.listFluxNewsLetter));
        layoutLoader = ((RelativeLayout) findViewById(R.id.layoutLoader));
        ((AdministrerNewsLettersSAImpl_) administrerNewsLettersSA).afterSetContentView_();
        // Runs after the views are bound and after the bean's own afterSetContentView_. That bean
        // call casts administrerNewsLettersSA back to AdministrerNewsLettersSAImpl_, so the field
        // must still hold the instance set in init_; any other implementation throws
        // ClassCastException there.
        initializeNewsLetter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_news_letter_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    protected void loadNewsLetter(final ArrayList<NewsLetterArticlesDto> listItemPdfDtos) {
        // The call is posted rather than run directly, so the parent's method executes on
        // handler_'s looper thread even when called from the background task. listItemPdfDtos is
        // final so the runnable can capture it.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // A RuntimeException is logged and swallowed, so the caller never learns that the
                // list was not loaded.
                try {
                    NewsLetterPageFragment_.super.loadNewsLetter(listItemPdfDtos);
                } catch (RuntimeException e) {
                    Log.e("NewsLetterPageFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    protected void getNewsLetter(final String date) {
        // Queued on BackgroundExecutor so the parent's fetch for date stays off the calling
        // thread. This method returns before the fetch starts.
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // Failures in the fetch end here in the log, and nothing further runs for that
                // date.
                try {
                    NewsLetterPageFragment_.super.getNewsLetter(date);
                } catch (RuntimeException e) {
                    Log.e("NewsLetterPageFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

}
