/*
 * Plays one YouTube video whose embed URL arrives as an extra from ReadVideo. onCreate extracts
 * the video id, the AndroidAnnotations init step sets up the player view with the API key, and on
 * success the player loads that id. Between onStart and onStop the activity listens on the
 * synchronisation bus, and a headset unplug pauses playback. onResume and onStop keep the same
 * background flag and last-launch timestamp as ReadVideo.
 */
package com.priveno.strategies.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.NoTitle;
import com.priveno.library.R;
import com.priveno.library.donnee.dto.bus.BusContext;
import com.priveno.library.donnee.dto.bus.event.HeadsetState;
import com.priveno.library.preferences.PreferencesSingleton;
import com.priveno.library.service.applicatif.synchronisation.SynchroHelper_;
import com.priveno.library.utils.StringFormat;
import com.priveno.strategies.utils.preference.Preferences;
import com.dranelor.pdfcenter.PDFCenterApplication;

import java.util.Date;

@EActivity(R.layout.activity_youtube_video)
@NoTitle
public class YoutubeVideoPlayerActivity extends YouTubeBaseActivity implements
 YouTubePlayer.OnInitializedListener{
	public static final String TAG = "YOUTUBE_ACTIVITY";
	
	/**
	 * Injected by AndroidAnnotations; onStart and onStop use it for registration on the
	 * synchronisation bus.
	 */
	@Bean
    BusContext busContext;
	
	 private YouTubePlayer mPlayer;
	 /**
	  * Empty until onCreate reads the extras; without extras the player is asked to load an empty
	  * id.
	  */
	 public String videoIdYoutube= "";
	 public String urlEmbedYouTube= "";
    
	/**
	 * Static, so every instance shares it; init sets it from resources.
	 */
	public static String API_KEY = "";

    

	@Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle extras = getIntent().getExtras();
	   	 if (extras != null) {

	   		 urlEmbedYouTube = extras.getString(ReadVideo.URL_VIDEO_YOUTUBE);
	   		 // StringFormat derives the player's video id from the embed URL.
	   		 videoIdYoutube = StringFormat.getIdYoutubeFromUrlYouTubeEmbed(urlEmbedYouTube);
	   	 }
      
  }
	
	/**
	 * Runs after the generated subclass has set the layout, so the player view exists.
	 */
	@AfterViews
	void init(){
		API_KEY = getResources().getString(R.string.api_key_youtube);
		  //recuperation du playerview de la vue
	      YouTubePlayerView youTubePlayerView =
	      (YouTubePlayerView) findViewById(R.id.youtubeplayerview);
	      // The player view reports back through one of the two OnInitializedListener methods
	      // below.
	      youTubePlayerView.initialize(API_KEY, this);
	}
	@Override
	public void onResume() {
		super.onResume();
		new Preferences(this).setIsInBackground(false);
		long dernierDateLancement = PreferencesSingleton.getDateDernierLancement(this);
		long currentDate = new Date().getTime();
		// Same idle rule as ReadVideo.onResume: minutes since the shared last-launch date decide
		// the arrow flag and, from 5 minutes, a synchronisation whose failures are ignored.
		double diff = currentDate - dernierDateLancement;
		int timeToShowFleshe = getResources().getInteger(R.integer.time_to_show_fleshe);

		if(diff != 0) {
			if(timeToShowFleshe <= (diff/1000/60)) {
				PDFCenterApplication app = ((PDFCenterApplication)getApplicationContext());
				if(app!=null){
					Log.i(TAG, "FLECHE APP SET SHOH FLECHE TRUE");
					app.setShowFleche(true);
				}
			}
			if(5 <= (diff/1000/60)) {
				try {
					SynchroHelper_.startSynchro(getApplicationContext(), null, null);
				} catch(Exception e) {
				}
			}
		}
		Log.i("", "FLECHE setDateDernierLancement "+currentDate);
		PreferencesSingleton.setDateDernierLancement(this, currentDate);

	}


	@Override
	 protected void onStart() {
	  super.onStart();
	  // Registration from onStart to onStop is what lets onEventMainThread receive headset events.
	  busContext.getSynchronisationBus().register(this);
	 }
	

	@Override
	protected void onStop() {
		new Preferences(this).setIsInBackground(true);
		busContext.getSynchronisationBus().unregister(this);
		
		super.onStop();
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult result) {
		  // Only a toast is shown; the activity stays open with no video.
		  Toast.makeText(getApplicationContext(), "Erreur de chargement", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
			boolean wasRestored) {
		// A restored player keeps its video and position, so loadVideo runs only on a fresh
		// initialisation.
		if (!wasRestored) {
		      // Don't do anything if this is just recovering from some sort of lifecycle change
		      mPlayer = player;
		      mPlayer.loadVideo(videoIdYoutube);
		    }

	}
	/**
	 * EventBus delivers this on the main thread; only UNPLUGGED pauses, and only while the video
	 * is playing, and other states change nothing.
	 */
	public void onEventMainThread(HeadsetState bus) {
	        switch( bus){
            case UNPLUGGED:
                 if(mPlayer != null && mPlayer.isPlaying()){
                     mPlayer.pause();
                 }
                break;
        }
	}

}
