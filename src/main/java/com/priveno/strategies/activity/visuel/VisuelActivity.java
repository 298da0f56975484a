/*
 * Shows the images and videos of an article, a creation or the creation of the day in a swipeable
 * pager. onCreate reads the ids and the visual type from the intent. initialize attaches the pager
 * adapter and calls loadVisuel, which picks a loader by type. Each loader reads the database on a
 * background thread and hands the result to a UI-thread method; that method builds the media list,
 * chooses an image format by device size, feeds the adapter and restores the page kept in
 * position. Resume and stop apply the same background flag, timestamp and sync checks as
 * EmploiActivity.
 */
package com.priveno.strategies.activity.visuel;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.NoTitle;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.priveno.library.R;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.constante.EnumFormatImage;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.donnee.dto.wsresponse.CreationDto;
import com.priveno.library.donnee.dto.wsresponse.CreationOfDayDto;
import com.priveno.library.donnee.dto.wsresponse.ImageOrVideoDto;
import com.priveno.library.donnee.dto.wsresponse.MediaDto;
import com.priveno.library.preferences.PreferencesSingleton;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSA;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerCreationOfDaySA;
import com.priveno.library.service.applicatif.bd.AdministrerCreationOfDaySAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerCreationsSA;
import com.priveno.library.service.applicatif.bd.AdministrerCreationsSAImpl;
import com.priveno.library.service.applicatif.synchronisation.SynchroHelper_;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.fragment.visuel.VisuelPagerManager;
import com.priveno.strategies.utils.preference.Preferences;
import com.dranelor.pdfcenter.PDFCenterApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@NoTitle
@EActivity(R.layout.activity_visuel)
public class VisuelActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {
	
	public static final String CURRENT_POSITION = "CURRENT_POSITION";

	public static final String TAG = "VISUEL_ACTIVITY";

	/**
	 * Read from the intent in onCreate; idCreation is used for creations and idArticle for
	 * articles.
	 */
	private String idCreation, idArticle;

    /**
     * The visual pager adapter.
     */
    private VisuelPagerManager visuelPagerManager;
    
    /**
     * Injected by the annotation framework before initialize runs, which is why the adapter is
     * attached there rather than in onCreate.
     */
    @ViewById(R.id.pager_visuel)
    protected ViewPager pager_visuel;
	
	@Bean(AdministrerCreationsSAImpl.class)
	protected AdministrerCreationsSA administrerCreationsSA;
	
	@Bean(AdministrerArticlesSAImpl.class)
	protected AdministrerArticlesSA administrerArticlesSA;
	
	@Bean(AdministrerCreationOfDaySAImpl.class)
	AdministrerCreationOfDaySA administrerCreationOfDaySA;
	
	/**
	 * Index of the page shown. It is reset to 0 in onCreate, updated by onPageSelected and
	 * reapplied after each reload, so a reload stays on the same page.
	 */
	int position;

    private String typeVisuel;
    
    /**
     * Passed to findArticleById together with the article id for simple visuals.
     */
    private String idRubrique = null;
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
		Bundle extras = getIntent().getExtras();
        if(extras != null) {
        	idCreation = extras.getString(BundleConstante.ID_CREATION);
        	idArticle= extras.getString(BundleConstante.ID_ARTICLE);
        	idRubrique= extras.getString(BundleConstante.ID_RUBRIQUE);
        	typeVisuel= extras.getString(BundleConstante.TYPE_VISUEL);
        }
    	position = 0;	
    }
    
    @AfterViews
    void initialize() {
    	visuelPagerManager = new VisuelPagerManager(getSupportFragmentManager());
    	pager_visuel.setAdapter(visuelPagerManager);
		pager_visuel.setOnPageChangeListener(this);
		Log.i(TAG, "visuel_ initialize");
		loadVisuel();
    }
    
    private void loadVisuel() {
    	Log.i(TAG, "visuel_ loadVisuel");

    	// A null or unrecognised type loads nothing, leaving the pager empty.
    	if(typeVisuel != null) {
    		if(typeVisuel.equals(BundleConstante.TYPE_VISUEL_SIMPLE)) { //ARTICLE
    			getArticleFromDb(idArticle, BundleConstante.TYPE_VISUEL_SIMPLE);
    		} else if(typeVisuel.equals(BundleConstante.TYPE_VISUEL_CREATION)) { //CREATION
    			getCreationFromDb(idCreation);
    		} else if(typeVisuel.equals(BundleConstante.TYPE_VISUEL_CREATION_DU_JOUR)) {
    			getCreationDuJourFromDb();
    		} else if(typeVisuel.equals(BundleConstante.TYPE_VISUEL_AUTRE)) {
    			getArticleFromDb(idArticle, BundleConstante.TYPE_VISUEL_AUTRE);
    		}
    		
    	}
    	
    }
    
    /**
     * Runs off the UI thread and scans all creations for the first one with a matching id, loading
     * only that one; with a null id or no match nothing is shown.
     */
    @Background
    protected void getCreationFromDb(String id_creation) {
    	Log.i(TAG, "visuel_ getCreationFromDb " + id_creation);
    	List<CreationDto> allCreation = administrerCreationsSA.findAll();
    	if(allCreation != null) {
	    	for(CreationDto creation: allCreation) {
	    		if(creation.getId() != null && id_creation != null) {
		    		if(id_creation.equals(creation.getId())) {
		    			loadVisuelCreation(creation);
		    			return;
		    		}
	    		}
	    	}
    	}
    }
    
    /**
     * Posted to the UI thread because it touches the adapter and the pager. Pages follow the order
     * images, then Kwego videos, then YouTube videos, and each item is tagged with its kind before
     * being added.
     */
    @UiThread
    protected void loadVisuelCreation(CreationDto creation) {
    	Log.i(TAG, "visuel_ loadVisuelCreation");

    	List<ImageOrVideoDto> listVisuel = new ArrayList<ImageOrVideoDto>();
    	if(creation != null) {
    		MediaDto media = creation.getMedias();
    		if(media != null) {
    			if(media.getImages() != null) {
    				setTypeMedia(media.getImages(), BundleConstante.VISUEL_IMG);
    				listVisuel.addAll(media.getImages());
    			}
    			
    			if(media.getVideoKwego() != null){
    				setTypeMedia(media.getVideoKwego(), BundleConstante.VISUEL_VIDEO);
    				listVisuel.addAll(media.getVideoKwego());
    			}

    			if(media.getVideoYouTube() != null) {
    				setTypeMedia(media.getVideoYouTube(), BundleConstante.VISUEL_VIDEO);
    				listVisuel.addAll(media.getVideoYouTube());
    			}
    		}
    	}
    	// Creations use the campaign image format: CAMPAGNE_IPAP on tablets, CAMPAGNE_IPHONE
    	// otherwise.
    	String imageFormat = "";
    	if(UtilitiesDevice.isTablet(this)) {
    		imageFormat = EnumFormatImage.CAMPAGNE_IPAP.getFormatImage();
    	} else {
    		imageFormat = EnumFormatImage.CAMPAGNE_IPHONE.getFormatImage();
    	}
    	
    	for(ImageOrVideoDto imgvideo: listVisuel) {
    		Log.e(TAG, "visuel type " + imgvideo.getTypeImageOrVideo());
    	}

    	String titre = "";
    	if(creation != null) {
    		titre = creation.getTitre();
    	}
    	visuelPagerManager.setVisuels(listVisuel, imageFormat, titre);  
    	pager_visuel.setCurrentItem(position);
    }

	/**
	 * Tags the DTOs in place, so the same objects carry the type into the list given to the
	 * adapter.
	 */
	private void setTypeMedia(List<ImageOrVideoDto> listVisuel, String type) {
		for(ImageOrVideoDto visuel: listVisuel) {
			visuel.setTypeImageOrVideo(type);
		}
	}
    
    /**
     * The parameter shadows the field of the same name. A null article id loads nothing, even for
     * TYPE_VISUEL_AUTRE, whose lookup does not use the id.
     */
    @Background
    protected void getArticleFromDb(String id_article, String typeVisuel) {
    	if(id_article != null) {
	    	ArticleDto article = null;
	    	if(typeVisuel.equals(BundleConstante.TYPE_VISUEL_AUTRE)) {
	    		article = administrerArticlesSA.findArticleAccueilCoiffeur();
	    	} else {
	    		article = administrerArticlesSA.findArticleById(id_article, idRubrique);
	    	}
	    	
	    	if(article != null) {
	    		// A missing article leaves the pager unchanged.
	    		loadVisuelArticle(article);
	    	}
    	}

    }
    
    /**
     * Articles contribute images only, use the ARTICLE format on every device and pass no title.
     */
    @UiThread
    protected void loadVisuelArticle(ArticleDto article) {
    	List<ImageOrVideoDto> listVisuel = new ArrayList<ImageOrVideoDto>();
    	if(article != null) {
    		MediaDto media = article.getMedia();
    		if(media != null) {
    			if(media.getImages() != null) {
    				setTypeMedia(media.getImages(), BundleConstante.VISUEL_IMG);
    				listVisuel.addAll(media.getImages());
    			}
    		}
    	}
    	String imageFormat = "";
    	if(UtilitiesDevice.isTablet(this)) {
    		imageFormat = EnumFormatImage.ARTICLE.getFormatImage();
    	} else {
    		imageFormat = EnumFormatImage.ARTICLE.getFormatImage();
    	}
    	
    	visuelPagerManager.setVisuels(listVisuel, imageFormat, null);  
    	pager_visuel.setCurrentItem(position);
    }
    
    /**
     * Loads the single creation of the day; when none is found the pager stays as it was.
     */
    @Background
    protected void getCreationDuJourFromDb() {
    	CreationOfDayDto creationDuJour = administrerCreationOfDaySA.findCreationOfDay();
    
    	if(creationDuJour != null) {
    		loadVisuelCreationDuJour(creationDuJour);
    	}

    }
    
    @UiThread
    protected void loadVisuelCreationDuJour(CreationOfDayDto creationDuJour) {
    	// At most two pages: the image first, then the video, each added only when set.
    	List<ImageOrVideoDto> listVisuel = new ArrayList<ImageOrVideoDto>();
		if(creationDuJour.getImage() != null) {
			creationDuJour.getImage().setTypeImageOrVideo(BundleConstante.VISUEL_IMG);
			listVisuel.add(creationDuJour.getImage());
		}
		
		if(creationDuJour.getVideo() != null){
			creationDuJour.getVideo().setTypeImageOrVideo(BundleConstante.VISUEL_VIDEO);
			listVisuel.add(creationDuJour.getVideo());
		}
    	
    	String imageFormat = "";
    	if(UtilitiesDevice.isTablet(this)) {
    		imageFormat = EnumFormatImage.CAMPAGNE_IPAP.getFormatImage();
    	} else {
    		imageFormat = EnumFormatImage.CAMPAGNE_IPHONE.getFormatImage();
    	}
    	String titre = "";
    	if(creationDuJour != null) {
    		titre = creationDuJour.getLibelleCampagne();
    	}
    	visuelPagerManager.setVisuels(listVisuel, imageFormat, titre);  
    	pager_visuel.setCurrentItem(position);
    }
    
    @Override
    public void onPageScrollStateChanged(int arg0) {
    	// Nothing to do here
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    	// Nothing to do here
    }

    /**
     * Remembering the page lets loadVisuel return to it after a configuration change.
     */
    @Override
    public void onPageSelected(int page) {
    	Log.i(TAG, "loadVisuel  onPageSelected = " + page);
    	position = page;
    }
    
    /**
     * Android calls this only for changes the manifest declares as handled; the visuals are then
     * reloaded from the database and setCurrentItem restores the stored position. Otherwise the
     * activity is recreated and position starts again at 0.
     */
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    Log.i(TAG, "onConfigurationChanged");
	    
	    loadVisuel();
	}
    
    @Override
	public void onResume() {
		super.onResume();
		
		new Preferences(this).setIsInBackground(false);

		long dernierDateLancement = PreferencesSingleton.getDateDernierLancement(VisuelActivity.this);
		long date = new Date().getTime();
		// Same rule as EmploiActivity: a gap of 300000 ms is exactly 5.0 minutes and starts a
		// sync, while setShowFleche needs at least the minutes in the time_to_show_fleshe
		// resource.
		double diff = date - dernierDateLancement;
		int timeToShowFleshe = getResources().getInteger(R.integer.time_to_show_fleshe);
		
		if(diff != 0) {
			if(timeToShowFleshe <= (diff / 1000.0 / 60.0)) {
				PDFCenterApplication application = ((PDFCenterApplication)this.getApplicationContext());
				if(application != null) {
					Log.i(TAG, "FLECHE APP SET SHOH FLECHE TRUE");
					application.setShowFleche(true);
				}
			}
			
			if((5) <= (diff / 1000.0 / 60.0) ) {
				try {
					SynchroHelper_.startSynchro(getApplicationContext(), null, null);
				} catch (Exception e) {
				}
			}
		}
		
		Log.i(TAG, "FLECHE setDateDernierLancement " + date);
		// Written after the checks, so the next resume measures its gap from this moment unless
		// another screen's pause or resume writes first.
		PreferencesSingleton.setDateDernierLancement(VisuelActivity.this, date);
	}
    
    @Override
    public void onStop() {
    	// Sets the background flag on every stop; onResume clears it again.
    	new Preferences(this).setIsInBackground(true);
    	super.onStop();
    }
}
