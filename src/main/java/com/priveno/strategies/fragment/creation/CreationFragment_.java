/*
 * Wires the creation list fragment into the Android lifecycle: onCreate obtains the creations
 * service before the parent runs, onCreateView supplies the fragment_creation layout, and
 * onViewCreated binds the list view and then starts initializeCreation. The database read is
 * pushed to a background executor, while the two list-loading callbacks are posted to the
 * handler's thread so they can touch views. Any RuntimeException inside these runnables is logged
 * and dropped instead of crashing the app.
 */
package com.priveno.strategies.fragment.creation;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.priveno.library.R;
import com.priveno.library.donnee.dto.wsresponse.CreationDto;
import com.priveno.library.service.applicatif.bd.AdministrerCreationsSAImpl_;

import java.util.List;

public final class CreationFragment_
    extends CreationFragment
{

    private View contentView_;
    /**
     * Created with the fragment, so it posts to the Looper of the thread that constructs the
     * fragment.
     */
    private Handler handler_ = new Handler();

    /**
     * Runs before super.onCreate so the service field is already set when the parent's onCreate
     * executes.
     */
    private void init_(Bundle savedInstanceState) {
        administrerCreationsSA = AdministrerCreationsSAImpl_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        listFluxCreation = ((android.widget.ListView) findViewById(R.id.listFluxCreation));
        ((AdministrerCreationsSAImpl_) administrerCreationsSA).afterSetContentView_();
        // Runs last, once the list view is bound and the service is readied, so initializeCreation
        // can use both.
        this.initializeCreation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins; fragment_creation is inflated only when the parent returns none.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_creation, container, false);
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
        // null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static CreationFragment_ .FragmentBuilder_ builder() {
        return new CreationFragment_ .FragmentBuilder_();
    }

    /**
     * Returns at once; the parent's method runs later on the handler's thread, whatever thread
     * called this.
     */
    @Override
    public void loadListOfCreation(final List<CreationDto> list) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    CreationFragment_.super.loadListOfCreation(list);
                } catch (RuntimeException e) {
                    Log.e("CreationFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void loadListOfCreationSmart(final List<CreationDto> list) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    CreationFragment_.super.loadListOfCreationSmart(list);
                } catch (RuntimeException e) {
                    Log.e("CreationFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Returns at once; the parent's database read runs on a background thread, so it must not
     * touch views directly.
     */
    @Override
    public void getCreationFromDb() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    CreationFragment_.super.getCreationFromDb();
                } catch (RuntimeException e) {
                    Log.e("CreationFragment_", "A runtime exception was thrown while executing code in a runnable", e);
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
        public CreationFragment build() {
            CreationFragment_ fragment_ = new CreationFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
