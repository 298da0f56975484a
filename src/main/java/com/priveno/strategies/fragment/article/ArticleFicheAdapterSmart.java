/*
 * An Android list adapter turns each ItemArticleRightDto into one row of a single inflated layout,
 * and each row takes one of four looks: an ad banner row, a blank spacer row, a large lead-article
 * block, or a compact list row with a thumbnail for an article or a linked article. getView
 * inflates the layout only when no recycled view is given, caches its children in
 * ArticleFicheHolder, and starts one banner load for each inflation. The shared ad handler sets
 * publiciteDisponible, which later decides whether recycled banner rows show. A tap on the lead
 * visual runs clickOnImageUne, which reads typeVisuelUne and currentArticle; getView and the tap
 * listeners write both, so the lead row must be bound before a tap can open anything. The app's
 * package name picks the placeholder images and the header colour.
 */
package com.priveno.strategies.fragment.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.priveno.library.R;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.constante.EnumFormatImage;
import com.priveno.library.constante.EnumPackageName;
import com.priveno.library.donnee.dto.ItemArticleRightDto;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.donnee.dto.wsresponse.ImageOrVideoDto;
import com.priveno.library.donnee.dto.wsresponse.LinkedArticleDto;
import com.priveno.library.preferences.PreferencesSingleton;
import com.priveno.library.presentation.utils.view.AdViewerPub;
import com.priveno.library.service.metier.volley.VolleySingleton;
import com.priveno.library.utils.StringFormat;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.activity.ReadVideo;
import com.priveno.strategies.activity.article.ArticleActivity;
import com.priveno.strategies.activity.visuel.VisuelActivity_;
import com.priveno.strategies.utils.date.UtilitiesDate;
import com.priveno.strategies.utils.texteview.RichText;
import com.priveno.strategies.utils.texteview.UtilitiesTexte;
import com.priveno.strategies.utils.view.ArticleBodyView;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.exception.SASAdTimeoutException;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.dranelor.pdfcenter.PDFCenterApplication;

import java.util.ArrayList;
import java.util.List;

public class ArticleFicheAdapterSmart extends BaseAdapter {

    /**
     * Used to inflate rows, read resources and integers, build image URLs and start the visual and
     * video screens.
     */
    private Context context ;
    /**
     * Backing list read directly by getCount and getItem; the adapter holds the caller's
     * reference, so changes to that list show up on the next bind.
     */
    private List<ItemArticleRightDto> data;
    /**
     * The three VISUEL_* values are the only strings written to typeVisuelUne, and clickOnImageUne
     * compares against them to pick a slideshow screen or a video player.
     */
    static final String VISUEL_IMAGE = "VISUEL_IMAGE";
    static final String VISUEL_DIAPO = "VISUEL_DIAPO";
    static final String VISUEL_VIDEO = "VISUEL_VIDEO";


    /**
     * Sent to the visual screen as the section id only when the tapped article is flagged as
     * front-page by isaLaUne; otherwise a null section id is sent.
     */
    String idRubrique;
    /**
     * Cast to ActionBarActivity when loading an article body and to ArticleActivity when the lead
     * visual is tapped, so the caller must pass an activity of both kinds or those casts throw
     * ClassCastException.
     */
    private Activity activity;
    /**
     * When false, compact rows show the subscription block layoutAbonneRubrique; when true it is
     * hidden.
     */
    private boolean userHasAccess;

    private UtilitiesDate utilitiesDate;
    /**
     * Instance used only for getSpannableText; the other text helpers are called statically.
     */
    private UtilitiesTexte utilitiesTexte;

    /**
     * One Volley image loader shared by both the lead image and the thumbnails, taken from the
     * app-wide singleton.
     */
    private ImageLoader mImageLoader;
    /**
     * Article opened by a tap on the lead visual; filled from the tapped row only while it is
     * still null, so after the first tap it keeps pointing at that first article.
     */
    private ArticleDto currentArticle;
    /**
     * Kind of visual last set up in the lead block; getView overwrites it only when a lead row has
     * a visual URL, so a tap uses the value of the most recently bound lead row, or VISUEL_IMAGE
     * if none had one.
     */
    private String typeVisuelUne = VISUEL_IMAGE;

    /**
     * Banner page and format ids come from integer resources read once in the constructor and are
     * passed to every loadBanner call.
     */
    int pageIdBnnerAutoPromo ;
    int formatIdBnnerAutoPromo;
    /**
     * Cleared by the first ad callback of either kind, so only a failure that arrives before any
     * other callback can switch publiciteDisponible off.
     */
    boolean isFirstTime = true;
    /**
     * Starts true so banner rows show until a first-callback failure; no shown code sets it back
     * to true.
     */
    boolean publiciteDisponible = true;



    /**
     * Stores the arguments, builds the text helper and image loader, reads the banner ids and
     * creates the ad callback; all of this must be in place before the first getView, which uses
     * the ids and the handler.
     */
    public ArticleFicheAdapterSmart(Context context, List<ItemArticleRightDto> data, Activity activity, boolean userHasAccess, String idRubrique) {
        super();
        this.context =  context;
        this.data =  data;
        this.activity =  activity;
        this.userHasAccess = userHasAccess;
        this.idRubrique=idRubrique;
        Log.i("userHasAccess","ARTICLE FICHE ADAPTER MANAGER  5"+userHasAccess);
        utilitiesTexte = new UtilitiesTexte();
        mImageLoader = VolleySingleton.getInstance(context).getImageLoader();
        utilitiesDate = new UtilitiesDate();

        pageIdBnnerAutoPromo = context.getResources().getInteger(R.integer.article_banniere_autopromo_page_id);
        formatIdBnnerAutoPromo = context.getResources().getInteger(R.integer.article_banniere_autopromo_format_id);



        // A single handler instance is shared by every banner this adapter loads, so the flags it
        // sets are adapter-wide, not per row.
        bannerResponseHandlerBnnerNormal = new SASAdView.AdResponseHandler() {
            @Override
            public void adLoadingCompleted(SASAdElement sasAdElement) {
                Log.i("pub_article", "adLoadingCompleted");
                // A success only marks that the first callback has happened; it never sets
                // publiciteDisponible back to true.
                isFirstTime = false;
            }

            @Override
            public void adLoadingFailed(Exception e) {
                // Example: if the first callback is a success and a later one fails,
                // publiciteDisponible stays true; if the first callback is a failure, it becomes
                // false and banner rows stay hidden from then on.
                if (isFirstTime) {
                    Log.i("pub_article", "adLoadingFailed");
                    publiciteDisponible = false;
                }


                isFirstTime = false;
            }
        };


    }

    /**
     * Declared below the constructor but assigned inside it, so it is non-null before any getView
     * call passes it to loadBanner.
     */
    SASAdView.AdResponseHandler bannerResponseHandlerBnnerNormal;

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ItemArticleRightDto getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleFicheHolder holder;
        // getArticleDto may be null (for linked-article rows); itemArticle is only dereferenced
        // after null checks in the lead block.
        final ItemArticleRightDto itemArticleRightDto = getItem(position);
        final ArticleDto itemArticle = itemArticleRightDto.getArticleDto();
        // Only a new view gets its children looked up and a banner load started; recycled views
        // reuse the banner already loaded in them and are never reloaded.
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.fragment_article_item_smart, parent, false);
            holder = new ArticleFicheHolder();
            holder.linearHaut = (LinearLayout) convertView.findViewById(R.id.linearHaut);
            holder.imageArticleUne = (NetworkImageView) convertView.findViewById(R.id.imageArticleUne);
            holder.txtArticleSurtitre = (TextView) convertView.findViewById(R.id.txtArticleSurtitre);
            holder.txtArticleTitre = (TextView) convertView.findViewById(R.id.txtArticleTitre);
            holder.txtArticleChapo = (TextView) convertView.findViewById(R.id.txtArticleChapo);
            holder.articleBodyView = (ArticleBodyView) convertView.findViewById(R.id.webArticleBody);
            holder.txtArticleAuteur = (TextView) convertView.findViewById(R.id.txtArticleAuteur);
            holder.imgIconePlay = (ImageView) convertView.findViewById(R.id.imgIconePlayUne);
            holder.layoutImageArticleUne = (RelativeLayout) convertView.findViewById(R.id.layoutImageArticleUne);
            holder.imgIconeDiapo = (ImageView) convertView.findViewById(R.id.imgIconeDiapo);
            holder.linearBas = (RelativeLayout) convertView.findViewById(R.id.linearBas);
            holder.txtEntete = (TextView) convertView.findViewById(R.id.txtEntete);
            holder.txtTitre = (TextView) convertView.findViewById(R.id.txtTitre);
            holder.txtTitreItem = (TextView) convertView.findViewById(R.id.txtTitreArticle);
            holder.vignetteItem = (NetworkImageView) convertView.findViewById(R.id.imageArticleDroite);
            holder.iconePlay = (ImageView)  convertView.findViewById(R.id.imgIconePlay);
            holder.layoutImageArticleDroite = (RelativeLayout) convertView.findViewById(R.id.layoutImageArticleDroite);
            holder.layoutAbonneRubrique = (RelativeLayout) convertView.findViewById(R.id.layoutAbonneRubrique);
            holder.articleLancerDiaporama = (RelativeLayout) convertView.findViewById(R.id.articleLancerDiaporama);
            holder.layoutBlanc = (RelativeLayout) convertView.findViewById(R.id.layoutBlanc);
            // Every inflated row, whatever its kind, holds a banner view and starts loading an ad
            // into it.
            holder.mBannerView = (SASBannerView) convertView.findViewById(R.id.banner);
            // ajout targeting
            String  target= PDFCenterApplication.getAutopromoTarget();
            // A timeout is only logged, so the row is still tagged and bound even if the banner
            // cannot load.
            try {
                AdViewerPub.loadBanner(holder.mBannerView, pageIdBnnerAutoPromo, formatIdBnnerAutoPromo, context, bannerResponseHandlerBnnerNormal, target);
            } catch (SASAdTimeoutException e) {
                Log.e("debug_pub"," ERROR PUB " +e.getMessage());
                e.printStackTrace();
            }
            // The holder is stored as the view tag so the recycled-view branch can get the cached
            // children without new lookups.
            convertView.setTag(holder);
        } else {
            holder = (ArticleFicheHolder) convertView.getTag();
            // A recycled view reused for an ad row hides every content block and shows or hides
            // layoutBanner from publiciteDisponible, then returns early without rebinding anything
            // else.
            if(itemArticleRightDto.isPub()){
                holder.layoutBlanc.setVisibility(View.GONE);
                holder.linearHaut.setVisibility(View.GONE);
                holder.linearBas.setVisibility(View.GONE);
                holder.layoutAbonneRubrique.setVisibility(View.GONE);
                holder.txtEntete.setVisibility(View.GONE);
                holder.txtTitre.setVisibility(View.GONE);
                holder.txtTitreItem.setVisibility(View.GONE);
                convertView.findViewById(R.id.ligne).setVisibility(View.GONE);
                if(publiciteDisponible) {
                    Log.i("pub_article", "pub show");
                    convertView.findViewById(R.id.layoutBanner).setVisibility(View.VISIBLE);
                }
                else {
                    Log.i("pub_article", "pub hide");
                    convertView.findViewById(R.id.layoutBanner).setVisibility(View.GONE);
                }
                return convertView;
            }

        }
        // For a freshly inflated ad row the content blocks are hidden here, but layoutBanner is
        // not touched, so it keeps its visibility from the layout.
        if(itemArticleRightDto.isPub()){
            holder.layoutBlanc.setVisibility(View.GONE);
            holder.linearHaut.setVisibility(View.GONE);
            holder.linearBas.setVisibility(View.GONE);
            holder.layoutAbonneRubrique.setVisibility(View.GONE);
            holder.txtEntete.setVisibility(View.GONE);
            holder.txtTitre.setVisibility(View.GONE);
            holder.txtTitreItem.setVisibility(View.GONE);
            convertView.findViewById(R.id.ligne).setVisibility(View.GONE);
        }
        else{
            // A recycled view may come from any row kind, so every shared block is reset first;
            // layoutBanner is hidden for all non-ad rows.
            holder.imgIconeDiapo.setVisibility(View.INVISIBLE);
            holder.articleLancerDiaporama.setVisibility(View.GONE);
            holder.layoutBlanc.setVisibility(View.GONE);
            convertView.findViewById(R.id.layoutBanner).setVisibility(View.GONE);
            holder.layoutAbonneRubrique.setVisibility(View.VISIBLE);
            holder.txtEntete.setVisibility(View.VISIBLE);
            holder.txtTitre.setVisibility(View.VISIBLE);
            holder.txtTitreItem.setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.ligne).setVisibility(View.VISIBLE);
            // Spacer rows show only the blank block and hide both the lead and the compact parts.
            if(itemArticleRightDto.isMarginBottom()){
                holder.layoutBlanc.setVisibility(View.VISIBLE);
                holder.linearHaut.setVisibility(View.GONE);
                holder.linearBas.setVisibility(View.GONE);
            }else{
                holder.layoutBlanc.setVisibility(View.GONE);
                // REMPLISSAGE PARTIE DISCIPLINE SMART
                if(itemArticleRightDto.isFistRowSmart()){
                    holder.linearHaut.setVisibility(View.VISIBLE);
                    holder.linearBas.setVisibility(View.GONE);

                    // Both listeners are set again on each bind and capture this row's item; they
                    // only fill currentArticle if it is still null.
                    holder.layoutImageArticleUne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(currentArticle == null)
                                currentArticle = itemArticleRightDto.getArticleDto();
                            clickOnImageUne();
                        }
                    });

                    holder.articleLancerDiaporama.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(currentArticle == null)
                                currentArticle = itemArticleRightDto.getArticleDto();
                            clickOnImageUne();

                        }
                    });

                    if(itemArticle!=null){

                        // The lead image is shown whenever the article has a media object, even
                        // before a URL is known; the URL step below may still hide its container.
                        if(itemArticle.getMedia() != null) {
                            holder.imageArticleUne.setVisibility(View.VISIBLE);
                        }else {
                            holder.imageArticleUne.setVisibility(View.GONE);
                        }
                        //Surtitre
                        if(itemArticle.getSurTitre() != null) {
                            holder.txtArticleSurtitre.setText(UtilitiesTexte.encodeTexte(itemArticle.getSurTitre()));
                        }else {
                            holder.txtArticleSurtitre.setVisibility(View.GONE);
                        }
                        //Titre
                        if(itemArticle.getTitre() != null) {
                            holder.txtArticleTitre.setText(itemArticle.getTitre());
                        }else {
                            holder.txtArticleTitre.setVisibility(View.GONE);
                        }


                        //chapo
                        String date = "";
                        if(itemArticle.getDatePublication() != null) {

                            date = UtilitiesDate.convertDateFormat(itemArticle.getDatePublication(), "yyyy-MM-dd", "dd/MM/yyyy");
                        }
                        String chapo = "";
                        if(itemArticle.getChapo() != null && !itemArticle.getChapo().isEmpty()){
                            chapo = " - " + itemArticle.getChapo();
                        }
                        // A stored font size of 0 means none is set, and the layout's text size is
                        // kept.
                        int texteSize = PreferencesSingleton.getSharedPreferencesWebviewFontSize(this.context);
                        if(texteSize != 0){
                            holder.txtArticleChapo.setTextSize(texteSize);
                        }
                        holder.txtArticleChapo.setText(UtilitiesTexte.encodeTexte(date+chapo));
                        if(itemArticle.getContent() != null) {
                            holder.articleBodyView.setVisibility(View.VISIBLE);

                            String bodyArticle = itemArticle.getContent();
                            // The raw body is handed to ArticleBodyView together with the activity
                            // cast to ActionBarActivity.
                            holder.articleBodyView.loadArticleBody(bodyArticle, (ActionBarActivity) activity, true);
                        }else {
                            holder.articleBodyView.setVisibility(View.GONE);
                        }
                        if(itemArticle.getAuteur() != null){
                            holder.txtArticleAuteur.setVisibility(View.VISIBLE);

                            holder.txtArticleAuteur.setText(UtilitiesTexte.encodeTexte(itemArticle.getAuteur()));
                        }else {
                            holder.txtArticleAuteur.setVisibility(View.GONE);
                        }

                        // icone lecture sur l'image
                        holder.imgIconePlay.setVisibility(View.GONE);

                        // An empty url means no visual; nbImage and nbVideo record how many images
                        // or videos the chosen media list holds and drive the
                        // slideshow/image/video choice below.
                        String url = "";

                        int nbImage = 0;
                        int nbVideo = 0;

                        String imageFormat;

                        if(UtilitiesDevice.isTablet(this.context)){
                            imageFormat=EnumFormatImage.ARTICLE.getFormatImage();
                        }else{
                            imageFormat=EnumFormatImage.ARTICLE.getFormatImage();
                        }

                        // Si l'article possède au moins une image
                        if(itemArticle.getMedia() != null && itemArticle.getMedia().getImages().size() > 0) {
                            nbImage += itemArticle.getMedia().getImages().size();
                            // on va chercher la 1ere
                            url = StringFormat.getUrlImage(this.context,
                                    ((ImageOrVideoDto) itemArticle.getMedia().getImages().get(0)).getNomFichier(),imageFormat);
                            // Si l'article possède au moins une vidéo
                        }
                        else if(itemArticle.getMedia() != null && itemArticle.getMedia().getVideoKwego().size() > 0){

                            nbVideo += itemArticle.getMedia().getVideoKwego().size();
                            holder.imgIconePlay.setVisibility(View.VISIBLE);

                            // on récupère la première vidéo
                            url = StringFormat.getUrlImage(context,
                                    ((ImageOrVideoDto) itemArticle.getMedia().getVideoKwego().get(0)).getNomFichier(), imageFormat);
                        }
                        else if(itemArticle.getMedia() != null && itemArticle.getMedia().getVideoYouTube().size() > 0){

                            nbVideo += itemArticle.getMedia().getVideoYouTube().size();

                            // on récupère la première vidéo youtube
                            url = StringFormat.getUrlThumbsYoutube(context,
                                    ((ImageOrVideoDto) itemArticle.getMedia().getVideoYouTube().get(0)).getUrl());
                            holder.imgIconePlay.setVisibility(View.VISIBLE);
                        } else {
                            // No media at all: the whole visual container is hidden and url stays
                            // empty, so the display step is skipped.
                            holder.layoutImageArticleUne.setVisibility(View.GONE);
                        }
                        // affichage du visuel
                        if(!url.equals("")) {

                            holder.layoutImageArticleUne.setVisibility(View.VISIBLE);
                            // on a plutot affaire à un diaporama
                            if(nbImage>1) {
                                // on cache l'icone lecture
                                holder.imgIconePlay.setVisibility(View.INVISIBLE);
                                // on affiche le bouton diaporama
                                holder.articleLancerDiaporama.setVisibility(View.VISIBLE);
                                typeVisuelUne = VISUEL_DIAPO;
                            }
                            // on a affaire a une seule image
                            else if(nbImage>0) {
                                // si il s'agit d'une video et d'une photo on affiche le diaporama (puisque photo+video)
                                if(nbVideo > 0){
                                    // on cache l'icone lecture
                                    holder.imgIconePlay.setVisibility(View.INVISIBLE);
                                    // on affiche le bouton diaporama
                                    holder.articleLancerDiaporama.setVisibility(View.VISIBLE);
                                    typeVisuelUne = VISUEL_DIAPO;
                                }
                                // si pas de video on affiche la photo seule
                                else{
                                    // on cache l'icone lecture
                                    holder.imgIconePlay.setVisibility(View.INVISIBLE);
                                    // on cache le bouton diaporama
                                    holder.articleLancerDiaporama.setVisibility(View.GONE);
                                    typeVisuelUne = VISUEL_IMAGE;
                                }
                            }
                            // on a affaire a une seule video ou plusieurs video sans image
                            else{
                                // on a affaire a plusieurs videos
                                if(nbVideo>1) {
                                    // on cache l'icone lecture
                                    holder.imgIconePlay.setVisibility(View.INVISIBLE);
                                    // on affiche le bouton diaporama
                                    holder.articleLancerDiaporama.setVisibility(View.VISIBLE);
                                    typeVisuelUne = VISUEL_DIAPO;
                                }
                                // c'est qu'il ni a qu'une video seule
                                else if(nbVideo>0) {
                                    holder.imgIconePlay.setVisibility(View.VISIBLE);
                                    // on cache le bouton diaporama
                                    holder.articleLancerDiaporama.setVisibility(View.GONE);
                                    typeVisuelUne = VISUEL_VIDEO;
                                }
                            }
                            // The package name picks the default and error placeholders; a package
                            // matching none of the four keeps whatever placeholders the recycled
                            // view already had.
                            String packageName = UtilitiesDevice.getPackageName(this.context);
                            // Replacing null with an empty string lets the equals checks below run
                            // without a null dereference.
                            if(packageName == null)
                                packageName = "";
                            holder.imageArticleUne.setVisibility(View.VISIBLE);
                            if(packageName.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage())){
                                holder.imageArticleUne.setDefaultImageResId(R.drawable.placeholder_coif_smart);
                                holder.imageArticleUne.setErrorImageResId(R.drawable.placeholder_coif_smart);
                            }else if(packageName.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage())){
                                holder.imageArticleUne.setDefaultImageResId(R.drawable.placeholder_cosmag);
                                holder.imageArticleUne.setErrorImageResId(R.drawable.placeholder_cosmag);
                            }else if(packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())){
                                holder.imageArticleUne.setDefaultImageResId(R.drawable.placeholder_direc);
                                holder.imageArticleUne.setErrorImageResId(R.drawable.placeholder_direc);
                            }else if(packageName.equals(EnumPackageName.PACKAGE_NAME_STRATEGIE.getNamePackage())){
                                holder.imageArticleUne.setDefaultImageResId(R.drawable.placeholder_strat);
                                holder.imageArticleUne.setErrorImageResId(R.drawable.placeholder_strat);
                            }

                            // Volley loads the URL through the shared loader and shows the
                            // placeholder while loading or after an error.
                            holder.imageArticleUne.setImageUrl(url, mImageLoader);

                        }
                    }
                }else{


                    // A compact row shows linearBas with a header, surtitle and date line, title
                    // and thumbnail, for either an article or a linked article.
                    holder.linearHaut.setVisibility(View.GONE);
                    holder.linearBas.setVisibility(View.VISIBLE);
                    // The header colour depends on the app package; see colorEachApplication.
                    holder.txtEntete.setTextColor(colorEachApplication());
                    // Vérification abonnement a la rubrique
                    if(userHasAccess)
                        holder.layoutAbonneRubrique.setVisibility(View.GONE);
                    else
                        holder.layoutAbonneRubrique.setVisibility(View.VISIBLE);

                    if (itemArticleRightDto != null) {
                        String imageFormat;
                        if(UtilitiesDevice.isTablet(this.context)){
                            imageFormat=EnumFormatImage.ARTICLE_VIGNETTE.getFormatImage();
                        }else{
                            imageFormat=EnumFormatImage.ARTICLE_VIGNETTE.getFormatImage();
                        }
                        // A row carries either an ArticleDto or a LinkedArticleDto; the article is
                        // checked first, and a row with neither leaves the compact fields as the
                        // recycled view had them.
                        if (itemArticleRightDto.getArticleDto()!=null){

                            ArticleDto articleDto = itemArticleRightDto.getArticleDto();
                            // Only the first row of a group shows the header, with the group title
                            // in upper case.
                            if(articleDto.isFirstElementList()){
                                String mystring = articleDto.getTitreFirstElementList();
                                holder.txtEntete.setText(UtilitiesTexte.encodeTexte(mystring).toUpperCase());
                                holder.txtEntete.setVisibility(View.VISIBLE);
                            }else{
                                holder.txtEntete.setVisibility(View.GONE);
                            }
                            // surtitre et date
                            String date ="";
                            String surtitre = articleDto.getSurTitre();
                            if (surtitre == null){
                                surtitre = "";
                            }else{
                                surtitre = surtitre + " - ";
                            }
                            ArrayList<RichText> listRichTexts = new ArrayList<RichText>();
                            // A colour resource id, not a colour value; it goes to RichText with
                            // the font asset path and a size of 16 for the surtitle and 12 for the
                            // date.
                            int color = R.color.gris_texte;
                            String font = "www/fonts/ITCFranklinGothicStd-Book.otf";
                            int sizeSurTitre = 16;
                            int sizeDate = 12;
                            // When there is no date the whole surtitle and date line is hidden,
                            // even if a surtitle exists.
                            if(articleDto.getDatePublication()!=null){
                                date = UtilitiesDate.convertDateFormat(itemArticle.getDatePublication(),"yyyy-MM-dd","dd/MM/yyyy");
                                holder.txtTitre.setVisibility(View.VISIBLE);
                            }
                            else {
                                holder.txtTitre.setVisibility(View.GONE);
                            }
                            listRichTexts.add(new RichText(surtitre, color, font, sizeSurTitre));
                            listRichTexts.add(new RichText(date, color, font, sizeDate));
                            // The text set is the string form of the spannable built from the two
                            // parts, passed through encodeTexte.
                            holder.txtTitre.setText(UtilitiesTexte.encodeTexte(utilitiesTexte.getSpannableText(listRichTexts, context).toString()));

                            //Titre
                            if(articleDto.getTitre() != null) {
                                holder.txtTitreItem.setText(UtilitiesTexte.encodeTexte(articleDto.getTitre()));
                            } else {
                                holder.txtTitreItem.setVisibility(View.GONE);
                            }

                            // The thumbnail uses the same media priority as the lead block (first
                            // image, then first Kwego video, then first YouTube thumbnail), with a
                            // play icon for the video cases.
                            holder.layoutImageArticleDroite.setVisibility(View.VISIBLE);
                            holder.iconePlay.setVisibility(View.GONE);
                            String url = "";
                            if(articleDto.getMedia() != null && articleDto.getMedia().getImages().size() > 0) {
                                // on va chercher la premiere image de la liste
                                url = StringFormat.getUrlImage(this.context, ((ImageOrVideoDto) articleDto.getMedia().getImages().get(0)).getNomFichier(),imageFormat);

                                // Si l'article possède au moins une vidéo
                            } else if(articleDto.getMedia() != null && articleDto.getMedia().getVideoKwego().size() > 0){

                                holder.iconePlay.setVisibility(View.VISIBLE);
                                // on récupère la première vidéo
                                url = StringFormat.getUrlImage(context, ((ImageOrVideoDto) articleDto.getMedia().getVideoKwego().get(0)).getNomFichier(), imageFormat);
                            }
                            else if(articleDto.getMedia() != null && articleDto.getMedia().getVideoYouTube().size() > 0){


                                // on récupère la première vidéo youtube
                                url = StringFormat.getUrlThumbsYoutube(context, ((ImageOrVideoDto) itemArticle.getMedia().getVideoYouTube().get(0)).getUrl());
                                holder.iconePlay.setVisibility(View.VISIBLE);
                            }
                            else {
                                // No media: the thumbnail container is hidden and url stays empty,
                                // so no image request is made.
                                holder.layoutImageArticleDroite.setVisibility(View.GONE);
                            }

                            // The coiffeur package uses a different placeholder here than in the
                            // lead block; the other three packages share theirs.
                            if(!url.equals("")) {	
                            	String packageName = UtilitiesDevice.getPackageName(this.context);
        					    if(packageName == null)
        					    	packageName = "";
                            	if(packageName.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage())){
                            		holder.vignetteItem.setDefaultImageResId(R.drawable.placeholder_coiffure);
                            		holder.vignetteItem.setErrorImageResId(R.drawable.placeholder_coiffure);
                            	}else if(packageName.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage())){
                            		holder.vignetteItem.setDefaultImageResId(R.drawable.placeholder_cosmag);
                            		holder.vignetteItem.setErrorImageResId(R.drawable.placeholder_cosmag);
                            	}else if(packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())){
                            		holder.vignetteItem.setDefaultImageResId(R.drawable.placeholder_direc);
                            		holder.vignetteItem.setErrorImageResId(R.drawable.placeholder_direc);
                            	}else if(packageName.equals(EnumPackageName.PACKAGE_NAME_STRATEGIE.getNamePackage())){
                            		holder.vignetteItem.setDefaultImageResId(R.drawable.placeholder_strat);
                            		holder.vignetteItem.setErrorImageResId(R.drawable.placeholder_strat);
                            	}
                                // Pour eviter d'envoyer null
                            	
                            	
                                if(url == null || url.equals("")){
                                	url = "http://";
                                }
                                // on affiche le visuel que si on a un url
                                holder.layoutImageArticleDroite.setVisibility(View.VISIBLE);
                                holder.vignetteItem.setImageUrl(url, mImageLoader);
                            }


                            // dans un linked article l'url d'image est le filename
                        }else if(itemArticleRightDto.getLinkedArticleDto()!=null){

                            LinkedArticleDto linkedArticleDto = itemArticleRightDto.getLinkedArticleDto();
                            // Si premier element de la liste
                            if(linkedArticleDto.isFirstElementList()){
                                String mystring = linkedArticleDto.getTitreFirstElementList();
                                holder.txtEntete.setText(UtilitiesTexte.encodeTexte(mystring).toUpperCase());
                                holder.txtEntete.setVisibility(View.VISIBLE);
                            }else{
                                holder.txtEntete.setVisibility(View.GONE);
                            }
                            //Titre
                            if(linkedArticleDto.getTitre() != null) {
                                holder.txtTitreItem.setText(UtilitiesTexte.encodeTexte(linkedArticleDto.getTitre()));
                            } else {
                                holder.txtTitreItem.setVisibility(View.GONE);
                            }
                            holder.layoutImageArticleDroite.setVisibility(View.VISIBLE);
                            holder.iconePlay.setVisibility(View.GONE);
                            String url = "";

                            // With no file name, url stays empty and the thumbnail container is
                            // hidden below.
                            if(linkedArticleDto.getFileName() != null) {
                                url = StringFormat.getUrlImage(this.context, linkedArticleDto.getFileName(), imageFormat);
                            }


                            String packageName = UtilitiesDevice.getPackageName(this.context);
        					if(packageName == null)
        						packageName = "";
        					holder.imageArticleUne.setVisibility(View.VISIBLE);
                            if(!url.equals("")) {	
                            	if(packageName.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage())){
                            		holder.vignetteItem.setDefaultImageResId(R.drawable.placeholder_coiffure);
                            		holder.vignetteItem.setErrorImageResId(R.drawable.placeholder_coiffure);
                            	}else if(packageName.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage())){
                            		holder.vignetteItem.setDefaultImageResId(R.drawable.placeholder_cosmag);
                            		holder.vignetteItem.setErrorImageResId(R.drawable.placeholder_cosmag);
                            	}else if(packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())){
                            		holder.vignetteItem.setDefaultImageResId(R.drawable.placeholder_direc);
                            		holder.vignetteItem.setErrorImageResId(R.drawable.placeholder_direc);
                            	}else if(packageName.equals(EnumPackageName.PACKAGE_NAME_STRATEGIE.getNamePackage())){
                            		holder.vignetteItem.setDefaultImageResId(R.drawable.placeholder_strat);
                            		holder.vignetteItem.setErrorImageResId(R.drawable.placeholder_strat);
                            	}
                                // on affiche le visuel que si on a un url
                                holder.layoutImageArticleDroite.setVisibility(View.VISIBLE);
                                holder.vignetteItem.setImageUrl(url, mImageLoader);
                            } else {
                                holder.layoutImageArticleDroite.setVisibility(View.GONE);
                            }
                        }

                    }

                }
            }
        }

        return convertView;
    }

    /**
     * Opens the lead visual: image and slideshow kinds go to the visual screen with the article
     * id, and the video kind goes to the video player; nothing happens while currentArticle is
     * null.
     */
    protected void clickOnImageUne() {
        if(typeVisuelUne != null)
        {
            // on affiche le diaporama
            if(typeVisuelUne.equals(VISUEL_IMAGE)||typeVisuelUne.equals(VISUEL_DIAPO))
            {
				/* On lance un intent vers la fenetre diaporama
				 * -------------------------------------------*/
                if(currentArticle != null)
                {
                    // The section id is sent only for front-page articles, so other articles reach
                    // the visual screen with a null section id.
                    String rubriqueId = null;

                    if(currentArticle.isaLaUne()){
                        rubriqueId = idRubrique;
                    }
                    ArticleActivity activity_article = (ArticleActivity)this.activity;
                    // Called on the hosting ArticleActivity before each launch, just before
                    // startActivity.
                    activity_article.notGoingToBackground();
                    // On va vers diaporama
                    Intent intent_diaporama= new Intent(context, VisuelActivity_.class);
                    Bundle bundle_id_article_lancer_diaporama = new Bundle();
                    bundle_id_article_lancer_diaporama.putString(BundleConstante.ID_ARTICLE, currentArticle.getId());
                    bundle_id_article_lancer_diaporama.putString(BundleConstante.ID_RUBRIQUE, rubriqueId);
                    // The visual screen always gets the simple visual type, whether the lead row
                    // was a single image or a slideshow.
                    bundle_id_article_lancer_diaporama.putString(BundleConstante.TYPE_VISUEL, BundleConstante.TYPE_VISUEL_SIMPLE);
                    intent_diaporama.putExtras(bundle_id_article_lancer_diaporama);
                    context.startActivity(intent_diaporama);
                }
            }
            else if(typeVisuelUne.equals(VISUEL_VIDEO))
            {
				/* On lance un intent vers la lecture video
				 * -------------------------------------------*/
                Intent intent_diaporama = new Intent(this.activity, ReadVideo.class);
                if(currentArticle != null)
                {
                    // video youtube : on prend la premiere, sauf si une video Kwego a fourni le visuel
                    if(currentArticle.getMedia().getVideoYouTube() != null && currentArticle.getMedia().getVideoYouTube().size() > 0
                            && (currentArticle.getMedia().getVideoKwego() == null || currentArticle.getMedia().getVideoKwego().size() == 0))
                    {
                        String urlyoutube = ((ImageOrVideoDto) currentArticle.getMedia().getVideoYouTube().get(0)).getUrl();
                        if(urlyoutube!=null)
                        {
                            ArticleActivity activityArticle = (ArticleActivity)activity;
                            activityArticle.notGoingToBackground();
                            intent_diaporama.putExtra(ReadVideo.URL_VIDEO_YOUTUBE, urlyoutube);
                            context.startActivity(intent_diaporama);
                        }
                    }
                    // video kwego : on prend la premiere
                    else if (currentArticle.getMedia().getVideoKwego() != null && currentArticle.getMedia().getVideoKwego().size() > 0)
                    {
                        // A Kwego video is identified by its media id, not by a URL; a null id
                        // means nothing is started.
                        String id_video = ((ImageOrVideoDto) currentArticle.getMedia().getVideoKwego().get(0)).getMedId();
                        if(id_video!=null)
                        {
                            ArticleActivity activityArticle = (ArticleActivity)activity;
                            activityArticle.notGoingToBackground();
                            intent_diaporama.putExtra(ReadVideo.KEY_VIDEO, id_video);
                            context.startActivity(intent_diaporama);
                        }
                    }
                }
            }

        }

    }

    /**
     * Caches the child views of one inflated row so rebinding avoids findViewById; the first group
     * is the lead block, the second the shared controls, the third the compact row, and then the
     * banner.
     */
    class ArticleFicheHolder
    {
        //    Pour affichage DROITE
        LinearLayout linearHaut;
        NetworkImageView imageArticleUne;
        TextView txtArticleSurtitre;
        TextView txtArticleTitre;
        TextView txtArticleChapo;
        TextView txtArticleAuteur;
        ArticleBodyView articleBodyView;
        //
        RelativeLayout layoutImageArticleUne;
        RelativeLayout layoutBlanc;
        RelativeLayout articleLancerDiaporama;
        RelativeLayout layoutAbonneRubrique;
        ImageView imgIconePlay;
        ImageView imgIconeDiapo;
        //
        RelativeLayout linearBas;
        TextView txtEntete;
        TextView txtTitre;
        TextView txtTitreItem;
        NetworkImageView vignetteItem;
        ImageView iconePlay;
        RelativeLayout layoutImageArticleDroite;
        //
        ScrollView scrollViewArticle;
        SASBannerView mBannerView;

    }
    /**
     * Maps the app package to a header colour for compact rows; a package matching none of the
     * four returns 0, which as a colour int is fully transparent.
     */
    private int colorEachApplication() {
        int colorEntete = 0;
        // Unlike the other package checks, this one reads the package name through the activity,
        // not the context.
        String packageName = UtilitiesDevice.getPackageName(activity);
        if(packageName == null)
            packageName = "";
        if(packageName.equals(EnumPackageName.PACKAGE_NAME_STRATEGIE.getNamePackage())){
            colorEntete = context.getResources().getColor(R.color.rouge);
        }else if(packageName.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage())){
            colorEntete = context.getResources().getColor(R.color.rose_coiff);
            Log.i("couleur application", packageName+"   "+colorEntete);
        }
        else if(packageName.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage())){
            colorEntete = context.getResources().getColor(R.color.rose_cosm);
        }
        else if(packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())){
            colorEntete = context.getResources().getColor(R.color.rose_dir);
        }
        return colorEntete;
    }
}
