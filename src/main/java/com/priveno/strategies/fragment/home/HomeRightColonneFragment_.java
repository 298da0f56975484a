/*
 * Wraps HomeRightColonneFragment with its wiring. On create it looks up six services. Once the
 * view exists, it binds the column's widgets, attaches click handlers, lets each service finish
 * its view setup and then calls initialize. The load methods are re-posted to a Handler so their
 * parent bodies run later on its thread, while getDataFromDb runs the parent's database read
 * through BackgroundExecutor. Every task catches RuntimeException and only logs it, so a failure
 * stops that task silently.
 */
package com.priveno.strategies.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.priveno.library.R;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.donnee.dto.wsresponse.EmploiDto;
import com.priveno.library.donnee.dto.wsresponse.FormationDto;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerCreationOfDaySAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerEmploisSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerFormationSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerMenuSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerUserSAImpl_;

import java.util.List;

public final class HomeRightColonneFragment_
        extends HomeRightColonneFragment {

    /**
     * Root view returned by the parent's onCreateView. Every lookup below goes through it and
     * gives null until it is set.
     */
    private View contentView_;

    /**
     * Created with the fragment, so posted tasks run on the looper of the thread that constructs
     * it; HomeFragment constructs it during its view setup.
     */
    private Handler handler_ = new Handler();

    /**
     * Called from onCreate, after the fragment is attached, so getActivity() is available for each
     * service lookup.
     */
    private void init_(Bundle savedInstanceState) {
        administrerUserSA = AdministrerUserSAImpl_.getInstance_(getActivity());
        administrerArticlesSA = AdministrerArticlesSAImpl_.getInstance_(getActivity());
        menuSa = AdministrerMenuSAImpl_.getInstance_(getActivity());
        administrerEmploisSA = AdministrerEmploisSAImpl_.getInstance_(getActivity());
        administrerFormationSA = AdministrerFormationSAImpl_.getInstance_(getActivity());
        administrerCreationOfDaySA = AdministrerCreationOfDaySAImpl_.getInstance_(getActivity());
    }

    /**
     * init_ runs before super.onCreate so the six service fields are set before the parent's
     * onCreate code runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the widget fields first, then the click handlers, then the services' own view setup,
     * and calls initialize last so it sees all of them.
     */
    private void afterSetContentView_() {
        listOffreEmploiDirection = ((LinearLayout) findViewById(R.id.listFormation));
        layoutBandeauNewsLetter = ((RelativeLayout) findViewById(R.id.layoutBandeauNewsLetter));
        layoutImageCreationDuJour = ((RelativeLayout) findViewById(R.id.layoutImageCreationDuJour));
        layoutCreationDuJour = ((LinearLayout) findViewById(R.id.layoutCreationDuJour));
        txtTitreCreationDujour = ((TextView) findViewById(R.id.txtTitreCreationDujour));
        imageCreationDuJour = ((NetworkImageView) findViewById(R.id.imageCreationDuJour));
        imgIconePlay = ((ImageView) findViewById(R.id.imgIconePlay));
        imgIconeDiapo = ((ImageView) findViewById(R.id.imgIconeDiapo));
        listOffreEmploi = ((LinearLayout) findViewById(R.id.listOffreEmploi));
        layoutEncartAutoPromotion = ((RelativeLayout) findViewById(R.id.layoutEncartAutoPromotion));
        {
            // Each listener is attached only if its id is found in this layout. A missing view is
            // skipped silently and that click then does nothing.
            View view = findViewById(R.id.layoutBandeauOffreEmploi);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        HomeRightColonneFragment_.this.goToEmploi();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.tvTitreCreationDuJour);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        HomeRightColonneFragment_.this.goToArticle();
                    }
                });
            }
        }
        {
            // txtTitreCreationDujour is also a bound field above. A tap on it calls
            // goToCreationDuJour, while tvTitreCreationDuJour above calls goToArticle.
            View view = findViewById(R.id.txtTitreCreationDujour);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        HomeRightColonneFragment_.this.goToCreationDuJour();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.layoutFormation);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        HomeRightColonneFragment_.this.goToFormation();
                    }
                });
            }
        }
        {
            // layoutImageCreationDuJour is both a bound field and a click target: a tap anywhere
            // inside it calls clickImage.
            View view = findViewById(R.id.layoutImageCreationDuJour);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        HomeRightColonneFragment_.this.clickImage();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.layoutBandeauNewsLetter);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        HomeRightColonneFragment_.this.goToNewsLetter();
                    }
                });
            }
        }
        ((AdministrerUserSAImpl_) administrerUserSA).afterSetContentView_();
        ((AdministrerArticlesSAImpl_) administrerArticlesSA).afterSetContentView_();
        ((AdministrerMenuSAImpl_) menuSa).afterSetContentView_();
        ((AdministrerEmploisSAImpl_) administrerEmploisSA).afterSetContentView_();
        ((AdministrerFormationSAImpl_) administrerFormationSA).afterSetContentView_();
        ((AdministrerCreationOfDaySAImpl_) administrerCreationOfDaySA).afterSetContentView_();
        // This is the last step, so initialize can rely on the bound fields; fields whose id is
        // absent from the layout stay null.
        initialize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    /**
     * Runs after onCreateView stored contentView_, so afterSetContentView_ finds the inflated
     * widgets.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    /**
     * Searches only within this fragment's own root, so ids in the other column or the activity
     * are not found; it returns null before onCreateView.
     */
    @Override
    public View findViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Attaches the empty arguments bundle created by the builder; nothing is ever put in it.
         */
        public HomeRightColonneFragment build() {
            HomeRightColonneFragment_ fragment_ = new HomeRightColonneFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }

    /**
     * Posted rather than run inline: the caller returns at once, and the parent body runs later on
     * the handler's thread with the captured articleDto.
     */
    @Override
    public void loadVisiteMagasin(final ArticleDto articleDto) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    HomeRightColonneFragment_.super.loadVisiteMagasin(articleDto);
                } catch (RuntimeException e) {
                    Log.e("HomeRightColonneFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Follows the same pattern with no argument; repeated calls queue repeated runs, which execute
     * in the order they were posted.
     */
    @Override
    public void loadCreationOfDay() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    HomeRightColonneFragment_.super.loadCreationOfDay();
                } catch (RuntimeException e) {
                    Log.e("HomeRightColonneFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void loadPubThread() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    HomeRightColonneFragment_.super.loadPubThread();
                } catch (RuntimeException e) {
                    Log.e("HomeRightColonneFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void loadNewsLetter() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    HomeRightColonneFragment_.super.loadNewsLetter();
                } catch (RuntimeException e) {
                    Log.e("HomeRightColonneFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Each posted task catches only RuntimeException; an Error thrown inside still escapes onto
     * the handler's thread.
     */
    @Override
    public void loadVideoUneCoiffure(final ArticleDto articleDto) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    HomeRightColonneFragment_.super.loadVideoUneCoiffure(articleDto);
                } catch (RuntimeException e) {
                    Log.e("HomeRightColonneFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void loadListOfEmploiDirection(final List<EmploiDto> list) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    HomeRightColonneFragment_.super.loadListOfEmploiDirection(list);
                } catch (RuntimeException e) {
                    Log.e("HomeRightColonneFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * The list reference is handed over when the task runs, so the parent receives whatever the
     * list holds at that moment.
     */
    @Override
    public void loadListFormationDirection(final List<FormationDto> listFormationDtos) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    HomeRightColonneFragment_.super.loadListFormationDirection(listFormationDtos);
                } catch (RuntimeException e) {
                    Log.e("HomeRightColonneFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void loadListOfEmploi(final List<EmploiDto> list) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    HomeRightColonneFragment_.super.loadListOfEmploi(list);
                } catch (RuntimeException e) {
                    Log.e("HomeRightColonneFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Unlike the load methods, this runs the parent's database read on a background thread, so it
     * must not touch views directly; the posted load methods are the way back to the handler's
     * thread.
     */
    @Override
    public void getDataFromDb() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    // A RuntimeException from the read is logged under this class name and not
                    // rethrown, so the caller is never told the read failed.
                    HomeRightColonneFragment_.super.getDataFromDb();
                } catch (RuntimeException e) {
                    Log.e("HomeRightColonneFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }
}
