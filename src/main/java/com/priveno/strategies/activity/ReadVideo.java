/*
 * Plays a video named in the intent extras, in one of two ways. When an id is given, a stream URL
 * is built from a fixed endpoint, the id and a stored token, and it plays in a VideoView that
 * seeks to any saved position and closes the activity when playback ends. Otherwise a non-empty
 * YouTube URL is passed on to YoutubeVideoPlayerActivity. Optional title, legend and details are
 * shown in a caption panel that taps toggle. onResume and onStop keep a background flag and a
 * last-launch timestamp in preferences; enough idle minutes raise an arrow flag on the application
 * and start a synchronisation.
 */
package com.priveno.strategies.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.priveno.library.R;
import com.priveno.library.preferences.PreferencesSingleton;
import com.priveno.library.service.applicatif.synchronisation.SynchroHelper;
import com.priveno.library.service.applicatif.synchronisation.SynchroHelper_;
import com.priveno.strategies.utils.preference.Preferences;
import com.priveno.strategies.utils.texteview.UtilitiesTexte;
import com.dranelor.pdfcenter.PDFCenterApplication;

import java.util.Date;

/**
 * classe qui permet de lire une video via le lecteur de kewego ou de youtube
 */
public class ReadVideo extends Activity {
	public static final String ID_VIDEO = "ID_VIDEO";
	public static String TAG = "SCREEN_VIDEO";
	/**
	 * Extra keys read in onCreate; URL_VIDEO_YOUTUBE is also the key YoutubeVideoPlayerActivity
	 * reads.
	 */
	public static String KEY_VIDEO = "id_video";
	public static String URL_VIDEO_YOUTUBE = "url_video_youtube";
	public static String LEGENDE_VIDEO = "LEGENDE_VIDEO";
	public static String MEDIAFT_VIDEO = "MEDIAFT_VIDEO";
	public static String TITRE_VIDEO = "TITRE_VIDEO";
	
	String url = "";
	String legende, media_ft, titre;
	String videoUrlYouTube;


	protected ScrollView scrollLegende;
	protected LinearLayout layoutLegende;
	protected TextView txtLegende,txtDetails, txtTitre;
	private VideoView mVideoView;
	private ProgressBar progressDialog;
	/**
	 * Set in onCreate when any of title, legend or details is present; the tap handlers toggle the
	 * caption panel only when it is true.
	 */
	private boolean thereIsLegende = false;

    RelativeLayout layoutConteneur;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Playback position in ms, stored under "pos" by onSaveInstanceState; it is 0 on a fresh
        // start, so no seek happens.
        int mPos = 0;
        if (savedInstanceState != null && savedInstanceState.containsKey("pos"))
        {
            mPos = savedInstanceState.getInt("pos");
        }
        final int positionVideo = mPos;

        // Without a network the video can't be played: the activity closes after the toast.
        if(!SynchroHelper.isConnected(getApplicationContext())){
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_connexion_video), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		setContentView(R.layout.video_kewego);
		// le lecteur KEWEGO

		mVideoView = (VideoView) findViewById(R.id.surfacevideoview);
		progressDialog = (ProgressBar) findViewById(R.id.progress);
		scrollLegende = (ScrollView) findViewById(R.id.scrollLegende);
		txtLegende = (TextView) findViewById(R.id.txtLegende);
		txtDetails = (TextView) findViewById(R.id.txtDetails);
		txtTitre = (TextView)findViewById(R.id.txtTitre);
		// view conteneur
		layoutLegende = (LinearLayout) findViewById(R.id.layoutLegende);
        layoutConteneur = (RelativeLayout) findViewById(R.id.layoutConteneur);


		 // Taps on the caption layout and on the whole container both switch the caption panel
		 // between VISIBLE and INVISIBLE; INVISIBLE keeps its space in the layout.
		 layoutLegende.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Log.i(TAG, "click video layoutLegende");
				if(thereIsLegende)
					if(scrollLegende.getVisibility()==View.VISIBLE)
						scrollLegende.setVisibility(View.INVISIBLE);
					else
						scrollLegende.setVisibility(View.VISIBLE);
			}
		});

        layoutConteneur.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Log.i(TAG, "click video layoutConteneur");
                if(thereIsLegende)
                    if(scrollLegende.getVisibility()==View.VISIBLE)
                        scrollLegende.setVisibility(View.INVISIBLE);
                    else
                        scrollLegende.setVisibility(View.VISIBLE);
            }
        });

		Bundle bundleExtra = getIntent().getExtras();
		String idVideo = bundleExtra.getString(KEY_VIDEO);
		url = bundleExtra.getString(URL_VIDEO_YOUTUBE);
		media_ft = bundleExtra.getString(MEDIAFT_VIDEO);
		legende = bundleExtra.getString(LEGENDE_VIDEO);
		titre = bundleExtra.getString(TITRE_VIDEO);

		if(legende != null || media_ft != null || titre != null){
			thereIsLegende = true;
			scrollLegende.setVisibility(View.VISIBLE);
		}

		if(titre!=null){
			txtTitre.setVisibility(View.VISIBLE);
			txtTitre.setText(Html.fromHtml(UtilitiesTexte
					.encodeTexte(titre)));
		}else
			txtTitre.setVisibility(View.GONE);

		if(legende!=null){
			txtLegende.setVisibility(View.VISIBLE);
			txtLegende.setText(Html.fromHtml(UtilitiesTexte
					.encodeTexte(legende)));
		}else
			txtLegende.setVisibility(View.GONE);

		// Null details become empty, so the replace calls below have a string to work on.
		if(media_ft == null)
			media_ft = "";

		// The two replaces leave exactly one line break before each bold part: "a<br><strong>b"
		// becomes "a<strong>b" and then "a<br><strong>b" again, and "a<strong>c" becomes
		// "a<br><strong>c".
		media_ft = media_ft.replace("<br><strong>", "<strong>");
		media_ft = media_ft.replace("<strong>", "<br><strong>");
		txtDetails.setText(Html.fromHtml(UtilitiesTexte
				.encodeTexte(media_ft)));

		// cas ou la video provient de kewego
		if (idVideo != null && !idVideo.equals("")) {
			// The progress bar stays visible until the player reports that it is prepared.
			String tokenVideo = PreferencesSingleton.getSharedPreferencesVideoUrlToken(getApplicationContext());
			progressDialog.setVisibility(View.VISIBLE);
			url = String.format(
					"%s%s%s%s%s",
					"http://api.kewego.com/iphone/getStream/?appToken=",
					tokenVideo, "&sig=", idVideo, "&format=ipadHQ");
			MediaController mediaController = new MediaController(this);
			mediaController.setAnchorView(mVideoView);
			mVideoView.setMediaController(mediaController);

			mVideoView.setVideoURI(Uri.parse(url));
			mVideoView.requestFocus();
			mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				public void onPrepared(MediaPlayer mp) {
					// LISTENER APPREL PRET
					// on arrete la bar de progression et on demarre la video
					progressDialog.setVisibility(View.INVISIBLE);

                    // Resumes a recreated activity at the saved position before playing.
                    if(positionVideo > 0)
                        mVideoView.seekTo(positionVideo);
					mVideoView.start();
				}
			});
			// When playback ends the activity closes and control returns to the caller.
			mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				public void onCompletion(MediaPlayer mp) {
					// a la fin lire de la video
					// on ferme l'activity
					finish();

				}
			});
		} else {
			// SINON on appelle sinon on un lien de youtube on lance sur la
			// nouvelle activity de youtube
			if (url != null && !url.equals("")) {
				
				// YoutubeVideoPlayerActivity_ is the generated subclass that injects the bus and
				// runs init; this activity stays beneath it. With neither an id nor a URL, nothing
				// plays and only the captions show.
				Intent intent = new Intent(getApplicationContext(), YoutubeVideoPlayerActivity_.class);
				intent.putExtra(URL_VIDEO_YOUTUBE, url);
	    	    startActivity(intent);
				
			}
			
		}

	}

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the position that onCreate reads back under "pos".
		outState.putInt("pos", mVideoView.getCurrentPosition());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Timestamps are epoch ms, and diff / 1000 / 60 gives elapsed minutes as a double. For
		// example, a last launch 360000 ms ago gives 6.0, which starts a synchronisation and sets
		// the arrow flag if time_to_show_fleshe is at most 6.
		new Preferences(this).setIsInBackground(false);
		long dernierDateLancement = PreferencesSingleton.getDateDernierLancement(this);
		long currentDate = new Date().getTime();
		double diff = currentDate - dernierDateLancement;
		int timeToShowFleshe = getResources().getInteger(R.integer.time_to_show_fleshe);

		// A zero difference skips both checks, but the timestamp below is still updated.
		if(diff != 0) {
			if(timeToShowFleshe <= (diff/1000/60)) {
				// The cast requires the application object to be a PDFCenterApplication.
				PDFCenterApplication app = ((PDFCenterApplication)getApplicationContext());
				if(app!=null){
					Log.i(TAG, "FLECHE APP SET SHOH FLECHE TRUE");
					app.setShowFleche(true);
				}
			}
			if(5 <= (diff/1000/60)) {
				try {
					// Any exception from starting the synchronisation is swallowed, so resuming
					// goes on.
					SynchroHelper_.startSynchro(getApplicationContext(), null, null);
				} catch(Exception e) {
				}
			}
		}
		Log.i(TAG, "FLECHE setDateDernierLancement "+currentDate);
		// Written on every resume; this activity and YoutubeVideoPlayerActivity share this date,
		// so the idle time counts from the latest resume of either.
		PreferencesSingleton.setDateDernierLancement(this, currentDate);

	}

	@Override
	public void onStop() {
		// Marks the app as in the background on stop; onResume clears the mark.
		new Preferences(this).setIsInBackground(true);
		super.onStop();
	}
}
