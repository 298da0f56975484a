/*
 * Backs a ListView of ArticleDto rows in one of two layouts chosen by the type string: the home
 * list (TYPE_ARTICLE_UNE), with a large first article plus creation, video, newsletter and
 * store-visit rows, and the rubrique list (TYPE_ARTICLE_RUBRIQUE). Rows whose item is flagged
 * isPub hold ad banners; inflating a row view starts a normal banner load whose handler either
 * asks the PubReloadInterface to show the ad at a fixed position or, on a first failure, clears an
 * availability flag and asks it to refresh. getView reads those shared flags when it recycles a
 * pub row, to show or hide the end-of-list or in-list banner. setArticleParam fills thumbnails and
 * play or slideshow icons through the shared Volley ImageLoader. Row clicks open a fragment or
 * activity through the host, or hand off to ScreenInterface when access is missing, and updateList
 * swaps the data and scrolls back to the last opened row.
 */
package com.priveno.strategies.fragment.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.priveno.library.R;
import com.priveno.library.backend.PrivenoSharedPreferences;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.constante.EnumFormatImage;
import com.priveno.library.constante.EnumPackageName;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.donnee.dto.wsresponse.CreationOfDayDto;
import com.priveno.library.donnee.dto.wsresponse.ImageOrVideoDto;
import com.priveno.library.donnee.dto.wsresponse.MediaDto;
import com.priveno.library.presentation.utils.view.AdViewerPub;
import com.priveno.library.service.metier.volley.VolleySingleton;
import com.priveno.library.utils.StringFormat;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.ScreenInterface;
import com.priveno.strategies.activity.MainActivity;
import com.priveno.strategies.activity.MainActivity_;
import com.priveno.strategies.activity.ReadVideo;
import com.priveno.strategies.activity.article.ArticleActivity_;
import com.priveno.strategies.fragment.article.ArticleLeftColonneFragment_;
import com.priveno.strategies.fragment.creationdujour.CreationJourFragment_;
import com.priveno.strategies.fragment.newsletter.NewsLetterFragment_;
import com.priveno.strategies.utils.date.UtilitiesDate;
import com.priveno.strategies.utils.texteview.RichText;
import com.priveno.strategies.utils.texteview.TypefaceTextView;
import com.priveno.strategies.utils.texteview.UtilitiesTexte;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.exception.SASAdTimeoutException;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.dranelor.pdfcenter.PDFCenterApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose ad flags are shared by every row and both ad handlers, so a load result affects
 * how all later recycled pub rows are drawn, not only the row that started the load.
 */
public class HomeLeftColonneFragmentAdapter extends BaseAdapter {
    /**
     * Backing list read by getCount, getItem and the click listeners; getCount calls size() on it
     * directly, so it must be non-null whenever the ListView asks for rows, and updateList
     * replaces it wholesale.
     */
    private List<ArticleDto> listArticle;
    Context context;
    UtilitiesDate utilitiesDate;
    /**
     * Rubrique id copied into the bundle when an article is opened; updateListRubrique can change
     * it after construction.
     */
    private String idRubrique;
    /**
     * Chooses the layout branch in getView and the ad ids in the constructor; it is turned into an
     * empty string when null, so the equals calls never throw, and a value that matches neither
     * constant leaves both layout branches unrun.
     */
    private String type;
    private String rubrique_labelle;
    /**
     * List that owns this adapter, used only by updateList to scroll back to lastPosition.
     */
    private ListView listView;
    /**
     * Package name of the running app, compared against EnumPackageName values to choose fonts and
     * placeholder drawables; set to an empty string when the lookup returns null so those equals
     * calls are safe.
     */
    private String packageName;
    String TAG = this.getClass().getName();
    /**
     * Position of the last article opened from a row click; it is recorded before the access
     * check, so updateList restores it even when the click led to the subscription screen.
     */
    private int lastPosition = 0;
    /**
     * True until the end-of-list handler has reported once; only a failure seen while it is still
     * true disables the end-of-list banner.
     */
    boolean isFirstTimeFinDeListe = true;
    /**
     * Read by getView on recycled last-row pub items to decide whether layoutBanner is shown; a
     * first end-of-list failure sets it to false.
     */
    boolean publiciteFinDeListeDisponible = true;
    /**
     * Cleared by both end-of-list callbacks and reset on fresh home inflation; nothing in this
     * adapter reads it.
     */
    boolean isPubFinDeListLoading = false;

    /**
     * Cleared by both normal-ad callbacks and reset on fresh home inflation; nothing in this
     * adapter reads it.
     */
    boolean isPubNormalLoading = false;
    /**
     * True until the normal handler has reported once; only the first failure after a reset
     * disables in-list banners.
     */
    boolean isFirstTimeNormal = true;
    /**
     * Read by getView on recycled pub rows that are not last, to show or hide layoutBannerNormal;
     * set to false on a first normal-ad failure.
     */
    boolean publiciteNormalDisponible = true;
    /**
     * When true, rubrique rows skip the subscriber overlay and clicks open the article whatever
     * the user's access, and the opened article receives RUBRIQUE_GRATUIT instead of
     * RUBRIQUE_PAS_GRATUIT.
     */
    boolean rubriqueGratuit = false;

    /**
     * Page and format ids for the end-of-list and normal ads, read from integer resources in the
     * constructor; for a type other than the two known ones they all stay 0.
     */
    int idPubFinDeListHome, formatPubFinDeListHome, idPubNoraml, formatPubNormal;
    final HomeLeftColonneFragmentAdapter homeLeftColonneFragmentAdapter = this;
    /**
     * Callback for the end-of-list banner, built in the constructor.
     */
    SASAdView.AdResponseHandler bannerResponseHandlerBnnerFinDeListe;
    /**
     * Callback passed to AdViewerPub.loadBanner each time a row view is inflated, in both layouts.
     */
    SASAdView.AdResponseHandler bannerResponseHandlerBnnerNormal;

    /**
     * Host hook for ad results; it may stay null, and every call site checks for that before
     * calling it.
     */
    PubReloadInterface pubReloadInterface;
    /**
     * Targeting string for the home banner load, refreshed from PDFCenterApplication each time a
     * home row view is inflated.
     */
    String targetPub;


    public PubReloadInterface getPubReloadInterface() {
        return pubReloadInterface;
    }

    /**
     * Implemented by the host list screen: refreshPubPosition receives true after an end-of-list
     * failure and false after a normal failure, and setPubVisible receives the row position whose
     * banner has loaded.
     */
    public interface PubReloadInterface {
        void refreshPubPosition(boolean isFinDeListe);

        void setPubVisible(int position);
    }

    public void setPubReloadInterface(PubReloadInterface pubReloadInterface) {
        this.pubReloadInterface = pubReloadInterface;
    }

    @Override
    public int getCount() {
        // Counts every item, pub rows included, so the last index getCount() - 1 is where the
        // end-of-list banner is expected.
        return listArticle.size();
    }

    @Override
    public ArticleDto getItem(int position) {
        // Returns null for a position at or past the end instead of throwing, which lets the
        // rubrique branch guard its recycled pub check; a negative position still reaches get and
        // throws.
        return listArticle.size() > position ? listArticle.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Stores the list and settings, resolves the package name and the shared image loader, picks
     * the ad ids for the list type, and builds the two ad handlers; the context is cast to
     * Activity by the handlers and to MainActivity or MainActivity_ by the click listeners, so it
     * is expected to be that activity.
     */
    public HomeLeftColonneFragmentAdapter(List<ArticleDto> listArticle, final Context context, final String type, String idRubrique, String rubrique_labelle, ListView m_listView,boolean m_rubriqueGratuit) {
        super();
        this.listArticle = listArticle;
        this.context = context;
        utilitiesDate = new UtilitiesDate();
        this.type = type;
        this.idRubrique = idRubrique;
        this.rubrique_labelle = rubrique_labelle;
        this.listView = m_listView;
        this.packageName = UtilitiesDevice.getPackageName(context);
        this.rubriqueGratuit=m_rubriqueGratuit;

        // Normalizing here lets getView and the handlers call type.equals without null checks.
        if (this.type == null) {
            this.type = "";
        }
        // Final copies captured by the anonymous ad handlers below, which read the type and
        // context after the constructor has returned.
        final String ftype = this.type;
        final Context fContext = context;
        if (packageName == null) {
            packageName = "";
        }

        // One ImageLoader from the Volley singleton is shared by every NetworkImageView this
        // adapter fills.
        mImageLoader = VolleySingleton.getInstance(context).getImageLoader();
        // Home and rubrique lists use separate resource ids for both ad slots; any other type
        // keeps all four ids at 0.
        if (this.type.equals(BundleConstante.TYPE_ARTICLE_UNE)) {
            idPubFinDeListHome = context.getResources().getInteger(R.integer.home_face_a_smart_banniere_autopromo_page_id);
            formatPubFinDeListHome = context.getResources().getInteger(R.integer.home_face_a_smart_banniere_autopromo_format_id);
            idPubNoraml = context.getResources().getInteger(R.integer.home_liste_article_page_id);
            formatPubNormal = context.getResources().getInteger(R.integer.home_liste_article_format_id);
        } else if (this.type.equals(BundleConstante.TYPE_ARTICLE_RUBRIQUE)) {
            idPubNoraml = context.getResources().getInteger(R.integer.rubrique_liste_article_page_id);
            formatPubNormal = context.getResources().getInteger(R.integer.rubrique_liste_article_format_id);

            idPubFinDeListHome = context.getResources().getInteger(R.integer.rubrique_banniere_autopromo_page_id);
            formatPubFinDeListHome = context.getResources().getInteger(R.integer.rubrique_banniere_autopromo_format_id);
        }


        // Handles the end-of-list banner result; it shares the flags read by getView for the last
        // row.
        bannerResponseHandlerBnnerFinDeListe = new SASAdView.AdResponseHandler() {
            @Override
            public void adLoadingCompleted(SASAdElement adElement) {
                // On success the first-time flag is cleared and the host is told to show the last
                // row, for example setPubVisible(19) when the list holds 20 items.
                Log.i("debug_pub_2", "------------------->PUB FIN DE LIST DOWNLOAD SUCCESS");


                isPubFinDeListLoading = false;
                isFirstTimeFinDeListe = false;

                if (pubReloadInterface != null) {
                    pubReloadInterface.setPubVisible(getCount() - 1);
                }

            }

            @Override
            public void adLoadingFailed(Exception exception) {
                // Only a failure while isFirstTimeFinDeListe is still true disables the banner and
                // asks for a refresh; any later failure just leaves the flag false.
                if (isFirstTimeFinDeListe) {
                    publiciteFinDeListeDisponible = false;
                    isPubFinDeListLoading = false;
                    if (pubReloadInterface != null) {
                        Log.e("debug_pub_2", "------------------->PUB FIN DE LIST DOWNLOAD ERROR " + exception.getMessage());
                        try {
                            // The refresh is posted through Activity.runOnUiThread; a context that
                            // is not an Activity throws ClassCastException, which the catch logs
                            // so the callback still ends normally.
                            if (fContext != null)
                                ((Activity) fContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pubReloadInterface.refreshPubPosition(true);
                                    }
                                });
                        } catch (Exception e) {
                            Log.e("debug_pub", "PUB NORMAL ERROR " + e.getMessage());
                        }
                    }

                }
                // Set on every failure path so repeated failures cannot trigger repeated
                // refreshes.
                isFirstTimeFinDeListe = false;
            }
        };


        // Handles the normal in-list banner result loaded by every freshly inflated row view.
        bannerResponseHandlerBnnerNormal = new SASAdView.AdResponseHandler() {
            @Override
            public void adLoadingCompleted(SASAdElement adElement) {
                Log.i("debug_pub_2", "------------------->PUB NORMAL DOWNLOAD SUCCESS");

                // The ad row index depends on device and list: on a phone home list the banner is
                // shown at position 3, while a tablet or any rubrique list shows it at position 2.
                int positionPub = 3;
                if (UtilitiesDevice.isTablet(fContext) || ftype.equals(BundleConstante.TYPE_ARTICLE_RUBRIQUE)) {
                    positionPub = 2;
                }
                if (pubReloadInterface != null) {
                    pubReloadInterface.setPubVisible(positionPub);
                }
                // Flags are cleared after the host has been notified, which resets nothing else,
                // so publiciteNormalDisponible keeps its earlier value.
                isPubNormalLoading = false;
                isFirstTimeNormal = false;
            }

            @Override
            public void adLoadingFailed(Exception exception) {
                // Only the first failure after a reset clears the availability flag and asks the
                // host, through the UI thread, to refresh with false for the normal slot.
                if (isFirstTimeNormal) {
                    isPubNormalLoading = false;
                    if (pubReloadInterface != null) {
                        Log.e("debug_pub_2", "------------------->PUB NORMAL DOWNLOAD ERROR : " + exception.getMessage());
                        try {
                            if (fContext != null)
                                ((Activity) fContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pubReloadInterface.refreshPubPosition(false);
                                    }
                                });
                        } catch (Exception e) {
                            Log.e("debug_pub", "PUB FIN DE LISTE  ERROR " + e.getMessage());
                        }
                    }
                    // Cleared even when no PubReloadInterface is set, so recycled pub rows that
                    // are not last hide layoutBannerNormal from then on.
                    publiciteNormalDisponible = false;
                }
                isFirstTimeNormal = false;
            }
        };


    }

    /**
     * Builds or reuses a row for the position: recycled views of pub items return early after only
     * setting banner visibility, while other rows set the visibility of every section explicitly,
     * because a recycled view may carry any earlier row's state, then bind text, images and a
     * click listener.
     */
    @Override
    @TargetApi(16)
    public View getView(final int position, View convertView, ViewGroup parent) {

        // May be null for a position past the end; the home branch dereferences it without a
        // check.
        ArticleDto articleDtoCourant = getItem(position);
        if (type.equals(BundleConstante.TYPE_ARTICLE_UNE)) {
            // Fresh holder used when inflating; on recycle it is replaced by the one stored in the
            // view's tag.
            ArticleHolder holder = new ArticleHolder();


            // First inflation of a home row: views are looked up once and cached in the holder,
            // and a normal banner load is started for this view.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.fragment_item_article, parent, false);

                holder.imageUne = (NetworkImageView) convertView.findViewById(R.id.imageUne);
                holder.txtRubrique = (TypefaceTextView) convertView.findViewById(R.id.txtRubriqueUne);
                holder.txtTitre = (TypefaceTextView) convertView.findViewById(R.id.txtTitreUne);
                holder.txtRubriqueItem = (TextView) convertView.findViewById(R.id.txtRubrique);
                holder.txtDetailsItem = (TextView) convertView.findViewById(R.id.txtDetailsUne);
                holder.txtTitreItem = (TextView) convertView.findViewById(R.id.txtTitre);
                holder.txtDateItem = (TextView) convertView.findViewById(R.id.txtDate);
                holder.vignetteItem = (NetworkImageView) convertView.findViewById(R.id.imgArticle);
                holder.layoutImageUne = (RelativeLayout) convertView.findViewById(R.id.layoutImageUne);
                holder.layoutImgArticle = (RelativeLayout) convertView.findViewById(R.id.layoutImgArticle);
                holder.imgIconePlayUne = (ImageView) convertView.findViewById(R.id.imgIconePlayUne);
                holder.imgIconePlayArticle = (ImageView) convertView.findViewById(R.id.imgIconePlayArticle);
                holder.imgIconeDiapoUne = (ImageView) convertView.findViewById(R.id.imgIconeDiapoUne);
                holder.imgIconeDiapoArticle = (ImageView) convertView.findViewById(R.id.imgIconeDiapoArticle);
                holder.layoutBanner = (LinearLayout) convertView.findViewById(R.id.layoutBanner);
                holder.mBannerView = (SASBannerView) convertView.findViewById(R.id.banner);
                holder.layoutBannerNormal = (LinearLayout) convertView.findViewById(R.id.layoutBannerNormal);
                holder.mBannerViewNormal = (SASBannerView) convertView.findViewById(R.id.bannerNormal);
                holder.layoutAbonne = (RelativeLayout) convertView.findViewById(R.id.layoutAbonne);
                holder.layoutAbonneResteElement = (RelativeLayout) convertView.findViewById(R.id.layoutAbonneResteElement);
                holder.layoutCreation = (RelativeLayout) convertView.findViewById(R.id.layoutCreation);
                holder.txtTitreCreationDujour = (TypefaceTextView) convertView.findViewById(R.id.txtTitreCreationDujour);
                holder.imgIconePlayCreation = (ImageView) convertView.findViewById(R.id.imgIconePlayCreation);
                holder.imgCreation = (NetworkImageView) convertView.findViewById(R.id.imgCreation);
                holder.layoutImgCreation = (RelativeLayout) convertView.findViewById(R.id.layoutImgCreation);
                holder.imgIconeDiapoCreation = (ImageView) convertView.findViewById(R.id.imgIconeDiapoCreation);
                holder.layoutNewsLetter = (RelativeLayout) convertView.findViewById(R.id.layoutNewsLetter);
                holder.layoutAccess = (RelativeLayout) convertView.findViewById(R.id.layoutAccess);
                holder.layoutNotAccess = (RelativeLayout) convertView.findViewById(R.id.layoutNotAccess);

                // Every fresh home inflation resets all six ad flags to their initial values
                // before loading, so results from an earlier load are forgotten each time the
                // ListView creates a new row view.
                targetPub = PDFCenterApplication.getAutopromoTarget();
                try {
                    isFirstTimeFinDeListe = true;
                    publiciteFinDeListeDisponible = true;
                    isPubFinDeListLoading = false;
                    isPubNormalLoading = false;
                    isFirstTimeNormal = true;
                    publiciteNormalDisponible = true;
                    // loadBanner's SASAdTimeoutException is caught and logged, so the row is still
                    // tagged and bound even when the ad request times out.
                    AdViewerPub.loadBanner(holder.mBannerViewNormal, idPubNoraml, formatPubNormal, context, bannerResponseHandlerBnnerNormal, targetPub);
                } catch (SASAdTimeoutException e) {
                    Log.e("debug_pub", " ERROR PUB " + e.getMessage());
                    e.printStackTrace();
                }


                // Storing the holder as the tag lets recycled views skip every findViewById above.
                convertView.setTag(holder);
            } else {
                holder = (ArticleHolder) convertView.getTag();

                // Only recycled views take this early path for pub items; a recycled view for a
                // normal item falls through to the full binding below.
                if (articleDtoCourant.isPub()) {

                    // The last row shows the end-of-list banner and earlier pub rows show the
                    // normal one; with 15 items a pub at position 14 uses layoutBanner, one at
                    // position 3 uses layoutBannerNormal.
                    if (position == getCount() - 1) {
                        convertView.findViewById(R.id.elementUn).setVisibility(View.GONE);
                        convertView.findViewById(R.id.ResteDesElement).setVisibility(View.GONE);
                        convertView.findViewById(R.id.layoutAbonneResteElement).setVisibility(View.GONE);
                        convertView.findViewById(R.id.layoutCreation).setVisibility(View.GONE);
                        convertView.findViewById(R.id.layoutNewsLetter).setVisibility(View.GONE);
                        holder.layoutBannerNormal.setVisibility(View.GONE);
                        if (publiciteFinDeListeDisponible) {
                            Log.i("debug_pub", "show pub position  " + position);
                            convertView.findViewById(R.id.layoutBanner).setVisibility(View.VISIBLE);
                        } else {
                            Log.i("debug_pub", "hide pub position  " + position);
                            convertView.findViewById(R.id.layoutBanner).setVisibility(View.GONE);
                        }


                        // Returns before content binding and before the click listener is set, so
                        // a pub row gets no listener from this call.
                        return convertView;
                    } else {

                        convertView.findViewById(R.id.elementUn).setVisibility(View.GONE);
                        convertView.findViewById(R.id.ResteDesElement).setVisibility(View.GONE);
                        holder.layoutBanner.setVisibility(View.GONE);
                        convertView.findViewById(R.id.layoutAbonneResteElement).setVisibility(View.GONE);
                        convertView.findViewById(R.id.layoutCreation).setVisibility(View.GONE);
                        convertView.findViewById(R.id.layoutNewsLetter).setVisibility(View.GONE);
                        if (publiciteNormalDisponible) {
                            Log.i("debug_pub", "show pub position  " + position);
                            convertView.findViewById(R.id.layoutBannerNormal).setVisibility(View.VISIBLE);
                        } else {
                            Log.i("debug_pub", "hide pub position  " + position);
                            convertView.findViewById(R.id.layoutBannerNormal).setVisibility(View.GONE);
                        }

                        return convertView;
                    }

                }
            }

            // The subscriber overlay for non-first rows starts hidden and is turned back on only
            // in the non-first article branch.
            convertView.findViewById(R.id.layoutAbonneResteElement).setVisibility(View.GONE);

            // Subpixel text flag is added on top of the existing paint flags rather than replacing
            // them; the same pattern is used for every text view below.
            holder.txtTitreCreationDujour.setPaintFlags(holder.txtTitreCreationDujour.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);


            // Stays empty when no media is found, which skips the image loading steps below.
            String url = "";

            // A pub row drawn on a freshly inflated view hides every section, both banners
            // included; its banner becomes visible only when a later call passes a recycled view
            // through the early branch above.
            if (articleDtoCourant.isPub()) {

                convertView.findViewById(R.id.elementUn).setVisibility(View.GONE);
                convertView.findViewById(R.id.ResteDesElement).setVisibility(View.GONE);
                convertView.findViewById(R.id.layoutAbonneResteElement).setVisibility(View.GONE);
                convertView.findViewById(R.id.layoutCreation).setVisibility(View.GONE);
                convertView.findViewById(R.id.layoutNewsLetter).setVisibility(View.GONE);
                if (position == getCount() - 1) {

                    convertView.findViewById(R.id.layoutBannerNormal).setVisibility(View.GONE);
                    convertView.findViewById(R.id.layoutBanner).setVisibility(View.GONE);

                } else {


                    convertView.findViewById(R.id.layoutBannerNormal).setVisibility(View.GONE);
                    convertView.findViewById(R.id.layoutBanner).setVisibility(View.GONE);

                }

            } else {
                // Special rows are checked in a fixed order, creation of the day, then
                // hairdressing video, newsletter and store visit, and the first match wins; only
                // items matching none are drawn as articles.
                if (articleDtoCourant.getCreationOfDayDto() != null) {
                    convertView.findViewById(R.id.elementUn).setVisibility(View.GONE);
                    convertView.findViewById(R.id.ResteDesElement).setVisibility(View.GONE);
                    convertView.findViewById(R.id.layoutBanner).setVisibility(View.GONE);
                    convertView.findViewById(R.id.layoutBannerNormal).setVisibility(View.GONE);
                    convertView.findViewById(R.id.layoutCreation).setVisibility(View.VISIBLE);


                    // on verifie s'il s'agit d'une image ou d'une video
                    // ensuite on ajoute le master img
                    CreationOfDayDto creationOfDayDto = articleDtoCourant.getCreationOfDayDto();
                    // Tablets ask for the iPad vignette format, phones for the iPhone one;
                    // StringFormat.getUrlImage builds the URL from that format and the file name.
                    String imageFormat;
                    if (UtilitiesDevice.isTablet(context)) {
                        imageFormat = EnumFormatImage.CAMPAGNE_VIGNETTE_IPAD.getFormatImage();
                    } else {
                        imageFormat = EnumFormatImage.CAMPAGNE_IPHONE.getFormatImage();
                    }

                    holder.txtTitreCreationDujour.setText(UtilitiesTexte.encodeTexte(creationOfDayDto.getLibelleCampagne()));


                    // An image takes precedence over a video; the play icon is hidden only for the
                    // image case and left as it was for a video.
                    if (creationOfDayDto.getImage() != null) {
                        holder.imgIconePlayCreation.setVisibility(View.GONE);

                        url = StringFormat.getUrlImage(context, creationOfDayDto.getImage().getNomFichier(), imageFormat);
                    } else if (creationOfDayDto.getVideo() != null) {
                        url = StringFormat.getUrlImage(context, creationOfDayDto.getVideo().getNomFichier(), imageFormat);
                    }
                    // on met la premiere image dessus
                    if (!url.equals("")) {


                        // Placeholder and error drawables are set for the strategy package only,
                        // before setImageUrl so they apply to this request.
                        if (packageName.equals(EnumPackageName.PACKAGE_NAME_STRATEGIE.getNamePackage())) {
                            holder.imgCreation.setDefaultImageResId(R.drawable.placeholder_strat);
                            holder.imgCreation.setErrorImageResId(R.drawable.placeholder_strat);
                        }
                        holder.imgCreation.setImageUrl(url, mImageLoader);
                    }


                    // Final copy captured by both listeners below, which run after getView has
                    // returned.
                    final CreationOfDayDto fCraCreationOfDay = creationOfDayDto;
                    // Tapping the title opens the creation fragment in content_frame through the
                    // MainActivity_ host.
                    holder.txtTitreCreationDujour.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CreationJourFragment_ creationJourFragment = new CreationJourFragment_();
                            ((MainActivity_) context).goToFragment(creationJourFragment, R.id.content_frame);
                        }
                    });

                    // Tapping the picture shows the creation visual for an image, or starts
                    // ReadVideo with the video's id, caption, media type and campaign title for a
                    // video; with neither, nothing happens.
                    holder.layoutImgCreation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (fCraCreationOfDay.getImage() != null) {
                                ScreenInterface screenInterface = (MainActivity_) context;
                                if (screenInterface != null) {
                                    screenInterface.showVisuelCreationDuJour();
                                }

                            } else if (fCraCreationOfDay.getVideo() != null) {
                                // The host is told it is not going to the background before the
                                // video activity starts.
                                ScreenInterface screenInterface = (MainActivity) context;
                                if (screenInterface != null) {
                                    screenInterface.setIsNotInBakcground();
                                }
                                Intent intent = new Intent(context, ReadVideo.class);
                                intent.putExtra(ReadVideo.KEY_VIDEO, fCraCreationOfDay.getVideo().getMedId());
                                intent.putExtra(ReadVideo.LEGENDE_VIDEO, fCraCreationOfDay.getVideo().getLegende());
                                intent.putExtra(ReadVideo.MEDIAFT_VIDEO, fCraCreationOfDay.getVideo().getMediaFt());
                                intent.putExtra(ReadVideo.KEY_VIDEO, fCraCreationOfDay.getVideo().getMedId());
                                intent.putExtra(ReadVideo.TITRE_VIDEO, fCraCreationOfDay.getLibelleCampagne());

                                context.startActivity(intent);
                            }
                        }
                    });

                } else if (articleDtoCourant.isVideoALaUneCoiffure()) {

                    // The hairdressing video row reuses the creation layout but fills it from the
                    // article's own title and first YouTube video.
                    convertView.findViewById(R.id.elementUn).setVisibility(View.GONE);
                    convertView.findViewById(R.id.ResteDesElement).setVisibility(View.GONE);
                    convertView.findViewById(R.id.layoutBanner).setVisibility(View.GONE);
                    convertView.findViewById(R.id.layoutBannerNormal).setVisibility(View.GONE);
                    convertView.findViewById(R.id.layoutCreation).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.layoutNewsLetter).setVisibility(View.GONE);

                    // on verifie s'il s'agit d'une image ou d'une video
                    // ensuite on ajoute le master img
                    ArticleDto articleDto = articleDtoCourant;

                    // The title is set only when present; a null title leaves the text view's
                    // current content.
                    if (articleDto.getTitre() != null) {
                        holder.txtTitreCreationDujour.setText(UtilitiesTexte.encodeTexte(articleDto.getTitre()));
                    }
                    // Without media no thumbnail is requested and url stays empty.
                    MediaDto mediaDto = articleDto.getMedia();
                    if (mediaDto != null) {
                        // Only the first YouTube entry is used; its URL is turned into a thumbnail
                        // URL by StringFormat.getUrlThumbsYoutube.
                        if (mediaDto.getVideoYouTube() != null && mediaDto.getVideoYouTube().size() > 0) {
                            ImageOrVideoDto imgOrVideo = mediaDto.getVideoYouTube().get(0);
                            url = StringFormat.getUrlThumbsYoutube(context, imgOrVideo.getUrl());
                        }


                        // on met la premiere image dessus
                        if (!url.equals("")) {


                            if (packageName.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage())) {
                                holder.imgCreation.setDefaultImageResId(R.drawable.placeholder_cosmag);
                                holder.imgCreation.setErrorImageResId(R.drawable.placeholder_cosmag);
                            }
                            if (url != null) {
                                // Blanks are stripped from the thumbnail URL before it is handed
                                // to the image loader.
                                url = UtilitiesTexte.eraseBlankInString(url);
                            }
                            holder.imgCreation.setImageUrl(url, mImageLoader);
                        }
                    }

                    final ArticleDto article = articleDtoCourant;
                    // Tapping the title opens the article fragment with the article id and
                    // TYPE_ARTICLE_VIDEO_UNE_COIFFURE so that screen knows it came from this video
                    // row.
                    holder.txtTitreCreationDujour.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            ArticleLeftColonneFragment_ articleLeftColonneFragment_ = new ArticleLeftColonneFragment_();
                            Bundle bundle = new Bundle();
                            bundle.putString(BundleConstante.ID_ARTICLE, article.getId());
                            bundle.putString(BundleConstante.FROM_ARTICLE, BundleConstante.FROM_ARTICLE);
                            bundle.putString(BundleConstante.TYPE_ARTICLE, BundleConstante.TYPE_ARTICLE_VIDEO_UNE_COIFFURE);
                            articleLeftColonneFragment_.setArguments(bundle);
                            ((MainActivity_) context).goToFragment(articleLeftColonneFragment_, R.id.content_frame);
                        }
                    });

                    // Tapping the picture starts ReadVideo with the first YouTube URL, reading the
                    // media again at click time; without a video nothing happens.
                    holder.layoutImgCreation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The null and size checks repeat here because the listener may run
                            // after the article's media has changed.
                            MediaDto mediaDto = article.getMedia();
                            if (mediaDto != null && mediaDto.getVideoYouTube() != null && mediaDto.getVideoYouTube().size() > 0) {
                                ScreenInterface screenInterface = (MainActivity) context;
                                if (screenInterface != null) {
                                    screenInterface.setIsNotInBakcground();
                                }
                                // on lance le player video
                                Intent intent = new Intent(context, ReadVideo.class);
                                ImageOrVideoDto imgOrVideo = mediaDto.getVideoYouTube().get(0);
                                String urlVideoUne = imgOrVideo.getUrl();
                                intent.putExtra(ReadVideo.URL_VIDEO_YOUTUBE, urlVideoUne);
                                context.startActivity(intent);
                            }


                        }
                    });


                } else if (articleDtoCourant.isNewsLetterALaUneDirection()) {
                    // Newsletter row: both access sub-layouts are hidden first, so exactly one of
                    // them ends up visible.
                    convertView.findViewById(R.id.elementUn).setVisibility(View.GONE);
                    convertView.findViewById(R.id.ResteDesElement).setVisibility(View.GONE);
                    convertView.findViewById(R.id.layoutBanner).setVisibility(View.GONE);
                    convertView.findViewById(R.id.layoutBannerNormal).setVisibility(View.GONE);
                    convertView.findViewById(R.id.layoutCreation).setVisibility(View.GONE);
                    convertView.findViewById(R.id.layoutNewsLetter).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.layoutAccess).setVisibility(View.GONE);
                    convertView.findViewById(R.id.layoutNotAccess).setVisibility(View.GONE);

                    // Users with access see layoutAccess, all others see layoutNotAccess; the row
                    // click later follows the same split.
                    if (PrivenoSharedPreferences.getUserAccess()) {
                        //access
                        convertView.findViewById(R.id.layoutAccess).setVisibility(View.VISIBLE);
                    } else {
                        //not access
                        convertView.findViewById(R.id.layoutNotAccess).setVisibility(View.VISIBLE);
                    }


                } else if (articleDtoCourant.isVisiteDeMagasinCosmetique()) {
                    // Store-visit rows reuse the creation layout, showing the article title and
                    // its first image or YouTube thumbnail.
                    convertView.findViewById(R.id.elementUn).setVisibility(View.GONE);
                    convertView.findViewById(R.id.ResteDesElement).setVisibility(View.GONE);
                    convertView.findViewById(R.id.layoutBanner).setVisibility(View.GONE);
                    convertView.findViewById(R.id.layoutBannerNormal).setVisibility(View.GONE);
                    convertView.findViewById(R.id.layoutCreation).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.layoutNewsLetter).setVisibility(View.GONE);

                    // on verifie s'il s'agit d'une image ou d'une video
                    // ensuite on ajoute le master img
                    ArticleDto articleDto = articleDtoCourant;

                    if (articleDto.getTitre() != null) {
                        holder.txtTitreCreationDujour.setText(UtilitiesTexte.encodeTexte(articleDto.getTitre()));
                    }

                    MediaDto mediaDto = articleDto.getMedia();
                    // The article vignette format is used on every device here, unlike the
                    // creation row above.
                    String imageFormat = EnumFormatImage.ARTICLE_VIGNETTE.getFormatImage();


                    // Both icons are hidden first so a recycled view cannot keep them; the
                    // branches below turn back on the one that applies.
                    holder.imgIconePlayCreation.setVisibility(View.GONE);
                    holder.imgIconeDiapoCreation.setVisibility(View.GONE);


                    if (mediaDto != null) {
                        if (mediaDto.getImages() != null && mediaDto.getImages().size() > 0) {

                            // More than one image shows the slideshow icon; for example 3 images
                            // show it, a single image shows neither icon.
                            if (mediaDto.getImages().size() > 1) {
                                holder.imgIconeDiapoCreation.setVisibility(View.VISIBLE);
                            }

                            ImageOrVideoDto imgOrVideo = mediaDto.getImages().get(0);
                            url = StringFormat.getUrlImage(context, imgOrVideo.getNomFichier(), imageFormat);
                        } else if (mediaDto.getVideoYouTube() != null && mediaDto.getVideoYouTube().size() > 0) {
                            // With no images, the first YouTube video gives the thumbnail and the
                            // play icon is shown.
                            holder.imgIconePlayCreation.setVisibility(View.VISIBLE);
                            ImageOrVideoDto imgOrVideo = mediaDto.getVideoYouTube().get(0);
                            url = StringFormat.getUrlThumbsYoutube(context, imgOrVideo.getUrl());
                        }


                        // on met la premiere image dessus
                        if (!url.equals("")) {


                            if (packageName.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage())) {
                                holder.imgCreation.setDefaultImageResId(R.drawable.placeholder_cosmag);
                                holder.imgCreation.setErrorImageResId(R.drawable.placeholder_cosmag);
                            }
                            Log.i("debug_url", "url =" + url);
                            url = UtilitiesTexte.eraseBlankInString(url);
                            holder.imgCreation.setImageUrl(url, mImageLoader);
                        }


                    }


                    // The title opens the article fragment with the article id, without a type,
                    // unlike the video row.
                    final ArticleDto article = articleDtoCourant;
                    holder.txtTitreCreationDujour.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            ArticleLeftColonneFragment_ articleLeftColonneFragment_ = new ArticleLeftColonneFragment_();
                            Bundle bundle = new Bundle();
                            bundle.putString(BundleConstante.ID_ARTICLE, article.getId());
                            bundle.putString(BundleConstante.FROM_ARTICLE, BundleConstante.FROM_ARTICLE);
                            articleLeftColonneFragment_.setArguments(bundle);
                            ((MainActivity_) context).goToFragment(articleLeftColonneFragment_, R.id.content_frame);
                        }
                    });


                    // Tapping the picture opens the simple visual for this article id with
                    // TYPE_VISUEL_AUTRE.
                    holder.layoutImgCreation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ScreenInterface screenInterface = (MainActivity_) context;
                            if (article != null && screenInterface != null) {
                                screenInterface.showVisuelSimple(article.getId(), "", BundleConstante.TYPE_VISUEL_AUTRE);
                            }
                        }
                    });


                } else {
                    // Plain article: every section is reset because the view may come from a
                    // special or pub row.
                    convertView.findViewById(R.id.elementUn).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.ResteDesElement).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.layoutBanner).setVisibility(View.GONE);
                    convertView.findViewById(R.id.layoutBannerNormal).setVisibility(View.GONE);
                    convertView.findViewById(R.id.layoutCreation).setVisibility(View.GONE);
                    convertView.findViewById(R.id.layoutNewsLetter).setVisibility(View.GONE);

                    // Position 0 is drawn as the large master article; every later article uses
                    // the compact ResteDesElement layout.
                    if (position == 0) {


                        // Master article
                        convertView.findViewById(R.id.elementUn).setVisibility(View.VISIBLE);
                        convertView.findViewById(R.id.ResteDesElement).setVisibility(View.GONE);
                        // The subscriber overlay appears when the user has no access and the
                        // article is not open to everyone.
                        if (!PrivenoSharedPreferences.getUserAccess() && !articleDtoCourant.isAcces()) {
                            holder.layoutAbonne.setVisibility(View.VISIBLE);
                        } else {
                            holder.layoutAbonne.setVisibility(View.GONE);
                        }


                        // The rubrique label is upper-cased after encodeTexte; with no label the
                        // view is hidden and given empty text.
                        String rubrique = "";
                        if (articleDtoCourant.getLabelRubrique() != null) {
                            holder.txtRubrique.setVisibility(View.VISIBLE);
                            rubrique = articleDtoCourant.getLabelRubrique();
                        } else {
                            holder.txtRubrique.setVisibility(View.GONE);
                        }
                        holder.txtRubrique.setText(UtilitiesTexte.encodeTexte(rubrique).toUpperCase());

                        holder.txtRubrique.setPaintFlags(holder.txtRubrique.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

                        // The surtitre gets a trailing " - " so it reads as a prefix, for example
                        // "Salon" and "Title" become the runs "Salon - " and "Title" with
                        // different fonts and colors.
                        String surtitre = articleDtoCourant.getSurTitre();
                        String titre = articleDtoCourant.getTitre();

                        if (surtitre == null) {
                            surtitre = "";
                        } else {
                            surtitre += " - ";
                        }

                        if (titre == null) {
                            titre = "";
                        }

                        ArrayList<RichText> listRichTexts = new ArrayList<>();
                        // Default fonts, replaced below for three packages; any other package
                        // keeps these.
                        String fontSurtitre = "www/fonts/ITC_Franklin_Gothic_LT_Book.ttf";
                        String fontTitre = "www/fonts/ITC_Franklin_Gothic_LT_Medium.ttf";
                        int colorSurtitre = R.color.gris_fonce;
                        int colorTitre = R.color.blanc;

                        if (packageName.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage())) {
                            fontSurtitre = "www/fonts/times_lt_std_roman.ttf";
                            fontTitre = "www/fonts/TimesLTStd-Semibold.otf";
                        } else if (packageName.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage())) {
                            fontSurtitre = "www/fonts/GlyphaLTSd.otf";
                            fontTitre = "www/fonts/GlyphaLTStd-Bold.otf";
                        } else if (packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())) {
                            fontSurtitre = "www/fonts/ITCFranklinGothicStd-Book.otf";
                            fontTitre = "www/fonts/ITCFranklinGothicStd-Med.otf";
                        }
                        if (surtitre != null) {
                            surtitre = UtilitiesTexte.encodeTexte(surtitre);
                        }
                        if (titre != null) {
                            titre = UtilitiesTexte.encodeTexte(titre);
                        }
                        listRichTexts.add(new RichText(surtitre, colorSurtitre, fontSurtitre));
                        listRichTexts.add(new RichText(titre, colorTitre, fontTitre));

                        // UtilitiesTexte.getSpannableText joins the two RichText runs into one
                        // Spannable with their own fonts and colors.
                        holder.txtTitre.setText(UtilitiesTexte.getSpannableText(listRichTexts, context));

                        holder.txtTitre.setPaintFlags(holder.txtTitre.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);


                        // Large master image format, iPad or iPhone variant.
                        String imageFormat;
                        if (UtilitiesDevice.isTablet(context)) {
                            imageFormat = EnumFormatImage.HOME_GRAND_IPAD.getFormatImage();
                        } else {
                            imageFormat = EnumFormatImage.HOME_GRAND_IPHONE.getFormatImage();
                        }


                        // Only tablets adjust the master layout by image presence; phones keep the
                        // layout's own line limits and details visibility.
                        if (UtilitiesDevice.isTablet(context)) {

                            // Without any media the master shows a two-line title and a details
                            // line built from the date and chapo.
                            if (!thereIsImageOnArticle(articleDtoCourant)) {

                                holder.txtTitre.setMaxLines(2);
                                holder.txtTitre.setEllipsize(TextUtils.TruncateAt.END);

                                holder.txtDetailsItem.setVisibility(View.VISIBLE);

                                String date = "";
                                String chapo = "";

                                if (articleDtoCourant.getDatePublication() != null) {
                                    // The date is rewritten from yyyy-MM-dd to dd/MM/yyyy and
                                    // trimmed.
                                    date = UtilitiesDate.convertDateFormat(articleDtoCourant.getDatePublication(), "yyyy-MM-dd", "dd/MM/yyyy").trim();
                                }
                                // A non-empty chapo is prefixed with " - "; when there is none,
                                // the HTML content is stripped to text and prefixed with "-", so
                                // the line reads as date followed by a dash and summary.
                                if (articleDtoCourant.getChapo() != null && !articleDtoCourant.getChapo().isEmpty() && !articleDtoCourant.getChapo().equals("")) {
                                    chapo = " - " + articleDtoCourant.getChapo().trim();
                                }
                                if (chapo.equals("") && articleDtoCourant.getContent() != null) {
                                    chapo = chapo + "-" + Html.fromHtml(articleDtoCourant.getContent()).toString().trim();
                                }

                                // Newlines are turned into spaces so the details read as one run
                                // of text.
                                chapo = chapo.replace('\n', ' ');

                                String text = date + chapo;

                                text = text.replace('\n', ' ').trim();


                                holder.txtDetailsItem.setText(UtilitiesTexte.encodeTexte(text));
                                holder.txtDetailsItem.setPaintFlags(holder.txtDetailsItem.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

                            } else {
                                // With media, details are hidden and the title may use up to four
                                // lines next to the image.
                                holder.txtDetailsItem.setVisibility(View.GONE);
                                holder.txtTitre.setMaxLines(4);
                                holder.txtTitre.setEllipsize(TextUtils.TruncateAt.END);
                            }

                        }


                        // Fills the master image; isUne true keeps both icons invisible.
                        setArticleParam(position, type, articleDtoCourant, holder.layoutImageUne, holder.imageUne, holder.imgIconePlayUne, holder.imgIconeDiapoUne, imageFormat, true);


                    } else {

                        // Overlay is hidden first, then shown only for locked articles the user
                        // cannot open.
                        holder.layoutAbonneResteElement.setVisibility(View.GONE);
                        if (!PrivenoSharedPreferences.getUserAccess() && !articleDtoCourant.isAcces()) {
                            if (!articleDtoCourant.isPub()) {
                                holder.layoutAbonneResteElement.setVisibility(View.VISIBLE);
                            }
                        } else {
                            holder.layoutAbonneResteElement.setVisibility(View.GONE);
                        }

                        // Declinaison other article
                        convertView.findViewById(R.id.elementUn).setVisibility(View.GONE);
                        // Compact row: the master block is hidden and the rest block shown.
                        convertView.findViewById(R.id.ResteDesElement).setVisibility(View.VISIBLE);

                        // An empty label still goes through encodeTexte and upper-casing, leaving
                        // the view blank.
                        String txtRubrique = "";
                        if (articleDtoCourant.getLabelRubrique() != null) {
                            txtRubrique = articleDtoCourant.getLabelRubrique();
                        }
                        holder.txtRubriqueItem.setText(UtilitiesTexte.encodeTexte(txtRubrique).toUpperCase());
                        holder.txtRubriqueItem.setPaintFlags(holder.txtRubriqueItem.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
                        // Mise en forme de la Date ("dd/MM/yyyy")

                        String date = "";
                        String chapo = "";
                        // Same yyyy-MM-dd to dd/MM/yyyy conversion as the master row.
                        if (articleDtoCourant.getDatePublication() != null) {
                            date = UtilitiesDate.convertDateFormat(articleDtoCourant.getDatePublication(), "yyyy-MM-dd", "dd/MM/yyyy").trim();
                        }

                        // Locked articles show only the date; the chapo or content summary is kept
                        // for readable ones.
                        if (!PrivenoSharedPreferences.getUserAccess() && !articleDtoCourant.isAcces()) {
                            chapo = "";
                        } else {
                            if (articleDtoCourant.getChapo() != null && !articleDtoCourant.getChapo().isEmpty() && !articleDtoCourant.getChapo().equals("")) {
                                chapo = " - " + articleDtoCourant.getChapo().trim();
                            }
                            if (chapo.equals("") && articleDtoCourant.getContent() != null) {
                                chapo = chapo + "-" + Html.fromHtml(articleDtoCourant.getContent()).toString().trim();
                            }

                        }
                        chapo = chapo.replace('\n', ' ');


                        String text = date + chapo;
                        text = text.replace('\n', ' ').trim();

                        String textToShow;
                        // Details are cut to 200 characters; a 350-character text keeps its first
                        // 200.
                        if (text != null && text.length() > 200) {
                            textToShow = text.substring(0, 200);
                        } else {
                            textToShow = text;
                        }
                        if (textToShow != null) {
                            textToShow = UtilitiesTexte.encodeTexte(textToShow);
                        }

                        holder.txtDateItem.setText(textToShow);

                        // On phones the date and details line is hidden; tablets keep whatever
                        // visibility the view already has.
                        if (!UtilitiesDevice.isTablet(context)) {
                            holder.txtDateItem.setVisibility(View.GONE);
                        }

                        String surtitre = articleDtoCourant.getSurTitre();
                        String titre = articleDtoCourant.getTitre();

                        if (surtitre == null) {
                            surtitre = "";
                        } else {
                            surtitre += " - ";
                        }

                        if (titre == null) {
                            titre = "";
                        }

                        ArrayList<RichText> listRichTexts = new ArrayList<>();
                        String fontSurtitre = "www/fonts/ITC_Franklin_Gothic_LT_Book.ttf";
                        String fontTitre = "www/fonts/ITC_Franklin_Gothic_LT_Medium.ttf";
                        int colorSurtitre = R.color.gris_texte;
                        int colorTitre = R.color.noir;

                        if (packageName.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage())) {
                            fontSurtitre = "www/fonts/times_lt_std_roman.ttf";
                            fontTitre = "www/fonts/TimesLTStd-Semibold.otf";
                        } else if (packageName.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage())) {
                            fontSurtitre = "www/fonts/GlyphaLTSd.otf";
                            fontTitre = "www/fonts/GlyphaLTStd-Bold.otf";
                        } else if (packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())) {
                            fontSurtitre = "www/fonts/ITCFranklinGothicStd-Book.otf";
                            fontTitre = "www/fonts/ITCFranklinGothicStd-Med.otf";
                        }
                        if (surtitre != null) {
                            surtitre = UtilitiesTexte.encodeTexte(surtitre);
                        }
                        if (titre != null) {
                            titre = "" + titre;
                        }
                        listRichTexts.add(new RichText(surtitre, colorSurtitre, fontSurtitre));
                        listRichTexts.add(new RichText(titre, colorTitre, fontTitre));

                        // Title line limits: 2 on tablets; on phones 3, or 2 when the subscriber
                        // overlay takes room.
                        if (UtilitiesDevice.isTablet(context)) {
                            holder.txtTitreItem.setMaxLines(2);
                            holder.txtTitreItem.setEllipsize(TextUtils.TruncateAt.END);
                        } else {

                            int line = 3;

                            if (!PrivenoSharedPreferences.getUserAccess() && !articleDtoCourant.isAcces()) {
                                line = 2;
                            }


                            holder.txtTitreItem.setMaxLines(line);
                            holder.txtTitreItem.setEllipsize(TextUtils.TruncateAt.END);
                        }
                        holder.txtTitreItem.setText(UtilitiesTexte.getSpannableText(listRichTexts, context));

                        holder.txtTitreItem.setPaintFlags(holder.txtTitreItem.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);


                        String imageFormat;
                        if (UtilitiesDevice.isTablet(context)) {
                            imageFormat = EnumFormatImage.HOME_VIGNETTE_IPAD.getFormatImage();
                        } else {
                            imageFormat = EnumFormatImage.HOME_VIGNETTE_IPHONE.getFormatImage();
                        }


                        // Fills the thumbnail with isUne false, so setArticleParam also sets the
                        // play and slideshow icons.
                        setArticleParam(position, type, articleDtoCourant, holder.layoutImgArticle, holder.vignetteItem, holder.imgIconePlayArticle, holder.imgIconeDiapoArticle, imageFormat, false);


                    }


                }
            }


        } else if (type.equals(BundleConstante.TYPE_ARTICLE_RUBRIQUE)) {

            // Rubrique list: one layout with optional surtitre, title and details lines, a
            // thumbnail, banners and the subscriber overlay.
            articleDtoCourant = getItem(position);
            ArticleHolder holder = null;
            // Fresh rubrique inflation starts a normal banner load but, unlike the home branch,
            // leaves the shared ad flags as they are.
            if (convertView == null) {


                holder = new ArticleHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.fragment_item_rubrique, parent, false);


                holder.txtSurtitreTitreItem = (TextView) convertView.findViewById(R.id.txtSurTitre);
                holder.txtTitreItem = (TextView) convertView.findViewById(R.id.txtTitre);
                holder.txtDetailsItem = (TextView) convertView.findViewById(R.id.txtDetails);
                holder.vignetteItem = (NetworkImageView) convertView.findViewById(R.id.imgArticle);
                holder.imgIconePlayArticle = (ImageView) convertView.findViewById(R.id.imgIconePlayArticle);
                holder.imgIconeDiapoArticle = (ImageView) convertView.findViewById(R.id.imgIconeDiapoArticle);
                holder.layoutImgArticle = (RelativeLayout) convertView.findViewById(R.id.layoutImgArticle);
                holder.layouItemRubrique = (RelativeLayout) convertView.findViewById(R.id.layouItemRubrique);
                holder.layoutBanner = (LinearLayout) convertView.findViewById(R.id.layoutBanner);
                holder.layoutBannerNormal = (LinearLayout) convertView.findViewById(R.id.layoutBannerNormal);
                holder.layoutAbonneRubrique = (RelativeLayout) convertView.findViewById(R.id.layoutAbonneRubrique);
                holder.mBannerView = (SASBannerView) convertView.findViewById(R.id.banner);
                holder.mBannerViewNormal = (SASBannerView) convertView.findViewById(R.id.bannerNormal);

                // Targeting read into a local here rather than into targetPub.
                String target = PDFCenterApplication.getAutopromoTarget();
                try {
                    AdViewerPub.loadBanner(holder.mBannerViewNormal, idPubNoraml, formatPubNormal, context, bannerResponseHandlerBnnerNormal, target);
                } catch (SASAdTimeoutException e) {
                    Log.e("debug_pub", " ERROR PUB " + e.getMessage());
                    e.printStackTrace();
                }


                convertView.setTag(holder);
            } else {
                holder = (ArticleHolder) convertView.getTag();

                // Null-guarded recycled pub path; returns early with only banner visibility
                // updated.
                if (articleDtoCourant != null && articleDtoCourant.isPub()) {

                    // Last row uses the end-of-list banner, earlier pub rows the normal one; the
                    // subscriber overlay is hidden in both.
                    if (position == getCount() - 1) {
                        convertView.findViewById(R.id.layouItemRubrique).setVisibility(View.GONE);
                        convertView.findViewById(R.id.layoutFilet).setVisibility(View.GONE);
                        convertView.findViewById(R.id.layoutBannerNormal).setVisibility(View.GONE);
                        convertView.findViewById(R.id.layoutAbonneRubrique).setVisibility(View.GONE);
                        if (publiciteFinDeListeDisponible) {
                            Log.i("debug_pub", "show pub position  " + position);
                            convertView.findViewById(R.id.layoutBanner).setVisibility(View.VISIBLE);
                        } else {
                            Log.i("debug_pub", "hide pub position  " + position);
                            convertView.findViewById(R.id.layoutBanner).setVisibility(View.GONE);
                            convertView.findViewById(R.id.layoutAbonneRubrique).setVisibility(View.GONE);
                        }


                        return convertView;
                    } else {

                        convertView.findViewById(R.id.layouItemRubrique).setVisibility(View.GONE);
                        convertView.findViewById(R.id.layoutFilet).setVisibility(View.GONE);
                        convertView.findViewById(R.id.layoutBanner).setVisibility(View.GONE);
                        convertView.findViewById(R.id.layoutAbonneRubrique).setVisibility(View.GONE);
                        if (publiciteNormalDisponible) {
                            Log.i("debug_pub", "show pub position  " + position);
                            convertView.findViewById(R.id.layoutBannerNormal).setVisibility(View.VISIBLE);
                        } else {
                            Log.i("debug_pub", "hide pub position  " + position);
                            convertView.findViewById(R.id.layoutBannerNormal).setVisibility(View.GONE);
                            convertView.findViewById(R.id.layoutAbonneRubrique).setVisibility(View.GONE);
                        }
                        return convertView;
                    }

                }
            }

            // A pub item on a freshly inflated view hides the item, separator, overlay and both
            // banners; banners show only on a later recycled pass.
            if (articleDtoCourant.isPub()) {


                convertView.findViewById(R.id.layouItemRubrique).setVisibility(View.GONE);
                convertView.findViewById(R.id.layoutFilet).setVisibility(View.GONE);
                convertView.findViewById(R.id.layoutAbonneRubrique).setVisibility(View.GONE);

                if (position == getCount() - 1) {

                    convertView.findViewById(R.id.layoutBanner).setVisibility(View.GONE);
                    convertView.findViewById(R.id.layoutBannerNormal).setVisibility(View.GONE);

                } else {


                    convertView.findViewById(R.id.layoutBanner).setVisibility(View.GONE);
                    convertView.findViewById(R.id.layoutBannerNormal).setVisibility(View.GONE);

                }

            } else {
                // Normal rubrique row: item and separator shown, banners hidden.
                convertView.findViewById(R.id.layouItemRubrique).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.layoutBanner).setVisibility(View.GONE);
                convertView.findViewById(R.id.layoutBannerNormal).setVisibility(View.GONE);
                convertView.findViewById(R.id.layoutFilet).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.layoutAbonneRubrique).setVisibility(View.GONE);
                holder.txtTitreItem.setVisibility(View.VISIBLE);

                // Locked when the user has no access, the article is not open and the rubrique is
                // not free; all three must hold to show the overlay.
                if (!PrivenoSharedPreferences.getUserAccess() && !articleDtoCourant.isAcces() && !rubriqueGratuit) {
                    convertView.findViewById(R.id.layoutAbonneRubrique).setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.layoutAbonneRubrique).setVisibility(View.GONE);
                }


                // Tablets use three lines, surtitre, title and date plus chapo; phones merge
                // surtitre and date into one styled line and have no details line.
                final TextView fTextDetailsItem;
                String textePremierLigne, texteSecondLigne;
                String texteTroisiemeLigne;
                textePremierLigne = null;
                texteSecondLigne = null;
                texteTroisiemeLigne = null;

                String date = "";

                if (articleDtoCourant.getDatePublication() != null) {
                    // The date is converted to dd/MM/yyyy but not trimmed here.
                    date = UtilitiesDate.convertDateFormat(articleDtoCourant.getDatePublication(), "yyyy-MM-dd", "dd/MM/yyyy");
                }
                String chapo = "";

                // Tablet path: a null surtitre hides the surtitre view.
                if (UtilitiesDevice.isTablet(context)) {
                    textePremierLigne = articleDtoCourant.getSurTitre();
                    if (textePremierLigne != null) {
                        holder.txtSurtitreTitreItem.setVisibility(View.VISIBLE);
                        holder.txtSurtitreTitreItem.setText(textePremierLigne);
                        holder.txtSurtitreTitreItem.setPaintFlags(holder.txtSurtitreTitreItem.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
                    } else {
                        convertView.findViewById(R.id.txtSurTitre).setVisibility(View.GONE);
                    }
                    texteSecondLigne = articleDtoCourant.getTitre();

                    // Locked articles get " - " instead of a summary, so the details read
                    // "dd/MM/yyyy - ".
                    if (!PrivenoSharedPreferences.getUserAccess() && !articleDtoCourant.isAcces() && !rubriqueGratuit) {
                        chapo = " - ";
                    } else {
                        chapo = articleDtoCourant.getChapoUtilisateurTablette();
                    }
                    String text = date + chapo;

                    text = text.replace('\n', ' ');
                    texteTroisiemeLigne = text;
                } else {
                    // Phone path: the surtitre and the date go into one TextView as two runs in
                    // the same font and color.
                    String surtitre = "";
                    if (articleDtoCourant.getSurTitre() != null) {
                        surtitre = articleDtoCourant.getSurTitre();
                    }
                    String mdate = "";
                    // The date gets a " - " separator only after a non-empty surtitre; with "Mode"
                    // the runs are "Mode" and " - dd/MM/yyyy", with no surtitre just the date.
                    if (surtitre.equals("")) {
                        mdate = date;
                    } else {
                        mdate += " - " + date;
                    }
                    ArrayList<RichText> listRichTexts = new ArrayList<>();
                    String font = "www/fonts/ITCFranklinGothicStd-Book.otf";
                    int color = R.color.gris_texte;
                    // The last RichText argument sets a size per run, 16 for the surtitre and 12
                    // for the date.
                    listRichTexts.add(new RichText(surtitre, color, font, 16));
                    listRichTexts.add(new RichText(mdate, color, font, 12));
                    Spannable spannable = UtilitiesTexte.getSpannableText(listRichTexts, context);
                    convertView.findViewById(R.id.txtSurTitre).setVisibility(View.VISIBLE);
                    TextView paintTxtSurTitre = (TextView) convertView.findViewById(R.id.txtSurTitre);
                    paintTxtSurTitre.setText(spannable);
                    paintTxtSurTitre.setPaintFlags(paintTxtSurTitre.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

                    texteSecondLigne = articleDtoCourant.getTitre();
                }


                // A title is limited to two lines with an end ellipsis; a null title hides the
                // view.
                if (texteSecondLigne != null) {
                    holder.txtTitreItem.setVisibility(View.VISIBLE);
                    holder.txtTitreItem.setText(texteSecondLigne);
                    holder.txtTitreItem.setMaxLines(2);
                    holder.txtTitreItem.setEllipsize(TextUtils.TruncateAt.END);
                    holder.txtTitreItem.setPaintFlags(holder.txtTitreItem.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

                } else {
                    holder.txtTitreItem.setVisibility(View.GONE);
                }


                // Tablets give details five lines minus one for each non-empty surtitre and title:
                // both present gives 3, neither gives 5.
                if (UtilitiesDevice.isTablet(context)) {
                    int nbLigneDetails = 5;
                    if (textePremierLigne != null && !textePremierLigne.isEmpty()) {
                        nbLigneDetails -= 1;
                    }
                    if (texteSecondLigne != null && !texteSecondLigne.isEmpty()) {
                        nbLigneDetails -= 1;
                    }


                    holder.txtDetailsItem.setMaxLines(nbLigneDetails);
                    holder.txtDetailsItem.setEllipsize(TextUtils.TruncateAt.END);
                }

                // Only the tablet path fills texteTroisiemeLigne, so on phones details are hidden
                // below.
                if (texteTroisiemeLigne != null) {
                    fTextDetailsItem = holder.txtDetailsItem;
                    final Context fContext = context;
                    String textToShow;
                    // Details are cut to 500 characters before encoding.
                    if (texteTroisiemeLigne != null && texteTroisiemeLigne.length() > 500) {
                        textToShow = texteTroisiemeLigne.substring(0, 500);
                    } else {
                        textToShow = texteTroisiemeLigne;
                    }
                    if (textToShow != null) {
                        textToShow = UtilitiesTexte.encodeTexte(textToShow);
                    }
                    final String textDetails = textToShow;
                    // Activity.runOnUiThread runs the Runnable at once when called on the UI
                    // thread, where the ListView calls getView, so the text is set before getView
                    // returns; a non-Activity context throws and is logged.
                    if (fContext != null)
                        try {
                            ((Activity) fContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fTextDetailsItem.setVisibility(View.VISIBLE);
                                    fTextDetailsItem.setText(textDetails);
                                    fTextDetailsItem.setPaintFlags(fTextDetailsItem.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
                                }
                            });
                        } catch (Exception e) {
                            Log.e("error", "details rubrique " + e.getMessage());
                        }
                } else {
                    // Phones and rows without a details line hide the details view.
                    holder.txtDetailsItem.setVisibility(View.GONE);
                }
                String imageFormat;
                if (UtilitiesDevice.isTablet(context)) {
                    imageFormat = EnumFormatImage.RUBRIQUE_VIGNETTE_IPAD.getFormatImage();
                } else {
                    imageFormat = EnumFormatImage.RUBRIQUE_VIGNETTE_IPHONE.getFormatImage();
                }

                // Thumbnail views are found by id in the row view rather than through the holder.
                setArticleParam(position, type, articleDtoCourant, (RelativeLayout) convertView.findViewById(R.id.layoutImgArticle), (NetworkImageView) convertView.findViewById(R.id.imgArticle), (ImageView) convertView.findViewById(R.id.imgIconePlayArticle), (ImageView) convertView.findViewById(R.id.imgIconeDiapoArticle), imageFormat, false);
            }
        }


        // Every non-pub row gets a listener; it looks up the item by position at click time, so
        // after updateList it acts on whatever item now sits at that position.
        if (articleDtoCourant != null && !articleDtoCourant.isPub()) {


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The size check stops a click on a position the current list no longer holds.
                    if (listArticle != null && listArticle.size() > position) {
                        ArticleDto articleDto = listArticle.get(position);

                        // Creation and hairdressing video rows handle taps through their own title
                        // and picture listeners; the row click ignores them, and store-visit rows
                        // fall into an empty branch.
                        if (articleDto.getCreationOfDayDto() == null && !articleDto.isVideoALaUneCoiffure()) {

                            // Newsletter rows open the newsletter fragment marked FROM_HOME for
                            // users with access, otherwise ScreenInterface handles the locked
                            // click.
                            if (articleDto.isNewsLetterALaUneDirection()) {

                                if (PrivenoSharedPreferences.getUserAccess()) {

                                    NewsLetterFragment_ newsLetterFragment = new NewsLetterFragment_();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(BundleConstante.COM_FROM, BundleConstante.FROM_HOME);
                                    newsLetterFragment.setArguments(bundle);
                                    ((MainActivity_) context).goToFragment(newsLetterFragment, R.id.content_frame);
                                } else {
                                    ScreenInterface screenInterface = (MainActivity_) context;
                                    if (screenInterface != null) {
                                        screenInterface.clickOnArticleNewsLetterCreationDuJour();
                                    }


                                }

                            } else if (articleDto.isVisiteDeMagasinCosmetique()) {

                            } else {
                                if (!articleDto.isPub()) {

                                    // Recorded before the access check so updateList returns to
                                    // this row whether or not the article opened.
                                    lastPosition = position;

                                    // ICI ON TEST l'ACCES
                                    if (PrivenoSharedPreferences.getUserAccess() || articleDto.isAcces() || rubriqueGratuit) {
                                        // The article opens when the user has access, the article
                                        // is open, or the rubrique is free; the host is told it is
                                        // not going to the background first.
                                        ScreenInterface screenInterface = (MainActivity) context;
                                        if (screenInterface != null) {
                                            screenInterface.setIsNotInBakcground();
                                        }

                                        Intent intent = new Intent(context, ArticleActivity_.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString(BundleConstante.ID_ARTICLE, articleDto.getId());
                                        bundle.putString(BundleConstante.ID_RUBRIQUE, idRubrique);
                                        bundle.putString(BundleConstante.TYPE_ARTICLE, type);
                                        bundle.putString(BundleConstante.RUBRIQUE_LABEL, rubrique_labelle);

                                        // Gratuity is passed as one of two string constants,
                                        // defaulting to RUBRIQUE_PAS_GRATUIT.
                                        String typeRubriqueGratuit = BundleConstante.RUBRIQUE_PAS_GRATUIT;
                                        Log.i("debug_coiff", " adapter loadArticle " + rubriqueGratuit);
                                        if (rubriqueGratuit) {
                                            typeRubriqueGratuit = BundleConstante.RUBRIQUE_GRATUIT;
                                        }
                                        bundle.putString(BundleConstante.RUBRIQUE_GRATUIT, typeRubriqueGratuit);
                                        intent.putExtras(bundle);

                                        // The list interface is notified before the article
                                        // activity starts.
                                        if (listArticleInterface != null) {
                                            listArticleInterface.refreshListCurrentArticle();
                                        }
                                        context.startActivity(intent);
                                    } else {
                                        // Locked articles go to the same ScreenInterface handler
                                        // as locked newsletters.
                                        ScreenInterface screenInterface = (MainActivity_) context;
                                        if (screenInterface != null) {
                                            screenInterface.clickOnArticleNewsLetterCreationDuJour();
                                        }
                                    }


                                }
                            }
                        }

                    }


                }
            });

        }


        return convertView;
    }

    /**
     * Cached views for both layouts; a rubrique row fills only its own subset and leaves the
     * home-only fields null.
     */
    class ArticleHolder {
        NetworkImageView imageUne;
        TypefaceTextView txtRubrique;
        TypefaceTextView txtTitre;
        TextView txtRubriqueItem;
        TextView txtDateItem;
        TextView txtTitreItem;
        TextView txtSurtitreTitreItem;
        TextView txtDetailsItem;
        NetworkImageView vignetteItem;
        RelativeLayout layoutImageUne;
        RelativeLayout layoutImgArticle;
        ImageView imgIconePlayUne;
        ImageView imgIconePlayArticle;
        ImageView imgIconeDiapoArticle;
        ImageView imgIconeDiapoUne;
        LinearLayout layoutBanner;
        LinearLayout layoutBannerNormal;
        RelativeLayout layoutAbonne;
        RelativeLayout layoutAbonneResteElement;

        RelativeLayout layouItemRubrique;
        RelativeLayout layoutAbonneRubrique;

        RelativeLayout layoutCreation;
        TextView txtTitreCreationDujour;
        ImageView imgIconePlayCreation;
        NetworkImageView imgCreation;
        RelativeLayout layoutImgCreation;
        ImageView imgIconeDiapoCreation;

        RelativeLayout layoutNewsLetter;
        RelativeLayout layoutAccess;
        RelativeLayout layoutNotAccess;

        SASBannerView mBannerView;
        SASBannerView mBannerViewNormal;
    }

    /**
     * Shared Volley image loader, assigned once in the constructor and handed to every setImageUrl
     * call.
     */
    private ImageLoader mImageLoader;

    /**
     * Host hook called just before an article activity is started from a row click.
     */
    public interface ListArticleInterface {
        void refreshListCurrentArticle();
    }

    ListArticleInterface listArticleInterface;

    public void setListArticleInterface(ListArticleInterface listArticleInterface) {
        this.listArticleInterface = listArticleInterface;
    }

    /**
     * Changes the rubrique id sent with later article clicks and redraws the rows.
     */
    public void updateListRubrique(String m_idRubrique) {
        idRubrique = m_idRubrique;
        notifyDataSetChanged();

    }

    /**
     * Shows the first image, else the first Kwego video still, else the first YouTube thumbnail,
     * and hides the container when there is none; when media is present its images, Kwego and
     * YouTube lists are sized directly, so they must be non-null.
     */
    public void setArticleParam(int position, String type, ArticleDto articleDtoCourant, RelativeLayout imageContainer, NetworkImageView image, ImageView iconePlay, ImageView iconeDiapo, String imageFormat, boolean isUne) {
        imageContainer.setVisibility(View.VISIBLE);

        String url = "";
        int nbImage = 0;
        int nbVideo = 0;


        // For the master row both icons are made invisible here and are never shown again in this
        // method.
        if (isUne) {
            iconePlay.setVisibility(View.INVISIBLE);
            iconeDiapo.setVisibility(View.INVISIBLE);
        }


        // The branches are exclusive, so only one of nbImage and nbVideo ends above zero, holding
        // the size of the list that supplied the URL.
        if (articleDtoCourant.getMedia() != null && articleDtoCourant.getMedia().getImages().size() > 0) {
            nbImage += articleDtoCourant.getMedia().getImages().size();
            url = StringFormat.getUrlImage(context, articleDtoCourant.getMedia().getImages().get(0).getNomFichier(), imageFormat);
            if (!isUne) {
                iconePlay.setVisibility(View.GONE);
            }
        } else if (articleDtoCourant.getMedia() != null && articleDtoCourant.getMedia().getVideoKwego().size() > 0) {
            nbVideo += articleDtoCourant.getMedia().getVideoKwego().size();
            url = StringFormat.getUrlImage(context, articleDtoCourant.getMedia().getVideoKwego().get(0).getNomFichier(), imageFormat);
            if (!isUne) {
                iconePlay.setVisibility(View.VISIBLE);
            }
        } else if (articleDtoCourant.getMedia() != null && articleDtoCourant.getMedia().getVideoYouTube().size() > 0) {
            nbVideo += articleDtoCourant.getMedia().getVideoYouTube().size();

            url = StringFormat.getUrlThumbsYoutube(context, (articleDtoCourant.getMedia().getVideoYouTube().get(0).getUrl()));
            if (!isUne) {
                iconePlay.setVisibility(View.VISIBLE);
            }
        } else {
            // No media: the container is gone and url stays empty, so nothing is loaded.
            imageContainer.setVisibility(View.GONE);
        }


        // on met la premiere image dessus
        if (!url.equals("")) {

            // Icons for compact rows: 1 image shows neither, 4 images show the slideshow, 1 video
            // shows play, 2 videos show the slideshow.
            if (!isUne) {
                if (nbImage > 1) {
                    iconePlay.setVisibility(View.INVISIBLE);
                    iconeDiapo.setVisibility(View.VISIBLE);
                } else if (nbImage > 0) {


                    if (nbVideo > 0) {
                        iconePlay.setVisibility(View.INVISIBLE);
                        iconeDiapo.setVisibility(View.VISIBLE);
                    } else {
                        iconePlay.setVisibility(View.INVISIBLE);
                        iconeDiapo.setVisibility(View.INVISIBLE);
                    }
                } else if (nbVideo > 1) {
                    iconePlay.setVisibility(View.INVISIBLE);
                    iconeDiapo.setVisibility(View.VISIBLE);
                } else if (nbVideo > 0) {
                    iconePlay.setVisibility(View.VISIBLE);
                    iconeDiapo.setVisibility(View.INVISIBLE);
                }
            }


            Log.i(TAG, "URL IMAGE= " + url);
            // Final copies captured by the Runnable below.
            final int fPosition = position;
            final String fUrl = url;
            final NetworkImageView fimage = image;
            final ImageLoader mImageLoader = this.mImageLoader;
            // Placeholders and loading run through runOnUiThread; any exception, such as a context
            // that is not an Activity, is swallowed and the image stays as it was.
            try {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Placeholder per package; for the hairdressing package position 0 uses a
                        // larger placeholder with separate tablet and phone variants.
                        if (packageName.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage())) {

                            int res;

                            if (UtilitiesDevice.isTablet(context)) {

                                if (fPosition == 0) {
                                    res = R.drawable.placeholder_new_coiffure_2x;
                                } else {
                                    res = R.drawable.placeholder_coiffure;
                                }


                            } else {
                                if (fPosition == 0) {
                                    res = R.drawable.placeholder_coif_smart;
                                } else {
                                    res = R.drawable.placeholder_coiffure;
                                }
                            }
                            fimage.setDefaultImageResId(res);
                            fimage.setErrorImageResId(res);
                        } else if (packageName.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage())) {
                            fimage.setDefaultImageResId(R.drawable.placeholder_cosmag);
                            fimage.setErrorImageResId(R.drawable.placeholder_cosmag);
                        } else if (packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())) {
                            fimage.setDefaultImageResId(R.drawable.placeholder_direc);
                            fimage.setErrorImageResId(R.drawable.placeholder_direc);
                        } else if (packageName.equals(EnumPackageName.PACKAGE_NAME_STRATEGIE.getNamePackage())) {
                            fimage.setDefaultImageResId(R.drawable.placeholder_strat);
                            fimage.setErrorImageResId(R.drawable.placeholder_strat);
                        }


                        // Placeholders are set before setImageUrl so they apply to this request.
                        fimage.setImageUrl(fUrl, mImageLoader);
                    }
                });
            } catch (Exception e) {

            }

        }
    }


    /**
     * True when the article's media has at least one image, Kwego video or YouTube video, checked
     * in the same order as setArticleParam, so the tablet master layout matches whether a picture
     * is shown.
     */
    public boolean thereIsImageOnArticle(ArticleDto articleDto) {
        boolean thereIsImage = false;

        if (articleDto.getMedia() != null && articleDto.getMedia().getImages().size() > 0) {

            thereIsImage = true;


        } else if (articleDto.getMedia() != null && articleDto.getMedia().getVideoKwego().size() > 0) {
            thereIsImage = true;
        } else if (articleDto.getMedia() != null && articleDto.getMedia().getVideoYouTube().size() > 0) {
            thereIsImage = true;

        }

        return thereIsImage;
    }


    /**
     * Replaces the list, redraws, then re-selects the last opened row if it still exists.
     */
    public void updateList(List<ArticleDto> listArticleAlaUne) {
        this.listArticle = listArticleAlaUne;
        notifyDataSetChanged();

        // With lastPosition 7 and a new list of 5 items the selection is left unchanged.
        if (listArticle != null && listArticle.size() > lastPosition) {
            listView.setSelection(lastPosition);
        }

    }

}
