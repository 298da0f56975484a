package com.priveno.strategies.fragment.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.priveno.library.R;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.constante.EnumFormatImage;
import com.priveno.library.constante.EnumGoogleAnalytics;
import com.priveno.library.constante.EnumPackageName;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.donnee.dto.wsresponse.ImageOrVideoDto;
import com.priveno.library.preferences.PreferencesSingleton;
import com.priveno.library.presentation.utils.view.AdViewerPub;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSA;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSA;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSAImpl;
import com.priveno.library.service.metier.volley.VolleySingleton;
import com.priveno.library.service.technique.TagManagerSend;
import com.priveno.library.utils.StringFormat;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.ScreenInterface;
import com.priveno.strategies.activity.ReadVideo;
import com.priveno.strategies.activity.article.ArticleActivity;
import com.priveno.strategies.activity.article.BackgroundInterface;
import com.priveno.strategies.activity.visuel.VisuelActivity_;
import com.priveno.strategies.utils.date.UtilitiesDate;
import com.priveno.strategies.utils.texteview.UtilitiesTexte;
import com.priveno.strategies.utils.view.ArticleBodyView;
import com.priveno.strategies.utils.view.ParametreDialog;
import com.smartadserver.android.library.SASBannerView;
import com.dranelor.pdfcenter.PDFCenterApplication;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Fragment 1er colonne article (image et texte)
 *
 */
@EFragment(R.layout.fragment_article_left_colonne)
public class ArticleLeftColonneFragment extends Fragment {

    /** TAG */
    public static final String TAG = "SCREEN_ARTICLE_LEFT";

    /** VISUEL_IMAGE */
    static final String VISUEL_IMAGE = "VISUEL_IMAGE";

    /** VISUEL_DIAPO */
    static final String VISUEL_DIAPO = "VISUEL_DIAPO";

    /** VISUEL_VIDEO */
    static final String VISUEL_VIDEO = "VISUEL_VIDEO";

    /** type de l'image une */
    private String typeVisuelUne = VISUEL_IMAGE;

    /** is tablet */
    boolean isTablet = true;

    /** from article ou from home */
    private String fromArticle;

    /** id de l'article selectionne */
    private String idArticleSelected;

    /** id de la rubrique selectionnee */
    private String idRubrique;

    /** label de la rubrique selectionnee */
    private String rubriqueLabel;

    /** type article */
    private String typeArticle;

    /** interface pour recuperer l'objet ScreenInterface */
    private ScreenInterface screenInterface;

    /** current article */
    private ArticleDto currentArticle;

    /** administer article service application */
    @Bean(AdministrerArticlesSAImpl.class)
    protected AdministrerArticlesSA administrerArticlesSA;

    /** administer rubrique service application */
    @Bean(AdministrerRubriqueSAImpl.class)
    protected AdministrerRubriqueSA administrerRubriqueSA;

    /** image loader */
    private ImageLoader mImageLoader;

    /** utilities date */
    private UtilitiesDate utilitiesDate;

    /** banner view */
    @ViewById(R.id.banner)
    protected SASBannerView mBannerView;

    /** scrollview main content */
    @ViewById(R.id.scrollViewArticle)
    protected ScrollView scrollViewArticle;

    /** textview surtire */
    @ViewById(R.id.txtArticleSurtitre)
    protected TextView txtArticleSurtitre;

    /** textview titre */
    @ViewById(R.id.txtArticleTitre)
    protected TextView txtArticleTitre;

    /** textview chapo */
    @ViewById(R.id.txtArticleChapo)
    protected TextView txtArticleChapo;

    /** textview auteur */
    @ViewById(R.id.txtArticleAuteur)
    protected TextView txtArticleAuteur;

    /** Article body view */
    @ViewById(R.id.webArticleBody)
    protected ArticleBodyView articleBodyView;

    /** image une */
    @ViewById(R.id.imageArticleUne)
    protected NetworkImageView imageArticleUne;

    /**
     * This is the container of the main image, hidden when the article has no media.
     */
    @ViewById(R.id.layoutImageArticleUne)
    protected RelativeLayout layoutImageArticleUne;

    /** play video button */
    @ViewById(R.id.imgIconePlay)
    protected ImageView imgIconePlay;

    /** lancer slide show */
    @ViewById(R.id.imgIconeDiapo)
    protected ImageView imgIconeDiapo;

    /** lancer slide show rl container */
    @ViewById(R.id.articleLancerDiaporama)
    protected RelativeLayout articleLancerDiapo;

    /** get article in db ou get data from intent */
    boolean getInDataBase = true;

    /** interface call back */
    ArticleBodyView.ArticleBodyViewInterface articleBodyViewInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared so the activity's own items do not show alongside the custom action
        // bar.
        menu.clear();
        if ((fromArticle != null) && (fromArticle.equals(BundleConstante.FROM_ARTICLE))) {
            // The host must be an ActionBarActivity, otherwise this cast throws.
            ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();
            ActionBar actionBar = actionBarActivity.getSupportActionBar();
            actionBar.setCustomView(R.layout.actionbar_rubrique);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            configureActionBarElement();
        }
    }

    /**
     * This sets the custom action bar to show a back icon, locks the drawer, and fills in the
     * rubrique title and the kiosque action.
     */
    public void configureActionBarElement() {
        ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();
        ActionBar actionBar = actionBarActivity.getSupportActionBar();
        try {
            // If the cast fails, the exception is swallowed and the previous value stays in
            // place.
            screenInterface = (ScreenInterface) getActivity();
        } catch (Exception e) {
        }
        View localView = actionBar.getCustomView();
        if (localView != null) {
            // Tapping this area sends the user back, even though the menu icon inside it is
            // hidden.
            RelativeLayout rl = (RelativeLayout) localView.findViewById(R.id.layoutimgMenu);
            ImageView imgMenu = (ImageView) localView.findViewById(R.id.imgMenu);
            ImageView imgBack = (ImageView) localView.findViewById(R.id.imgBack);
            imgMenu.setVisibility(View.INVISIBLE); // ca remplace gone pour garder la taille
            imgBack.setVisibility(View.VISIBLE);

            //lock drawer
            if (screenInterface != null) {
                screenInterface.lockedDrawer();
            }
            //Configure onClick listener for the logo menu
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (screenInterface != null) {
                        screenInterface.clickBack();
                    }
                }
            });

            TextView txtActionBarTitle = (TextView) localView.findViewById(R.id.txtActionBarTitle);
            if (txtActionBarTitle != null) {
                // This can run before the background load has set currentArticle, in which case
                // the rubrique label from the arguments is shown instead.
                if ((currentArticle != null) && ((currentArticle.getLabelRubrique()) != null)) {
                    txtActionBarTitle.setText(currentArticle.getLabelRubrique().toUpperCase());
                } else {
                    if (rubriqueLabel != null) {
                        txtActionBarTitle.setText(rubriqueLabel.toUpperCase());
                    }
                }
            }
            RelativeLayout layoutKiosque = (RelativeLayout) localView.findViewById(R.id.layoutKiosque);
            if (layoutKiosque != null) {
                layoutKiosque.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The activity is read at click time here, and this local hides the static
                        // field. A host that does not implement ScreenInterface makes this cast
                        // throw.
                        ScreenInterface screenInterface = (ScreenInterface) getActivity();
                        if (screenInterface != null) {
                            screenInterface.showKiosque();
                        }
                    }
                });
            }
        }
    }

    @AfterViews
    void initializeFragment() {

        // The diaporama button stays hidden until loadArticle decides which visual type applies.
        articleLancerDiapo.setVisibility(View.GONE);

        isTablet = UtilitiesDevice.isTablet(getActivity());

        // init volley imageLoader
        mImageLoader = VolleySingleton.getInstance(getActivity()).getImageLoader();

        // init utilities date
        utilitiesDate = new UtilitiesDate();

        // scroller la view en haut du scrollview
        scrollViewArticle.post(scrollviewRunnable);

        // Without arguments no article is loaded and only the banner request runs.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // get id article selected
            idArticleSelected = bundle.getString(BundleConstante.ID_ARTICLE);
            fromArticle = bundle.getString(BundleConstante.FROM_ARTICLE);
            typeArticle = bundle.getString(BundleConstante.TYPE_ARTICLE);
            titreArticle = bundle.getString(BundleConstante.TITRE_ARTICLE);
            idRubrique = bundle.getString(BundleConstante.ID_RUBRIQUE);
            rubriqueLabel = bundle.getString(BundleConstante.RUBRIQUE_LABEL);
            String showDirectely = bundle.getString(BundleConstante.SHOW_DIRECTELY);
            Log.i("SCREEN_ARTICLE_LEFT", "bug_ala_une  fragment type= " + typeArticle);
            // The flag's value must equal the key constant itself. When it matches, the database
            // is skipped and only the title passed in the arguments is shown.
            if ((showDirectely != null) && (showDirectely.equals(BundleConstante.SHOW_DIRECTELY))) {
                getInDataBase = false;
            }

            // The custom action bar in onCreateOptionsMenu is only built when the fragment was
            // opened from another article.
            if ((fromArticle != null) && (fromArticle.equals(BundleConstante.FROM_ARTICLE))) {
                setHasOptionsMenu(true);
            }
            // This runs on a background thread and returns at once, so the banner request below
            // starts without waiting for the article.
            getArticleFromDB();
        }


        // lancer la requete de banniere
        int bannerPageId = getResources().getInteger(R.integer.article_banniere_autopromo_page_id);
        int bannerFormatId = getResources().getInteger(R.integer.article_banniere_autopromo_format_id);
        // A banner failure is only logged, so the article still shows.
        try {
            // recuperer le keyValue pour la requete banniere
            String keyValue = PDFCenterApplication.getAutopromoTarget();
            // load banner selon page et format
            AdViewerPub.loadBanner(mBannerView, bannerPageId, bannerFormatId, getActivity(), null, keyValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "error: " + e.getMessage());
        }
    }

    /** titre de l'article passe en argument */
    private String titreArticle;

    /**
     * Get article from database
     */
    @Background
    protected void getArticleFromDB() {
        // For favourites the list is scanned for a matching id. If none matches, loadDataArticle
        // is never called and nothing is displayed.
        if ((typeArticle != null) && (typeArticle.equals(BundleConstante.TYPE_ARTICLE_FAVORIS))) {
            //get favoris articles
            List<ArticleDto> listArticleFavoris = administrerArticlesSA.findFavoritesArtilces();
            for (ArticleDto article : listArticleFavoris) {
                if (article.getId() != null) {
                    if ((idArticleSelected != null) && article.getId().equals(idArticleSelected)) {
                        currentArticle = article;
                        loadDataArticle();
                        break;
                    }
                }
            }

        } else {
            //get article from database
            if (getInDataBase) {
                // This article type ignores idArticleSelected and loads a single fixed home
                // article.
                if ((typeArticle != null) && (typeArticle.equals(BundleConstante.TYPE_ARTICLE_VIDEO_UNE_COIFFURE))) {
                    currentArticle = administrerArticlesSA.findArticleAccueilCoiffeur();
                } else {
                    if (idArticleSelected != null) {

                        String idRubriqueParent = idRubrique;
                        // Articles of type à la une are looked up without a rubrique, matching
                        // what the click handlers send to the gallery.
                        if ((typeArticle != null) && (typeArticle.equals(BundleConstante.TYPE_ARTICLE_UNE))) {
                            idRubriqueParent = null;
                        }

                        currentArticle = administrerArticlesSA.findArticleById(idArticleSelected, idRubriqueParent);

                        if (currentArticle == null) {
                            Log.i(TAG, "article_left : idArticleSelected= " + idArticleSelected + " ARTICLE NULL");
                        } else {
                            Log.i(TAG, "article_left : idArticleSelected= " + idArticleSelected + " ARTICLE !NULL");
                        }
                    }
                }
                // currentArticle can still be null here, when the id is missing or not found. The
                // analytics call in loadDataArticle then throws inside its try, and loadArticle
                // skips a null article, leaving the view empty.
                loadDataArticle();
            } else {
                // This placeholder carries only the title, so the surtitre, body and media parts
                // are all skipped or hidden by loadArticle.
                currentArticle = new ArticleDto();
                currentArticle.setTitre(titreArticle);
                loadDataArticle();
            }
        }
    }

    /**
     * Load article
     */
    @UiThread
    protected void loadDataArticle() {
        //Google Analytics
        try {
            // The tag label is the ARTICLE tag, a slash, then the title. Any failure here is
            // swallowed so that analytics never stops the article from showing.
            TagManagerSend.getInstanceTagManagerSend().sendTag(getActivity(),
                    EnumGoogleAnalytics.Tag.ARTICLE.getTag() + "/" + currentArticle.getTitre(),
                    EnumGoogleAnalytics.Action.ARRIVER_SUR_ARTICLE.getAction(),
                    EnumGoogleAnalytics.NomEcran.ARTICLE.getNomEcran(),
                    EnumGoogleAnalytics.TypeEcran.ECRAN.getTypeEcran(),
                    getResources().getString(R.string.ga_trackingId));
        } catch (Exception e) {
            e.getStackTrace();
        }

        // This is reached even when currentArticle is null, and loadArticle accepts null.
        loadArticle(currentArticle);
    }

    /**
     * Load article
     */
    @UiThread
    protected void loadArticle(final ArticleDto article) {
        // A null article leaves every view as the layout declares it.
        if (article != null) {
            imageArticleUne.setVisibility(View.VISIBLE);

            Log.i("LoadActicle","Sur Titre"+article.titre);

            // add surtitre
            if (article.getSurTitre() != null) {
                txtArticleSurtitre.setText(UtilitiesTexte.encodeTexte(article.getSurTitre()));
            } else {
                txtArticleSurtitre.setVisibility(View.GONE);
            }

            // add titre
            if (article.getTitre() != null) {
                txtArticleTitre.setText(article.getTitre());
            } else {
                txtArticleTitre.setVisibility(View.GONE);
            }

            // add chapo et date publication
            String date = "";
            String chapo = "";
            if (article.getDatePublication() != null) {
                // format date
                date = UtilitiesDate.convertDateFormat(article.getDatePublication(), "yyyy-MM-dd", "dd/MM/yyyy");
            }
            // The chapo is prefixed with " - " so the line reads date, then dash, then chapo.
            // Without a date the line starts with the dash, and with neither the line is empty.
            if (article.getChapo() != null && !article.getChapo().isEmpty()) {
                chapo = " - " + article.getChapo();
            }
            // ajout taille de police
            int value = PreferencesSingleton.getSharedPreferencesWebviewFontSize(getActivity());
            // A value of 0 means no font size was chosen, so the sizes from the layout are kept.
            // setTextSize takes scaled pixels.
            if (value != 0) {
                txtArticleChapo.setTextSize(value);
            }
            // ajout taille de police
            if(value != 0){
                txtArticleAuteur.setTextSize(value);
            }

            txtArticleChapo.setText(UtilitiesTexte.encodeTexte(date + chapo));

            // add article body
            if (article.getContent() != null) {
                      final ArticleDto fArticleDto = article;
                try{
                    // charger le webview, puis afficher l'auteur quand le chargement de la page est fini
                    articleBodyViewInterface = new ArticleBodyView.ArticleBodyViewInterface() {
                        @Override
                        public void onPageArticleFinished() {
                            // add auteur
                            if (fArticleDto.getAuteur() != null) {
                                Log.i("SCREEN_ARTICLE_LEFT", "onPageFinished articleBodyView set text");
                                txtArticleAuteur.setText(UtilitiesTexte.encodeTexte(fArticleDto.getAuteur()));
                            }
                        }
                    };

                    // charger le contenu html de l'article dans le webview
                    final String bodyArticle = article.getContent();
                    // preparer le webview
                    articleBodyView.setArticleBodyViewInterface(articleBodyViewInterface);
                    // lancer le chargement de l'artikle dans le webview
                    articleBodyView.loadArticleBody(bodyArticle, (ActionBarActivity) getActivity(), true);
                }
                catch (Exception e)
                   {
                       Log.e("error_priveno","error load article= "+e.getMessage());
                   }
            }

            // image visuel par defaut
            String url_visuel = "";
         imgIconePlay.setVisibility(View.GONE);
            int nbVideo, nbImages;
            nbVideo = nbImages = 0;
            String formatImage;

            if (isTablet) {
                formatImage = EnumFormatImage.ARTICLE.getFormatImage();
            } else {
                formatImage = EnumFormatImage.ARTICLE.getFormatImage();
            }


                // si contient images
                if (article.getMedia() != null && article.getMedia().getImages().size() > 0) {
                    // compter le nombre de video et image
                    nbImages = nbImages + (article.getMedia().getImages().size());
                    // recuperer url image image position = 0
                    url_visuel = StringFormat.getUrlImage(getActivity(), ((ImageOrVideoDto) article.getMedia().getImages().get(0)).getNomFichier(), formatImage);
                }
                // si contient videos Kwego
                else if (article.getMedia() != null && article.getMedia().getVideoKwego().size() > 0) {
                    nbVideo = nbVideo + (article.getMedia().getVideoKwego().size());
                    imgIconePlay.setVisibility(View.VISIBLE);
                    url_visuel = StringFormat.getUrlImage(getActivity(), ((ImageOrVideoDto) article.getMedia().getVideoKwego().get(0)).getNomFichier(), formatImage);
                }
                // si contient videos youtube
                else if (article.getMedia() != null && article.getMedia().getVideoYouTube().size() > 0) {
                    nbVideo = nbVideo + (article.getMedia().getVideoYouTube().size());
                    // The YouTube thumbnail is built from the video URL, whereas the other media
                    // kinds use a file name.
                    url_visuel = StringFormat.getUrlThumbsYoutube(getActivity(), ((ImageOrVideoDto) article.getMedia().getVideoYouTube().get(0)).getUrl());
                    imgIconePlay.setVisibility(View.VISIBLE);
                }
                // si pas de media
                else {
                    // cacher le layout contenant l'imagview diaporama et play
                    articleLancerDiapo.setVisibility(View.GONE);
                    // With no media the whole image block is hidden, so url_visuel stays empty and
                    // the block below is skipped.
                    layoutImageArticleUne.setVisibility(View.GONE);
                }



            Log.i(TAG, "url " + url_visuel);
            // si contient un visuel
            if (!url_visuel.equals("")) {
                articleLancerDiapo.setVisibility(View.VISIBLE);

                        // The counts decide what tapping the visual does. Two or more images, or
                        // two or more videos, give VISUEL_DIAPO with the diaporama button shown.
                        // One image gives VISUEL_IMAGE with no button. One video gives
                        // VISUEL_VIDEO with the play icon. For example, 3 images give VISUEL_DIAPO
                        // and 1 YouTube video gives VISUEL_VIDEO.
                        if (nbImages > 1) {
                            // INVISIBLE rather than GONE keeps the icon's space in the layout.
                            imgIconePlay.setVisibility(View.INVISIBLE);
                            articleLancerDiapo.setVisibility(View.VISIBLE);
                            typeVisuelUne = VISUEL_DIAPO;
                        } else if (nbImages > 0) {
                            if (nbVideo > 0) {
                                imgIconePlay.setVisibility(View.INVISIBLE);
                                articleLancerDiapo.setVisibility(View.VISIBLE);
                                typeVisuelUne = VISUEL_DIAPO;
                            } else {
                                imgIconePlay.setVisibility(View.INVISIBLE);
                                articleLancerDiapo.setVisibility(View.GONE);
                                typeVisuelUne = VISUEL_IMAGE;
                            }
                        } else if (nbVideo > 1) {
                            imgIconePlay.setVisibility(View.INVISIBLE);
                            articleLancerDiapo.setVisibility(View.VISIBLE);
                            typeVisuelUne = VISUEL_DIAPO;
                        } else if (nbVideo > 0) {
                            imgIconePlay.setVisibility(View.VISIBLE);
                            articleLancerDiapo.setVisibility(View.GONE);
                            typeVisuelUne = VISUEL_VIDEO;
                        }



                // image par default
                String packageName = UtilitiesDevice.getPackageName(getActivity());
                // A null package name becomes an empty string so the comparisons below cannot
                // throw. Packages not listed keep the view's default placeholders.
                packageName = (packageName != null) ? packageName : "";
                // The default image shows while loading and the error image shows if the load
                // fails. Both use the placeholder that matches the app.
                if (packageName.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage())) {
                    imageArticleUne.setDefaultImageResId(R.drawable.placeholder_new_coiffure_2x);
                    imageArticleUne.setErrorImageResId(R.drawable.placeholder_new_coiffure_2x);
                } else if (packageName.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage())) {
                    imageArticleUne.setDefaultImageResId(R.drawable.placeholder_cosmag);
                    imageArticleUne.setErrorImageResId(R.drawable.placeholder_cosmag);
                } else if (packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())) {
                    imageArticleUne.setDefaultImageResId(R.drawable.placeholder_direc);
                    imageArticleUne.setErrorImageResId(R.drawable.placeholder_direc);
                } else if (packageName.equals(EnumPackageName.PACKAGE_NAME_STRATEGIE.getNamePackage())) {
                    imageArticleUne.setDefaultImageResId(R.drawable.placeholder_strat);
                    imageArticleUne.setErrorImageResId(R.drawable.placeholder_strat);
                }
                Log.i(TAG, "url " + url_visuel);
                // The load goes through the shared Volley ImageLoader set up in
                // initializeFragment.
                imageArticleUne.setImageUrl(url_visuel, mImageLoader);
            }
        }
    }

    /**
     * Lancer le slideshow des image et / video
     */
    @Click(R.id.articleLancerDiaporama)
    protected void clickOnLancerDiaporama() {
        //type visuel non null et type  visuel egale à VISUEL_IMAGE ou VISUEL_DIAPO et currentArticle non null
        if ((typeVisuelUne != null) && ((typeVisuelUne.equals(VISUEL_IMAGE) || typeVisuelUne.equals(VISUEL_DIAPO))) && (currentArticle != null)) {

            // si on vient de demarre l'article la cest l'act article qui est back_ground
            // si push notification ce n'est pas l act activity qui est dans le backkGround comme si on enleve la notif la main act est remis au 1er place
            BackgroundInterface backgroundInterface;
            // notGoingToBackground is only sent when the fragment was not opened from another
            // article. If the host is not an ArticleActivity, the cast throws, the exception is
            // swallowed and nothing is sent.
            if ((fromArticle == null) || (!fromArticle.equals(BundleConstante.FROM_ARTICLE))) {
                backgroundInterface = null;
                try {
                    backgroundInterface = (ArticleActivity) getActivity();
                } catch (Exception e) {
                }
                if (backgroundInterface != null) {
                    backgroundInterface.notGoingToBackground();
                }
            }

            String idRubriqueParent = idRubrique;
            //A LA UNE article une do not needs to send idRubrique
            if (currentArticle.isaLaUne()) {
                idRubriqueParent = null;
            }
            //lancer la gallerie afficahge image
            Intent intent = new Intent(getActivity(), VisuelActivity_.class);
            Bundle mBundle = new Bundle();
            // put bundle params
            mBundle.putString(BundleConstante.ID_ARTICLE, currentArticle.getId());
            mBundle.putString(BundleConstante.ID_RUBRIQUE, idRubriqueParent);
            mBundle.putString(BundleConstante.TYPE_VISUEL, BundleConstante.TYPE_VISUEL_SIMPLE);
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }

    /**
     * Event lancer slideshow si image ou video kiwego
     */
    @Click(R.id.imageArticleUne)
    protected void clickOnImageUne() {
        // si type visuel non null et type visuel egale à VISUEL_IMAGE ou VISUEL_DIAPO
        if (typeVisuelUne != null) {
            // The image and diaporama cases open the same gallery as clickOnLancerDiaporama. The
            // video case opens the player instead.
            if (typeVisuelUne.equals(VISUEL_IMAGE) || typeVisuelUne.equals(VISUEL_DIAPO)) {

                if (currentArticle != null) {
                    // si on vient de demarre l'article la cest l'act article qui est back_ground
                    // si push notification ce n'est pas l act activity qui est dans le backkGround comme si on enleve la notif la main act est remis au 1er place
                    BackgroundInterface backgroundInterface;

                    String idRubriqueParent = idRubrique;

                    //A LA UNE article une do not needs to send idRubrique
                    if (currentArticle.isaLaUne()) {
                        idRubriqueParent = null;
                    }
                    if ((fromArticle == null) || (!fromArticle.equals(BundleConstante.FROM_ARTICLE))) {
                        backgroundInterface = null;
                        try {
                            backgroundInterface = (ArticleActivity) getActivity();
                        } catch (Exception e) {
                        }
                        if (backgroundInterface != null) {
                            backgroundInterface.notGoingToBackground();
                        }
                    }
                    //lancer la gallerie afficahge image
                    Intent intent = new Intent(getActivity(), VisuelActivity_.class);
                    Bundle mBundle = new Bundle();
                    // put bundle params
                    mBundle.putString(BundleConstante.ID_ARTICLE, currentArticle.getId());
                    mBundle.putString(BundleConstante.ID_RUBRIQUE, idRubriqueParent);
                    mBundle.putString(BundleConstante.TYPE_VISUEL, BundleConstante.TYPE_VISUEL_SIMPLE);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            }
            // si type visuel egale à VISUEL_VIDEO et currentArticle non null
            else if (typeVisuelUne.equals(VISUEL_VIDEO)) {
                String idVideo;
                String urlVideoYoutube;
                // The intent is built up front but is only started when a YouTube URL or a Kwego
                // id is found.
                Intent intent = new Intent(getActivity(), ReadVideo.class);
                if (currentArticle != null) {
                    // typeVisuelUne only becomes VISUEL_VIDEO after a video branch in loadArticle
                    // ran, so getMedia() is non-null here. YouTube is only tried when there is no
                    // Kwego video, matching the Kwego-first order used to choose the visual.
                    if (currentArticle.getMedia().getVideoYouTube() != null && currentArticle.getMedia().getVideoYouTube().size() > 0
                            && (currentArticle.getMedia().getVideoKwego() == null || currentArticle.getMedia().getVideoKwego().size() == 0)) {
                        urlVideoYoutube = ((ImageOrVideoDto) currentArticle.getMedia().getVideoYouTube().get(0)).getUrl();
                        // si on vient de demarre l'article la cest l'act article qui est back_ground
                        // si push notification ce n'est pas l act activity qui est dans le backkGround comme si on enleve la notif la main act est remis au 1er place
                        BackgroundInterface backgroundInterface = null;
                        if ((fromArticle == null) || (!fromArticle.equals(BundleConstante.FROM_ARTICLE))) {
                            try {
                                backgroundInterface = (ArticleActivity) getActivity();
                            } catch (Exception e) {
                            }
                        }
                        if (backgroundInterface != null) {
                            backgroundInterface.notGoingToBackground();
                        }
                        //lancer la lecture video youtube dans une vue
                        intent.putExtra(ReadVideo.URL_VIDEO_YOUTUBE, urlVideoYoutube);
                        startActivity(intent);
                    } else if ((currentArticle.getMedia().getVideoKwego()) != null && (currentArticle.getMedia().getVideoKwego().size() > 0)) {
                        idVideo = ((ImageOrVideoDto) currentArticle.getMedia().getVideoKwego().get(0)).getMedId();
                        // A Kwego video without a media id starts nothing.
                        if (idVideo != null) {
                            // si on vient de demarre l'article la cest l'act article qui est back_ground
                            // si push notification ce n'est pas l act activity qui est dans le backkGround comme si on enleve la notif la main act est remis au 1er place
                            BackgroundInterface backgroundInterface = null;
                            if ((fromArticle == null) || (!fromArticle.equals(BundleConstante.FROM_ARTICLE))) {
                                try {
                                    backgroundInterface = (ArticleActivity) getActivity();
                                } catch (Exception e) {
                                }
                            }
                            if (backgroundInterface != null) {
                                backgroundInterface.notGoingToBackground();
                            }
                            //lancer la lecture video dans une vue
                            intent.putExtra(ReadVideo.KEY_VIDEO, idVideo);
                            startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * EventBus calls this on the main thread when the font size is changed in ParametreDialog, and
     * the body is reapplied at the new size.
     */
    public void onEventMainThread(ParametreDialog.MyEvent e) {
        if (currentArticle != null && currentArticle.getContent() != null) {
            articleBodyView.addFontSize(currentArticle.getContent());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // onPause has already unregistered, so events are only received between onResume and
        // onPause.
        EventBus.getDefault().unregister(this);
        if (screenInterface != null) {
            // This releases the drawer lock set in configureActionBarElement and onResume.
            screenInterface.unlockedDrawer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus refuses a second registration of the same subscriber, so any earlier
        // subscription is dropped first and exactly one is left active between onResume and
        // onPause.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        if (screenInterface != null) {
            // The lock is set again here because onStop released it.
            screenInterface.lockedDrawer();
        }
    }

    /**
     * Runnable scroll to top
     */
    private Runnable scrollviewRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The scroll is posted so that it runs after layout. Clearing the body view's
                // child focus keeps the ScrollView from moving back to that view.
                scrollViewArticle.fullScroll(View.FOCUS_UP);
                scrollViewArticle.clearChildFocus(articleBodyView);
            } catch (Exception e) {
                // A failure here is only logged.
                Log.i(TAG, "error:    " + e.getMessage());
            }
        }
    };
}
