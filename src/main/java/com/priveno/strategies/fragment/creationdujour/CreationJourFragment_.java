/*
 * Wires the creation-of-the-day fragment into the Android lifecycle. onCreate obtains the
 * creation-of-day and creations services before the parent runs, onCreateView supplies the
 * fragment_creation_jour layout, and onViewCreated binds the rating, image, text and banner views,
 * attaches three click handlers, readies both services and then calls initializeCreationJour. The
 * two database reads go to a background executor, while the vote and display updates are posted to
 * the handler's thread so they can change views. A RuntimeException inside any of these runnables
 * is logged and swallowed.
 */
package com.priveno.strategies.fragment.creationdujour;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.priveno.library.R;
import com.priveno.library.service.applicatif.bd.AdministrerCreationOfDaySAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerCreationsSAImpl_;

public final class CreationJourFragment_
    extends CreationJourFragment
{

    private View contentView_;
    /**
     * Created with the fragment, so posted updates run on the Looper of the thread that constructs
     * it.
     */
    private Handler handler_ = new Handler();

    /**
     * Both service fields are filled here, before super.onCreate, so the parent's onCreate already
     * sees them.
     */
    private void init_(Bundle savedInstanceState) {
        administrerCreationOfDaySA = AdministrerCreationOfDaySAImpl_.getInstance_(getActivity());
        administrerCreationSA = AdministrerCreationsSAImpl_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Views are bound and listeners attached before the services are readied and
     * initializeCreationJour runs, so that method can rely on every field set here.
     */
    private void afterSetContentView_() {
        noteVotePrefix = ((TextView) findViewById(R.id.NoteVotePrefix));
        videoIcon = ((ImageView) findViewById(R.id.IconePlaycreationJour));
        ratingBar = ((RatingBar) findViewById(R.id.ratingBar));
        imageCreation = ((NetworkImageView) findViewById(R.id.imageCreationJour));
        mBannerView = ((com.smartadserver.android.library.SASBannerView) findViewById(R.id.banner));
        noteVoteCreationJour = ((TextView) findViewById(R.id.NoteVoteCreationJour));
        webView = ((TextView) findViewById(R.id.creationOfDay_content));
        nbVotantCreationJour = ((TextView) findViewById(R.id.NbVotantCreationJour));
        dateCreationJour = ((TextView) findViewById(R.id.dateImageCreationJour));
        noteVoteVide = ((TextView) findViewById(R.id.NoteVoteEmpty));
        textCampagne = ((TextView) findViewById(R.id.TitleCreationJour));
        {
            // Each listener is attached only when the layout contains that view, so an absent view
            // is skipped instead of causing a NullPointerException.
            View view = findViewById(R.id.partageCreationJour);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CreationJourFragment_.this.partagerCreationJour();
                    }

                });
            }
        }
        {
            // This second share target calls partagerCreationJourDroite rather than
            // partagerCreationJour.
            View view = findViewById(R.id.partageCreationJourInvisible);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CreationJourFragment_.this.partagerCreationJourDroite();
                    }

                });
            }
        }
        {
            // Tapping the layoutCampagne area calls DecouvrirCampagne.
            View view = findViewById(R.id.layoutCampagne);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CreationJourFragment_.this.DecouvrirCampagne();
                    }

                });
            }
        }
        ((AdministrerCreationOfDaySAImpl_) administrerCreationOfDaySA).afterSetContentView_();
        ((AdministrerCreationsSAImpl_) administrerCreationSA).afterSetContentView_();
        // Called last, once all views, listeners and both services are ready.
        this.initializeCreationJour();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins; fragment_creation_jour is inflated only when the parent returns
        // none.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_creation_jour, container, false);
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
        // Before onCreateView has stored a view there is nothing to search, so every lookup gives
        // null, including those in afterSetContentView_ if it ran too early.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static CreationJourFragment_ .FragmentBuilder_ builder() {
        return new CreationJourFragment_ .FragmentBuilder_();
    }

    /**
     * isVoting is final so the runnable can capture it; the parent's method runs later on the
     * handler's thread, not within this call.
     */
    @Override
    public void setVoteInterface(final boolean isVoting) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    CreationJourFragment_.super.setVoteInterface(isVoting);
                } catch (RuntimeException e) {
                    Log.e("CreationJourFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Lets a background read request a display refresh, since the parent's method then runs on the
     * handler's thread.
     */
    @Override
    public void setCreationJourInterface() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    CreationJourFragment_.super.setCreationJourInterface();
                } catch (RuntimeException e) {
                    Log.e("CreationJourFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Returns at once; the parent's vote read runs on a background thread and must not change
     * views directly.
     */
    @Override
    public void getCreationOfDayVoteFromDb() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    CreationJourFragment_.super.getCreationOfDayVoteFromDb();
                } catch (RuntimeException e) {
                    Log.e("CreationJourFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Also returns at once; the relative timing of this read and the vote read is left to the
     * background executor.
     */
    @Override
    public void getCreationOfDayFromDb() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    CreationJourFragment_.super.getCreationOfDayFromDb();
                } catch (RuntimeException e) {
                    Log.e("CreationJourFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        /**
         * Gives the fragment an empty argument bundle, since no builder method adds anything to
         * it.
         */
        public CreationJourFragment build() {
            CreationJourFragment_ fragment_ = new CreationJourFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
