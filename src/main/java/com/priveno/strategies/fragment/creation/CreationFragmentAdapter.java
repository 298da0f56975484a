/*
 * Binds a list of ListCreationDto rows, each carrying up to three CreationDto entries that are
 * shown, into one inflated row layout with two blocks. Position 0 shows the "premier flux" block
 * and every later position shows the "reste flux" block. getView inflates or recycles the row,
 * caches its views in a TripleCreationHolder and passes each present creation to
 * setCreationAttribute. That method sets the title, picks a thumbnail URL from the first non-empty
 * media list and loads it through the shared Volley ImageLoader. It also attaches a click listener
 * that opens the creation through MainActivity and sends a tracking tag.
 */
package com.priveno.strategies.fragment.creation;

import android.content.Context;
import android.util.Log;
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
import com.priveno.library.constante.EnumGoogleAnalytics;
import com.priveno.library.constante.EnumPackageName;
import com.priveno.library.donnee.dto.ListCreationDto;
import com.priveno.library.donnee.dto.wsresponse.CreationDto;
import com.priveno.library.service.metier.volley.VolleySingleton;
import com.priveno.library.service.technique.TagManagerSend;
import com.priveno.library.utils.StringFormat;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.ScreenInterface;
import com.priveno.strategies.activity.MainActivity;
import com.priveno.strategies.utils.date.UtilitiesDate;
import com.priveno.strategies.utils.texteview.UtilitiesTexte;

import java.util.ArrayList;

public class CreationFragmentAdapter extends BaseAdapter {

	/**
	 * Log tag built from the runtime class name; only the click listener in setCreationAttribute
	 * logs with it.
	 */
	String TAG = this.getClass().getName();

	Context context;

	UtilitiesDate utilitiesDate;
	private UtilitiesTexte utilitiesTexte;

	/**
	 * Stored as the caller's list, not a copy; getCount and getItem read it directly, so each
	 * element is one row and a null list would fail on the first getCount call.
	 */
	ArrayList<ListCreationDto> listOfTripleCreation;
	/**
	 * Target of clicks: it is assigned to a ScreenInterface variable in the listener and
	 * null-checked there before use.
	 */
	private MainActivity mainActivity;

    /**
     * One loader from the VolleySingleton, shared by every NetworkImageView this adapter binds.
     */
    private ImageLoader mImageLoader;



    /**
     * Builds the date and text helpers and fetches the image loader once here, so getView does not
     * repeat this work for each row.
     */
    public CreationFragmentAdapter(ArrayList<ListCreationDto> m_listOfTripleCreation, Context context, MainActivity mainActivity) {
		this.listOfTripleCreation = m_listOfTripleCreation;
		this.context = context;
		utilitiesDate = new UtilitiesDate();
		utilitiesTexte = new UtilitiesTexte();
		this.mainActivity = mainActivity;
        mImageLoader =  VolleySingleton.getInstance(context).getImageLoader();
	

	}

	@Override
	public int getCount() {
		// Counts rows, not creations: a list of 4 ListCreationDto items gives 4 rows even if they
		// hold 10 creations in total.
		return listOfTripleCreation.size();
	}

	@Override
	public ListCreationDto getItem(int position) {
		return listOfTripleCreation.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so nothing in this adapter distinguishes rows by id.
		return 0;
	}

	/**
	 * Holds the looked-up views of one row so a recycled row skips findViewById. Slots ending in
	 * Une, Une2 and Une3 belong to the first block, and slots ending in 1, 2 and 3 belong to the
	 * other block. Each slot has a title, an image, an image frame, a clickable item container, a
	 * play icon and a slideshow icon.
	 */
	class TripleCreationHolder {

		LinearLayout layoutPremierFlux;
		LinearLayout layoutResteFlux;

		TextView txtTitreCreationUne;
		NetworkImageView imageCreationUne;
		RelativeLayout layout_une;
		RelativeLayout layoutImageCreationUne;
		ImageView imgIconePlayUne;
		ImageView imgIconeDiapoUne;

		TextView txtTitreCreationUne2;
		NetworkImageView imageCreationUne2;
		RelativeLayout layoutItemCreationUne2;
		RelativeLayout layoutImageCreationUne2;
		ImageView imgIconePlayUne2;
		ImageView imgIconeDiapoUne2;

		TextView txtTitreCreationUne3;
		NetworkImageView imageCreationUne3;
		RelativeLayout layoutItemCreationUne3;
		RelativeLayout layoutImageCreationUne3;
		ImageView imgIconePlayUne3;
		ImageView imgIconeDiapoUne3;

		TextView txtTitreCreation1;
		NetworkImageView imageCreation1;
		RelativeLayout layoutItemCreation1;
		RelativeLayout layoutImageCreation1;
		ImageView imgIconePlay1;
		ImageView imgIconeDiapo1;

		TextView txtTitreCreation2;
		NetworkImageView imageCreation2;
		RelativeLayout layoutItemCreation2;
		RelativeLayout layoutImageCreation2;
		ImageView imgIconePlay2;
		ImageView imgIconeDiapo2;

		TextView txtTitreCreation3;
		NetworkImageView imageCreation3;
		RelativeLayout layoutItemCreation3;
		RelativeLayout layoutImageCreation3;
		ImageView imgIconePlay3;
		ImageView imgIconeDiapo3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// This fresh holder is only used when a view is inflated; for a recycled view it is
		// replaced by the holder stored in the view's tag.
		TripleCreationHolder tripleCreationHolder = new TripleCreationHolder();

		// Inflation and lookups happen only for a brand-new row; a recycled convertView already
		// carries its holder.
		if (convertView == null) {

			LayoutInflater inflater = LayoutInflater.from(context);

			// The parent is passed so layout params resolve against the list, and attachToRoot is
			// false because the ListView adds the row itself.
			convertView = inflater.inflate(
					R.layout.fragment_item_troi_creation, parent, false);

			tripleCreationHolder.layoutPremierFlux = (LinearLayout) convertView
					.findViewById(R.id.layoutPremierFlux);
			tripleCreationHolder.txtTitreCreationUne = (TextView) convertView
					.findViewById(R.id.txtTitreCreationUne);
			tripleCreationHolder.imageCreationUne = (NetworkImageView) convertView
					.findViewById(R.id.imageCreationUne);
			tripleCreationHolder.layoutImageCreationUne = (RelativeLayout) convertView
					.findViewById(R.id.layoutImageCreationUne);
			tripleCreationHolder.imgIconePlayUne = (ImageView) convertView
					.findViewById(R.id.imgIconePlayUne);
            // For the first slot of the first block the clickable container is layout_une, not a
            // layoutItemCreationUne field; it is passed as layoutItemCreation below.
            tripleCreationHolder.layout_une = (RelativeLayout) convertView
                    .findViewById(R.id.layout_une);
			tripleCreationHolder.imgIconeDiapoUne = (ImageView) convertView
					.findViewById(R.id.imgIconeDiapoUne);

			tripleCreationHolder.txtTitreCreationUne2 = (TextView) convertView
					.findViewById(R.id.txtTitreCreationUne2);
			tripleCreationHolder.imageCreationUne2 = (NetworkImageView) convertView
					.findViewById(R.id.imageCreationUne2);
			tripleCreationHolder.layoutImageCreationUne2 = (RelativeLayout) convertView
					.findViewById(R.id.layoutImageCreationUne2);
			tripleCreationHolder.imgIconePlayUne2 = (ImageView) convertView
					.findViewById(R.id.imgIconePlayUne2);
			tripleCreationHolder.layoutItemCreationUne2 = (RelativeLayout) convertView
					.findViewById(R.id.layoutItemCreationUne2);
			tripleCreationHolder.imgIconeDiapoUne2 = (ImageView) convertView
					.findViewById(R.id.imgIconeDiapoUne2);

			tripleCreationHolder.txtTitreCreationUne3 = (TextView) convertView
					.findViewById(R.id.txtTitreCreationUne3);
			tripleCreationHolder.imageCreationUne3 = (NetworkImageView) convertView
					.findViewById(R.id.imageCreationUne3);
			tripleCreationHolder.layoutImageCreationUne3 = (RelativeLayout) convertView
					.findViewById(R.id.layoutImageCreationUne3);
			tripleCreationHolder.imgIconePlayUne3 = (ImageView) convertView
					.findViewById(R.id.imgIconePlayUne3);
			tripleCreationHolder.layoutItemCreationUne3 = (RelativeLayout) convertView
					.findViewById(R.id.layoutItemCreationUne3);
			tripleCreationHolder.imgIconeDiapoUne3 = (ImageView) convertView
					.findViewById(R.id.imgIconeDiapoUne3);

			tripleCreationHolder.layoutResteFlux = (LinearLayout) convertView
					.findViewById(R.id.layoutResteFlux);
			tripleCreationHolder.txtTitreCreation1 = (TextView) convertView
					.findViewById(R.id.txtTitreCreation1);
			tripleCreationHolder.imageCreation1 = (NetworkImageView) convertView
					.findViewById(R.id.imageCreation1);
			tripleCreationHolder.layoutImageCreation1 = (RelativeLayout) convertView
					.findViewById(R.id.layoutImageCreation1);
			tripleCreationHolder.imgIconePlay1 = (ImageView) convertView
					.findViewById(R.id.imgIconePlay1);
			tripleCreationHolder.layoutItemCreation1 = (RelativeLayout) convertView
					.findViewById(R.id.layoutItemCreation1);
			tripleCreationHolder.imgIconeDiapo1 = (ImageView) convertView
					.findViewById(R.id.imgIconeDiapo1);

			tripleCreationHolder.txtTitreCreation2 = (TextView) convertView
					.findViewById(R.id.txtTitreCreation2);
			tripleCreationHolder.imageCreation2 = (NetworkImageView) convertView
					.findViewById(R.id.imageCreation2);
			tripleCreationHolder.layoutImageCreation2 = (RelativeLayout) convertView
					.findViewById(R.id.layoutImageCreation2);
			tripleCreationHolder.imgIconePlay2 = (ImageView) convertView
					.findViewById(R.id.imgIconePlay2);
			tripleCreationHolder.layoutItemCreation2 = (RelativeLayout) convertView
					.findViewById(R.id.layoutItemCreation2);
			tripleCreationHolder.imgIconeDiapo2 = (ImageView) convertView
					.findViewById(R.id.imgIconeDiapo2);

			tripleCreationHolder.txtTitreCreation3 = (TextView) convertView
					.findViewById(R.id.txtTitreCreation3);
			tripleCreationHolder.imageCreation3 = (NetworkImageView) convertView
					.findViewById(R.id.imageCreation3);
			tripleCreationHolder.layoutImageCreation3 = (RelativeLayout) convertView
					.findViewById(R.id.layoutImageCreation3);
			tripleCreationHolder.imgIconePlay3 = (ImageView) convertView
					.findViewById(R.id.imgIconePlay3);
			tripleCreationHolder.layoutItemCreation3 = (RelativeLayout) convertView
					.findViewById(R.id.layoutItemCreation3);
			tripleCreationHolder.imgIconeDiapo3 = (ImageView) convertView
					.findViewById(R.id.imgIconeDiapo3);

			// Storing the holder in the tag is what lets the else branch recover it when the row
			// is recycled.
			convertView.setTag(tripleCreationHolder);
		} else {
			tripleCreationHolder = (TripleCreationHolder) convertView.getTag();
		}

		/**
		 * Gestion de l'affichage du layout un ou deux en fonction de la position
		 */
		if (position == 0) {
			// Both blocks exist in every row, so visibility is set on each bind. A row recycled
			// from position 0 to position 5 would otherwise keep showing the first block.
			tripleCreationHolder.layoutPremierFlux.setVisibility(View.VISIBLE);
			tripleCreationHolder.layoutResteFlux.setVisibility(View.GONE);
			ListCreationDto listTripleItemDTO = getItem(position);
			if (listTripleItemDTO.getLisCreationDtos() != null) {
				ArrayList<CreationDto> m_creCreationDtos = listTripleItemDTO
						.getLisCreationDtos();
				// Each slot is filled only when its index exists. With two creations, slots one
				// and two are bound and the third slot is not touched.
				if (m_creCreationDtos.size() > 0) {
					// creation 1
					setCreationAttribute(context, m_creCreationDtos.get(0),
							tripleCreationHolder.txtTitreCreationUne,
							tripleCreationHolder.imageCreationUne,
							tripleCreationHolder.imgIconePlayUne,
							tripleCreationHolder.layoutImageCreationUne,
							tripleCreationHolder.layout_une,
							tripleCreationHolder.imgIconeDiapoUne);

				}

				if (m_creCreationDtos.size() > 1) {
					// creation 2
					setCreationAttribute(context, m_creCreationDtos.get(1),
							tripleCreationHolder.txtTitreCreationUne2,
							tripleCreationHolder.imageCreationUne2,
							tripleCreationHolder.imgIconePlayUne2,
							tripleCreationHolder.layoutImageCreationUne2,
							tripleCreationHolder.layoutItemCreationUne2,
							tripleCreationHolder.imgIconeDiapoUne2);
				}

				if (m_creCreationDtos.size() > 2) {

					// creation 3
					setCreationAttribute(context, m_creCreationDtos.get(2),
							tripleCreationHolder.txtTitreCreationUne3,
							tripleCreationHolder.imageCreationUne3,
							tripleCreationHolder.imgIconePlayUne3,
							tripleCreationHolder.layoutImageCreationUne3,
							tripleCreationHolder.layoutItemCreationUne3,
							tripleCreationHolder.imgIconeDiapoUne3);

				}

			}
		} else {
			// Every position other than 0 uses the lower block and hides the first one.
			tripleCreationHolder.layoutPremierFlux.setVisibility(View.GONE);
			tripleCreationHolder.layoutResteFlux.setVisibility(View.VISIBLE);
			ListCreationDto listTripleItemDTO = getItem(position);
			if (listTripleItemDTO.getLisCreationDtos() != null) {
				ArrayList<CreationDto> m_creCreationDtos = listTripleItemDTO
						.getLisCreationDtos();
				if (m_creCreationDtos.size() > 0) {
					// creation 1
					setCreationAttribute(context, m_creCreationDtos.get(0),
							tripleCreationHolder.txtTitreCreation1,
							tripleCreationHolder.imageCreation1,
							tripleCreationHolder.imgIconePlay1,
							tripleCreationHolder.layoutImageCreation1,
							tripleCreationHolder.layoutItemCreation1,
							tripleCreationHolder.imgIconeDiapo1);

				}

				if (m_creCreationDtos.size() > 1) {
					// Set back to VISIBLE because a recycled row may have hidden this slot when it
					// last showed a shorter group.
					tripleCreationHolder.layoutItemCreation2.setVisibility(View.VISIBLE);
					// creation 2
					setCreationAttribute(context, m_creCreationDtos.get(1),
							tripleCreationHolder.txtTitreCreation2,
							tripleCreationHolder.imageCreation2,
							tripleCreationHolder.imgIconePlay2,
							tripleCreationHolder.layoutImageCreation2,
							tripleCreationHolder.layoutItemCreation2,
							tripleCreationHolder.imgIconeDiapo2);
				} else {
					// INVISIBLE rather than GONE keeps the slot's space. A group of one creation
					// still takes the width of three, with slots two and three blank.
					tripleCreationHolder.layoutItemCreation2.setVisibility(View.INVISIBLE);
				}

				if (m_creCreationDtos.size() > 2) {
					// Same reset as slot two, because the recycled row may come from a group of
					// fewer than three.
					tripleCreationHolder.layoutItemCreation3.setVisibility(View.VISIBLE);

					// creation 3
					setCreationAttribute(context, m_creCreationDtos.get(2),
							tripleCreationHolder.txtTitreCreation3,
							tripleCreationHolder.imageCreation3,
							tripleCreationHolder.imgIconePlay3,
							tripleCreationHolder.layoutImageCreation3,
							tripleCreationHolder.layoutItemCreation3,
							tripleCreationHolder.imgIconeDiapo3);

				} else {
					// Hidden but still taking up space, as for slot two, when the group has fewer
					// than three creations.
					tripleCreationHolder.layoutItemCreation3.setVisibility(View.INVISIBLE);
				}

			}

		}

		return convertView;
	}

	/**
	 * fonction qui va remplir les images avec toutes ces proprietes . On
	 * passe les imageView , textView en parametre et on remplie l image et le
	 * texte
	 *
	 * @param context
	 * @param m_creCreationDto
	 * @param txtTitreCreation
	 * @param imageCreation
	 * @param imgIconePlay
	 * @param layoutImageCreation
	 * @param layoutItemCreation
	 * @param imgIconeDiapo
	 */
	private void setCreationAttribute(final Context context,
			final CreationDto m_creCreationDto, TextView txtTitreCreation,
			NetworkImageView imageCreation, ImageView imgIconePlay,
			RelativeLayout layoutImageCreation,
			RelativeLayout layoutItemCreation, ImageView imgIconeDiapo) {

		// A null title leaves the TextView as it was.
		if (m_creCreationDto.getTitre() != null) {
			txtTitreCreation.setText(m_creCreationDto.getTitre());
		}

		// Default URL used when the creation has no media; the branches below replace it.
		String urlImage = "http://";

		// Both icons are cleared first because the views are recycled; only the media branches
		// below and the count check turn them back on.
		layoutImageCreation.setVisibility(View.VISIBLE);
		imgIconePlay.setVisibility(View.GONE);
		imgIconeDiapo.setVisibility(View.GONE);

		String uuidImage = "";
		// Tablets get the tablet vignette format and other devices the phone format; the value is
		// passed to StringFormat.getUrlImage as the format part of the image URL.
		if (UtilitiesDevice.isTablet(context)) {
			uuidImage = EnumFormatImage.CAMPAGNE_VIGNETTE_IPAD
					.getFormatImage();

		} else {
			uuidImage = EnumFormatImage.CAMPAGNE_IPHONE
					.getFormatImage();

		}

		// Count of items in whichever media list is chosen below; it decides between the play icon
		// and the slideshow icon.
		int nbImage = 0;
		// Priority is images, then Kwego videos, then YouTube videos; the first non-empty list
		// supplies both the count and the thumbnail from its first entry. Example: 3 images and 1
		// video give nbImage 3 and the URL of image 0.
		if (m_creCreationDto.getMedias() != null
				&& m_creCreationDto.getMedias().getImages().size() > 0) {
			nbImage = m_creCreationDto.getMedias().getImages().size();
			urlImage = StringFormat.getUrlImage(
					context,
					m_creCreationDto.getMedias().getImages().get(0).getNomFichier(),
					uuidImage);

		} else if (m_creCreationDto.getMedias() != null
				&& m_creCreationDto.getMedias().getVideoKwego().size() > 0) {
			nbImage = m_creCreationDto.getMedias().getVideoKwego().size();
			urlImage = StringFormat.getUrlImage(
					context,
					m_creCreationDto.getMedias().getVideoKwego().get(0).getNomFichier(),
					uuidImage);
			// A single Kwego video shows the play icon; the count check below may swap it for the
			// slideshow icon.
			imgIconePlay.setVisibility(View.VISIBLE);

		} else if (m_creCreationDto.getMedias() != null
				&& m_creCreationDto.getMedias().getVideoYouTube().size() > 0) {
			nbImage = m_creCreationDto.getMedias().getVideoYouTube().size();
			// YouTube entries have no file name, so the thumbnail URL is derived from the first
			// video's URL instead.
			urlImage = StringFormat.getUrlThumbsYoutube(
					context,
					m_creCreationDto.getMedias()
							.getVideoYouTube().get(0).getUrl());
			imgIconePlay.setVisibility(View.VISIBLE);
		}

		// Falls back to the default when a StringFormat helper returns null, so the equals call
		// below cannot throw.
		if (urlImage == null) {
			urlImage = "http://";
		}

		/*
		 * Si la taille des images du diaporama > 1 alors on utilise l'icone des
		 * producs multiple
		 *
		 * Sinon par défaut
		 */
		if (nbImage > 1) {
			imgIconePlay.setVisibility(View.GONE);
			imgIconeDiapo.setVisibility(View.VISIBLE);
		} else {
			imgIconeDiapo.setVisibility(View.GONE);
		}

		// Given the defaults above, this is false only when a StringFormat helper returned an
		// empty string; then the image view is left as the recycled row had it.
		if (!urlImage.equals("")) {

			String packagename = UtilitiesDevice.getPackageName(context);

			// Mapped to an empty string so the equals chain below compares safely; an empty or
			// unknown package matches no branch.
			if (packagename == null) {
				packagename = "";
			}

            // The package name picks a placeholder shown both while loading and on load failure. A
            // package matching none of the four branches keeps whatever placeholders the view
            // already had.
            if(packagename.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage())) {
                imageCreation.setDefaultImageResId(R.drawable.placeholder_coiffure);
                imageCreation.setErrorImageResId(R.drawable.placeholder_coiffure);
            }else if(packagename.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage())) {
                imageCreation.setDefaultImageResId(R.drawable.placeholder_cosmag);
                imageCreation.setErrorImageResId(R.drawable.placeholder_cosmag);
            }else if(packagename.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())) {
                imageCreation.setDefaultImageResId(R.drawable.placeholder_direc);
                imageCreation.setErrorImageResId(R.drawable.placeholder_direc);
            }else if(packagename.equals(EnumPackageName.PACKAGE_NAME_STRATEGIE.getNamePackage())) {
                imageCreation.setDefaultImageResId(R.drawable.placeholder_strat);
                imageCreation.setErrorImageResId(R.drawable.placeholder_strat);
            }


			imageCreation.setVisibility(View.VISIBLE);
            // NetworkImageView fetches the image through the shared loader and shows the default
            // or error resource set above while it loads or when it fails.
            imageCreation.setImageUrl(urlImage, mImageLoader);

		}

		// A new listener is set on every bind, so a recycled row always opens the creation
		// currently shown, not the one it showed before.
		layoutItemCreation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Log.i(TAG, "click creation id " + m_creCreationDto.getId());
				// Navigation runs before the tracking call, so a failure in tracking cannot
				// prevent the creation screen from opening.
				ScreenInterface screenInterface = mainActivity;
				if (screenInterface != null) {
					screenInterface.showVisuelCreation(m_creCreationDto.getId());
				}

				// The tag and action strings are enum prefixes joined with the title; a null title
				// appends the text "null". Any exception from sending is printed and swallowed so
				// the click handler returns normally.
				try {
					TagManagerSend.getInstanceTagManagerSend().sendTag(
							context,
							EnumGoogleAnalytics.Tag.DIAPORAMA_CAMPAGNE
									.getTag()
									+ m_creCreationDto.getTitre(),
							EnumGoogleAnalytics.Action.ARRIVER_SUR_DIAPORAMA_CAMPAGNES
									.getAction()
									+ m_creCreationDto.getTitre(),
							EnumGoogleAnalytics.NomEcran.DIAPORAMA_CAMPAGNE
									.getNomEcran(),
							EnumGoogleAnalytics.TypeEcran.ECRAN.getTypeEcran(),
                            context.getResources().getString(R.string.ga_trackingId));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
