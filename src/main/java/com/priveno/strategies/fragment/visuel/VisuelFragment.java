/*
 * Shows one image or video thumbnail with an optional HTML title, caption, credits and details
 * panel, all configured from the fragment's argument Bundle. Once the views are bound,
 * initializeFragment reads the arguments, sets each text view's visibility, builds the image URL
 * and starts a Volley ImageRequest through the shared queue. The request's listeners either show
 * and cache the bitmap or fall back to a placeholder picked by package name. A tap on the image
 * either opens ReadVideo for a video or toggles the caption panel, which can only reappear when
 * initializeFragment found some caption text.
 */
package com.priveno.strategies.fragment.visuel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.priveno.library.R;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.constante.EnumFormatImage;
import com.priveno.library.constante.EnumPackageName;
import com.priveno.library.service.metier.volley.VolleySingleton;
import com.priveno.library.utils.StringFormat;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.activity.ReadVideo;
import com.priveno.strategies.utils.texteview.UtilitiesTexte;

@SuppressWarnings("deprecation")
@EFragment(R.layout.fragment_visuel)
public class VisuelFragment extends Fragment {

	public static final String TAG = "SCREEN_VISUEL";

	@ViewById(R.id.imageVisuel)
	protected ImageView imageVisuel;

	@ViewById(R.id.imageVisuelNetwork)
	protected NetworkImageView imageVisuelNetwork;

	@ViewById(R.id.pb_visuel)
	protected ProgressBar pb_visuel;

	@ViewById(R.id.txtLegende)
	protected TextView txtLegende;

	@ViewById(R.id.txtDetails)
	protected TextView txtDetails;

	@ViewById(R.id.txtTitre)
	protected TextView txtTitre;

	@ViewById(R.id.txtCredit)
	protected TextView txtCredit;

	@ViewById(R.id.imgIconePlayVisuel)
	protected ImageView imgIconePlayVisuel;

	@ViewById(R.id.scrollLegende)
	protected ScrollView scrollLegende;

	/**
	 * Argument values copied in initializeFragment and null until then; nomFichier, typeVisuel and
	 * media_ft are replaced by defaults there when missing.
	 */
	String nomFichier;
	String titre;
	String legende;
	String credits;
	String typeVisuel;
	String media_ft;
	String urlVideo;

	String idVideo;
	private String imageFormat;

	RequestQueue queue;
	private ImageLoader mImageLoader;

	/**
	 * True when legende, media_ft or titre is non-empty. It gates showOrHideLegende so that an
	 * empty panel can never be opened.
	 */
	private boolean thereIsLegende = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@AfterViews
	void initializeFragment() {
		Log.i(TAG, "visuel_ initializeFragment");

		mImageLoader = VolleySingleton.getInstance(getActivity())
				.getImageLoader();
		queue = VolleySingleton.getInstance(getActivity()).getRequestQueue();

		Bundle b = getArguments();
		if (b != null) {
			nomFichier = b.getString(BundleConstante.VISUEL_NOM_FICHIER);
			urlVideo = b.getString(BundleConstante.VISUEL_URL_VIDEO);
			idVideo = b.getString(BundleConstante.VISUEL_ID_VIDEO);
			typeVisuel = b.getString(BundleConstante.TYPE_VISUEL);
			legende = b.getString(BundleConstante.VISUEL_LEGENDE);
			credits = b.getString(BundleConstante.VISUEL_CREDIT);
			media_ft = b.getString(BundleConstante.MEDIA_FT);
			imageFormat = b.getString(BundleConstante.IMAGE_FORMAT);
			titre = b.getString(BundleConstante.VISUEL_TITRE);
		}

		// Example: legende "", media_ft null and titre null give false and hide the panel, even
		// though txtLegende below is still set visible with empty text inside it.
		if ((legende != null && !legende.isEmpty()) || (media_ft != null && !media_ft.isEmpty()) || (titre != null && !titre.isEmpty())) {
			thereIsLegende = true;
			Log.i(TAG, "reload view VISIBLE legende= " + legende);
			Log.i(TAG, "reload view VISIBLE mediaft= " + media_ft);
			scrollLegende.setVisibility(View.VISIBLE);
		} else {
			thereIsLegende = false;
			Log.i(TAG, "reload view GONE");
			scrollLegende.setVisibility(View.GONE);
		}

		// Only null is checked here, so an empty title keeps its view visible.
		if (titre != null) {
			txtTitre.setVisibility(View.VISIBLE);
			txtTitre.setText(Html.fromHtml(titre));
		} else {
			txtTitre.setVisibility(View.GONE);
		}

		if (legende != null) {
			txtLegende.setVisibility(View.VISIBLE);
			txtLegende.setText(Html.fromHtml(legende));
		} else {
			txtLegende.setVisibility(View.GONE);
		}

		// Unlike the title and caption, the credits view also hides when the string is empty.
		if (credits != null && !credits.isEmpty()) {
			txtCredit.setVisibility(View.VISIBLE);
			txtCredit.setText(Html.fromHtml(credits));
		} else {
			txtCredit.setVisibility(View.GONE);
		}

		// Null becomes "" so that the replace and Html.fromHtml calls below always get a string.
		if (media_ft == null) {
			media_ft = "";
		}
		// Puts a line break before each bold run; for example "Lieu<strong>Paris</strong>" becomes
		// "Lieu<br><strong>Paris</strong>".
		media_ft = media_ft.replace("<strong>", "<br><strong>");
		txtDetails.setText(Html.fromHtml(media_ft));

		if (nomFichier == null) {
			nomFichier = "";
		}

		// A missing type counts as an image. A value matching neither constant leaves the play
		// icon as the layout has it.
		if (typeVisuel == null) {
			typeVisuel = BundleConstante.VISUEL_IMG;
		}

		Log.e(TAG, "visuel type " + typeVisuel);
		if (typeVisuel.equals(BundleConstante.VISUEL_IMG)) {
			imgIconePlayVisuel.setVisibility(View.GONE);
		} else if (typeVisuel.equals(BundleConstante.VISUEL_VIDEO)) {
			imgIconePlayVisuel.setVisibility(View.VISIBLE);
		}

		// Default format when none was passed; this also covers a null stored by the pager's
		// setVisuels.
		if (imageFormat == null) {
			imageFormat = EnumFormatImage.NORMAL.getFormatImage();
		}
		String url = StringFormat.getUrlImage(getActivity(), nomFichier,
				imageFormat);

		url = UtilitiesTexte.eraseBlankInString(url);
		Log.i(TAG, "URL = " + url);
		Log.i(TAG, "GET IMAGE");

		// Loading starts only for a non-null URL. The spinner stays visible until a listener hides
		// it, and imageVisuel rather than imageVisuelNetwork displays the result.
		if (url != null) {
			pb_visuel.setVisibility(View.VISIBLE);
			imageVisuelNetwork.setVisibility(View.GONE);
			imageVisuel.setVisibility(View.VISIBLE);

			donwloadImage(url);
		}
	}

	/**
	 * Builds one ImageRequest with success and error listeners and adds it to the shared queue.
	 * Passing 0, 0 as the maximum width and height asks Volley not to scale the bitmap down.
	 */
	void donwloadImage(final String url) {
		Log.i(TAG, " GET IMAGE donwloadImage " + url);

		// Request the image at the provided URL; fall back to the app's placeholder when it fails.
		ImageRequest stringRequest = new ImageRequest(url,
				new Response.Listener<Bitmap>() {

					@Override
					public void onResponse(Bitmap response) {
						// A null bitmap is handled like a failure: the spinner is hidden and the
						// package's placeholder is shown.
						if (response == null) {
							pb_visuel.setVisibility(View.INVISIBLE);
							// Stays 0 if the package name matches none of the four constants.
							int id = 0;

							String packageName = UtilitiesDevice
									.getPackageName(getActivity());
							if (packageName == null) {
								packageName = "";
							}

							if (packageName
									.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS
											.getNamePackage())) {

								id = R.drawable.placeholder_new_coiffure_2x;

							} else if (packageName
									.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG
											.getNamePackage())) {

								id = R.drawable.placeholder_cosmag2x;

							} else if (packageName
									.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS
											.getNamePackage())) {

								id = R.drawable.placeholder_direc2x;

							} else if (packageName
									.equals(EnumPackageName.PACKAGE_NAME_STRATEGIE
											.getNamePackage())) {

								id = R.drawable.placeholder_strat2x;

							}
							VisuelFragment.this.imageVisuel
									.setImageDrawable(getActivity()
											.getResources().getDrawable(id));
						} else {
							Log.i(TAG, "END GET IMAGE");
							VisuelFragment.this.imageVisuel
									.setImageBitmap(response);
							VisuelFragment.this.pb_visuel
									.setVisibility(View.INVISIBLE);
							// Stores the bitmap in the shared cache under the request URL, so
							// other users of that cache can find it by the same key.
							VolleySingleton.getInstance(getActivity())
									.getImageCache().putBitmap(url, response);

						}

					}
				}, 0, 0, null, new Response.ErrorListener() {
					// Picks a placeholder by package name as the null-bitmap path does, but for
					// the first package the drawable differs from that path's.
					public void onErrorResponse(VolleyError error) {
						pb_visuel.setVisibility(View.INVISIBLE);
						Log.i(TAG, "END GET IMAGE ERROR");
						int id = 0;

						String packageName = UtilitiesDevice
								.getPackageName(getActivity());
						if (packageName == null) {
							packageName = "";
						}

						if (packageName
								.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS
										.getNamePackage())) {

							id = R.drawable.placeholder_coiff2x;

						} else if (packageName
								.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG
										.getNamePackage())) {

							id = R.drawable.placeholder_cosmag2x;

						} else if (packageName
								.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS
										.getNamePackage())) {

							id = R.drawable.placeholder_direc2x;

						} else if (packageName
								.equals(EnumPackageName.PACKAGE_NAME_STRATEGIE
										.getNamePackage())) {

							id = R.drawable.placeholder_strat2x;

						}

						// Any exception while setting the placeholder is dropped silently, for
						// example when getActivity() returns null because the fragment is
						// detached.
						try {
							VisuelFragment.this.imageVisuel
									.setImageDrawable(getActivity()
											.getResources().getDrawable(id));
						} catch (Exception e) {

						}

					}
				});
		// Add the request to the RequestQueue.
		queue.add(stringRequest);
	}

	@Click(R.id.imageVisuel)
	protected void clickImage() {
		Log.i(TAG, "click  Ecran");
		// imageVisuel is the view shown on every page: a video starts from it as well.
		clickVisuel();
	}

	@Click(R.id.imageVisuelNetwork)
	protected void clickVisuel() {
		Log.i(TAG, "click  visuel");
		// For a video, the URL takes precedence over the id, and with neither nothing starts. For
		// an image, the tap only toggles the caption.
		if (typeVisuel.equals(BundleConstante.VISUEL_VIDEO)) {
			Intent i = new Intent(getActivity(), ReadVideo.class);

			if (urlVideo != null) {
				i.putExtra(ReadVideo.URL_VIDEO_YOUTUBE, urlVideo);
				i.putExtra(ReadVideo.LEGENDE_VIDEO, legende);
				i.putExtra(ReadVideo.MEDIAFT_VIDEO, media_ft);
				i.putExtra(ReadVideo.TITRE_VIDEO, titre);

				startActivity(i);
			} else if (idVideo != null) {
				i.putExtra(ReadVideo.KEY_VIDEO, idVideo);
				i.putExtra(ReadVideo.LEGENDE_VIDEO, legende);
				i.putExtra(ReadVideo.MEDIAFT_VIDEO, media_ft);
				i.putExtra(ReadVideo.TITRE_VIDEO, titre);

				startActivity(i);
			}
		} else if (typeVisuel.equals(BundleConstante.VISUEL_IMG)) {
			showOrHideLegende();
		}
	}

	@Click(R.id.scrollLegende)
	protected void clickLegende() {
		Log.i(TAG, "click  scroll legende");
		showOrHideLegende();
	}

	/**
	 * Does nothing when thereIsLegende is false; otherwise it flips the panel between VISIBLE and
	 * GONE.
	 */
	public void showOrHideLegende() {
		if (thereIsLegende) {
			if (scrollLegende.getVisibility() == View.VISIBLE) {
				scrollLegende.setVisibility(View.GONE);
			} else {
				Log.i(TAG, "clickLegende SHOW ");
				scrollLegende.setVisibility(View.VISIBLE);
			}
		}
	}

}
