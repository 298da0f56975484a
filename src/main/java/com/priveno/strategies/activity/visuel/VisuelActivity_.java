/*
 * Extends VisuelActivity to fill its service and view fields and to run calls on the right thread.
 * onCreate obtains the three service instances before the parent runs. Every setContentView
 * variant then looks up pager_visuel, lets each service finish its own post-layout setup, and
 * calls initialize(). The load* overrides post the parent method to handler_ so it runs on the
 * thread that built the activity, while the get*FromDb overrides run the parent method on
 * BackgroundExecutor and return at once. IntentBuilder_ builds and fires the Intent that opens
 * this activity.
 */
package com.priveno.strategies.activity.visuel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;
import com.priveno.library.R;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.donnee.dto.wsresponse.CreationDto;
import com.priveno.library.donnee.dto.wsresponse.CreationOfDayDto;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerCreationOfDaySAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerCreationsSAImpl_;

public final class VisuelActivity_ extends VisuelActivity {


    /**
     * Created when the activity object is constructed, so it is bound to that thread's Looper,
     * which is the main thread for activities the framework creates; every load* call is posted
     * here.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any content is set, because requestWindowFeature
        // must come before setContentView or the platform throws; the services must also exist
        // before afterSetContentView_ casts and calls them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Goes through the override below, so the view lookup and initialize() happen here, inside
        // onCreate.
        setContentView(R.layout.activity_visuel);
    }

    private void init_(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getInstance_ receives this activity as its context; these fields belong to
        // VisuelActivity and are read by its own methods.
        administrerCreationOfDaySA = AdministrerCreationOfDaySAImpl_.getInstance_(this);
        administrerArticlesSA = AdministrerArticlesSAImpl_.getInstance_(this);
        administrerCreationsSA = AdministrerCreationsSAImpl_.getInstance_(this);
    }

    /**
     * Shared by all three setContentView overrides; initialize() comes last so it can rely on
     * pager_visuel and the services being ready. Calling setContentView again repeats the whole
     * sequence.
     */
    private void afterSetContentView_() {
        // Null if the current layout has no view with this id.
        pager_visuel = ((ViewPager) findViewById(R.id.pager_visuel));
        ((AdministrerCreationOfDaySAImpl_) administrerCreationOfDaySA).afterSetContentView_();
        ((AdministrerArticlesSAImpl_) administrerArticlesSA).afterSetContentView_();
        ((AdministrerCreationsSAImpl_) administrerCreationsSA).afterSetContentView_();
        initialize();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // keyCode 4 is KeyEvent.KEYCODE_BACK; below API level 5 the platform does not call
        // onBackPressed itself, so the first press (repeat count 0) is forwarded here, and the
        // event still goes on to super.onKeyDown.
        if (SdkVersionHelper.getSdkInt() < 5
                && keyCode == 4
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Utility class for building the Intent to start the current Activity.
     */
    public static class IntentBuilder_ {
        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            super();
            context_ = context;
            intent_ = new Intent(context, VisuelActivity_.class);
        }

        /**
         * Allow to get the Intent built by this Builder.
         *
         * @return the built intent.
         */
        public Intent get() {
            return intent_;
        }

        /**
         * Set the desired flags when executing the intent.
         *
         * @param flags int representing the flags.
         * @return the IntentBuilder to reuse it.
         */
        public IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags set earlier instead of adding to them.
            intent_.setFlags(flags);
            return this;
        }

        /**
         * Start the activity with the built intent.
         */
        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Start the activity for a result when the context is an Activity,
         * otherwise start it normally.
         */
        public void startForResult(int requestCode) {
            // A non-Activity context cannot receive results, so this falls back to a plain start
            // and requestCode is ignored.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_,
                        requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

    /**
     * The Intent builder for this Activity
     *
     * @param context the current context
     * @return the Intent builder
     */
    public static IntentBuilder_ intent(Context context) {

        return new IntentBuilder_(context);
    }

    @Override
    public void loadVisuelCreationDuJour(final CreationOfDayDto creationOfDayDto) {
        // Posting returns at once; the parent method runs later on handler_'s thread, and a
        // RuntimeException it throws is only logged and never reaches the caller. The two load
        // methods below follow the same pattern.
        this.handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    VisuelActivity_.super.loadVisuelCreationDuJour(creationOfDayDto);
                } catch (RuntimeException e) {
                    Log.e("VisuelActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void loadVisuelArticle(final ArticleDto article) {
        this.handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    VisuelActivity_.super.loadVisuelArticle(article);
                } catch (RuntimeException e) {
                    Log.e("VisuelActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void loadVisuelCreation(final CreationDto creation) {
        this.handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    VisuelActivity_.super.loadVisuelCreation(creation);
                } catch (RuntimeException e) {
                    Log.e("VisuelActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void getCreationDuJourFromDb() {
        // The parent query runs on a background thread and this call returns before it finishes,
        // so the caller gets nothing back from it; RuntimeExceptions are only logged.
        // getCreationFromDb and getArticleFromDb below work the same way.
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    VisuelActivity_.super.getCreationDuJourFromDb();
                } catch (RuntimeException e) {
                    Log.e("VisuelActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void getCreationFromDb(final String m_idCreation) {
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    VisuelActivity_.super.getCreationFromDb(m_idCreation);
                } catch (RuntimeException e) {
                    Log.e("VisuelActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void getArticleFromDb(final String idArticle, final String typeVisuel) {
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    VisuelActivity_.super.getArticleFromDb(idArticle, typeVisuel);
                } catch (RuntimeException e) {
                    Log.e("VisuelActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }
}
