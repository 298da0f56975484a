/*
 * Fills the right-hand column of the home screen and changes its content and click targets
 * according to the running app's package name. After the views are bound, initialize reads the
 * access flag, loads an ad banner and hides sections for each package. It then starts
 * getDataFromDb on a background thread, which queries local services and passes the results to
 * @UiThread methods that fill the featured block and the job or training lists. Sync events from
 * the superclass re-run the same load, with one flag per data kind so each kind triggers it at
 * most once. Click handlers open other fragments or activities using the articles and
 * creation-of-day item cached by the load step.
 */
package com.priveno.strategies.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.priveno.library.backend.PrivenoSharedPreferences;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.constante.EnumFormatImage;
import com.priveno.library.constante.EnumPackageName;
import com.priveno.library.constante.SynchronisationStat;
import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.dto.bus.event.ScreenEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.donnee.dto.wsresponse.CreationOfDayDto;
import com.priveno.library.donnee.dto.wsresponse.EmploiDto;
import com.priveno.library.donnee.dto.wsresponse.FormationDto;
import com.priveno.library.donnee.dto.wsresponse.ImageOrVideoDto;
import com.priveno.library.donnee.dto.wsresponse.MediaDto;
import com.priveno.library.presentation.utils.view.AdViewerPub;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSA;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerCreationOfDaySA;
import com.priveno.library.service.applicatif.bd.AdministrerCreationOfDaySAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerEmploisSA;
import com.priveno.library.service.applicatif.bd.AdministrerEmploisSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerFormationSA;
import com.priveno.library.service.applicatif.bd.AdministrerFormationSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerMenuSA;
import com.priveno.library.service.applicatif.bd.AdministrerMenuSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerUserSA;
import com.priveno.library.service.applicatif.bd.AdministrerUserSAImpl;
import com.priveno.library.service.metier.volley.VolleySingleton;
import com.priveno.library.utils.StringFormat;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.ScreenInterface;
import com.priveno.strategies.activity.MainActivity;
import com.priveno.strategies.activity.MainActivity_;
import com.priveno.strategies.activity.ReadVideo;
import com.priveno.strategies.activity.emploi.EmploiActivity_;
import com.priveno.strategies.fragment.AbstractFragment;
import com.priveno.strategies.fragment.article.ArticleLeftColonneFragment_;
import com.priveno.strategies.fragment.creationdujour.CreationJourFragment_;
import com.priveno.strategies.fragment.emploi.EmploiFragment_;
import com.priveno.strategies.fragment.formations.FormationFragment_;
import com.priveno.strategies.fragment.menufragment.MenuInterface;
import com.priveno.strategies.fragment.navigateur.FragmentNavigateur_;
import com.priveno.strategies.utils.texteview.UtilitiesTexte;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.exception.SASAdTimeoutException;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.dranelor.pdfcenter.PDFCenterApplication;

import java.util.ArrayList;
import java.util.List;

@EFragment
public class HomeRightColonneFragment extends AbstractFragment {

	public static final String TAG = "SCREEN_HOME_RIGHT";
	
	@ViewById(R.id.layoutEncartAutoPromotion)
	protected RelativeLayout layoutEncartAutoPromotion;
	
	@ViewById(R.id.layoutCreationDuJour)
	protected LinearLayout layoutCreationDuJour;

	@ViewById(R.id.layoutImageCreationDuJour)
	protected RelativeLayout layoutImageCreationDuJour;

	@ViewById(R.id.imageCreationDuJour)
	protected NetworkImageView imageCreationDuJour;

	@ViewById(R.id.txtTitreCreationDujour)
	protected TextView txtTitreCreationDujour;

	/**
	 * Holds the job rows for the directions package, in the container with the listFormation id;
	 * loadListOfEmploiDirection fills it.
	 */
	@ViewById(R.id.listFormation)
	protected LinearLayout listOffreEmploiDirection;

	@ViewById(R.id.listOffreEmploi)
	protected LinearLayout listOffreEmploi;

	@ViewById(R.id.imgIconePlay)
	protected ImageView imgIconePlay;

	@ViewById(R.id.imgIconeDiapo)
	protected ImageView imgIconeDiapo;

	@ViewById(R.id.layoutBandeauNewsLetter)
	protected RelativeLayout layoutBandeauNewsLetter;

	/**
	 * Set in initialize before getDataFromDb runs, because every image-loading UI method passes it
	 * to NetworkImageView.setImageUrl.
	 */
	private ImageLoader mImageLoader;
	
	/**
	 * The access value the banner was last loaded for. getDataFromDb compares it with the stored
	 * preference to decide whether the ad must be reloaded.
	 */
	private boolean userHasAccess = false;
	
	/**
	 * The injected services are queried from getDataFromDb, which runs off the main thread.
	 */
	@Bean(AdministrerArticlesSAImpl.class)
	protected AdministrerArticlesSA administrerArticlesSA;

	@Bean(AdministrerFormationSAImpl.class)
	AdministrerFormationSA administrerFormationSA;

	@Bean(AdministrerCreationOfDaySAImpl.class)
	protected AdministrerCreationOfDaySA administrerCreationOfDaySA;

	@Bean(AdministrerEmploisSAImpl.class)
	protected AdministrerEmploisSA administrerEmploisSA;

	@Bean(AdministrerUserSAImpl.class)
	protected AdministrerUserSA administrerUserSA;

	@Bean(AdministrerMenuSAImpl.class)
	AdministrerMenuSA menuSa;

	/**
	 * Reassigned by each default-branch load, null included. loadCreationOfDay and clickImage read
	 * it later on the main thread.
	 */
	CreationOfDayDto creationOfDay;
	/**
	 * Backing list for the job row click listeners. It is cleared and refilled on every list load,
	 * so a click reads the current item by position instead of the item seen when the row was
	 * built.
	 */
	List<EmploiDto> listEmploi;

	/**
	 * Never null after initialize, since null is replaced by an empty string. Every per-app branch
	 * compares against it.
	 */
	private String packageName;
	/**
	 * Set only by loadVideoUneCoiffure from the first YouTube video, then passed by clickImage to
	 * the video activity; it stays null when no video was found.
	 */
	private String urlVideoUne;

	/**
	 * Cached by the load methods. Null means there is nothing to show, which hides the featured
	 * block and makes the related clicks do nothing.
	 */
	private ArticleDto articleCoiffureDeParis = null;
	private ArticleDto articleVideiteMagasinCosm = null;

	/**
	 * Each flag, once true, stops further sync events of its kind from triggering a reload;
	 * nothing shown resets them.
	 */
	boolean creationDuJourLoad = false;
	boolean listEmploiLoad = false;
	boolean listFormationLoad = false;

	/**
	 * Looked up directly in onCreateView, so it is already set when initialize calls loadPub.
	 */
	SASBannerView mBannerView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_home_right_colonne, container, false);
		mBannerView = (SASBannerView) rootView.findViewById(R.id.banner);
		return rootView;
	}

	/**
	 * Order matters here: packageName, mImageLoader and listEmploi must be set before
	 * getDataFromDb, because the UI methods it triggers read all three.
	 */
	@AfterViews
	protected void initialize() {

		userHasAccess = PrivenoSharedPreferences.getUserAccess();
		loadPub();
		
		packageName = UtilitiesDevice.getPackageName(getContext());
		// A null package name becomes an empty string, so it matches no branch and the default
		// content path is used.
		if (packageName == null) {
			packageName = "";
		}

		// The newsletter banner is hidden for the coiffeur and cosmetic packages, and the featured
		// block for the directions package.
		if (packageName.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS
				.getNamePackage())) {
			layoutBandeauNewsLetter.setVisibility(View.GONE);
		} else if (packageName
				.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG
						.getNamePackage())) {
			layoutBandeauNewsLetter.setVisibility(View.GONE);
		} else if (packageName
				.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS
						.getNamePackage())) {
			layoutCreationDuJour.setVisibility(View.GONE);
		}

		// The subscribe block shows only to users without access, and only in these two packages.
		// loadNewsLetter repeats this check on every reload.
		if (packageName.equals(EnumPackageName.PACKAGE_NAME_STRATEGIE
				.getNamePackage())||packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS
						.getNamePackage())) {
			if (PrivenoSharedPreferences.getUserAccess()){
				getView().findViewById(R.id.layoutAbonne).setVisibility(View.GONE);
			}else{
				getView().findViewById(R.id.layoutAbonne).setVisibility(View.VISIBLE);
			}
		}
		
		mImageLoader = VolleySingleton.getInstance(getMainActivity())
				.getImageLoader();

		listEmploi = new ArrayList<>();
		getDataFromDb();
	}

	@Background
	protected void getDataFromDb() {

		// If the stored access flag changed since the last ad load, the banner is reloaded on the
		// main thread and the local copy is flipped. Example: local false, stored true, so the ad
		// reloads and local becomes true; the next call finds them equal and skips the reload.
		if (userHasAccess != PrivenoSharedPreferences.getUserAccess()) {
			loadPubThread();
			userHasAccess = !userHasAccess;
		}
		loadNewsLetter();

		if (packageName.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS
				.getNamePackage())) {
			// The coiffeur and cosmetic branches both use this query. A null result is passed on
			// unchanged, and the UI method then hides the block.
			ArticleDto articleDto = administrerArticlesSA
					.findArticleAccueilCoiffeur();

			loadVideoUneCoiffure(articleDto);
		} else if (packageName
				.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG
						.getNamePackage())) {
			ArticleDto articleDto = administrerArticlesSA
					.findArticleAccueilCoiffeur();

			loadVisiteMagasin(articleDto);
		} else if (packageName
				.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS
						.getNamePackage())) {

			// Trainings are listed only for the directions package; a null list skips the rebuild
			// entirely.
			List<FormationDto> formationDtos = administrerFormationSA.findAll();
			if (formationDtos != null) {
				loadListFormationDirection(formationDtos);
			}
		} else {
			// Default branch for every other package. The UI update runs only when an item exists,
			// and a null result leaves the previous display in place.
			creationOfDay = administrerCreationOfDaySA.findCreationOfDay();
			if (creationOfDay != null) {
				loadCreationOfDay();
			}
		}

		// Jobs go to a different container for the directions package than for the others.
		List<EmploiDto> listEmploiFromDb = administrerEmploisSA.findAll();
		if (listEmploiFromDb != null) {
			if (packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS
					.getNamePackage())) {
				loadListOfEmploiDirection(listEmploiFromDb);

			} else {
				loadListOfEmploi(listEmploiFromDb);
			}
		}

	}

	/**
	 * Reads the page and format ids from integer resources and a target from the application, then
	 * asks AdViewerPub to load the banner. Both callbacks change the view through
	 * executeOnUIThread. It is called on the main thread, directly from initialize and through
	 * loadPubThread from getDataFromDb.
	 */
	public void loadPub() {
		int pageId = getResources().getInteger(R.integer.home_face_a_tab_droite_banniere_autopromo_page_id);
		int formatId = getResources().getInteger(R.integer.home_face_a_tab_droite_banniere_autopromo_format_id);
		String target = PDFCenterApplication.getAutopromoTarget();
		Log.e("debug_pub_home_right", " target pub " + target);
		
		try {
			// Final copy captured by the anonymous handler and its runnables.
			final SASBannerView finalBannerView = mBannerView;
			SASAdView.AdResponseHandler bannerResponseHandler = new SASAdView.AdResponseHandler() {

				/**
				 * A request to retrieve an ad has been successful. The ad is getting
				 * loaded in the SASBannerView and the successful can be displayed.
				 * 
				 * @param adElement
				 *            SASAdElement instance returned by the ad server.
				 */
				public void adLoadingCompleted(SASAdElement adElement) {

					// Make sure the ad view is correctly resized.
					Log.i("debug_pub_home_right", "successful ");

					finalBannerView.executeOnUIThread(new Runnable() {
						public void run() {
							finalBannerView.setVisibility(View.VISIBLE);

							int creativeWidth;
							int creativeHeight;
							// The fragment may have no activity when the callback arrives. In that
							// case the resize is skipped, but the banner stays visible.
							Activity activity = getActivity();
							try {
								if (activity!=null) {
									// The creative size is chosen to match the current screen
									// orientation.
									if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
										creativeWidth = adElement.getPortraitWidth();
										creativeHeight = adElement.getPortraitHeight();
									} else {
										creativeWidth = adElement.getLandscapeWidth();
										creativeHeight = adElement.getLandscapeHeight();
									}

									// Pins the self-promotion container to the bottom of its
									// parent at full width.
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
											RelativeLayout.LayoutParams.MATCH_PARENT,
											RelativeLayout.LayoutParams.WRAP_CONTENT);
									params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
									layoutEncartAutoPromotion.setLayoutParams(params);
									// The banner height keeps the creative's aspect ratio at the
									// banner's current width. Example: a 320x50 creative gives a
									// ratio of 0.15625, so a 1080-pixel-wide banner gets a height
									// of round(168.75) = 169.
									double ratio = (double) creativeHeight / (double) creativeWidth;

									Log.i("debug_pub_home_right", "creativeWidth = " + creativeWidth
											+ " creativeHeight = "+creativeHeight
											+ " height final " + (int) Math.round(finalBannerView.getWidth()*ratio));

									ViewGroup.LayoutParams lps = finalBannerView.getLayoutParams();
									lps.height = (int)Math.round(finalBannerView.getWidth()*ratio);
									finalBannerView.setLayoutParams(lps);
								}
							}catch(Exception e){
								Log.e("debug_pub_home_right", " ERROR PUB RESIZE: " + e.getMessage());
							}
						}
					});
				}

				/**
				 * A request to retrieve an ad failed.
				 * 
				 * @param e
				 *            Exception raised during ad loading.
				 */
				public void adLoadingFailed(Exception e) {

					Log.i("debug_pub_home_right", "adLoadingFailed " + e.getMessage());

					// A failed load hides the banner so it leaves no empty space in the column.
					finalBannerView.executeOnUIThread(new Runnable() {
						public void run() {
							finalBannerView.setVisibility(View.GONE);
						}
					});

				}
			};
			// A timeout raised here is logged, and no new request is made.
			AdViewerPub.loadBanner(mBannerView, pageId, formatId, this.getContext(),bannerResponseHandler,target );
		} catch (SASAdTimeoutException e) {
			Log.e("debug_pub_home_right", " ERROR PUB " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Lets the background load trigger an ad reload, which must run on the main thread.
	 */
	@UiThread
	protected void loadPubThread() {
		loadPub();
	}
	
	/**
	 * Called on every data load, so the subscribe block follows access changes made after the
	 * screen was built.
	 */
	@UiThread
	protected void loadNewsLetter() {
		if (packageName.equals(EnumPackageName.PACKAGE_NAME_STRATEGIE
				.getNamePackage())||packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS
						.getNamePackage())) {
			if (PrivenoSharedPreferences.getUserAccess()){
				getView().findViewById(R.id.layoutAbonne).setVisibility(View.GONE);
			}else{
				getView().findViewById(R.id.layoutAbonne).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Caches the article for goToCreationDuJour. It fills the featured block with the article
	 * title and the thumbnail of its first YouTube video, showing the play icon only when such a
	 * video exists. A null article hides the block.
	 */
	@UiThread
	protected void loadVideoUneCoiffure(ArticleDto articleDto) {
		this.articleCoiffureDeParis = articleDto;

		if (null == articleCoiffureDeParis) {
			layoutCreationDuJour.setVisibility(View.GONE);
		} else {
			layoutCreationDuJour.setVisibility(View.VISIBLE);

			// The rest of the fill happens only when the title view is bound.
			if (null != txtTitreCreationDujour) {

				if (null != articleDto.getTitre()) {
					txtTitreCreationDujour.setText(UtilitiesTexte
							.encodeTexte(articleDto.getTitre()));
				}

				String url = "";

				layoutImageCreationDuJour.setVisibility(View.VISIBLE);
				imageCreationDuJour.setVisibility(View.VISIBLE);

				MediaDto mediaDto = articleDto.getMedia();
				// The play icon is hidden first and shown again only if a video is found, so a
				// reload without a video clears an earlier icon.
				imgIconePlay.setVisibility(View.GONE);
				if (null != mediaDto) {
					EnumFormatImage.ARTICLE_VIGNETTE
							.getFormatImage();

					// Only the first video in the list is used. Its URL is kept for clickImage,
					// and its thumbnail URL is derived from it.
					if (null != mediaDto.getVideoYouTube()
							&& mediaDto.getVideoYouTube().size() > 0) {

						imgIconePlay.setVisibility(View.VISIBLE);

						ImageOrVideoDto imgOrVideo = mediaDto
								.getVideoYouTube().get(0);

						urlVideoUne = imgOrVideo.getUrl();
						url = StringFormat.getUrlThumbsYoutube(getContext(),
								mediaDto.getVideoYouTube().get(0).getUrl());
					}

					if (packageName
							.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS
									.getNamePackage())) {
						// The placeholder is set before the request so the view has a default
						// image while loading.
						imageCreationDuJour
								.setDefaultImageResId(R.drawable.placeholder_coiffure);
					}

					// When no video was found the URL stays empty and no image request is made.
					if (!url.equals("")) {
						url = UtilitiesTexte.eraseBlankInString(url);
						imageCreationDuJour.setImageUrl(url, mImageLoader);
					}
				}
			}
		}
	}

	/**
	 * Like loadVideoUneCoiffure, but for the cosmetic package, using the first image of the
	 * article. Example: with three images the slideshow icon appears and the thumbnail comes from
	 * the first image's file name in the article vignette format.
	 */
	@UiThread
	protected void loadVisiteMagasin(ArticleDto articleDto) {
		this.articleVideiteMagasinCosm = articleDto;

		if (null == articleVideiteMagasinCosm) {
			layoutCreationDuJour.setVisibility(View.GONE);
		} else {
			layoutCreationDuJour.setVisibility(View.VISIBLE);

			if (null != txtTitreCreationDujour) {

				if (null != articleDto.getTitre()) {
					txtTitreCreationDujour.setText(UtilitiesTexte
							.encodeTexte(articleDto.getTitre()));
				}

				String url = "";

				layoutImageCreationDuJour.setVisibility(View.VISIBLE);
				imageCreationDuJour.setVisibility(View.VISIBLE);

				MediaDto mediaDto = articleDto.getMedia();
				imgIconePlay.setVisibility(View.GONE);
				if (null != mediaDto) {
					String imageFormat = EnumFormatImage.ARTICLE_VIGNETTE
							.getFormatImage();

					if (null != mediaDto.getImages()
							&& mediaDto.getImages().size() > 0) {

						if (mediaDto.getImages().size() > 1) {
							imgIconeDiapo.setVisibility(View.VISIBLE);
						}

						ImageOrVideoDto imgOrVideo = mediaDto.getImages()
								.get(0);

						url = StringFormat.getUrlImage(getContext(),
								imgOrVideo.getNomFichier(), imageFormat);
					}

					if (packageName
							.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG
									.getNamePackage())) {
						imageCreationDuJour
								.setDefaultImageResId(R.drawable.placeholder_cosmag);
					}

					if (!url.equals("")) {
						url = UtilitiesTexte.eraseBlankInString(url);
						imageCreationDuJour.setImageUrl(url, mImageLoader);
					}
				}
			}
		}
	}

	/**
	 * Needs creationOfDay to be non-null, which getDataFromDb checks before calling it. The image
	 * format depends on whether the device is a tablet. An image takes priority over a video, and
	 * the play icon shows only in the video case.
	 */
	@UiThread
	protected void loadCreationOfDay() {

		if (null != txtTitreCreationDujour) {

			txtTitreCreationDujour.setText(UtilitiesTexte
					.encodeTexte(creationOfDay.getLibelleCampagne()));

			String url = "";
			String imageFormat;
			if (UtilitiesDevice.isTablet(getActivity())) {
				imageFormat = EnumFormatImage.CAMPAGNE_VIGNETTE_IPAD
						.getFormatImage();
			} else {
				imageFormat = EnumFormatImage.CAMPAGNE_IPHONE.getFormatImage();
			}

			layoutImageCreationDuJour.setVisibility(View.VISIBLE);
			imageCreationDuJour.setVisibility(View.VISIBLE);

			if (null != creationOfDay.getImage()) {
				imgIconePlay.setVisibility(View.GONE);
				url = StringFormat.getUrlImage(getContext(), creationOfDay
						.getImage().getNomFichier(), imageFormat);
			} else if (null != creationOfDay.getVideo()) {
				imgIconePlay.setVisibility(View.VISIBLE);
				url = StringFormat.getUrlImage(getContext(), creationOfDay
						.getVideo().getNomFichier(), imageFormat);
			}

			// Only the strategie package gets a placeholder image here.
			if (packageName
					.equals(EnumPackageName.PACKAGE_NAME_STRATEGIE
							.getNamePackage())) {
				imageCreationDuJour
						.setDefaultImageResId(R.drawable.placeholder_strat);
			}

			// The URL stays empty when the item has neither an image nor a video, and no request
			// is made.
			if (!url.equals("")) {
				imageCreationDuJour.setImageUrl(url, mImageLoader);
			}
		}
	}

	/**
	 * Copies the list into listEmploi and rebuilds the rows, up to 8. Example: 12 jobs give 8 rows
	 * and 3 jobs give 3 rows, because the loop always counts to 8 but skips indexes past the list
	 * size.
	 */
	@UiThread
	protected void loadListOfEmploi(List<EmploiDto> list) {

		listEmploi.clear();
		listEmploi.addAll(list);

		int nbEmploi = listEmploi.size();
		listOffreEmploi.removeAllViews();


			int nbEmpoiLoade = 8;
			for (int i = 0; i < nbEmpoiLoade; i++) {
				if (i < nbEmploi) {
					// Only the index is captured. The listener re-reads listEmploi at click time
					// and checks its size first, so a later refill with fewer items cannot cause
					// an out-of-range read.
					final int position = i;
					View listRow = getView(listEmploi.get(i), position, null);
					listRow.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {

							if (listEmploi.size()>position){
								EmploiDto emploiDto = listEmploi.get(position);
								if (null!=emploiDto) {
									showEmploiIntegratedBrowser(emploiDto.getUrl());
								}
							}


						}
					});
					listOffreEmploi.addView(listRow);
				}
			}



	}

	/**
	 * Up to 6 training rows. Each click listener reads the list passed in, not a field, and opens
	 * the training's URL in the job browser activity.
	 */
	@UiThread
	protected void loadListFormationDirection(final List<FormationDto> listFormationDtos) {
		int nbFormation = listFormationDtos.size();
		listOffreEmploi.removeAllViews();

		int nbLoad = 6;
		for (int i = 0; i < nbLoad; i++) {
			if (i < nbFormation) {
				final int position = i;
				View listRow = getView(listFormationDtos.get(i), position, null);
				listRow.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						if (listFormationDtos.size()>position){
							FormationDto formationDto = listFormationDtos.get(position);
							if (null!=formationDto) {
								showEmploiIntegratedBrowser(formationDto.getUrl());
							}
						}


					}
				});
				listOffreEmploi.addView(listRow);
			}
		}

	}

	/**
	 * Same as loadListOfEmploi, up to 8 rows, but the rows go into the directions container.
	 */
	@UiThread
	protected void loadListOfEmploiDirection(List<EmploiDto> list) {

		listEmploi.clear();
		listEmploi.addAll(list);

		int nbEmploi = listEmploi.size();
		listOffreEmploiDirection.removeAllViews();

		int nbLoad = 8;
		for (int i = 0; i < nbLoad; i++) {
			if (i < nbEmploi) {
				final int position = i;
				View listRow = getView(listEmploi.get(i), position, null);
				listRow.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						if (listEmploi.size()>position){
							EmploiDto emploiDto = listEmploi.get(position);
							if (null!=emploiDto) {
								showEmploiIntegratedBrowser(emploiDto.getUrl());
							}
						}


					}
				});
				listOffreEmploiDirection.addView(listRow);
			}
		}

	}

	/**
	 * Users with access open the newsletter; the directions package passes a title string and the
	 * others pass an empty one. Users without access are sent to the main activity's newsletter
	 * handler instead.
	 */
	@Click(R.id.layoutBandeauNewsLetter)
	protected void goToNewsLetter() {
		if (PrivenoSharedPreferences.getUserAccess()) {
			MenuInterface menuInterface = getMainActivity();

			if (packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())){
				if (null != menuInterface) {
					menuInterface.goToNewsletter(getContext().getResources().getString(R.string.la_lettre_direction), false);
				}
			} else {
				if (null != menuInterface) {
					menuInterface.goToNewsletter("", false);
				}
			}
		} else {
			ScreenInterface screenInterface = getMainActivity();
			if (null!=screenInterface) {
				screenInterface.clickOnArticleNewsLetterCreationDuJour();
			}

		}
	}

	/**
	 * The action depends on the package. Coiffeur opens the agenda section, and directions opens
	 * the job list. Cosmetic looks up the menu entry labelled Agenda and opens its URL, ad page id
	 * and title in the in-app browser fragment. Every other package opens the training list.
	 */
	@Click(R.id.layoutFormations)
	protected void goToFormation() {
		MenuInterface menuInterface = getMainActivity();

		if (packageName.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage())){
			if (null != menuInterface) {

				menuInterface.goToRubrique(getContext().getResources().getString(R.string.id_agenda_coiffure), "Agenda", false, true);
			}
		} else if (packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())){
			// Ouvrir l'emploi
			EmploiFragment_ emploiFragment = new EmploiFragment_();
			Bundle bundle = new Bundle();
			bundle.putString(BundleConstante.COM_FROM,"");
			emploiFragment.setArguments(bundle);
			getMainActivity().goToFragment(emploiFragment,
					R.id.content_frame);
		} else if (packageName.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage())){
			// Agenda cosmétique

			Menu menu = menuSa.findMenuRubriqueByLabel("Agenda");

			FragmentNavigateur_ navigateurFragment = new FragmentNavigateur_();
			Bundle bundle = new Bundle();
			bundle.putString(BundleConstante.COM_FROM,
					BundleConstante.FROM_HOME);
			bundle.putString(BundleConstante.URL, menu.getUrl());
			bundle.putString(BundleConstante.PAGE_ID, menu.getSmartAdPageId());
			bundle.putString(BundleConstante.TITRE_NAVIGATEUR, menu.getLabel());
			bundle.putString(BundleConstante.IS_AGENDA_COSMETIQUE,
					BundleConstante.IS_AGENDA_COSMETIQUE);
			navigateurFragment.setArguments(bundle);

			getMainActivity().goToFragment(navigateurFragment,
					R.id.content_frame);
		} else {
			FormationFragment_ formationFragment = new FormationFragment_();
			Bundle bundle = new Bundle();
			bundle.putString(BundleConstante.TITRE_FORMATION,"");
			formationFragment.setArguments(bundle);
			getMainActivity().goToFragment(formationFragment,
					R.id.content_frame);
		}
	}

	/**
	 * For the directions package this opens the training list, the reverse of goToFormation; all
	 * other packages open the job list with an empty origin.
	 */
	@Click(R.id.layoutEmploi)
	protected void goToEmploi() {
		getMainActivity();

		if (packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())){
			FormationFragment_ formationFragment = new FormationFragment_();
			Bundle bundle = new Bundle();
			bundle.putString(BundleConstante.TITRE_FORMATION,"");
			formationFragment.setArguments(bundle);
			getMainActivity().goToFragment(formationFragment,
					R.id.content_frame);
		} else {
			EmploiFragment_ emploiFragment = new EmploiFragment_();
			Bundle bundle = new Bundle();
			bundle.putString(BundleConstante.COM_FROM,"");
			emploiFragment.setArguments(bundle);
			getMainActivity().goToFragment(emploiFragment,
					R.id.content_frame);
		}

	}

	/**
	 * Reacts only in the cosmetic package. It opens the cached article with the same arguments
	 * goToCreationDuJour uses, and does nothing when no article is cached.
	 */
	@Click(2131296576)
	protected void goToArticle() {

		if (packageName
				.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG
						.getNamePackage())) {

			if (null != articleVideiteMagasinCosm) {
				ArticleLeftColonneFragment_ articleLeftColonneFragment_ = new ArticleLeftColonneFragment_();

				Bundle bundle = new Bundle();
				bundle.putString(BundleConstante.ID_ARTICLE, articleVideiteMagasinCosm.getId());
				bundle.putString(BundleConstante.FROM_ARTICLE, BundleConstante.FROM_ARTICLE);
				bundle.putString(BundleConstante.TYPE_ARTICLE, BundleConstante.TYPE_ARTICLE_VIDEO_UNE_COIFFURE);
				articleLeftColonneFragment_.setArguments(bundle);

				getMainActivity().goToFragment(articleLeftColonneFragment_,
						R.id.content_frame);
			}
		}
	}

	/**
	 * The coiffeur and cosmetic packages open their cached article in the article fragment, and
	 * strategie opens the creation-of-day fragment. Any other package, or a missing article, does
	 * nothing.
	 */
	@Click(R.id.layoutImageCreationDuJour)
	protected void goToCreationDuJour() {
		if (packageName
				.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS
						.getNamePackage()) && null != articleCoiffureDeParis) {
			ArticleLeftColonneFragment_ articleLeftColonneFragment_ = new ArticleLeftColonneFragment_();

			Bundle bundle = new Bundle();
			bundle.putString(BundleConstante.ID_ARTICLE, articleCoiffureDeParis.getId());
			bundle.putString(BundleConstante.FROM_ARTICLE, BundleConstante.FROM_ARTICLE);
			bundle.putString(BundleConstante.TYPE_ARTICLE, BundleConstante.TYPE_ARTICLE_VIDEO_UNE_COIFFURE);
			articleLeftColonneFragment_.setArguments(bundle);

			getMainActivity().goToFragment(articleLeftColonneFragment_,
					R.id.content_frame);
		} else if (packageName.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG
				.getNamePackage()) && null != articleVideiteMagasinCosm) {
			ArticleLeftColonneFragment_ articleLeftColonneFragment_ = new ArticleLeftColonneFragment_();

			Bundle bundle = new Bundle();
			bundle.putString(BundleConstante.ID_ARTICLE, articleVideiteMagasinCosm.getId());
			bundle.putString(BundleConstante.FROM_ARTICLE, BundleConstante.FROM_ARTICLE);
			bundle.putString(BundleConstante.TYPE_ARTICLE, BundleConstante.TYPE_ARTICLE_VIDEO_UNE_COIFFURE);
			articleLeftColonneFragment_.setArguments(bundle);

			getMainActivity().goToFragment(articleLeftColonneFragment_,
					R.id.content_frame);
		} else if (packageName.equals(EnumPackageName.PACKAGE_NAME_STRATEGIE
				.getNamePackage())) {
			CreationJourFragment_ creationJourFragment = new CreationJourFragment_();

			((MainActivity_)getActivity()).goToFragment(creationJourFragment, R.id.content_frame);
		}
	}

	/**
	 * In strategie, an image opens the visual screen and a video opens the video activity with its
	 * legend, media values, id and campaign title. In coiffeur, the stored YouTube URL is played.
	 * In cosmetic, the article's simple visual is shown.
	 */
	@Click(R.id.imageCreationDuJour)
	protected void clickImage() {

		if (packageName.equals(EnumPackageName.PACKAGE_NAME_STRATEGIE
				.getNamePackage())) {

			if (null != creationOfDay && null != creationOfDay.getImage()) {
				ScreenInterface screenInterface = getMainActivity();
				screenInterface.showVisuelCreationDuJour();
			} else if (null != creationOfDay
					&& null != creationOfDay.getVideo()) {

				ScreenInterface screenInterface = getMainActivity();
				if (null != screenInterface) {
					// Called before starting the video activity, as showEmploiIntegratedBrowser
					// also does before it leaves this screen.
					screenInterface.setIsNotInBakcground();
				}

				Intent intent = new Intent(getContext(), ReadVideo.class);
				intent.putExtra(ReadVideo.LEGENDE_VIDEO, creationOfDay
						.getVideo().getLegende());
				intent.putExtra(ReadVideo.MEDIAFT_VIDEO, creationOfDay
						.getVideo().getMediaFt());
				intent.putExtra(ReadVideo.KEY_VIDEO, creationOfDay.getVideo()
						.getMedId());
				intent.putExtra(ReadVideo.TITRE_VIDEO,
						creationOfDay.getLibelleCampagne());

				startActivity(intent);
			}

		} else if (packageName
				.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS
						.getNamePackage())) {

			ScreenInterface screenInterface = getMainActivity();
			if (null != screenInterface) {
				screenInterface.setIsNotInBakcground();
			}

			Intent intent = new Intent(getContext(), ReadVideo.class);
			intent.putExtra(ReadVideo.URL_VIDEO_YOUTUBE, urlVideoUne);

			startActivity(intent);
		} else if (packageName.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG
				.getNamePackage())) {
			if (null != articleVideiteMagasinCosm) {
				ScreenInterface screenInterface = getMainActivity();
				if (null != articleVideiteMagasinCosm) {
					screenInterface.showVisuelSimple(articleVideiteMagasinCosm.getId(),
							"", BundleConstante.TYPE_VISUEL_AUTRE);

				}
			}
		}

	}

	/**
	 * Screen events need no change in this column.
	 */
	@Override
	protected void mettreAJourInterface(ScreenEventDto screenEventDto) {
	}

	/**
	 * Each successful retrieval reloads the column once per fragment instance. Example: a first
	 * event with both creation-of-day and jobs at SUCCESS calls getDataFromDb twice; later events
	 * skip both. Only the creation-of-day status is rewritten to LOADED on the event object
	 * itself.
	 */
	@Override
	protected void mettreAJourInterface(
			SynchroServiceEventDto synchroServiceEventDto) {

		if (synchroServiceEventDto
				.getSynchronisationStatRetrieveCreationOfDay() == SynchronisationStat.SUCCESS
				&& !creationDuJourLoad) {
			synchroServiceEventDto
					.setSynchronisationStatRetrieveCreationOfDay(SynchronisationStat.LOADED);
			getDataFromDb();
			creationDuJourLoad = true;
		}

		if (synchroServiceEventDto.getSynchronisationStatRetrieveEmplois() == SynchronisationStat.SUCCESS
				&& !listEmploiLoad) {
			getDataFromDb();
			listEmploiLoad = true;
		}

		// The formation flag is set only for the directions package. In other packages every later
		// formation success is checked again but causes no reload.
		if (synchroServiceEventDto.getSynchronisationStatRetrieveFormations() == SynchronisationStat.SUCCESS
				&& !listFormationLoad) {
			if (packageName!=null && packageName
					.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS
							.getNamePackage())) {
				getDataFromDb();
				listFormationLoad = true;
			}
		}

	}

	/**
	 * Unconditional reload with no flag checks.
	 */
	@Override
	protected void mettreAJourInterface() {

		getDataFromDb();
	}

	/**
	 * Builds one job row. The spacer and separator are hidden on the first row only, so separators
	 * fall only between rows. The subtitle is shown in upper case, and the title is shown with a
	 * capital first letter and the rest in lower case. Example: "DIRECTEUR Commercial" becomes
	 * "Directeur commercial".
	 */
	public View getView(EmploiDto emploiDto, final int position,
			ViewGroup viewGroup) {
		View listRow = null;
		LayoutInflater inflater = LayoutInflater.from(getMainActivity());
		listRow = inflater.inflate(R.layout.fragment_item_emploi, viewGroup,
				false);

		EmploiHolder holder = new EmploiHolder();

		if (position == 0) {
			listRow.findViewById(R.id.layoutEspace).setVisibility(View.GONE);
			listRow.findViewById(R.id.layoutFiletEmploi).setVisibility(
					View.GONE);
		} else {
			listRow.findViewById(R.id.layoutEspace).setVisibility(View.VISIBLE);
			listRow.findViewById(R.id.layoutFiletEmploi).setVisibility(
					View.VISIBLE);
		}

		holder.txtAnnonceur = (TextView) listRow
				.findViewById(R.id.txtAnnonceurEmploi);
		holder.txtTitre = (TextView) listRow.findViewById(R.id.txtTitreEmploi);

		if (null != emploiDto) {
			if (packageName.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG
					.getNamePackage())) {
				holder.txtAnnonceur.setText(UtilitiesTexte.encodeTexte(
						emploiDto.getSousTitre()).toUpperCase());
			} else {
				holder.txtAnnonceur.setText(UtilitiesTexte.encodeTexte(
						emploiDto.getSousTitre()).toUpperCase());
			}

			String mText = emploiDto.getTitre().substring(0, 1).toUpperCase()
					+ emploiDto.getTitre().substring(1).toLowerCase();

			holder.txtTitre.setText(UtilitiesTexte.encodeTexte(mText));

		}

		return listRow;
	}

	/**
	 * Builds one training row and hides the separator on the first row only.
	 */
	public View getView(FormationDto formationDto, final int position,
						ViewGroup viewGroup) {
		View listRow = null;
		LayoutInflater inflater = LayoutInflater.from(getMainActivity());
		listRow = inflater.inflate(R.layout.fragment_item_formation, viewGroup,
				false);

		FormationHolder holder = new FormationHolder();

		if (position == 0) {
			listRow.findViewById(R.id.layoutFiletFormation).setVisibility(
					View.GONE);
		} else {
			listRow.findViewById(R.id.layoutFiletFormation).setVisibility(
					View.VISIBLE);
		}

		holder.txtFormation = (TextView) listRow
				.findViewById(R.id.txtFormation);

		if (null != formationDto) {
			holder.txtFormation.setText(UtilitiesTexte.encodeTexte(formationDto
					.getTitre()));
		}

		return listRow;
	}

	/**
	 * Holds the row's text views only while getView fills them; it is not attached to the row.
	 */
	class EmploiHolder {
		TextView txtAnnonceur;
		TextView txtTitre;
	}

	class FormationHolder {
		TextView txtFormation;
	}

	/**
	 * Opens the job browser activity with the URL and the job origin marker, for both job and
	 * training rows.
	 */
	private void showEmploiIntegratedBrowser(String url) {
		MainActivity mainActivity = (MainActivity)getActivity();
		if(null!=mainActivity){
			mainActivity.setIsNotInBakcground();
		}
		Intent intent = new Intent(getActivity(),
				EmploiActivity_.class);
		Bundle bundle = new Bundle();
		bundle.putString(BundleConstante.URL, url);
		bundle.putString(
				BundleConstante.COM_FROM,
				BundleConstante.FROM_EMPLOI);
		intent.putExtras(bundle);

		getActivity().startActivity(intent);
	}
}
