/*
 * Feeds the right-hand article list. Three lists (same folder, linked remote articles, same
 * section) are laid out one after another as rows. Each row shows either a section title or an
 * article with its title and thumbnail. getView recycles rows through a tag holder, resets their
 * visibility, tints titles and picks placeholders by the app's package name, and hides the row of
 * the article currently open unless the list shows favourites. A tap builds a ScreenEventDto and
 * hands it to ArticleInterface.loadArticleInLeftPage, while updateListArticleInAdapter records the
 * open article and section, then asks the list to rebind.
 */
package com.priveno.strategies.fragment.article;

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
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.constante.EnumActionScreenEvent;
import com.priveno.library.constante.EnumFormatImage;
import com.priveno.library.constante.EnumPackageName;
import com.priveno.library.donnee.dto.ItemArticleRightDto;
import com.priveno.library.donnee.dto.bus.event.ScreenEventDto;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.donnee.dto.wsresponse.ImageOrVideoDto;
import com.priveno.library.donnee.dto.wsresponse.LinkedArticleDto;
import com.priveno.library.service.metier.volley.VolleySingleton;
import com.priveno.library.utils.StringFormat;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.utils.texteview.UtilitiesTexte;

import java.util.List;

public class ArticleRightColonneAdapter
		extends BaseAdapter {

	private Context context;
	/**
	 * The three sources are read together on every call, so none may be null: getCount and getItem
	 * call size() on each.
	 */
	private List<ArticleDto> listArticleMemeRubrique;
	private List<ArticleDto> listArticleMemeDossier;
	private List<LinkedArticleDto> listArticleDistant;

	private ImageLoader mImageLoader;
	/**
	 * Section id sent with taps on linked articles, which carry none of their own; replaced by
	 * updateListArticleInAdapter.
	 */
	private String m_idRubrique ;
	/**
	 * Id of the article shown on the left; null until updateListArticleInAdapter sets it, and
	 * while null no row is hidden.
	 */
	private String idArticleCourant = null;
	/**
	 * When true, no row is hidden for the open article and every tap is sent with
	 * TYPE_ARTICLE_FAVORIS.
	 */
	private boolean isFavorite = false;
	private ArticleInterface articleInterface;

	public ArticleRightColonneAdapter(Context context, List<ArticleDto> m_listArticleMemeRubrique,
									  List<ArticleDto> m_listArticleMemeDossier,
									  List<LinkedArticleDto> m_listArticleDistant, ArticleInterface m_articleInterface,
									  String idRubrique, boolean isFavorite) {
		super();
		this.context = context;
		this.listArticleMemeRubrique = m_listArticleMemeRubrique;
		this.listArticleMemeDossier = m_listArticleMemeDossier;
		this.listArticleDistant = m_listArticleDistant;
		this.isFavorite = isFavorite;
		m_idRubrique =idRubrique;
		Log.i("adapter", "***testIdRubrique constructeur= "+m_idRubrique);
		// Shared Volley image loader used by every row's NetworkImageView.
		mImageLoader = VolleySingleton.getInstance(context).getImageLoader();
		articleInterface = m_articleInterface;
	}

	@Override
	public int getCount() {
		// Rows are the sum of the three list sizes; title rows count too, since they are flagged
		// entries inside those lists.
		return (listArticleMemeRubrique.size() + listArticleMemeDossier.size() + listArticleDistant.size());
	}

	@Override
	public ItemArticleRightDto getItem(int position) {
		ItemArticleRightDto itemArticleRightDto ;
		// Order is folder, then linked, then section, not the order the lists are passed in. With
		// 2 folder, 3 linked and 4 section articles, positions 0-1 read folder index 0-1,
		// positions 2-4 read linked index position-2, and positions 5-8 read section index
		// position-5.
		if(position < listArticleMemeDossier.size()){
				itemArticleRightDto = new ItemArticleRightDto(listArticleMemeDossier.get(position));
			
		}else if( position < (listArticleMemeDossier.size() + listArticleDistant.size())){
			itemArticleRightDto = new ItemArticleRightDto(listArticleDistant.get(position - listArticleMemeDossier.size()));
		} else if( position < (listArticleMemeDossier.size() + listArticleDistant.size() + listArticleMemeRubrique.size())){
			itemArticleRightDto = new ItemArticleRightDto(listArticleMemeRubrique.get(position - (listArticleMemeDossier.size() + listArticleDistant.size())));
		} else {
			// Positions at or beyond getCount fall back to an item built with the no-argument
			// constructor instead of throwing.
			itemArticleRightDto = new ItemArticleRightDto();
		}
		return itemArticleRightDto;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the lists change.
		return position;
	}

	@Override
	public View getView(final int position, View row, ViewGroup arg2) {
		ArticleRightHolder holder = null;
		String imageFormat;
		
		final ItemArticleRightDto itemArticleRightDto = this.getItem(position);
		
		// A row is inflated only when none is recycled; its child views are looked up once and
		// kept in the tag.
		if (row == null) {
			// 1- Recuperation du layout du holder
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.fragment_item_article_droite, arg2, false);

			holder = new ArticleRightHolder();

			// 2- Récuperation des élements du holder
			holder.txtTitre = (TextView) row.findViewById(R.id.txtTitre);
			holder.txtTitreItem = (TextView) row.findViewById(R.id.txtTitreArticle);
			holder.vignetteItem = (NetworkImageView) row.findViewById(R.id.imageArticleDroite);
			holder.iconePlay = (ImageView) row.findViewById(R.id.imgIconePlay);
			holder.imgIconeDiapo = (ImageView) row.findViewById(R.id.imgIconeDiapo);
			holder.layoutImageArticleDroite = (RelativeLayout) row.findViewById(R.id.layoutImageArticleDroite);
			holder.layoutArticle = (LinearLayout) row.findViewById(R.id.layoutArticle);

			// 3- marquage du tag au holder
			row.setTag(holder);
		} else {
			holder = (ArticleRightHolder) row.getTag();
		}

		if (UtilitiesDevice.isTablet(context)) {
			imageFormat = EnumFormatImage.ARTICLE_VIGNETTE.getFormatImage();
		} else {
			imageFormat = EnumFormatImage.ARTICLE_VIGNETTE.getFormatImage();
		}
		
		
		final ArticleDto articleDto = itemArticleRightDto.getArticleDto();
		final LinkedArticleDto  linkedArticleDto = itemArticleRightDto.getLinkedArticleDto();
		
		// valeurs par defaut
		row.findViewById(R.id.layoutArticle).setVisibility(View.VISIBLE);
		row.findViewById(R.id.layoutLigne).setVisibility(View.VISIBLE);
		// A null package name is treated as empty so the equals checks below cannot throw.
		String packageName = UtilitiesDevice.getPackageName(context);
		
		packageName = (packageName != null) ? packageName : "";
		// Title colour defaults to rouge; three package names each pick their own pink.
		int color = R.color.rouge ;
		
		if (packageName.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage())) {
			color = R.color.rose_coiff;
		} else if (packageName.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage())) {
			color = R.color.rose_cosm;
		} else if (packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())) {
			color = R.color.rose_dir;
		}
		
		holder.txtTitre.setTextColor(context.getResources().getColor(color));
		
		
		// 1- Si l'article existe
		if (articleDto != null) {
			// 1.1 la premiere ligne est la ligne titre
			if (articleDto.isFirstElementList()) {
				// pas de layout ligne
				row.findViewById(R.id.layoutLigne).setVisibility(View.GONE);
				// Title row: only the heading text is shown, with separator, article title and
				// thumbnail hidden.
				holder.txtTitre.setVisibility(View.VISIBLE);
				holder.txtTitre.setText(UtilitiesTexte.encodeTexte(articleDto.getTitreFirstElementList()));
				holder.txtTitreItem.setVisibility(View.GONE);
				holder.layoutImageArticleDroite.setVisibility(View.GONE);
			} else {
				holder.txtTitre.setVisibility(View.GONE);
				
				// The open article's row is collapsed to GONE when its id matches
				// idArticleCourant, except in the favourites list; it still occupies a position.
				if((articleDto != null) && (isFavorite == false)){
					if(idArticleCourant != null){
						if((articleDto.getId() != null)&&(idArticleCourant.equals(articleDto.getId())))
						{ 
						  row.findViewById(R.id.layoutArticle).setVisibility(View.GONE);
						}
					}
				}

				// 1.2 - Titre de l'article
				if (articleDto.getTitre() != null) {
					holder.txtTitreItem.setVisibility(View.VISIBLE);
					holder.txtTitreItem.setText(UtilitiesTexte.encodeTexte(articleDto.getTitre()));
				} else {
					holder.txtTitreItem.setVisibility(View.GONE);
				}

				// 1.3 - Disposition de la vignette
				holder.layoutImageArticleDroite.setVisibility(View.VISIBLE);
				holder.iconePlay.setVisibility(View.GONE);

				String url = "";
				int nbImage = 0;
				// url stays empty when there is no media, which skips the thumbnail block below.
				// Only one counter gets filled, from the first non-empty media kind in the order
				// images, Kwego videos, YouTube videos.
				int nbVideo = 0;
				// 1.4 - mise en place du slider image
				if ((articleDto.getMedia() != null) && (articleDto.getMedia().getImages().size() > 0)) {
					nbImage += +articleDto.getMedia().getImages().size();
					url = StringFormat.getUrlImage(context, ((ImageOrVideoDto) articleDto.getMedia().getImages().get(0)).getNomFichier(),
							imageFormat);
					// 1.5 - image video kwego à la une
				} else if ((articleDto.getMedia() != null) && (articleDto.getMedia().getVideoKwego().size() > 0)) {
					nbVideo +=articleDto.getMedia().getVideoKwego().size();
					holder.iconePlay.setVisibility(View.VISIBLE);
					url = StringFormat.getUrlImage(context, ((ImageOrVideoDto) articleDto.getMedia().getVideoKwego().get(0)).getNomFichier(),
							imageFormat);

					// 1.6 - image video youtube à la une
				} else if ((articleDto.getMedia() != null) && (articleDto.getMedia().getVideoYouTube().size() > 0)) {
					nbVideo += articleDto.getMedia().getVideoYouTube().size();
					// YouTube thumbnails are built from the video's URL rather than a stored file
					// name.
					url = StringFormat.getUrlThumbsYoutube(context, ((ImageOrVideoDto) articleDto.getMedia().getVideoYouTube().get(0)).getUrl());
					holder.iconePlay.setVisibility(View.VISIBLE);
				} else {
					// pas d'image
					holder.layoutImageArticleDroite.setVisibility(View.GONE);
				}

				if (!url.equals("")) {
					holder.layoutImageArticleDroite.setVisibility(View.VISIBLE);
					 // Icons follow the counts: several images or several videos show the
					 // slideshow icon, one image shows neither, one video shows play. Example: 3
					 // images give nbImage 3, so play is INVISIBLE and slideshow VISIBLE.
					 if ( nbImage > 1){
						holder.iconePlay.setVisibility(View.INVISIBLE);
						holder.imgIconeDiapo.setVisibility(View.VISIBLE);
					}else if (nbImage > 0){
						if(nbVideo > 0) {
							holder.iconePlay.setVisibility(View.INVISIBLE);
							holder.imgIconeDiapo.setVisibility(View.VISIBLE);
						}else{
							holder.iconePlay.setVisibility(View.INVISIBLE);
							holder.imgIconeDiapo.setVisibility(View.INVISIBLE);
						}
					} else if (nbVideo > 1){
						holder.iconePlay.setVisibility(View.INVISIBLE);
						holder.imgIconeDiapo.setVisibility(View.VISIBLE);
					} else if (nbVideo > 0){
						holder.iconePlay.setVisibility(View.VISIBLE);
						holder.imgIconeDiapo.setVisibility(View.INVISIBLE);
					}

					// Placeholder and error image both follow the package name; for a package not
					// listed here, neither is set.
					if (packageName.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage())) {
						holder.vignetteItem.setDefaultImageResId(R.drawable.placeholder_coiffure_droite);
						holder.vignetteItem.setErrorImageResId(R.drawable.placeholder_coiffure_droite);
					} else if (packageName.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage())) {
						holder.vignetteItem.setDefaultImageResId(R.drawable.placeholder_cosmag_droite);
						holder.vignetteItem.setErrorImageResId(R.drawable.placeholder_cosmag_droite);
					} else if (packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())) {
						holder.vignetteItem.setDefaultImageResId(R.drawable.placeholder_direc_droite);
						holder.vignetteItem.setErrorImageResId(R.drawable.placeholder_direc_droite);
					} else if (packageName.equals(EnumPackageName.PACKAGE_NAME_STRATEGIE.getNamePackage())) {
						holder.vignetteItem.setDefaultImageResId(R.drawable.placeholder_strat_droite);
						holder.vignetteItem.setErrorImageResId(R.drawable.placeholder_strat_droite);
					} 

					// Mis en place de l'image de la vignette
					holder.vignetteItem.setImageUrl(url, mImageLoader);
				}
			}
		} else if (linkedArticleDto != null) {
			// 2- Si l'article lie existe
			if (linkedArticleDto.isFirstElementList()) {
				// 2.1 la premiere ligne est la ligne titre
				// pas de layout ligne
				row.findViewById(R.id.layoutLigne).setVisibility(View.GONE);
				// Title row for linked articles, drawn the same way as the article title row.
				holder.txtTitre.setVisibility(View.VISIBLE);
				holder.txtTitre.setText(UtilitiesTexte.encodeTexte(linkedArticleDto.getTitreFirstElementList()));
				holder.txtTitreItem.setVisibility(View.GONE);
				holder.layoutImageArticleDroite.setVisibility(View.GONE);
			} else {
				holder.txtTitre.setVisibility(View.GONE);
				

				// 2.2 - Titre de l'article
				if (linkedArticleDto.getTitre() != null) {
					holder.txtTitreItem.setVisibility(View.VISIBLE);
					holder.txtTitreItem.setText(UtilitiesTexte.encodeTexte(linkedArticleDto.getTitre()));
				} else {
					holder.txtTitreItem.setVisibility(View.GONE);
				}

				// 2.3 - Disposition de la vignette
				holder.layoutImageArticleDroite.setVisibility(View.VISIBLE);
				holder.iconePlay.setVisibility(View.GONE);

				// Linked articles have a single file name instead of media lists, so only the play
				// icon is hidden and no slideshow choice is made.
				String url = "";

				// 2.4 - mise en place de l'image
				if (linkedArticleDto.getFileName() != null) {
					url = StringFormat.getUrlImage(context, linkedArticleDto.getFileName(),imageFormat);
					
				} else {
					// pas d'image
					holder.layoutImageArticleDroite.setVisibility(View.GONE);
				}

				if (!url.equals("")) {
					holder.layoutImageArticleDroite.setVisibility(View.VISIBLE);
					// Mis en place de l'image de la vignette
					holder.vignetteItem.setImageUrl(url, mImageLoader);
				}
			}
		}

		// A new listener is set on every bind, capturing this row's position and items, so a
		// recycled row never keeps its previous target; taps on title rows do nothing.
		holder.layoutArticle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (articleDto != null) {
					if (!articleDto.isFirstElementList()) {
						String typeArticle;
						String idArticle = articleDto.getId();
						String idRubrique = articleDto.getRubrique();
						String labelRubrique = articleDto.getLabelRubrique();

						// The front-page flag wins, then a position inside the folder range means
						// same folder; anything else is sent as same section, and favourites
						// override all of these.
						if (articleDto.isaLaUne()) {
							typeArticle = BundleConstante.TYPE_ARTICLE_UNE;
						} else if (position < listArticleMemeDossier.size()) {
							typeArticle = BundleConstante.TYPE_ARTICLE_MEME_DOSSIER;
						} else if (position < (listArticleMemeDossier.size() + listArticleDistant.size() + listArticleMemeRubrique.size())) {
							typeArticle = BundleConstante.TYPE_ARTICLE_RUBRIQUE;
						} else {
							typeArticle = BundleConstante.TYPE_ARTICLE_RUBRIQUE;
						}
						if( isFavorite == true) {
							typeArticle = BundleConstante.TYPE_ARTICLE_FAVORIS;
						}
						showArticle(idArticle ,idRubrique, labelRubrique ,typeArticle, "");
					}
				} else {
					if (linkedArticleDto != null) {
						if (!linkedArticleDto.isFirstElementList()) {
							Log.i("adapter_new", "*** SHOW ARTICLE DISTANT*** ");
							String idArticle = "";
							// Linked articles carry their target id and title; the adapter's
							// section id and an empty label are sent with them.
							String typeArticle = BundleConstante.TYPE_ARTICLE_MEME_DOSSIER_DISTANT;
							idArticle = linkedArticleDto.getIdArticleLinked();
							if( isFavorite == true) {
								typeArticle = BundleConstante.TYPE_ARTICLE_FAVORIS;
							}

							showArticle(idArticle,m_idRubrique,"", typeArticle,linkedArticleDto.getTitre());
						}
					}
				}
			}
		});
		return row;
	}
	
	
	/**
	 * Stores the open article so getView can collapse its row, then rebinds the visible rows.
	 */
	public void updateListArticleInAdapter(String idArticle,String idRubrique){
		m_idRubrique =idRubrique;
		idArticleCourant =idArticle;
		notifyDataSetChanged();
	}
	
	
	/**
	 * Packs the tap into a LOAD_ARTICLE event tagged SCREEN_ARTICLE; nothing happens when no
	 * ArticleInterface was given.
	 */
	private void showArticle(String idArticle,String idRubrique, String labelRubrique, String typeArticle, String titreArticle){
		Log.i("adapter", "***testIdRubrique SHOW ARTICLE ***  =showArticle LEFT "+typeArticle+" id = "+ idArticle+ " idRubrique= "+idRubrique);
		
		ScreenEventDto screenEventDto = new ScreenEventDto();
		
		screenEventDto.setIdArticle(idArticle);
		screenEventDto.setTitreArticle(titreArticle);
		screenEventDto.setIdRubrique(idRubrique);
		screenEventDto.setRubriqueLabelle(labelRubrique);
		screenEventDto.setScreenTag("SCREEN_ARTICLE");
		screenEventDto.setAction(EnumActionScreenEvent.LOAD_ARTICLE.getNameAction());
		screenEventDto.setTypeArticle(typeArticle);
		
		
		if (articleInterface != null) {
			articleInterface.loadArticleInLeftPage(screenEventDto);
		}
	}

	/**
	 * Child views of one row, cached in the row's tag so recycled rows skip findViewById.
	 */
	class ArticleRightHolder {
		TextView txtTitre;
		NetworkImageView vignetteItem;
		TextView txtTitreItem;
		ImageView iconePlay;
		ImageView imgIconeDiapo;
		RelativeLayout layoutImageArticleDroite;
		LinearLayout layoutArticle;
	}
}
