/*
 * Supplies the rows of a list of creations, giving the first row a large featured layout and every
 * later row a compact one. getView inflates fragment_item_creation_smart once per recycled view,
 * caches its child views in a CreationHolder stored as the view tag, then toggles which of the two
 * sub-layouts is visible and hands the matching views to setCreationAttribute. That method picks a
 * thumbnail URL from the creation's media, chooses a placeholder by app package, and loads the
 * image through the shared Volley ImageLoader. Both layouts live in every row, so a recycled view
 * can switch from one to the other.
 */
package com.priveno.strategies.fragment.creation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.priveno.library.R;
import com.priveno.library.constante.EnumFormatImage;
import com.priveno.library.constante.EnumPackageName;
import com.priveno.library.donnee.dto.wsresponse.CreationDto;
import com.priveno.library.donnee.dto.wsresponse.ImageOrVideoDto;
import com.priveno.library.service.metier.volley.VolleySingleton;
import com.priveno.library.utils.StringFormat;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.activity.MainActivity;

import java.util.List;

/**
 * Adapter des éléments fragment_item_creation_smart
 */
public class CreationFragmentAdapterSmart extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, so getCount and getItem read the caller's list directly and a position
	 * indexes straight into it.
	 */
	private List<CreationDto> data;
	private MainActivity mainActivity;

	/** mImageLoader du volley */
	private ImageLoader mImageLoader;

	/**
	 * Takes the image loader from the Volley singleton for the given context, so every row of this
	 * adapter loads through the same loader.
	 */
	public CreationFragmentAdapterSmart(Context context,
			List<CreationDto> data, MainActivity mainActivity) {
		super();
		this.context = context;
		this.data = data;
		VolleySingleton.getInstance(context).getImageLoader();
		mImageLoader = VolleySingleton.getInstance(context).getImageLoader();
		this.mainActivity = mainActivity;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public CreationDto getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so an id follows the slot in the list, not the creation
		// shown there.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CreationHolder creationHolder;
		CreationDto creationCourant = getItem(position);
		

		// Only a fresh view is inflated and its children looked up; a recycled view already
		// carries its holder in the tag, which avoids repeating the findViewById calls for every
		// row.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(
					R.layout.fragment_item_creation_smart, parent, false);
			
			creationHolder = new CreationHolder();

			creationHolder.layoutElementUn = (LinearLayout) convertView
					.findViewById(R.id.layoutElementUn);
			creationHolder.imageUne = (NetworkImageView) convertView
					.findViewById(R.id.imageUne);
			creationHolder.imgIconePlay = (ImageView) convertView
					.findViewById(R.id.imgIconePlay);
			creationHolder.imgIconeDiapo = (ImageView) convertView
					.findViewById(R.id.imgIconeDiapo);
			creationHolder.txtTitreUn = (TextView) convertView
					.findViewById(R.id.txtTitreUn);
			creationHolder.layoutImageUne = (RelativeLayout) convertView
					.findViewById(R.id.layoutImageUne);

			creationHolder.layoutResteElement = (RelativeLayout) convertView
					.findViewById(R.id.layoutResteElement);
			creationHolder.imgResteElement = (NetworkImageView) convertView
					.findViewById(R.id.imgResteElement);
			creationHolder.imgIconePlayResteElement = (ImageView) convertView
					.findViewById(R.id.imgIconePlayResteElement);
			creationHolder.imgIconeDiapoResteElement = (ImageView) convertView
					.findViewById(R.id.imgIconeDiapoResteElement);
			creationHolder.txtTitreResteElement = (TextView) convertView
					.findViewById(R.id.txtTitreResteElement);
			creationHolder.layoutImgResteElement = (RelativeLayout) convertView
					.findViewById(R.id.layoutImgResteElement);

			// Storing the holder in the tag is what lets the else branch below recover it when
			// this view is recycled.
			convertView.setTag(creationHolder);

		} else {
			creationHolder = (CreationHolder) convertView.getTag();
		}

		// With a null item the view is returned untouched, so a recycled row keeps whatever it
		// showed before.
		if (creationCourant != null) {
			// Le premier élément utilise la mise en page "à la une"
			if (position == 0) {
				// Both sub-layouts are set on every call because a recycled view may last have
				// shown the other one; position 0 hides layoutResteElement and all later positions
				// hide layoutElementUn.
				creationHolder.layoutElementUn.setVisibility(View.VISIBLE);
				creationHolder.layoutResteElement.setVisibility(View.GONE);

				setCreationAttribute(position, context, creationCourant,
						creationHolder.txtTitreUn, creationHolder.imageUne,
						creationHolder.imgIconePlay,
						creationHolder.layoutImageUne,
						creationHolder.imgIconeDiapo);

			} else {
				creationHolder.layoutElementUn.setVisibility(View.GONE);
				creationHolder.layoutResteElement.setVisibility(View.VISIBLE);

				setCreationAttribute(position, context, creationCourant,
						creationHolder.txtTitreResteElement,
						creationHolder.imgResteElement,
						creationHolder.imgIconePlayResteElement,
						creationHolder.layoutImgResteElement,
						creationHolder.imgIconeDiapoResteElement);
			}
		}

		return convertView;
	}

	/**
	 * Fills one row's title, image and icons. The image source is tried in order: first image,
	 * else first Kwego video, else first YouTube video, and only the two video cases show the play
	 * icon. For example, a creation with no images and two Kwego videos gets the first video's
	 * file URL and the play icon, then the count of 2 hides play and shows the diapo icon.
	 */
	private void setCreationAttribute(final int position, Context context,
			CreationDto creation, TextView txtTitreCreation,
			final NetworkImageView imageCreation, ImageView imgIconePlay,
			RelativeLayout layoutImageCreation, ImageView imgIconeDiapo) {
		String formatImage = "";

		// Tablets ask for the iPad thumbnail format and other devices for the iPhone one; the
		// format feeds getUrlImage only, the YouTube branch does not use it.
		if (UtilitiesDevice.isTablet(context))
			formatImage = EnumFormatImage.CAMPAGNE_VIGNETTE_IPAD
					.getFormatImage();
		else
			formatImage = EnumFormatImage.CAMPAGNE_IPHONE.getFormatImage();

		// A null title leaves the text as it was, which on a recycled view is the previous row's
		// title.
		if (creation.getTitre() != null) {
			txtTitreCreation.setText(creation.getTitre());
		}

		// Default URL when no media list matches; it is still handed to setImageUrl below.
		String urlImg = "http://";
		// Reset on each call so a recycled row does not keep the play icon from its last item.
		layoutImageCreation.setVisibility(View.VISIBLE);
		imgIconePlay.setVisibility(View.GONE);
		int nbImagesMedias = 0;
		
		if (creation.getMedias() != null
				&& creation.getMedias().getImages().size() > 0) {
			nbImagesMedias = creation.getMedias().getImages().size();
			urlImg = StringFormat.getUrlImage(context, ((ImageOrVideoDto) creation.getMedias()
					.getImages().get(0)).getNomFichier(), formatImage);
		} else if (creation.getMedias() != null
				&& creation.getMedias().getVideoKwego().size() > 0) {
			nbImagesMedias = creation.getMedias().getVideoKwego().size();
			urlImg = StringFormat
					.getUrlImage(
							context,
							((ImageOrVideoDto) creation.getMedias().getVideoKwego().get(0))
									.getNomFichier(), formatImage);
			imgIconePlay.setVisibility(View.VISIBLE);
		} else if (creation.getMedias() != null
				&& creation.getMedias().getVideoYouTube().size() > 0) {
			nbImagesMedias = creation.getMedias().getVideoYouTube().size();
			urlImg = StringFormat.getUrlThumbsYoutube(
					context,
					((ImageOrVideoDto) creation.getMedias().getVideoYouTube().get(0)).getUrl());
			imgIconePlay.setVisibility(View.VISIBLE);
		}

		// A null URL is replaced by the default so the equals check below cannot throw.
		if (urlImg == null) {
			urlImg = "http://";
		}
		if (!urlImg.equals("")) {
			String packageName = UtilitiesDevice.getPackageName(context);
			if (packageName == null) {
				packageName = "";
			}

			// Placeholder and error images depend on which app package is running; a package
			// matching none of the four leaves the image view's previous resource ids in place.
			if (packageName
					.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS
							.getNamePackage()))

			{
				imageCreation
						.setDefaultImageResId(R.drawable.placeholder_coiffure);
				imageCreation
						.setErrorImageResId(R.drawable.placeholder_coiffure);
				
			} else if (packageName
					.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG
							.getNamePackage())) {
				imageCreation
						.setDefaultImageResId(R.drawable.placeholder_cosmag);
				imageCreation
						.setErrorImageResId(R.drawable.placeholder_cosmag);
			
			} else if (packageName
					.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS
							.getNamePackage())) {
				imageCreation
						.setDefaultImageResId(R.drawable.placeholder_direc);
				imageCreation
						.setErrorImageResId(R.drawable.placeholder_direc);
			
			} else if (packageName
					.equals(EnumPackageName.PACKAGE_NAME_STRATEGIE
							.getNamePackage())) {
				imageCreation
						.setDefaultImageResId(R.drawable.placeholder_strat);
				imageCreation
						.setErrorImageResId(R.drawable.placeholder_strat);
			} 

			imageCreation.setVisibility(View.VISIBLE);
			// setImageUrl starts the load through the shared loader, showing the default image
			// meanwhile and the error image if the load fails.
			imageCreation.setImageUrl(urlImg, mImageLoader);
		}
		// More than one media item means a slideshow, so the diapo icon replaces the play icon;
		// with 0 or 1 item the diapo icon is hidden and play keeps the state set above.
		if (nbImagesMedias > 1) {
			imgIconePlay.setVisibility(View.GONE);
			imgIconeDiapo.setVisibility(View.VISIBLE);
		} else
			imgIconeDiapo.setVisibility(View.GONE);

	}

	/**
	 * Caches the child views of both layouts of one row so getView can reuse them; the first six
	 * fields belong to the featured layout and the last six to the compact one.
	 */
	class CreationHolder {
		LinearLayout layoutElementUn;
		RelativeLayout layoutImageUne;
		NetworkImageView imageUne;
		ImageView imgIconePlay;
		ImageView imgIconeDiapo;

		TextView txtTitreUn;

		RelativeLayout layoutResteElement;
		NetworkImageView imgResteElement;
		ImageView imgIconePlayResteElement;
		ImageView imgIconeDiapoResteElement;
		TextView txtTitreResteElement;
		RelativeLayout layoutImgResteElement;
	}
}
