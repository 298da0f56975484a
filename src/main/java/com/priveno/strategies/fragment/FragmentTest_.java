/*
 * Subclass of FragmentTest that wires its beans, view and clicks into the fragment lifecycle.
 * onCreate fills thirteen bean fields from getInstance_ factories with the host activity as
 * context, then calls id(), then the parent's onCreate. onCreateView keeps the parent's view or
 * inflates R.layout.fragment_test and stores it in contentView_, which the local findViewById
 * searches. onViewCreated then binds three image views and ten click listeners and runs each
 * bean's afterSetContentView_ hook. It calls initialize() last, so the parent's setup sees views,
 * listeners and beans in place.
 */
package com.priveno.strategies.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.priveno.library.R;
import com.priveno.library.constante.SynchronisationStat;
import com.priveno.library.donnee.dto.bus.BusContext;
import com.priveno.library.donnee.dto.bus.event.ScreenEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventLinkedArticle;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.presentation.utils.view.AdViewerPub;
import com.priveno.library.repository.RubriqueRepository;
import com.priveno.library.repository.RubriqueRepository_;
import com.priveno.library.service.applicatif.bd.AdministrerAgendaSA;
import com.priveno.library.service.applicatif.bd.AdministrerAgendaSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerAgendaSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSA;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerCreationOfDaySA;
import com.priveno.library.service.applicatif.bd.AdministrerCreationOfDaySAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerCreationOfDaySAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerCreationsSA;
import com.priveno.library.service.applicatif.bd.AdministrerCreationsSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerCreationsSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerEmploisSA;
import com.priveno.library.service.applicatif.bd.AdministrerEmploisSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerEmploisSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerFormationSA;
import com.priveno.library.service.applicatif.bd.AdministrerFormationSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerFormationSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerLinkedArticles;
import com.priveno.library.service.applicatif.bd.AdministrerLinkedArticlesImpl;
import com.priveno.library.service.applicatif.bd.AdministrerLinkedArticlesImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerMenuSA;
import com.priveno.library.service.applicatif.bd.AdministrerMenuSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerMenuSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerNewsLettersSA;
import com.priveno.library.service.applicatif.bd.AdministrerNewsLettersSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerNewsLettersSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSA;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSAImpl_;
import com.priveno.library.service.metier.volley.VolleySingleton;
import com.priveno.library.service.technique.FacebookWebOAuthActivity;
import com.priveno.library.service.technique.LinkedlnWebOAuthActivity;
import com.priveno.library.service.technique.ShareFacebookTwitterGoogleLinkedlnST;
import com.priveno.library.service.technique.TwitterWebOAuthActivity;
import com.priveno.strategies.activity.MainActivity;
import com.priveno.strategies.activity.ReadVideo;
import com.priveno.strategies.activity.article.ArticleActivity;
import com.priveno.strategies.android.GCMIntentService_;
import com.smartadserver.android.library.SASBannerView;
import de.greenrobot.event.EventBus;
import java.util.List;

/**
 * Written by hand in the form of the AndroidAnnotations output (the processor does not run in this
 * build): injects the beans, binds the views and clicks, and routes the @Background and @UiThread
 * methods of FragmentTest.
 */
public final class FragmentTest_
    extends FragmentTest
{

    /**
     * Root of this fragment's view tree, set in onCreateView; findViewById searches only inside it
     * and returns null while it is null.
     */
    private View contentView_;
    private Handler handler_ = new Handler();

    /**
     * getActivity() has to be non-null here; onCreate comes after the fragment is attached, so it
     * is, but moving this call into the constructor would pass null to every factory.
     */
    private void init_(Bundle savedInstanceState) {
        administrerAgendaSA = AdministrerAgendaSAImpl_.getInstance_(getActivity());
        administrerCreationsSA = AdministrerCreationsSAImpl_.getInstance_(getActivity());
        administrerCreationOfDaySA = AdministrerCreationOfDaySAImpl_.getInstance_(getActivity());
        administrerEmploisSA = AdministrerEmploisSAImpl_.getInstance_(getActivity());
        administrerFormationSA = AdministrerFormationSAImpl_.getInstance_(getActivity());
        administrerNewsLetterSA = AdministrerNewsLettersSAImpl_.getInstance_(getActivity());
        administrerArticlesSA = AdministrerArticlesSAImpl_.getInstance_(getActivity());
        administrerMenuSA = AdministrerMenuSAImpl_.getInstance_(getActivity());
        administrerRubriqueSA = AdministrerRubriqueSAImpl_.getInstance_(getActivity());
        administrerLinkedArticle = AdministrerLinkedArticlesImpl_.getInstance_(getActivity());
        rubiruqeRepo = RubriqueRepository_.getInstance_(getActivity());
        // administrerArticlesSAImpl comes from the same factory as administrerArticlesSA, and
        // menuSa from the same one as administrerMenuSA; each field still gets its own
        // afterSetContentView_ call, so a factory that hands back one shared instance runs that
        // hook twice.
        administrerArticlesSAImpl = AdministrerArticlesSAImpl_.getInstance_(getActivity());
        menuSa = AdministrerMenuSAImpl_.getInstance_(getActivity());
        // id() runs after every bean field is set and before super.onCreate, so it can use any of
        // them but no view, since none exists yet.
        id();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Beans are set before super.onCreate, so the parent's onCreate already sees them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Called from onViewCreated, after contentView_ is set, so the lookups below search the
     * inflated layout.
     */
    private void afterSetContentView_() {
        // The three thumbnails are cast to NetworkImageView; an id bound to another view type
        // throws ClassCastException here, while an absent id just leaves the field null.
        imageThumbsYoutube1 = ((NetworkImageView) findViewById(R.id.exempleImageYoutube1));
        imageThumbsYoutube2 = ((NetworkImageView) findViewById(R.id.exempleImageYoutube2));
        imageThumbsYoutube3 = ((NetworkImageView) findViewById(R.id.exempleImageYoutube3));
        {
            // Each block fetches one button and, only when the id is present, wires its click to
            // the matching parent method; a layout without a given button just skips that block.
            View view = findViewById(R.id.pushArticle);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // FragmentTest_.this names the fragment, not the listener, so the parent's
                        // pushArticle runs and the clicked View argument is ignored.
                        FragmentTest_.this.pushArticle();
                    }

                });
            }
        }
        {
            View view = findViewById(R.id.sendLinkedArticle);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentTest_.this.sendLinkedArticle();
                    }

                });
            }
        }
        {
            View view = findViewById(R.id.pushNewsLetter);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentTest_.this.pushNewsLetter();
                    }

                });
            }
        }
        {
            View view = findViewById(R.id.pushStandard);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentTest_.this.pushStandard();
                    }

                });
            }
        }
        {
            View view = findViewById(R.id.facebook);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentTest_.this.facebook();
                    }

                });
            }
        }
        {
            View view = findViewById(R.id.google);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentTest_.this.google();
                    }

                });
            }
        }
        {
            View view = findViewById(R.id.mail);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentTest_.this.mail();
                    }

                });
            }
        }
        {
            View view = findViewById(R.id.twitter);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentTest_.this.twitter();
                    }

                });
            }
        }
        {
            View view = findViewById(R.id.linkedin);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentTest_.this.linkedin();
                    }

                });
            }
        }
        {
            // Last click block; all ten listeners are in place before the bean hooks and
            // initialize() run.
            View view = findViewById(R.id.video);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentTest_.this.video();
                    }

                });
            }
        }
        ((AdministrerAgendaSAImpl_) administrerAgendaSA).afterSetContentView_();
        ((AdministrerCreationsSAImpl_) administrerCreationsSA).afterSetContentView_();
        ((AdministrerCreationOfDaySAImpl_) administrerCreationOfDaySA).afterSetContentView_();
        ((AdministrerEmploisSAImpl_) administrerEmploisSA).afterSetContentView_();
        ((AdministrerFormationSAImpl_) administrerFormationSA).afterSetContentView_();
        ((AdministrerNewsLettersSAImpl_) administrerNewsLetterSA).afterSetContentView_();
        ((AdministrerArticlesSAImpl_) administrerArticlesSA).afterSetContentView_();
        ((AdministrerMenuSAImpl_) administrerMenuSA).afterSetContentView_();
        ((AdministrerRubriqueSAImpl_) administrerRubriqueSA).afterSetContentView_();
        ((AdministrerLinkedArticlesImpl_) administrerLinkedArticle).afterSetContentView_();
        ((RubriqueRepository_) rubiruqeRepo).afterSetContentView_();
        ((AdministrerArticlesSAImpl_) administrerArticlesSAImpl).afterSetContentView_();
        ((AdministrerMenuSAImpl_) menuSa).afterSetContentView_();
        // The casts above need each field to still hold the _ type set in init_, otherwise they
        // throw ClassCastException before this line; initialize() runs last so it can rely on
        // views, listeners and bean hooks.
        initialize();
    }

    /**
     * Prefers the parent's view; only when it returns null is R.layout.fragment_test inflated,
     * with attachToRoot false because the fragment manager adds the view to container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // For example, if the parent's onCreateView returns its own layout, fragment_test is never
        // inflated and the click ids are looked up in the parent's view instead.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_test, container, false);
        }
        // The same object is returned to the framework and kept in contentView_, so later lookups
        // and the view passed to onViewCreated refer to one tree.
        return contentView_;
    }

    /**
     * Binding waits for onViewCreated, after onCreateView has returned and contentView_ is set;
     * doing it in onCreate would find nothing, since findViewById returns null then.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    /**
     * Searches only this fragment's own view, not the activity's; before onCreateView it returns
     * null, which the click blocks check for, while the three image-view fields would simply hold
     * null.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // View.findViewById searches contentView_ and its descendants, so ids present only in the
        // hosting activity's layout give null.
        return contentView_.findViewById(id);
    }

}
