/*
 * Shows a swipeable ViewPager of articles for one list type chosen by the fragment arguments, with
 * an action bar that offers back, share and a favorite toggle for the article on screen. After
 * view injection the arguments are read. getListArticleFromDb then builds the list on a background
 * thread according to typeArticle and hands it to loadArticle on the UI thread, which filters it
 * by access, builds the pager adapter and jumps to the article whose id was passed. listArticle
 * and currentPosition are the shared state that the share, favorite and page-change handlers read,
 * and they are changed only on the UI thread. onResume may show two arrow hints that a delayed
 * Runnable hides after four seconds, and it may start a synchronisation whose success event
 * reloads the list.
 */
package com.priveno.strategies.fragment.article;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.priveno.library.R;
import com.priveno.library.backend.PrivenoSharedPreferences;
import com.priveno.library.constante.AppStateSingleton;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.constante.EnumPackageName;
import com.priveno.library.constante.SynchronisationStat;
import com.priveno.library.donnee.domainobject.Rubrique;
import com.priveno.library.donnee.dto.bus.BusContext;
import com.priveno.library.donnee.dto.bus.event.ScreenEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventLinkedArticle;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.preferences.PreferencesSingleton;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSA;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSA;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerUserSA;
import com.priveno.library.service.applicatif.bd.AdministrerUserSAImpl;
import com.priveno.library.service.applicatif.synchronisation.SynchroHelper_;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.activity.article.ArticleActivity;
import com.priveno.strategies.activity.article.ArticleActivity_;
import com.priveno.strategies.activity.article.BackgroundInterface;
import com.priveno.strategies.fragment.AbstractFragment;
import com.priveno.strategies.utils.texteview.UtilitiesTexte;
import com.priveno.strategies.utils.view.PartageDialog;
import com.dranelor.pdfcenter.PDFCenterApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The annotation binds the pager layout, and the fragment listens to its own ViewPager so it can
 * track the selected page.
 */
@EFragment(R.layout.fragment_article_viewpager_smart)
public class ArticleFragmentSmart extends AbstractFragment implements ViewPager.OnPageChangeListener  {



    public static final String TAG = "SCREEN_ARTICLE_SMART";



    /* --------------------------------------------------------------------------------------------------*/
    /* -                       INJECTION                                                        -*/
    /* --------------------------------------------------------------------------------------------------*/

    @Bean(AdministrerRubriqueSAImpl.class)
    protected AdministrerRubriqueSA administrerRubriqueSA;

    @Bean(AdministrerArticlesSAImpl.class)
    protected AdministrerArticlesSA administrerArticlesSA;

    @Bean(BusContext.class)
    protected BusContext busContext;


    /**
     * Queried once in initializeFragment for userHasAccess, which is passed on to each pager
     * adapter.
     */
    @Bean(AdministrerUserSAImpl.class)
    protected AdministrerUserSA administrerUserSA;



    /* --------------------------------------------------------------------------------------------------*/
    /* -                   VIEW                                                                     -*/
    /* --------------------------------------------------------------------------------------------------*/
    @ViewById(R.id.pager_fiche_article)
    protected ViewPager viewPagerArticle;

    /**
     * The arrow hints are made visible by onResume and set to INVISIBLE again by hideFleshe.
     */
    @ViewById(R.id.imgFlecheDroite)
    protected ImageView imgFlecheDroite;

    @ViewById(R.id.imgFlecheGauche)
    protected ImageView imgFlecheGauche;


    /* --------------------------------------------------------------------------------------------------*/
    /* -                   variable                                                                     -*/
    /* --------------------------------------------------------------------------------------------------*/

    // id article used to detect position in viewPager
    String idArticle;
    /**
     * Used as the action bar title for rubrique lists and passed to the pager adapter.
     */
    String rubriqueLabel;

    /**
     * Read only as the title of the placeholder article built when a distant linked article is not
     * found locally.
     */
    String titreArticle;

    /**
     * Articles backing the pager after access filtering. initializeFragment creates the list and
     * loadArticle refills it in place, so every handler that indexes it by currentPosition checks
     * its size first.
     */
    private List<ArticleDto> listArticle;

    /**
     * Index of the page on screen, kept in step by loadArticle and onPageSelected. The share and
     * favorite handlers use it as an index into listArticle.
     */
    int currentPosition = 0;

    // type de l'article ( tous les articles, a la une, theme)
    String typeArticle;

    /**
     * Rubrique id taken from the arguments. In the push case getListArticleFromDb overwrites it
     * with the article's own rubrique before the adapter is built.
     */
    String idRubrique;

    // rubrique gratuite == all  articles affichés
    boolean rubriqueGratuit = false;

    // if user has access
    boolean userHasAccess;



    /* --------------------------------------------------------------------------------------------------*/
    /* -                LIFE CYCLE                                                      -*/
    /* --------------------------------------------------------------------------------------------------*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called, which is where the custom action bar is
        // installed.
        setHasOptionsMenu(true);

    }




    /**
     * Runs after the views are injected, so viewPagerArticle exists by the time the loaded list
     * reaches loadArticle. listArticle and idArticle are reset here; when there are no arguments,
     * the other fields keep their previous values.
     */
    @AfterViews
    void initializeFragment(){
        // initialisation of list

        listArticle = new ArrayList<ArticleDto>();

        // current article id
        idArticle = null;
        // retrieve argument to know all Article passed
        Bundle bundle = getArguments();

        if( bundle != null){

            idArticle = bundle.getString(BundleConstante.ID_ARTICLE);
            idRubrique = bundle.getString(BundleConstante.ID_RUBRIQUE);
            typeArticle = bundle.getString(BundleConstante.TYPE_ARTICLE);
            rubriqueLabel = bundle.getString(BundleConstante.RUBRIQUE_LABEL);
            titreArticle = bundle.getString(BundleConstante.TITRE_ARTICLE);
            String type_rubrique_gratuit = bundle.getString(BundleConstante.RUBRIQUE_GRATUIT);
            // The flag is set only when the argument's value equals the constant itself. Any other
            // value, or no value, leaves rubriqueGratuit false.
            if(type_rubrique_gratuit != null && type_rubrique_gratuit.equals(BundleConstante.RUBRIQUE_GRATUIT)){
                rubriqueGratuit = true;
            }

            // When arguments exist, a missing type falls back to the À la une list, so
            // getListArticleFromDb has a type to branch on.
            if( typeArticle == null){
                typeArticle = BundleConstante.TYPE_ARTICLE_UNE;
            }
            // Read only here, so each adapter built later receives the access state as it was when
            // the views were set up.
            userHasAccess =  administrerUserSA.checkUserHasAcces();

        }



        // Returns at once; the list reaches the pager later through loadArticle on the UI thread.
        getListArticleFromDb(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing the menu leaves the custom view as the only action bar controls. Each call
        // installs a fresh actionbar_article layout, so configureActionBarElement must attach the
        // listeners again.
        menu.clear();
        // The cast requires the host activity to be an ArticleActivity; any other host fails with
        // ClassCastException.
        ActionBar actionBar = ((ArticleActivity) getActivity()).getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_article);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        configureActionBarElement();


    }

    /**
     * configuration of action bar button
     */

    public void configureActionBarElement() {

        // Called from onCreateOptionsMenu and again from each loadArticle, so the same listeners
        // are reattached every time. It does nothing while the action bar has no custom view.
        ActionBar actionBar = ((ArticleActivity) getActivity()).getSupportActionBar();
        View customView = actionBar.getCustomView();
        if (customView != null) {


            // back icon au clic on quitte l'article
            RelativeLayout layoutimgBack = (RelativeLayout) customView.findViewById(R.id.layoutImgBack);
            if (layoutimgBack != null) {
                layoutimgBack.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Pops one back stack entry when one exists. Only an empty stack leads to
                        // notGoingToBackground and finishing the activity, so going back from
                        // nested fragments does not close the article screen.
                        FragmentManager fragmentManager =((ArticleActivity_) getActivity()).getSupportFragmentManager();

                        if( fragmentManager != null){
                            Log.i("back","nombre backstack "+fragmentManager.getBackStackEntryCount());
                            if(fragmentManager.getBackStackEntryCount() > 0){
                                fragmentManager.popBackStack();
                            } else {
                                BackgroundInterface backgroundInterface = getArticleActivity();
                                backgroundInterface.notGoingToBackground();
                                // arret de l'activité
                                getActivity().finish();
                            }
                        }
                    }
                });
            }


            // titre de l'action bar
            TextView txtActionBarTitleInvisible = (TextView) customView.findViewById(R.id.txtActionBarTitleInvisible);
            // Each branch below gives the visible and the invisible title view the same text.
            TextView txtActionBarTitle = (TextView) customView.findViewById(R.id.txtActionBarTitle);
            if (txtActionBarTitle != null) {
                // An article opened from À la une may carry the type constant as its rubrique label.
                if ((typeArticle != null && typeArticle.equals(BundleConstante.TYPE_ARTICLE_UNE)) || BundleConstante.TYPE_ARTICLE_UNE.equals(rubriqueLabel)) {
                    txtActionBarTitle.setText(getResources().getString(R.string.ala_une));
                    txtActionBarTitleInvisible.setText(getResources().getString(R.string.ala_une));
                } else if (typeArticle != null && typeArticle.equals(BundleConstante.TYPE_ARTICLE_FAVORIS)) {
                    txtActionBarTitle.setText(getResources().getString(R.string.favoris));
                    txtActionBarTitleInvisible.setText(getResources().getString(R.string.favoris));
                } else {
                    if( rubriqueLabel != null ){



                        // Apps whose package differs from PACKAGE_NAME_STRATEGIE pass the label
                        // through UtilitiesTexte.encodeTexte before upper-casing it. The matching
                        // app upper-cases the raw label.
                        if(!UtilitiesDevice.getPackageName(getContext()).equals(EnumPackageName.PACKAGE_NAME_STRATEGIE.getNamePackage())){
                            txtActionBarTitle.setText(UtilitiesTexte.encodeTexte(rubriqueLabel).toUpperCase());
                            txtActionBarTitleInvisible.setText(UtilitiesTexte.encodeTexte(rubriqueLabel).toUpperCase());
                        } else {
                            txtActionBarTitle.setText(rubriqueLabel.toUpperCase());
                            txtActionBarTitleInvisible.setText(rubriqueLabel.toUpperCase());
                        }


                    }

                }
            }

            // listener on favorite
            RelativeLayout layoutFavoriteArticle = (RelativeLayout) customView.findViewById(R.id.layoutFavoriteArticle);
            if(layoutFavoriteArticle != null){
                layoutFavoriteArticle.setOnClickListener( new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        updateArticleFavorisState();
                    }
                });
            }


            // listener on share
            RelativeLayout layoutShareArticle = (RelativeLayout) customView.findViewById(R.id.layoutShareArticle);
            if(layoutShareArticle != null){
                layoutShareArticle.setOnClickListener( new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The size check covers the time before loadArticle has filled the list,
                        // when position 0 has no article behind it.
                        if (listArticle != null && listArticle.size() > currentPosition) {
                            ArticleDto articleDto = listArticle.get(currentPosition);
                            PartageDialog partageDialog = new PartageDialog(getContext(), R.layout.partage_dialog, articleDto.getTitre(), articleDto.getUrlPartage(), articleDto.getLabelRubrique());
                            partageDialog.getChoiceDialog().show();
                        }
                    }
                });
            }
            // Refreshes the star for the current article each time the action bar is rebuilt.
            setArticleFavorisState();
        }


    }


    /**
     * gere l'affichage de l'icone pour les articles favoris
     */
    private void setArticleFavorisState( ){
        // Picks a filled and an outline drawable for the app package, then shows one of them
        // according to the current article's favorite flag. The strat pair is the default when the
        // package is null or matches none of the three checked constants.
        ActionBar actionBar = ((ArticleActivity)getActivity()).getSupportActionBar();
        View customView= actionBar.getCustomView();
        ImageView imageFavoris = (ImageView) customView.findViewById(R.id.imgFavoriteArticle);
        if (listArticle != null && imageFavoris != null && listArticle.size() > currentPosition) {
            ArticleDto articleDto = listArticle.get(currentPosition);
            String packageName = UtilitiesDevice.getPackageName(getContext());
            // A null package name becomes empty, so each equals check below fails and the default
            // pair is kept.
            if (packageName == null) {
                packageName = "";
            }
            int colorFavoris = R.drawable.ic_favoris_strat;
            int colorNotFavoris = R.drawable.ic_favoris_strat2;
            if (packageName.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage())) {
                colorFavoris = R.drawable.ic_favoris_coiff;
                colorNotFavoris = R.drawable.ic_favoris_coiff2;

            } else if (packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())) {
                colorFavoris = R.drawable.ic_favoris_direc;
                colorNotFavoris = R.drawable.ic_favoris_direc2;

            } else if (packageName.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage())) {
                colorFavoris = R.drawable.ic_favoris_cosmag;
                colorNotFavoris = R.drawable.ic_favoris_cosmag2;

            }
            if (articleDto.getIsFavoris()) {
                imageFavoris.setImageResource(colorFavoris);
            } else {
                imageFavoris.setImageResource(colorNotFavoris);
            }
        }

    }





    /**
     * Flips the flag on the current DTO first, so setArticleFavorisState can redraw the icon at
     * once, and only then persists the change on a background thread. For example, an article not
     * in the favorites becomes one and shows the filled icon before the database write has
     * finished.
     */
    private void updateArticleFavorisState(){
        if (listArticle != null && listArticle.size() > currentPosition) {
            ArticleDto articleDto = listArticle.get(currentPosition);

            boolean isFavoris = articleDto.getIsFavoris();
            isFavoris = !isFavoris;
            articleDto.setFavoris(isFavoris);

            // update ui
            setArticleFavorisState();

            // save in db
            updateArticleFavorisStateInDb(articleDto);
        }
    }

    /**
     * Runs off the UI thread and forwards the DTO together with its isaLaUne value to
     * setIsFavoris.
     */
    @Background
    protected void updateArticleFavorisStateInDb(ArticleDto articleDto){

        administrerArticlesSA.setIsFavoris(articleDto, articleDto.isaLaUne());

    }



    /**
     * Lets callers on other threads request a favorite icon refresh, which is posted to the UI
     * thread.
     */
    @UiThread
    protected void updateUi(){
        setArticleFavorisState();
    }

    /**
     * Called from the background loader in the push case; the annotation moves the change onto the
     * UI thread. Only the visible title view is updated, and a null title clears the text.
     */
    @UiThread
    protected void updateTitle(String titre){
        ActionBar actionBar = ((ArticleActivity) getActivity()).getSupportActionBar();
        View customView = actionBar.getCustomView();
        if (customView != null) {
            TextView txtActionBarTitle = (TextView) customView.findViewById(R.id.txtActionBarTitle);
            if (txtActionBarTitle != null) {
                if( titre != null ){
                txtActionBarTitle.setText(titre.toUpperCase());
                } else{
                    txtActionBarTitle.setText("");
                }
            }

        }
    }


    /**
     * Chooses the source of the list from typeArticle and keeps the lookups off the UI thread.
     * Whatever it produces, null included, goes to loadArticle. A type that matches no branch
     * leaves the list null, so loadArticle only clears listArticle and leaves the pager as it was.
     */
    @Background
    protected void getListArticleFromDb( boolean isLinkedArticle){
        List<ArticleDto> listArticleDtos = null ;

        if (typeArticle.equals(BundleConstante.TYPE_ARTICLE_UNE)){
            // The À la une and rubrique cases reuse the list held by AppStateSingleton when it is
            // non-empty, and query the database only when that list is null or empty.
            listArticleDtos = AppStateSingleton.getInstance().getListCurrentArticle();
            if( listArticleDtos != null && listArticleDtos.size() > 0) {
                // TODO a définir si on maj la liste
                Log.i("debug_lenteur","don't reload list  a la une");
            } else {
                Log.i("debug_lenteur","don't reload  a la une ");
                listArticleDtos = administrerArticlesSA.findAllArticlesALaUne();
            }

        } else if (typeArticle.equals(BundleConstante.TYPE_ARTICLE_RUBRIQUE)){

            // Without an idRubrique, the rubrique case yields null.
            if( idRubrique != null ){
                listArticleDtos = AppStateSingleton.getInstance().getListCurrentArticle();
                // TODO a définir si on maj la liste
                if( listArticleDtos != null && listArticleDtos.size() > 0){
                    Log.i("debug_lenteur","don't reload list rubrique");
                } else {
                    Log.i("debug_lenteur", "don't reload  rubrique");
                    listArticleDtos = administrerRubriqueSA.findListArticlesByRubrique(idRubrique);
                }
            }
        } else if (typeArticle.equals(BundleConstante.TYPE_ARTICLE_BUSINESS_TROPHY)){
            // cas particuliers business trophies

            if( idArticle != null ){
                // The article is looked up only to find its rubrique, and the whole rubrique list
                // is then shown. An article without a rubrique is shown alone, and an article that
                // is not found gives null.
                ArticleDto articleDto = administrerArticlesSA.findArticleById(idArticle, idRubrique);
                if( articleDto != null ){
                    // envoie de l'article de la rubrique mise dans la liste pour pouvoir swiper les articles associés

                    if( articleDto.getRubrique() != null ){

                        listArticleDtos = administrerRubriqueSA.findListArticlesByRubrique(articleDto.getRubrique());


                    } else {
                        listArticleDtos = new ArrayList<ArticleDto>();
                        listArticleDtos.add(articleDto);
                    }
                }
            }

        } else if (typeArticle.equals(BundleConstante.TYPE_ARTICLE_MEME_DOSSIER)){


            if( idArticle != null ){
                // The same-folder case shows only the one article found, at index 0; if the
                // article is missing, the list stays null.
                ArticleDto articleDto = administrerArticlesSA.findArticleById(idArticle, idRubrique);
                if( articleDto != null ){
                    if( listArticleDtos == null ){
                        listArticleDtos = new ArrayList<ArticleDto>();

                    }
                    listArticleDtos.add(0, articleDto);
                }
            }
        }


        else if (typeArticle.equals(BundleConstante.TYPE_ARTICLE_MEME_DOSSIER_DISTANT)){
            // Looks the article up by its linked-article id. When it is absent, a placeholder DTO
            // that carries only the passed title and the SHOW_DIRECTELY flag is shown instead, so
            // this branch always yields exactly one entry.
            ArticleDto articleDto = administrerArticlesSA.getArticleByLinkedArticleId(idArticle, idRubrique);
            listArticleDtos = new ArrayList<ArticleDto>();

            if( articleDto != null ) {
                listArticleDtos.add(0, articleDto);
            } else {
                // on ne le trouve pas donc on crée un article pas un  lien vers l'url passé en param
                ArticleDto articleDistant = new ArticleDto();
                articleDistant.setTitre(titreArticle);
                articleDistant.setShowDirectely(BundleConstante.SHOW_DIRECTELY);

                listArticleDtos.add(0, articleDistant);
            }

        }  else if (typeArticle.equals(BundleConstante.TYPE_ARTICLE_FAVORIS)){
            // Favorites come straight from the database, and loadArticle keeps every one of them
            // regardless of access.
            listArticleDtos = administrerArticlesSA.findFavoritesArtilces();
        }

        // cas des notifications
        else if (typeArticle.equals(BundleConstante.TYPE_ARTICLE_PUSH)){
            // Push notifications look the article up with no rubrique filter, then switch
            // idRubrique to the article's rubrique and load that whole list, so swiping moves
            // through the rubrique.
            ArticleDto articleDto = administrerArticlesSA.findArticleById(idArticle, null);
            if( articleDto != null ){

                // recuperation de la rubrique associé
                if( articleDto.getRubrique() != null ){

                    idRubrique = articleDto.getRubrique();

                    listArticleDtos = administrerRubriqueSA.findListArticlesByRubrique(idRubrique);

                    // The title is chosen in this order: the article's own label, then the stored
                    // rubrique's label, then an empty string.
                    String titre = "";
                    if( articleDto.getLabelRubrique() != null){
                        titre = articleDto.getLabelRubrique();
                    } else {
                        Rubrique rubrique = administrerRubriqueSA.findRubriqueByRubriqueId(idRubrique);
                        if( rubrique != null ){
                            titre = rubrique.getLabel();
                        }
                    }
                    updateTitle(titre);

                } else {
                    listArticleDtos = new ArrayList<ArticleDto>();
                    listArticleDtos.add(articleDto);
                }
            } else {
                // A missing push article yields an empty list rather than null, so loadArticle
                // still installs an adapter, one with no pages.
                listArticleDtos = new ArrayList<ArticleDto>();
            }

        }

        loadArticle(listArticleDtos);
    }

    /**
     * Runs on the UI thread because it touches the pager and the action bar. listArticle is
     * cleared first even when list is null, which leaves the share and favorite handlers with
     * nothing to act on.
     */
    @UiThread
    protected void loadArticle(List<ArticleDto> list){

        listArticle.clear();





        // All articles are kept when the stored user access is true, the rubrique is free, or the
        // list is favorites; otherwise only those whose isAcces is true remain. For example, three
        // articles with access true, false and true become two pages.
        if( list != null ){

            // check user access and filter rubric here if necessary
            if (PrivenoSharedPreferences.getUserAccess() || rubriqueGratuit || ( typeArticle != null && typeArticle.equals(BundleConstante.TYPE_ARTICLE_FAVORIS))) {
                listArticle.addAll(list);
            } else {
                for ( ArticleDto articleDto : list ){

                    if(articleDto.isAcces()){
                        listArticle.add(articleDto);
                    }
                }
            }


            // UPDATE ACTION BAR
            configureActionBarElement();

            // retrieve position of viewPager
            int position = 0;
            // Finds the index of idArticle in the filtered list; if the article was filtered out
            // or not found, position stays 0. For example, ids a, b and c with idArticle b give
            // position 1.
            int i = 0;
            for(ArticleDto article : listArticle ){
                // update current position
                if( idArticle != null && article.getId() != null && idArticle.equals(article.getId())){
                    position = i;
                    break;
                }
                i++;
            }

            // A new adapter is built on the child fragment manager at each load, so a reload after
            // synchronisation replaces the pages. currentPosition is set before setCurrentItem so
            // that the handlers and the star match the page opened.
            ArticleFragmentPagerManagerSmart articleFragmentPagerManagerSmart = new ArticleFragmentPagerManagerSmart(this.getChildFragmentManager(), typeArticle, idRubrique, rubriqueLabel, userHasAccess);
            articleFragmentPagerManagerSmart.setNewsList(listArticle);

            viewPagerArticle.setAdapter(articleFragmentPagerManagerSmart);
            viewPagerArticle.setOnPageChangeListener(this);
            currentPosition = position;
            viewPagerArticle.setCurrentItem(position);

            setArticleFavorisState();
        }
    }


    /* --------------------------------------------------------------------------------------------------*/
    /* -                EVENT                                                      -*/
    /* --------------------------------------------------------------------------------------------------*/
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentPosition in step with swipes and redraws the favorite star for the article
        // now shown.
        currentPosition = position ;
        setArticleFavorisState();
    }


    /* --------------------------------------------------------------------------------------------------*/
    /* -                UTILITY METHOD                                                      -*/
    /* --------------------------------------------------------------------------------------------------*/

    /**
     * hiddenFlesh
     */
    private Handler flecheHandler = new Handler();
    /**
     * Posted with a 4000 ms delay by onResume to hide the arrows. onStop and hideFleshe remove
     * pending copies, so it cannot run after the fragment stops.
     */
    private Runnable flesheRunnable = new Runnable() {
        @Override
        public void run() {
            hideFleshe();
        }
    };

    @Override
    public void onStop() {
        // suppression des message en attente de traitement
        flecheHandler.removeCallbacks(flesheRunnable);
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The arrows appear on resume in one of two ways. Either the application flag asks for them,
     * and the flag is then cleared, or at least time_to_show_fleshe minutes have passed since the
     * stored launch time and the first way did not apply. At least 5 minutes also starts a
     * synchronisation, and the launch time is then saved. For example, a last launch 7 minutes ago
     * with a 6-minute setting shows the arrows and starts a sync.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean showFleche = true;
        // The application context is cast to the app's application class, which holds the one-time
        // arrow flag.
        PDFCenterApplication pdfCenterApplication = (PDFCenterApplication) getActivity().getApplicationContext();
        if (pdfCenterApplication != null && pdfCenterApplication.isShowFleche()) {
            showFleche = false;
            imgFlecheGauche.setVisibility(View.VISIBLE);
            imgFlecheDroite.setVisibility(View.VISIBLE);
            flecheHandler.postDelayed(flesheRunnable, 4000);
            pdfCenterApplication.setShowFleche(false);
        }

        //recuperation de la date du dernier lancement
        long dernierDateLancement = PreferencesSingleton.getDateDernierLancement(getContext());

        long currentDate = new Date().getTime();
        // The difference is in milliseconds. Because it is a double, dividing by 1000 and 60 below
        // gives fractional minutes, so 90000 ms compares as 1.5.
        double diff = currentDate - dernierDateLancement;

        int timeToShowFleshe = getResources().getInteger(R.integer.time_to_show_fleshe);
        // A difference of exactly zero skips both checks, but the stored time is still updated
        // below.
        if (diff != 0) {

            if (timeToShowFleshe <= diff / 1000 / 60 && showFleche) {

                imgFlecheGauche.setVisibility(View.VISIBLE);
                imgFlecheDroite.setVisibility(View.VISIBLE);
                flecheHandler.postDelayed(flesheRunnable, 4000);

            }

            if (5 <= diff / 1000 / 60) {
                // Any exception from starting the synchronisation is caught and ignored, so the
                // resume carries on.
                try {

                    //lancement de la synchro
                    SynchroHelper_.startSynchro(getActivity().getApplicationContext(), null, null);
                } catch (Exception e) {
                    // rien afaire si erreur leve
                }
            }
        }


        //mise a jour de la derniere date de lancement
        PreferencesSingleton.setDateDernierLancement(getContext(), currentDate);

    }

    @Override
    protected void mettreAJourInterface(ScreenEventDto screenEventDto) {

    }

    @Override
    protected void mettreAJourInterface() {

    }

    @Override
    protected void mettreAJourInterface(SynchroServiceEventDto synchroServiceEvent) {

        if( synchroServiceEvent != null && synchroServiceEvent.getSynchronisationStatRetrieveLinkedArticles() != null ){

        }
    }


    /**
     * Handles the linked-article part of the bus event first, then lets the parent class process
     * the event.
     */
    @Override
    public void onEvent(BusContext synchroServiceEvent){
        mettreAjoutLinkedArticle(synchroServiceEvent.getSynchroServiceEventLinkedArticle());
        super.onEvent(synchroServiceEvent);
    }

    private void mettreAjoutLinkedArticle( SynchroServiceEventLinkedArticle synchroServiceEventLinkedArticle ) {
        //mise a jour des linked articles
        if( synchroServiceEventLinkedArticle.getSynchronisationStatRetrieveLinkedArticles() == SynchronisationStat.SUCCESS){
            // update list article
            getListArticleFromDb(false);

        } else if ( synchroServiceEventLinkedArticle.getSynchronisationStatRetrieveLinkedArticles() == SynchronisationStat.ERROR){
            // A SUCCESS status reloads the list from storage, which rebuilds the pager through
            // loadArticle. ERROR shows this short toast, and any other status does nothing.
            Toast.makeText(getContext(), "ARTICLE INDISPONIBLE", Toast.LENGTH_SHORT).show();
        }
    }





    /**
     * Hides both arrows and also removes any pending hide, such as one posted by an earlier
     * resume, so that it does not run again later.
     */
    @UiThread
    public void hideFleshe(){
        imgFlecheGauche.setVisibility(View.INVISIBLE);
        imgFlecheDroite.setVisibility(View.INVISIBLE);
        flecheHandler.removeCallbacks(flesheRunnable);
    }



}
