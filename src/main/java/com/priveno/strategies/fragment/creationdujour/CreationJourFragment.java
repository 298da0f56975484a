/*
 * Shows the creation of the day screen, built from the locally stored creation, its campaign and
 * the user's vote. Once the views are injected, a background read fills the creation fields and
 * posts the UI update, while vote state is read at once and decides which rating bar behaviour is
 * installed. Synchronisation events re-run those reads, and a vote sent from the bar starts a
 * polling thread that swaps in the already-voted view once the vote detail appears in the
 * database. A banner ad is requested alongside and resized to the creative's aspect ratio. The
 * comeFrom argument picks the action bar button and whether the drawer is locked between onResume
 * and onStop.
 */
package com.priveno.strategies.fragment.creationdujour;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.priveno.library.constante.EnumGabarits;
import com.priveno.library.constante.EnumGoogleAnalytics;
import com.priveno.library.constante.EnumPackageName;
import com.priveno.library.constante.SynchronisationStat;
import com.priveno.library.donnee.dto.bus.event.ScreenEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.donnee.dto.wsresponse.CreationDto;
import com.priveno.library.donnee.dto.wsresponse.CreationOfDayDto;
import com.priveno.library.donnee.dto.wsresponse.CreationOfDayVoteDto;
import com.priveno.library.presentation.utils.view.AdViewerPub;
import com.priveno.library.service.applicatif.bd.AdministrerCreationOfDaySA;
import com.priveno.library.service.applicatif.bd.AdministrerCreationOfDaySAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerCreationsSA;
import com.priveno.library.service.applicatif.bd.AdministrerCreationsSAImpl;
import com.priveno.library.service.metier.volley.VolleySingleton;
import com.priveno.library.service.technique.TagManagerSend;
import com.priveno.library.utils.StringFormat;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.ScreenInterface;
import com.priveno.strategies.activity.MainActivity_;
import com.priveno.strategies.activity.ReadVideo;
import com.priveno.strategies.fragment.AbstractFragment;
import com.priveno.strategies.fragment.menufragment.MenuInterface;
import com.priveno.strategies.utils.date.UtilitiesDate;
import com.priveno.strategies.utils.preference.Preferences;
import com.priveno.strategies.utils.texteview.TypefaceTextView;
import com.priveno.strategies.utils.texteview.UtilitiesTexte;
import com.priveno.strategies.utils.view.PartageDialog;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.dranelor.pdfcenter.PDFCenterApplication;

@EFragment(R.layout.fragment_creation_jour)
public class CreationJourFragment extends AbstractFragment {

    /**
     * Used as the log tag for most messages of this screen.
     */
    public static final String TAG = "SCREEN_CREATION_JOUR";
    /**
     * Reads the stored creation of the day and its vote detail, and sends a new vote; several
     * methods here call it from background threads.
     */
    @Bean(AdministrerCreationOfDaySAImpl.class)
    AdministrerCreationOfDaySA administrerCreationOfDaySA;

    /**
     * Resolves the campaign creation from the creation's campaign id in getCreationOfDayFromDb.
     */
    @Bean(AdministrerCreationsSAImpl.class)
    AdministrerCreationsSA administrerCreationSA;

    /**
     * Shows the image, or the video thumbnail, of the creation, and gets the click listener that
     * opens it.
     */
    @ViewById(R.id.imageCreationJour)
    NetworkImageView imageCreation;

    /**
     * Kept hidden until an ad loads successfully, then resized in the load callback.
     */
    @ViewById(R.id.banner)
    protected SASBannerView mBannerView;

    @ViewById(R.id.dateImageCreationJour)
    protected TextView dateCreationJour;

    @ViewById(R.id.TitleCreationJour)
    protected TextView textCampagne;

    @ViewById(R.id.IconePlaycreationJour)
    protected ImageView videoIcon;

    @ViewById(R.id.NoteVoteCreationJour)
    protected TextView noteVoteCreationJour;

    @ViewById(R.id.NbVotantCreationJour)
    protected TextView nbVotantCreationJour;

    @ViewById(R.id.NoteVoteEmpty)
    protected TextView noteVoteVide;

    @ViewById(R.id.NoteVotePrefix)
    protected TextView noteVotePrefix;

    @ViewById(R.id.ratingBar)
    protected RatingBar ratingBar;

    /**
     * Despite its name this is a TextView; it receives the HTML description rendered with
     * Html.fromHtml.
     */
    @ViewById(R.id.creationOfDay_content)
    protected TextView webView;

    /**
     * Looked up with findViewById at each setCreationJourInterface call rather than injected, so
     * these stay null until that method first runs.
     */
    protected RelativeLayout layoutCampagne;
    protected ImageView iconeDecouvrirCampagne;
    protected TypefaceTextView labelDecouvrirCampagne;
    protected RelativeLayout partageCreationJour;
    protected RelativeLayout partageCreationJourInvisible;
    /**
     * Only looked up on phones; on tablets it stays null and is only used in branches taken on
     * phones.
     */
    protected View separatorCampagneSmart;

    /**
     * Volley loader handed to the NetworkImageView in placeImage; set in initializeCreationJour.
     */
    private ImageLoader mImageLoader;
    // creation du jour
    CreationOfDayDto crea;
    // creation
    CreationDto creationDay;
    // detail du vote
    CreationOfDayVoteDto voteDetail;

    /**
     * Static, so shared by every instance of the fragment; it is rebuilt from the current activity
     * in each initializeCreationJour.
     */
    private static Preferences preference;

    // Attributs

    // pour la gestion de la mise a jour réactiver du Menu
    private static ScreenInterface screenInterface;

    /**
     * Starts as an empty string so the equals calls in onResume and configureActionBarElement
     * never see null, even when the fragment has no arguments.
     */
    private String comeFrom = "";

    // Implementations des methodes necessaires

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout named in @EFragment, without attaching it to the container.
        return inflater.inflate(R.layout.fragment_creation_jour, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @AfterViews
    void initializeCreationJour() {
        // utilisation avec le nouveau menu
        MenuInterface menuInterface = null;
        // A failure to get the main activity is only logged; the menu update below is then
        // skipped.
        try {
            menuInterface = getMainActivity();
        } catch (Exception ex) {
            Log.i(TAG, "error fragment= " + ex.getMessage());
        }

        if (menuInterface != null) {
            menuInterface.closeMenu();
            // Marks this screen as selected in the side menu, with an empty second argument.
            menuInterface.setMenuSelectedPosition(EnumGabarits.CREATION_DU_JOUR.getNameGabarit(), "");
        }

        // identifier l'activiter d'appel (celui qui a instancier la
        // fragmentActivity)
        screenInterface = (ScreenInterface) getActivity();

        // recuperer les donnees passees au fragment
        Bundle bundle = this.getArguments();
        // Without arguments comeFrom stays empty; with arguments but no or empty COM_FROM value it
        // becomes FROM_HOME. In both cases it differs from FROM_MENU, so the back button is shown
        // and the drawer is locked.
        if (bundle != null) {
            comeFrom = bundle.getString(BundleConstante.COM_FROM);
            if (comeFrom == null || comeFrom.equals("") || comeFrom.isEmpty()) {
                comeFrom = BundleConstante.FROM_HOME;
            }

        }

        // Gives checkLastVoteRating a store for the last rating the user gave.
        preference = new Preferences(getActivity());

        // Placeholder DTOs keep both fields non-null until the background read replaces them;
        // after that read creationDay may become null when no campaign matches.
        creationDay = new CreationDto();
        crea = new CreationOfDayDto();

        // Runs on a background thread; the screen content is filled later by the posted
        // setCreationJourInterface call.
        getCreationOfDayFromDb();

        this.mImageLoader = VolleySingleton.getInstance(getContext()).getImageLoader();

        voteDetail = new CreationOfDayVoteDto();

        // Read synchronously here; a non-null result means the user has already voted for this
        // creation.
        CreationOfDayVoteDto vote = this.administrerCreationOfDaySA.findCreationOfDayVoteDetail();

        // With no vote, checkLastVoteRating(false, 0) changes nothing because a zero rating is
        // never saved; only the not-voted view is installed.
        if (vote == null) {
            checkLastVoteRating(false, 0);
            setVoteInterface(false);
        } else {
            // Restores the rating the user gave last time into the bar before the already-voted
            // view is shown.
            checkLastVoteRating(true, 0);
            this.voteDetail = vote;

            setVoteInterface(true);
        }

        try {

            Log.i("debug_pub_crea_jour", "load pub ");
            final SASBannerView finalBannerView = mBannerView;
            // Hidden until adLoadingCompleted makes it visible, so a failed or pending load takes
            // no space.
            mBannerView.setVisibility(View.GONE);
            // The callbacks may not arrive on the UI thread, so both hand their view changes to
            // executeOnUIThread.
            SASAdView.AdResponseHandler bannerResponseHandler = new SASAdView.AdResponseHandler() {
                @SuppressLint("NewApi")
                @Override
                public void adLoadingCompleted(final SASAdElement adElement) {
                    Log.i("debug_pub_crea_jour", "successful ");
                    finalBannerView.executeOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            finalBannerView.setVisibility(View.VISIBLE);
                            try {

                                // The ad may finish after the fragment is detached, in which case
                                // getActivity returns null and the resize is skipped.
                                Activity activity = getActivity();
                                if (activity != null) {
                                    int creativeWidth;
                                    int creativeHeight;

                                    // -----
                                    // Get the creative dimensions and compute the final dimension to keep aspect ratio
                                    if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                        creativeWidth = adElement.getPortraitWidth();
                                        creativeHeight = adElement.getPortraitHeight();
                                    } else {
                                        creativeWidth = adElement.getLandscapeWidth();
                                        creativeHeight = adElement.getLandscapeHeight();
                                    }

                                    // Height is width times this ratio. Example: a 320x50 creative
                                    // gives 0.15625; with the banner 1080 pixels wide the height
                                    // becomes round(168.75) = 169.
                                    double ratio = (double)creativeHeight / (double)creativeWidth;
                                    Log.i("debug_pub_crea_jour","creativeWidth = " + creativeWidth + " creativeHeight = " + creativeHeight + " height final " + ((int) Math.round(finalBannerView.getWidth()*ratio)));
                                    android.view.ViewGroup.LayoutParams lps = finalBannerView.getLayoutParams();
                                    // Only the height is changed; the width stays whatever the
                                    // layout already gave the banner.
                                    lps.height = (int) Math.round(finalBannerView.getWidth()*ratio);
                                    finalBannerView.setLayoutParams(lps);
                                }
                            } catch (Exception e) {
                                Log.i("debug_pub_crea_jour", "error " + e.getMessage());
                            }

                        }
                    });

                }

                @Override
                public void adLoadingFailed(Exception e) {
                    Log.i("debug_pub_crea_jour", "adLoadingFailed "+ e.getMessage());
                    finalBannerView.executeOnUIThread(new Runnable() {
                        @Override
                        public void run() {

                            // A failed load keeps the banner out of the layout.
                            finalBannerView.setVisibility(View.GONE);
                        }
                    });
                }
            };

            // Page and format ids come from integer resources and the targeting string from the
            // application, so each app built on this code can use its own ad placement.
            int pageId = getResources().getInteger(R.integer.crea_du_jour_banniere_autopromo_page_id);
            int formatId = getResources().getInteger(R.integer.crea_du_jour_banniere_autopromo_format_id);
            String target = PDFCenterApplication.getAutopromoTarget();
            AdViewerPub.loadBanner(mBannerView, pageId, formatId, getActivity(), bannerResponseHandler,target);

        } catch (Exception ex) {
            // Any failure while preparing the ad is only printed; the rest of the screen is
            // unaffected.
            ex.printStackTrace();
        }

    }

    /**
     * Handles synchronisation results: a new creation reloads the screen content and a new vote
     * switches to the already-voted view.
     */
    @Override
    protected void mettreAJourInterface(SynchroServiceEventDto synchroServiceEventDto) {

        if (synchroServiceEventDto.getSynchronisationStatRetrieveCreationOfDay() == SynchronisationStat.SUCCESS) {
            // Marking the creation status LOADED stops a later handling of the same event object
            // from reloading the creation again.
            synchroServiceEventDto.setSynchronisationStatRetrieveCreationOfDay(SynchronisationStat.LOADED);

            getCreationOfDayFromDb();
        }

        if (synchroServiceEventDto.getSynchronisationStatRetrieveCreationOfDayVote() == SynchronisationStat.SUCCESS) {

            getCreationOfDayVoteFromDb();
        }
    }

    /**
     * Runs on a background thread. The campaign is looked up only when a creation exists, and both
     * fields are replaced together only in that case, so an empty database leaves the placeholder
     * DTOs and the screen unchanged.
     */
    @Background
    protected void getCreationOfDayFromDb() {

        CreationDto creationOfDay = null;

        CreationOfDayDto creation = this.administrerCreationOfDaySA.findCreationOfDay();
        if (creation != null) {
            creationOfDay = this.administrerCreationSA.findByIdCampagne(creation.getIdCampagne());
        } else {
            Log.i(TAG, "Creation is null ");
        }

        if (creation != null) {

            this.crea = creation;
            // May store null when no campaign matches the id; setCreationJourInterface then hides
            // the campaign layout.
            this.creationDay = creationOfDay;

            // Posted to the UI thread because it touches views.
            setCreationJourInterface();
        }

    }

    /**
     * Fills the screen from crea and creationDay. An image takes precedence over a video: the
     * video branch runs only when the creation has no image.
     */
    @UiThread
    protected void setCreationJourInterface() {

        // crea is never null here in practice, since it is set in initializeCreationJour and only
        // ever replaced by a non-null creation.
        if (crea != null) {

            if (crea.getLibelleCampagne() != null) {
                String labelCampagne = crea.getLibelleCampagne();
                if (labelCampagne != null)
                    labelCampagne = UtilitiesTexte.encodeTexte(labelCampagne);
                textCampagne.setText(labelCampagne);
            }

            if (crea.getImage() != null) {

                videoIcon.setVisibility(View.GONE);

                // Creation_jour_debug
                Log.i(TAG, "IMAGE ");

                if (crea.getImage().getMediaFt() != null) {

                    Spanned sp;
                    String imageMedia = crea.getImage().getMediaFt();
                    // Replaces every occurrence of the text "strong", which turns strong tags into
                    // b tags before the HTML is rendered into the text view.
                    imageMedia = imageMedia.replaceAll("strong", "b");
                    sp = Html.fromHtml(UtilitiesTexte.encodeTexte(imageMedia));
                    webView.setText(sp);
                    Log.i(TAG, "Creation_jour_debug : " + imageMedia);
                }

                if (crea.getImage().getNomFichier() != null) {
                    String imageFileName = crea.getImage().getNomFichier();
                    // Loads the image through Volley with the placeholders that match the app
                    // package.
                    placeImage(imageFileName);

                    // setting click lisner
                    imageCreation.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            // Cast to MainActivity_, so this click assumes the fragment is hosted
                            // by that activity.
                            ScreenInterface si = ((MainActivity_) getActivity());
                            if (si != null) {
                                si.showVisuelCreationDuJour();
                            }
                        }
                    });

                }

            } else if (crea.getVideo() != null) {

                // The play icon marks the thumbnail as a video; the image branch hides it.
                videoIcon.setVisibility(View.VISIBLE);

                // Creation_jour_debug
                Log.i(TAG, "VIDEO ");

                if (crea.getVideo().getMediaFt() != null) {
                    Spanned sp;
                    String videoMedia = crea.getVideo().getMediaFt();
                    videoMedia = videoMedia.replaceAll("strong", "b");
                    sp = Html.fromHtml(UtilitiesTexte.encodeTexte(videoMedia));
                    webView.setText(sp);
                    Log.i(TAG, "Creation_jour_debug : " + videoMedia);
                }

                if (crea.getVideo().getNomFichier() != null) {

                    String videoFileName = crea.getVideo().getNomFichier();
                    placeImage(videoFileName);

                    // setting click lisner
                    imageCreation.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            // Without a media id the click only logs, so no player is opened.
                            if (crea.getVideo().getMedId() != null) {

                                ScreenInterface screenInterface = getMainActivity();
                                if (screenInterface != null) {
                                    // Called on the host activity before leaving for the player
                                    // activity.
                                    screenInterface.setIsNotInBakcground();
                                }

                                // appel ReadVideo
                                Log.i(TAG, "media id :" + crea.getVideo().getMedId());
                                // Passes the media id, legend, HTML description and campaign title
                                // to the player as extras.
                                Intent intent = new Intent(getContext(), ReadVideo.class);
                                intent.putExtra(ReadVideo.KEY_VIDEO, crea.getVideo().getMedId());
                                intent.putExtra(ReadVideo.LEGENDE_VIDEO, crea.getVideo().getLegende());
                                intent.putExtra(ReadVideo.MEDIAFT_VIDEO, crea.getVideo().getMediaFt());
                                intent.putExtra(ReadVideo.TITRE_VIDEO, crea.getLibelleCampagne());
                                startActivity(intent);

                            } else {
                                Log.i(TAG, "media id null");
                            }
                        }
                    });

                }

            }

            if (crea.getDate() != null) {
                Log.i(TAG, "date is not null");
                String date;
                try {

                    // Converts from yyyy-MM-dd to dd-MM-yyyy; if parsing fails the error is logged
                    // and the previous text stays.
                    date = UtilitiesDate.convertDateFormat(crea.getDate(), "yyyy-MM-dd", "dd-MM-yyyy");
                    dateCreationJour.setText(date);

                } catch (Exception e) {
                    Log.e(TAG, "error " + e.getMessage());
                }
            } else {
                Log.i(TAG, "date null");
                // Clears any date left from an earlier creation.
                dateCreationJour.setText("");
            }

        }

        // afficher ou masquer le layout campagne
        layoutCampagne = (RelativeLayout) findViewById(R.id.layoutCampagne);

        // Tablets have two share buttons and show exactly one of them, depending on whether a
        // campaign is shown.
        partageCreationJourInvisible = ((RelativeLayout) findViewById(R.id.partageCreationJourInvisible));

        partageCreationJour = ((RelativeLayout) findViewById(R.id.partageCreationJour));
        if (!UtilitiesDevice.isTablet(getActivity())) {
            separatorCampagneSmart = findViewById(R.id.campagneSeparator);
        }

        // The campaign block is shown only when the creation names a campaign and that campaign
        // was found locally; in every other case the block and the phone separator are hidden and
        // tablets show the share button named Invisible.
        if (crea.getIdCampagne() != null) { // si le produit a une campagne
            if (creationDay != null) { // charger la campagne

                if (!UtilitiesDevice.isTablet(getActivity())) { // afficher le separator grise
                    separatorCampagneSmart.setVisibility(View.VISIBLE);
                } else { // afficher le partage pour les tablets
                    partageCreationJourInvisible.setVisibility(View.GONE);
                    partageCreationJour.setVisibility(View.VISIBLE);
                }

                layoutCampagne.setVisibility(View.VISIBLE);

            } else {

                if (!UtilitiesDevice.isTablet(getActivity())) { // masquer le separator grise
                    separatorCampagneSmart.setVisibility(View.GONE);
                } else { // afficher le partage invisible pour les tablets
                    partageCreationJourInvisible.setVisibility(View.VISIBLE);
                    partageCreationJour.setVisibility(View.GONE);
                }

                layoutCampagne.setVisibility(View.GONE);
            }
        } else {

            if (!UtilitiesDevice.isTablet(getActivity())) { // masquer le separator grise
                separatorCampagneSmart.setVisibility(View.GONE);
            } else {//sinon cacher card pour les tablets
                partageCreationJourInvisible.setVisibility(View.VISIBLE);
                partageCreationJour.setVisibility(View.GONE);
            }

            layoutCampagne.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the image URL for the device format and sets per-app placeholder and error images
     * before handing the URL to the NetworkImageView. A package that matches none of the four
     * names keeps the view's current placeholders.
     */
    private void placeImage(String filename) {

        String formatImage = "";
        if (UtilitiesDevice.isTablet(getActivity())) {
            // Tablets and phones use different campaign image formats in the URL.
            formatImage = EnumFormatImage.CAMPAGNE_IPAP.getFormatImage();
        } else {
            formatImage = EnumFormatImage.CAMPAGNE_IPHONE.getFormatImage();
        }

        String imageUrl = StringFormat.getUrlImage(getContext(), filename, formatImage);

        String packageName = UtilitiesDevice.getPackageName(getActivity());
        if (packageName == null) {
            packageName = "";
        }

        if (packageName.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage())) {
            imageCreation.setDefaultImageResId(R.drawable.placeholder_coiffure);
            imageCreation.setErrorImageResId(R.drawable.placeholder_coiffure);
        } else if (packageName.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage())) {
            imageCreation.setDefaultImageResId(R.drawable.placeholder_cosmag);
            imageCreation.setErrorImageResId(R.drawable.placeholder_cosmag);
        } else if (packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())) {

            imageCreation.setDefaultImageResId(R.drawable.placeholder_direc);
            imageCreation.setErrorImageResId(R.drawable.placeholder_direc);
        } else if (packageName.equals(EnumPackageName.PACKAGE_NAME_STRATEGIE.getNamePackage())) {
            imageCreation.setDefaultImageResId(R.drawable.placeholder_strat);
            imageCreation.setErrorImageResId(R.drawable.placeholder_strat);
        }

        if (imageUrl == null || imageUrl.equals("")) {
            imageUrl = "http://";
        }
        imageCreation.setImageUrl(imageUrl, this.mImageLoader);
    }

    @UiThread
    protected void setVoteInterface(boolean isVoting) {

        //verifier si utilisateur a deja vote

        if (isVoting) {

            Log.i(TAG, "tag :  already voting ");
            this.noteVoteVide.setVisibility(View.GONE);
            this.noteVoteCreationJour.setVisibility(View.VISIBLE);
            this.nbVotantCreationJour.setVisibility(View.VISIBLE);
            this.noteVotePrefix.setVisibility(View.VISIBLE);

            // The four counts are stored as strings and parsed here; a non-numeric or null value
            // makes Integer.parseInt throw.
            int nbVoteGenial = Integer.parseInt(voteDetail.getNbVoteGenial());
            int nbVoteBien = Integer.parseInt(voteDetail.getNbVoteBien());
            int nbVoteMoyen = Integer.parseInt(voteDetail.getNbVoteMoyen());
            int nbVoteDecevant = Integer.parseInt(voteDetail.getNbVoteDecevant());
            // Example: counts "3", "5", "1" and "0" give 9, shown as "9 VOTANTS".
            int nombreVotants = nbVoteGenial + nbVoteBien + nbVoteMoyen + nbVoteDecevant;

            Double d = Double.valueOf(voteDetail.getScore().toString());
            // The score is truncated, not rounded: a score of 3.7 is shown as 3.
            Integer NoteEntier = d.intValue();
            this.noteVoteCreationJour.setText(String.valueOf(NoteEntier));
            this.nbVotantCreationJour.setText(String.valueOf(nombreVotants) + " VOTANTS");

            this.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                    // Any change to the bar, by the user or not, puts the stored last rating back
                    // and tells the user they have already voted.
                    checkLastVoteRating(true, 0);

                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.creation_jour_deja_vote), Toast.LENGTH_SHORT).show();

                }
            });

        } else {

            Log.i(TAG, "tag :  not yet voting ");
            this.noteVoteVide.setVisibility(View.VISIBLE);
            this.noteVoteCreationJour.setVisibility(View.GONE);
            nbVotantCreationJour.setVisibility(View.GONE);
            noteVotePrefix.setVisibility(View.GONE);
            this.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                    // Offline, the bar is reset to 0 and nothing is sent.
                    if (!UtilitiesDevice.isConnected(getActivity())) {

                        // pas de reseaux
                        ratingBar.setRating(0);
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.connexion_error_message), Toast.LENGTH_SHORT).show();

                    } else {

                        // verifier si le vote c'est fait ou non
                        CreationOfDayVoteDto checkVote = administrerCreationOfDaySA.findCreationOfDayVoteDetail();
                        if (checkVote == null) {

                            Log.i(TAG, "tag :  vote");

                            try {
                                // The float rating is truncated to an int for sending: 3.5 stars
                                // is sent as 3.
                                administrerCreationOfDaySA.sendVote(getContext(), (int) rating);
                                //sauvegader la derniere note
                                checkLastVoteRating(false, rating);

                                // The vote was just sent, but its stored detail appears only
                                // later, so this thread checks the database every 2 seconds, while
                                // the fragment stays added, and switches to the "already voted"
                                // view on the first non-null result. setVoteInterface is a
                                // @UiThread method, so calling it from this plain thread is allowed.
                                final Thread t = new Thread() { //Tache de fond toutes les 2s
                                    @Override
                                    public void run() {
                                        // isAdded is checked before each read, so polling ends
                                        // once the fragment is removed even if the vote never
                                        // appears.
                                        while (isAdded()) {
                                            //recuperer le rating en base
                                            CreationOfDayVoteDto insertedVote = administrerCreationOfDaySA.findCreationOfDayVoteDetail();
                                            if (insertedVote != null) {

                                                voteDetail = insertedVote;
                                                setVoteInterface(true);

                                                //arreter le polling
                                                break;
                                            }
                                            try {
                                                // Between reads the thread sleeps 2000 ms; an
                                                // interrupt is only printed and polling continues.
                                                Thread.sleep(2000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                };
                                t.start();

                            } catch (Exception ex) {
                            }

                        }
                    }
                }

            });
        }
    }

    /**
     * Runs on a background thread; the view switches only when a stored vote is found, otherwise
     * the current vote area is left as is.
     */
    @Background
    protected void getCreationOfDayVoteFromDb() {

        CreationOfDayVoteDto insertedVote = administrerCreationOfDaySA.findCreationOfDayVoteDetail();
        if (insertedVote != null) {
            this.voteDetail = insertedVote;
            setVoteInterface(true);
        }

    }

    /**
     * Screen events do not change this screen.
     */
    @Override
    protected void mettreAJourInterface(ScreenEventDto screenEventDto) {
    }

    /**
     * Nothing to refresh without an event.
     */
    @Override
    protected void mettreAJourInterface() {
    }



    // Methodes du cycle de vie des fragments

    /**
     * Evenement invoque lorsque le fragment est cree.
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Enables options menu callbacks so onCreateOptionsMenu can install the custom action bar.
        super.onCreate(savedInstanceState);

        // afficher les options du menu
        setHasOptionsMenu(true);

        try {
            // Reports the arrival on this screen with the app's tracking id from resources; any
            // failure is only printed and does not stop the fragment.
            TagManagerSend.getInstanceTagManagerSend().sendTag(
                    getActivity(),
                    EnumGoogleAnalytics.Tag.CREATION_DU_JOUR.getTag(),
                    EnumGoogleAnalytics.Action.ARRIVER_SUR_ECRAN_CREATION_DU_JOUR.getAction(),
                    EnumGoogleAnalytics.NomEcran.CREATION_DU_JOUR.getNomEcran(),
                    EnumGoogleAnalytics.TypeEcran.ECRAN.getTypeEcran(),
                    getResources().getString(R.string.ga_trackingId));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Replaces the menu items with the custom action bar view, whose buttons
     * configureActionBarElement then sets up.
     */
    @Override
    /**
     * Evenement invoque lors de la creation de options du menu.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Removes items left by other screens before this screen's action bar is set.
        menu.clear();
         
        // custom menu
        ActionBar actionBar = getMainActivity().getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_rubrique);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        configureActionBarElement();
    }

    /**
     * Sets up the custom action bar: opened from the menu, the left button shows the menu icon and
     * reopens the menu; otherwise it shows a back icon and goes back. It also sets the title and
     * the kiosk button.
     */
    public void configureActionBarElement() {

        ActionBar actionBar = getMainActivity().getSupportActionBar();
       View inflate = actionBar.getCustomView();

        if (inflate != null)
        {

            RelativeLayout layoutImgMenu = (RelativeLayout) inflate
                    .findViewById(R.id.layoutimgMenu);

            RelativeLayout layoutImgMenuR = (RelativeLayout) inflate
                    .findViewById(R.id.layoutimgMenuR);

            ImageView menuImage = (ImageView) inflate.findViewById(R.id.imgMenu);

            if (comeFrom.equals(BundleConstante.FROM_MENU)) {

                menuImage.setImageDrawable(getResources().getDrawable(R.drawable.bt_menu_back));

                layoutImgMenu.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // screenInterface is static and set in initializeCreationJour, so the
                        // click does nothing if it was never set.
                        if (screenInterface != null) {
                            screenInterface.clickOnMenu();
                        }
                    }
                });

            } else {

                menuImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_retour_strat));
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // A 5 pixel left margin for the back icon, with vertical centring of its
                // container.
                lp.setMargins(5, 0, 0, 0);
                menuImage.setLayoutParams(lp);
                layoutImgMenuR.setGravity(Gravity.CENTER_VERTICAL);

                layoutImgMenu.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (screenInterface != null) {
                            screenInterface.clickBack();
                        }
                    }
                });


            }

        }

        TextView txtActionBarTitleInvisible = (TextView) inflate.findViewById(R.id.txtActionBarTitleInvisible);
        TextView txtActionBarTitle = (TextView) inflate.findViewById(R.id.txtActionBarTitle);
        if (txtActionBarTitle != null) {
            // Both title views get the same text; the invisible one is filled too.
            txtActionBarTitle.setText("CREATION DU JOUR");
            txtActionBarTitleInvisible.setText("CREATION DU JOUR");
        }

        TextView txtKiosque = (TextView) inflate.findViewById(R.id.txtKiosque);
        if (txtKiosque != null) {
            txtKiosque.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.i(TAG, "KIOSQUE");

                    Activity activity = getActivity();
                    // Skips the kiosk when the activity is gone or finishing, and when it does not
                    // implement ScreenInterface.
                    if (activity != null && !activity.isFinishing()) {
                        if (activity instanceof ScreenInterface) {

                            ScreenInterface si = ((ScreenInterface) activity);

                            si.showKiosque();

                        }
                    }


                }
            });
        }

    }


    /**
     * Methode qui verifie la note anterieure de l'utilisteur et l'afficher
     */
    private void checkLastVoteRating(boolean isChecking, float rating) {


        // True restores the saved rating into the bar; false saves the given rating. A rating of 0
        // is never saved, so it cannot overwrite an earlier rating.
        if (isChecking) {

            float lastRating = preference.getLastVoteRating();
            this.ratingBar.setRating(lastRating);
            Log.i("last vote rating", "tag :" + lastRating);
        } else {
            if (rating != 0)
                preference.setLastVoteRating(rating);
        }
    }

    /**
     * Opens the campaign visual for the campaign found by the background read; with no campaign,
     * or any exception, the click does nothing.
     */
    @Click(R.id.decouvrirCampagne)
    void DecouvrirCampagne() {

        Log.i(TAG, "click decouvrir campagne ");
        try {
            ScreenInterface si = getMainActivity();
            if (si != null && creationDay != null) {
                si.showVisuelCreation(creationDay.getId());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shares the campaign title and share URL through the share dialog, only when both exist.
     */
    @Click(R.id.partageCreationJourInvisible)
    void partagerCreationJour()
    {
        if(crea.getLibelleCampagne()!=null && crea.getUrlShare()!=null)
        {
            PartageDialog partage = new PartageDialog(getActivity(),R.layout.partage_dialog,crea.getLibelleCampagne(),crea.getUrlShare(),"");
            Dialog dial = partage.getChoiceDialog();
            dial.show();
        }
    }

    /**
     * Same dialog as partagerCreationJour; tablets show one of the two buttons depending on
     * whether a campaign is shown.
     */
    @Click(R.id.partageCreationJour)
    void partagerCreationJourDroite()
    {
        if(crea.getLibelleCampagne()!=null && crea.getUrlShare()!=null)
        {
            PartageDialog partage = new PartageDialog(getActivity(),R.layout.partage_dialog,crea.getLibelleCampagne(),crea.getUrlShare(),"");
            Dialog dial = partage.getChoiceDialog();
            dial.show();
        }
    }

    @Override
    public void onStop() {
        // Unlocks the drawer that onResume may have locked, so other screens get it back.
        super.onStop();
        if (screenInterface != null) {
            screenInterface.unlockedDrawer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only screens opened from the menu keep the drawer usable; otherwise it is locked while
        // this screen is showing.
        if (!comeFrom.equals(BundleConstante.FROM_MENU)) {
            if (screenInterface != null) {
                screenInterface.lockedDrawer();
            }
        }
    }

}
