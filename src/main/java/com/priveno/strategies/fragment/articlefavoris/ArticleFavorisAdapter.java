/*
 * Binds a list of favourite articles to rows of a SwipeListView: each row gets a rubric header
 * coloured per app package, a surtitle-and-date line, the title, a summary shown only on tablets,
 * and a thumbnail with play or slideshow icons. getView inflates or recycles a row, caches its
 * child views in an ArticleFavorisHolder kept as the view tag, calls the swipe list's recycle
 * step, then fills the texts and delegates the thumbnail to setArticleParam. The delete and cancel
 * areas revealed by swiping forward their clicks to the ArticleFavorisInterface given to the
 * constructor. The adapter reads the caller's list directly, so getCount and getItem follow its
 * current contents.
 */
package com.priveno.strategies.fragment.articlefavoris;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.priveno.library.R;
import com.priveno.library.constante.EnumFormatImage;
import com.priveno.library.constante.EnumPackageName;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.service.metier.volley.VolleySingleton;
import com.priveno.library.utils.StringFormat;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.library.utils.view.listview.SwipeListView;
import com.priveno.strategies.utils.date.UtilitiesDate;
import com.priveno.strategies.utils.texteview.RichText;
import com.priveno.strategies.utils.texteview.TypefaceTextView;
import com.priveno.strategies.utils.texteview.UtilitiesTexte;

import java.util.ArrayList;
import java.util.List;

public class ArticleFavorisAdapter extends BaseAdapter {

    //Variables metiers
    private Context context;
    /**
     * Rows are indexed straight into this list; the row position doubles as the item id.
     */
    private List<ArticleDto> data;
    /**
     * Taken from the VolleySingleton for this context; setArticleParam passes it to every
     * NetworkImageView it fills.
     */
    private ImageLoader mImageLoader;
    UtilitiesDate utilitiesDate;
    private UtilitiesTexte utilitiesTexte;

    /**
     * Receives delete and cancel clicks; may be null, and both click handlers check for that
     * before calling it.
     */
    ArticleFavorisInterface articleFavorisInterface;

    /**
     * Only stores its arguments and fetches the shared image loader; no view work happens until
     * getView.
     */
    public ArticleFavorisAdapter(Context context, List<ArticleDto> data, ArticleFavorisInterface m_ArticleFavorisInterface){
        this.context = context;
        this.data = data;
        this.mImageLoader = VolleySingleton.getInstance(context).getImageLoader();
        this.utilitiesDate = new UtilitiesDate();
        this.utilitiesTexte = new UtilitiesTexte();
        this.articleFavorisInterface = m_ArticleFavorisInterface;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ArticleDto getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so after an item is removed the following rows take new
        // ids.
        return i;
    }

    /**
     * The parent is cast to SwipeListView without a check, so this adapter only works inside that
     * list type; any other parent throws ClassCastException at the cast.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // If the entry is null, everything after the swipe recycle is skipped and the row keeps
        // whatever its recycled views last showed.
        final ArticleDto articleDtoCourant = getItem(position);
        ArticleFavorisHolder holder;

        //Initialisation des champs
        if(convertView == null){
            LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the AdapterView adds the returned row itself.
            convertView = li.inflate(R.layout.fragment_item_article_favoris, parent, false);
            holder = new ArticleFavorisHolder();
            holder.txtTitre = (TypefaceTextView)convertView.findViewById(R.id.txtTitre);
            holder.txtDetails = (TypefaceTextView)convertView.findViewById(R.id.txtDetails);
            holder.imgArticle = (NetworkImageView)convertView.findViewById(R.id.imgArticle);

            holder.imgIconePlayArticle = (ImageView)convertView.findViewById(R.id.imgIconePlayArticle);
            holder.imgIconeDiapoArticle = (ImageView)convertView.findViewById(R.id.imgIconeDiapoArticle);
            holder.layoutImgArticle = (RelativeLayout)convertView.findViewById(R.id.layoutImgArticle);
            holder.layout_supprimer = (RelativeLayout)convertView.findViewById(R.id.layout_supprimer);
            holder.layout_annuler = (RelativeLayout)convertView.findViewById(R.id.layout_annuler);

            holder.txtChapeau = (TextView)convertView.findViewById(R.id.txtChapeau);
            holder.txtSurtitre = (TextView)convertView.findViewById(R.id.txtSurtitre);

            // The holder lives in the tag, so later recycling of this row reads the cached
            // children instead of calling findViewById again.
            convertView.setTag(holder);
        }
        else{
            holder = (ArticleFavorisHolder)convertView.getTag();
        }

        //On gere l'affichage si l'on a une listview compatible swipe
        SwipeListView swipe = ((SwipeListView)parent);
        //On indique la position qu'il y aura utilisation (et onclic ou autre)
        swipe.recycle(convertView, position);

        //Couleur de l'entete et police du titre selon package
        String titreEntete = "";
        // Stays 0 when the package matches none of the four cases below; the title font keeps its
        // Franklin Gothic default unless the cosmetics or hairdresser branch replaces it.
        int colorEntete = 0;

        String fontTitre = "www/fonts/ITCFranklinGothicStd-Med.otf";

        if(UtilitiesDevice.getPackageName(context).equals(EnumPackageName.PACKAGE_NAME_STRATEGIE.getNamePackage()))
            colorEntete = R.color.rouge;
        else if(UtilitiesDevice.getPackageName(context).equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage())){
            colorEntete = R.color.rose_cosm;
            fontTitre = "www/fonts/GlyphaLTStd-Bold.otf";
        }
        else if(UtilitiesDevice.getPackageName(context).equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage()))
            colorEntete = R.color.rose_dir;
        else if(UtilitiesDevice.getPackageName(context).equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage())){
            colorEntete = R.color.rose_coiff;
            fontTitre = "www/fonts/TimesLTStd-Semibold.otf";
        }

        if(articleDtoCourant != null)
        {
            if(articleDtoCourant.getLabelRubrique() != null)
                titreEntete = articleDtoCourant.getLabelRubrique().toUpperCase();

            //----TITRES
            //Entete
            ArrayList<RichText> listRichTextsTitre = new ArrayList<RichText>();
            // The header is the rubric label in upper case, or an empty run when the article has
            // no rubric.
            listRichTextsTitre.add(new RichText(titreEntete, colorEntete, "www/fonts/ITC_Franklin_Gothic_LT_Book.ttf"));
            this.utilitiesTexte.setRichTextToTextView(listRichTextsTitre, holder.txtTitre, context);

            //Surtitre et date
            //-----
            String surtitre = articleDtoCourant.getSurTitre();
            // A missing publication date becomes an empty string; otherwise the yyyy-MM-dd value
            // is rewritten as dd/MM/yyyy.
            String date = articleDtoCourant.getDatePublication() == null ? "" : UtilitiesDate.convertDateFormat(articleDtoCourant.getDatePublication(), "yyyy-MM-dd", "dd/MM/yyyy");
            surtitre = surtitre == null ? "" : surtitre;

            // Font sizes for the two runs of the surtitle line; tablets raise them from 16/12 to
            // 18/15.
            int sizeSurtitre = 16;
            int sizeDate = 12;

            //Si tablette
            if(UtilitiesDevice.isTablet(context))
            {
                sizeSurtitre = 18;
                sizeDate = 15;
            }

            String mdate = "";
            // With no surtitle the date stands alone; otherwise the date run gets a " - " prefix,
            // so a surtitle with no date ends with " - ".
            if(surtitre.equals(""))
                mdate = date;
            else
                mdate += " - " + date;

            ArrayList<RichText> listRichTexts1 = new ArrayList<RichText>();
            String font = "www/fonts/ITCFranklinGothicStd-Book.otf";
            int color = R.color.gris_texte;
            listRichTexts1.add(new RichText(surtitre, color, font, sizeSurtitre));
            listRichTexts1.add(new RichText(mdate, color, font, sizeDate));

            // Both runs share one colour and font and differ only in size, merged into a single
            // Spannable for one TextView.
            Spannable spannable = UtilitiesTexte.getSpannableText(listRichTexts1, context);

            // Made visible explicitly on every bind because the row may be a recycled view.
            holder.txtSurtitre.setVisibility(View.VISIBLE);
            holder.txtSurtitre.setText(spannable);

            //---------------------------------------------------
            //Details
            //Titre
            String titre = articleDtoCourant.getTitre();
            titre = titre == null ? "" : titre;

            ArrayList<RichText> listRichTexts = new ArrayList<RichText>();
            listRichTexts.add(new RichText(titre, R.color.noir, fontTitre));

            String chapeau = "";
            // The chapo wins whenever it is non-null and non-empty; only otherwise is the article
            // content used.
            boolean set = false;
            //Si le chapeau est remplit
            if(articleDtoCourant.getChapo() != null && !articleDtoCourant.getChapo().isEmpty() ){
                chapeau = articleDtoCourant.getChapo();
                set = true;
            }

            //Sinon on affiche le contenu à la place du chapo
            if(articleDtoCourant.getContent() != null && !set)
                chapeau += Html.fromHtml(articleDtoCourant.getContent().replace("<p>", "").replace("</p>", "").replace('\n', ' ').trim());

            // The summary is only shown on tablets; phones hide it with GONE so it takes no space.
            if(UtilitiesDevice.isTablet(context))
            {
                holder.txtChapeau.setVisibility(View.VISIBLE);
                holder.txtChapeau.setText(chapeau);
            }
            else
                holder.txtChapeau.setVisibility(View.GONE);

            this.utilitiesTexte.setRichTextToTextView(listRichTexts, holder.txtDetails, context);

            //---------------------------------------------------
            //Gestion de l'image vidéo vignette
            //Formatage taille de l'image selon type de terminal
             String imageFormat;
             // The thumbnail size format depends on the device class, matching the tablet and
             // phone layouts above.
             if(UtilitiesDevice.isTablet(context))
                 imageFormat = EnumFormatImage.RUBRIQUE_VIGNETTE_IPAD.getFormatImage();
             else
                 imageFormat = EnumFormatImage.RUBRIQUE_VIGNETTE_IPHONE.getFormatImage();

            //Injection de la vignette
            setArticleParam(articleDtoCourant, holder.layoutImgArticle, holder.imgArticle, holder.imgIconePlayArticle, holder.imgIconeDiapoArticle, imageFormat);

            // Listeners are set again on every bind so a recycled row reports its current
            // position, captured through the final parameter.
            holder.layout_supprimer.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(articleFavorisInterface != null)
                                articleFavorisInterface.onDeleteItem(position);
                            // Logs after notifying the listener; the cancel handler below logs
                            // before it.
                            Log.i( "adapter favoris", "supprimer ");
                        }
                    }
            );
            holder.layout_annuler.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i( "adapter favoris", "annuler ");
                            if(articleFavorisInterface != null)
                                articleFavorisInterface.onCancel();
                        }
                    }
            );
        }
        return convertView;
    }

    /**
     * Picks one thumbnail source in priority order: first image, then first Kwego video, then
     * YouTube thumbnail; only the first matching branch runs, so at most one of nbImage and
     * nbVideo becomes non-zero.
     */
    public void setArticleParam(ArticleDto articleDtoCourant, RelativeLayout imageContainer, NetworkImageView image ,ImageView iconePlay, ImageView iconeDiapo, String imageFormat){

        // Visibility is reset first because the container and icons may come from a recycled row.
        imageContainer.setVisibility(View.VISIBLE);
        iconePlay.setVisibility(View.GONE);
        String url = "";
        int nbImage = 0;
        int nbVideo = 0;
        if(articleDtoCourant.getMedia() != null && articleDtoCourant.getMedia().getImages().size() > 0){
            //image
            nbImage += articleDtoCourant.getMedia().getImages().size();
            // The image count feeds the icon choice below; only the first image's file name is
            // used for the URL.
            url = StringFormat.getUrlImage(context, articleDtoCourant.getMedia().getImages().get(0).getNomFichier(), imageFormat);
        }
        else if(articleDtoCourant.getMedia() != null && articleDtoCourant.getMedia().getVideoKwego().size() > 0){
            //vidéo
            nbVideo += articleDtoCourant.getMedia().getVideoKwego().size();
            url = StringFormat.getUrlImage(context, articleDtoCourant.getMedia().getVideoKwego().get(0).getNomFichier(), imageFormat);
            iconePlay.setVisibility(View.GONE);
        }
        else if(articleDtoCourant.getMedia() != null && articleDtoCourant.getMedia().getVideoYouTube().size() > 0){
            //vidéo youTube
            nbVideo += articleDtoCourant.getMedia().getVideoYouTube().size();
            // YouTube thumbnails are built from the video URL rather than a stored file name.
            url = StringFormat.getUrlThumbsYoutube(context, articleDtoCourant.getMedia().getVideoYouTube().get(0).getUrl());
            iconePlay.setVisibility(View.GONE);
        }
        else{
            //si pas d'image ni de vidéo, on cache la vignette
            imageContainer.setVisibility(View.GONE);
        }

        // An empty URL means the container was hidden above, and the NetworkImageView and its
        // icons are left as they were.
        if(!url.equals("")){
            //vignette
            if(nbImage > 1){
                //image carrousel
                iconePlay.setVisibility(View.INVISIBLE);
                iconeDiapo.setVisibility(View.VISIBLE);
            }
            else if(nbImage > 0){
                //image simple
                if (nbVideo > 0) {
                    //mixte
                    iconePlay.setVisibility(View.INVISIBLE);
                    iconeDiapo.setVisibility(View.VISIBLE);
                }
                else {
                    iconePlay.setVisibility(View.INVISIBLE);
                    iconeDiapo.setVisibility(View.INVISIBLE);
                }
            }
            else if(nbVideo > 1){
                //vidéo carousel
                iconePlay.setVisibility(View.INVISIBLE);
                iconeDiapo.setVisibility(View.VISIBLE);
            }
            else if(nbVideo > 0){
                //vidéo simple
                iconePlay.setVisibility(View.VISIBLE);
                iconeDiapo.setVisibility(View.INVISIBLE);
            }

            //Récupération placeholder et error image
            String packageNameImage = "";

            // A null package name is treated as empty, which matches no case below, so the
            // placeholders already set on the view stay in place.
            packageNameImage = UtilitiesDevice.getPackageName(context);
            packageNameImage = packageNameImage == null ? "" : packageNameImage;

            //Injection placeHolder selon l'application utilisée
            if(packageNameImage.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage()))
            {
                // The same drawable serves as loading placeholder and as error image for each app.
                image.setDefaultImageResId(R.drawable.placeholder_coiffure);
                image.setErrorImageResId(R.drawable.placeholder_coiffure);
            }
            else if(packageNameImage.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage()))
            {
                image.setDefaultImageResId(R.drawable.placeholder_cosmag);
                image.setErrorImageResId(R.drawable.placeholder_cosmag);
            }
            else if(packageNameImage.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage()))
            {
                image.setDefaultImageResId(R.drawable.placeholder_direc);
                image.setErrorImageResId(R.drawable.placeholder_direc);
            }
            else if(packageNameImage.equals(EnumPackageName.PACKAGE_NAME_STRATEGIE.getNamePackage()))
            {
                image.setDefaultImageResId(R.drawable.placeholder_strat);
                image.setErrorImageResId(R.drawable.placeholder_strat);
            }
            //------------------------------------------------
            //IMAGE
            image.setVisibility(View.VISIBLE);
            // Volley shows the default image while the request runs and the error image if it
            // fails.
            image.setImageUrl(url, mImageLoader);
        }
    }

    /**
     * Caches one row's child views so recycled rows skip findViewById; the two swipe layouts carry
     * the delete and cancel click handlers.
     */
    class ArticleFavorisHolder {
        TextView txtTitre;
        TextView txtDetails;
        NetworkImageView imgArticle;
        ImageView imgIconePlayArticle;
        ImageView imgIconeDiapoArticle;
        TextView txtChapeau;
        TextView txtSurtitre;
        RelativeLayout layoutImgArticle;
        RelativeLayout layout_supprimer;
        RelativeLayout layout_annuler;
    }

}
