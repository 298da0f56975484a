/*
 * Shows a pager of articles on the left and a related-articles column on the right, chosen by the
 * article type in the fragment arguments. After views are bound, initializeFragment reads the
 * arguments and builds the right-column adapter over three shared lists. getListArticleFromDb then
 * loads the pages on a background thread and hands them to loadArticle on the UI thread, which
 * filters them by access, picks the starting page and starts getListArticleRightFromDb. Page
 * changes update currentPosition, the favourite icon and the right column, and the back, favourite
 * and share controls of the custom action bar act on the article at currentPosition. onResume
 * shows swipe arrows for a few seconds and may start a sync, depending on the time since the last
 * launch.
 */
package com.priveno.strategies.fragment.article;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.priveno.library.R;
import com.priveno.library.backend.PrivenoSharedPreferences;
import com.priveno.library.constante.AppStateSingleton;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.constante.EnumActionScreenEvent;
import com.priveno.library.constante.EnumPackageName;
import com.priveno.library.constante.SynchronisationStat;
import com.priveno.library.donnee.domainobject.Rubrique;
import com.priveno.library.donnee.dto.bus.BusContext;
import com.priveno.library.donnee.dto.bus.event.ScreenEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventLinkedArticle;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.donnee.dto.wsresponse.LinkedArticleDto;
import com.priveno.library.donnee.dto.wsresponse.LinkedArticles;
import com.priveno.library.preferences.PreferencesSingleton;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSA;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSA;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSAImpl;
import com.priveno.library.service.applicatif.synchronisation.SynchroHelper_;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.activity.article.ArticleActivity;
import com.priveno.strategies.activity.article.BackgroundInterface;
import com.priveno.strategies.fragment.AbstractFragment;
import com.priveno.strategies.utils.texteview.UtilitiesTexte;
import com.priveno.strategies.utils.view.PartageDialog;
import com.dranelor.pdfcenter.PDFCenterApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@EFragment(R.layout.fragment_article)
public class ArticleFragment extends AbstractFragment implements ViewPager.OnPageChangeListener{


	/**
	 * Handed to the right-column adapter. When it receives a LOAD_ARTICLE event tagged for this
	 * screen, it replaces the current article id, title, rubrique and type, then reloads the
	 * pages.
	 */
	private ArticleInterface articleInterface;
	/**
	 * Created only when arguments are present, and given the three right-column lists at
	 * construction. loadArticleRight clears and refills those same list objects rather than
	 * replacing them, then calls updateListArticleInAdapter.
	 */
	private ArticleRightColonneAdapter articleRightAdapter;

	@ViewById(R.id.listArticle) protected ListView listViewArticleDroite;
	@ViewById(R.id.pager_colonne_left) protected ViewPager viewPagerArticle;

	@Bean(AdministrerArticlesSAImpl.class) protected AdministrerArticlesSA administrerArticlesSA;
	@Bean(AdministrerRubriqueSAImpl.class) protected AdministrerRubriqueSA administrerRubriqueSA;
	
	@ViewById(R.id.imgFlecheGauche) protected ImageView imgFlecheGauche;
	@ViewById(R.id.imgFlecheDroite) protected ImageView imgFlecheDroite;
	
	
	/**
	 * Articles shown in the left pager after access filtering. currentPosition indexes into this
	 * list for the favourite and share actions.
	 */
	private List<ArticleDto> listArticle;

	/**
	 * The current article context. It is set from the arguments or from an adapter event and read
	 * by the background loaders.
	 */
	String idArticle;
	String idRubrique;
	String typeArticle;
	String rubriqueLabel;
	String labelArticle;
	String titreArticle;

	public static final String TAG = "SCREEN_ARTICLE";

	/**
	 * Index of the visible page. Each read checks it against listArticle's size first, because a
	 * reload can empty or shorten the list.
	 */
	int currentPosition = 0;

	/**
	 * Back the three right-column sections: same rubrique, same dossier, and remote linked
	 * articles. Each filled section starts with a header item.
	 */
	List<ArticleDto> lisArticleMemeRubrique;
	List<ArticleDto> lisArticleMemeDossier;
	List<LinkedArticleDto> lisArticleDistant ;

	/**
	 * Posts the delayed hiding of the swipe arrows. Its callbacks are removed in onStop and in
	 * hideFleshe.
	 */
	private Handler flecheHandler = new Handler();
	
	/**
	 * Set when the arguments mark the rubrique as free. It bypasses the access filter in
	 * loadArticle and in loadArticleRight.
	 */
	boolean rubriqueGratuit = false;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Without this flag, onCreateOptionsMenu is not called, and that is where the custom
		// action bar is installed.
		setHasOptionsMenu(true);
	}

	@AfterViews
	void initializeFragment(){

		// These lists must exist before the adapter is built and before any background result
		// arrives, because loadArticle and loadArticleRight clear them without null checks.
		lisArticleMemeRubrique = new ArrayList<ArticleDto>();
		lisArticleMemeDossier = new ArrayList<ArticleDto>();
		lisArticleDistant = new ArrayList<LinkedArticleDto>();	
		
		listArticle = new ArrayList<ArticleDto>();
		
		articleInterface = new ArticleInterface() {

			@Override
			public void loadArticleInLeftPage(ScreenEventDto screenEventDto) {
				
				// Events with another screen tag or action are ignored. Only the id, title,
				// rubrique and type are replaced; rubriqueLabel and labelArticle keep their
				// values.
				if(screenEventDto != null &&
						screenEventDto.getScreenTag() != null && screenEventDto.getScreenTag().equals(TAG) 
						&& screenEventDto.getAction() != null && screenEventDto.getAction().equals(EnumActionScreenEvent.LOAD_ARTICLE.getNameAction())){
					
					idArticle = screenEventDto.getIdArticle();
					titreArticle = screenEventDto.getTitreArticle();
					idRubrique= screenEventDto.getIdRubrique();
					typeArticle = screenEventDto.getTypeArticle();

					getListArticleFromDb();
				}
			}
		};

		// Reset before the arguments are read, so that with no arguments no article is preselected
		// and loadArticle starts at page 0.
		idArticle = null;

		Bundle bundle = getArguments();
		if (bundle != null) {
			
			idArticle = bundle.getString(BundleConstante.ID_ARTICLE);
			idRubrique = bundle.getString(BundleConstante.ID_RUBRIQUE);
			typeArticle = bundle.getString(BundleConstante.TYPE_ARTICLE);
			rubriqueLabel = bundle.getString(BundleConstante.RUBRIQUE_LABEL);
			labelArticle = bundle.getString(BundleConstante.LABEL_ARTICLE);	
			// The flag is set only when this argument's value equals the RUBRIQUE_GRATUIT constant
			// itself. Any other value, or no value, leaves rubriqueGratuit false.
			String type_rubrique_gratuit = bundle.getString(BundleConstante.RUBRIQUE_GRATUIT);
			Log.i("debug_coiff", " loadArticle " + type_rubrique_gratuit);
			if(type_rubrique_gratuit != null && type_rubrique_gratuit.equals(BundleConstante.RUBRIQUE_GRATUIT)){
				rubriqueGratuit = true;
			}
			
			// Defaulting here fixes the branch that getListArticleFromDb takes, since it compares
			// typeArticle with equals.
			if(typeArticle == null)
				typeArticle = BundleConstante.TYPE_ARTICLE_UNE ;
	
			
			// Favourites mode is passed to the adapter. In the loaders it also switches off the
			// access filter.
			boolean isFavorite = false;
			if(typeArticle.equals(BundleConstante.TYPE_ARTICLE_FAVORIS)){
				isFavorite = true;
			} 

			
			articleRightAdapter = new ArticleRightColonneAdapter(getContext(), lisArticleMemeRubrique,lisArticleMemeDossier, lisArticleDistant,
					articleInterface, idRubrique, isFavorite);	
			
			listViewArticleDroite.setAdapter(articleRightAdapter);
			
		}
		
		// Runs on a background thread and posts its result to loadArticle.
		getListArticleFromDb();
		
		
		

	}
	
	

	
	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// Clearing removes any inflated menu items. The host must be an ArticleActivity, whose
		// action bar is switched to a custom layout whose controls configureActionBarElement
		// wires.
		menu.clear();

		ActionBar actionBar = ((ArticleActivity)getActivity()).getSupportActionBar();		
		actionBar.setCustomView(R.layout.actionbar_article);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		configureActionBarElement();
	}

	
	
	
	/**
	 * Called from onCreateOptionsMenu and again on every loadArticle. setOnClickListener replaces
	 * any previous listener, so repeated calls do not stack handlers.
	 */
	public void configureActionBarElement(){
		
		ActionBar actionBar = ((ArticleActivity)getActivity()).getSupportActionBar();		
		View customView = actionBar.getCustomView();

		if(customView != null){

			// GESTION EVENT BACK BUTTON

			RelativeLayout layoutimgBack = (RelativeLayout)customView.findViewById(R.id.layoutImgBack);

			if(layoutimgBack != null) {
				layoutimgBack.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The activity is notified through its BackgroundInterface before finish()
						// closes it.
						BackgroundInterface backgroundInterface = getArticleActivity();
						backgroundInterface.notGoingToBackground();

						getActivity().finish();
					}
				});
			}

			// GESTION TITRE RUBRIQUE/MENU

			TextView txtActionBarTitleInvisible = (TextView) customView.findViewById(R.id.txtActionBarTitleInvisible);
			TextView txtActionBarTitle = (TextView)customView.findViewById(R.id.txtActionBarTitle);
			// Title priority: the "À la une" type or label first, then favourites, then the
			// rubrique label. With none of these, the title text is left as it was.
			if(txtActionBarTitle != null){
				// An article opened from À la une may carry the type constant as its rubrique label.
				if((typeArticle != null && typeArticle.equals(BundleConstante.TYPE_ARTICLE_UNE)) || BundleConstante.TYPE_ARTICLE_UNE.equals(rubriqueLabel)) {
					txtActionBarTitle.setText(getResources().getString(R.string.ala_une));
					txtActionBarTitleInvisible.setText(getResources().getString(R.string.ala_une));
				} else if(typeArticle != null && typeArticle.equals(BundleConstante.TYPE_ARTICLE_FAVORIS)) {
					txtActionBarTitle.setText(getResources().getString(R.string.mes_favoris));
					txtActionBarTitleInvisible.setText(getResources().getString(R.string.mes_favoris));
				}  else {
					if(rubriqueLabel != null) {
						// GESTION EXCEPTION ENCODAGE
						
						
						String packageName = UtilitiesDevice.getPackageName(getContext());

						// For every package except PACKAGE_NAME_STRATEGIE, the label goes through
						// UtilitiesTexte.encodeTexte before upper-casing. Both the visible and the
						// invisible title views get the same text.
						if(!packageName.equals(EnumPackageName.PACKAGE_NAME_STRATEGIE.getNamePackage())){
							 String message = UtilitiesTexte.encodeTexte(rubriqueLabel);
							 txtActionBarTitle.setText(message.toUpperCase());
							 txtActionBarTitleInvisible.setText(message.toUpperCase());
						} else {
							txtActionBarTitle.setText(rubriqueLabel.toUpperCase());
							txtActionBarTitleInvisible.setText(rubriqueLabel.toUpperCase());
						}
					}
				}
			}


			// GESTION BOUTONS FAVORIS ET PARTAGE
			RelativeLayout layoutFavoriteArticle = (RelativeLayout) customView.findViewById(R.id.layoutFavoriteArticle);
			if(layoutFavoriteArticle != null) {
				layoutFavoriteArticle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						updateArticleFavorisState();
						
					}
				});
			}

			RelativeLayout layoutShareArticle = (RelativeLayout) customView.findViewById(R.id.layoutShareArticle);
			if(layoutShareArticle != null) {
				layoutShareArticle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					
						// Shares the article on the current page. With an empty list or an
						// out-of-range position, the tap does nothing.
						if(listArticle != null && listArticle.size() > currentPosition){
							
							ArticleDto articleDto = listArticle.get(currentPosition);
							new PartageDialog(getContext(), R.layout.partage_dialog, articleDto.getTitre(), articleDto.getUrlPartage(), articleDto.getLabelRubrique()).getChoiceDialog().show();
							
						}	
					}
				});
			}

			// Redraws the favourite icon for the current article each time the bar is configured.
			setArticleFavorisState();
		}
	}
	


	/**
	 * Builds the title from the current article: the "À la une" string when it is flagged,
	 * otherwise its rubrique label. With an empty list the title becomes blank; with a null label
	 * the text is unchanged.
	 */
	private void updateRubriqueTitle(){

		ActionBar actionBar = ((ArticleActivity)getActivity()).getSupportActionBar();		
		View customView = actionBar.getCustomView();

		if(customView != null){


			TextView txtActionBarTitle = (TextView)customView.findViewById(R.id.txtActionBarTitle);
			if(txtActionBarTitle != null){

				
				String titre = "";
				
				if(listArticle != null && listArticle.size() > currentPosition){
					
					ArticleDto articleDto = listArticle.get(currentPosition);
					if(articleDto.isaLaUne()){
						titre = getResources().getString(R.string.ala_une);
					} else {
						titre = articleDto.getLabelRubrique();
					}
					articleDto.getRubrique();

				}
				
				if(titre != null){
					txtActionBarTitle.setText(titre.toUpperCase());
				}
			}
		}
	}

	
	/**
	 * Posted to the UI thread because the push branch of getListArticleFromDb calls it from a
	 * background thread. A null title clears the text.
	 */
	@UiThread
	protected void updateTitle(String titre){

		ActionBar actionBar = ((ArticleActivity)getActivity()).getSupportActionBar();		
		View customView = actionBar.getCustomView();

		if(customView != null){

			TextView txtActionBarTitle = (TextView)customView.findViewById(R.id.txtActionBarTitle);
			if(txtActionBarTitle != null){
				
				
				if(titre != null){
					txtActionBarTitle.setText(titre.toUpperCase());
				} else{
					txtActionBarTitle.setText("");
				}
			}
		}
	}
	
	
	/**
	 * Chooses the filled or outline favourite drawable for the article at currentPosition. Any
	 * exception while getting the action bar is swallowed, and nothing is drawn then.
	 */
	private void setArticleFavorisState(){
		Log.i("debug_fav", "loadArticle gauche 5 setArticleFavorisState");
		ActionBar actionBar = null;
		try{
			actionBar = ((ArticleActivity)getActivity()).getSupportActionBar();	
		} catch(Exception e){
		}
		if(actionBar != null){
		View customView = actionBar.getCustomView();
		if(customView != null){

			ImageView imageFavoris = (ImageView)customView.findViewById(R.id.imgFavoriteArticle);
			
			
			
			if(listArticle != null && listArticle.size() > currentPosition){
				
				ArticleDto articleDto = listArticle.get(currentPosition);
				String packageName = UtilitiesDevice.getPackageName(getContext());
				// A null package name becomes empty, so the comparisons below fall through to the
				// default ic_favoris_strat pair.
				if(packageName == null)
					packageName = "";
				// Each known package name selects its own pair of favourite drawables. Any other
				// package keeps these two.
				int colorFavoris = R.drawable.ic_favoris_strat;
				int colorNotFavoris = R.drawable.ic_favoris_strat2;
				if(packageName.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage())){
					colorFavoris = R.drawable.ic_favoris_coiff;
					colorNotFavoris = R.drawable.ic_favoris_coiff2;
				} else if(packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())){
					colorFavoris = R.drawable.ic_favoris_direc;
					colorNotFavoris = R.drawable.ic_favoris_direc2;
				} else if(packageName.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage())){
					colorFavoris = R.drawable.ic_favoris_cosmag;
					colorNotFavoris = R.drawable.ic_favoris_cosmag2;
				}
			
				if(articleDto.getIsFavoris()){
					imageFavoris.setImageResource(colorFavoris);
				} else {
					imageFavoris.setImageResource(colorNotFavoris);
				}

			} 
			Log.i("debug_fav", "loadArticle gauche 6 setArticleFavorisState");
			
		}
		}
	}


	/**
	 * The flag is flipped on the in-memory DTO and the icon is redrawn at once; the database write
	 * then runs in the background. A second tap before the write ends flips the same DTO back.
	 */
	private void updateArticleFavorisState(){
		if(listArticle != null && listArticle.size() > currentPosition){
			ArticleDto articleDto = listArticle.get(currentPosition);
			boolean isFavoris = articleDto.getIsFavoris();
			articleDto.setFavoris(!isFavoris);
			setArticleFavorisState();
			updateArticleFavorisStateInDb(articleDto);
		}
	}

	/**
	 * Writes in the background and posts nothing back, since updateArticleFavorisState has already
	 * updated the icon.
	 */
	@Background
	protected void updateArticleFavorisStateInDb(ArticleDto articleDto){

		administrerArticlesSA.setIsFavoris(articleDto, articleDto.isaLaUne());
	}

	@UiThread
	protected void updateUi(){
		setArticleFavorisState();
	}
	

	/**
	 * Picks the article source by typeArticle. For the "À la une" and rubrique types, a non-empty
	 * list held by AppStateSingleton is reused and the database is read only otherwise. A rubrique
	 * type with a null idRubrique, or an unknown type, leaves the list null.
	 */
	@Background
	protected void getListArticleFromDb(){
	
		List<ArticleDto> listArticleDtos = null;
		if(typeArticle.equals(BundleConstante.TYPE_ARTICLE_UNE)){
			
			listArticleDtos  = AppStateSingleton.getInstance().getListCurrentArticle();
			if(listArticleDtos != null && listArticleDtos.size() > 0){
				Log.i("debug_lenteur", "don't reload list  a la une");
			} else {
				Log.i("debug_lenteur", "don't reload  a la une ");
				listArticleDtos  = administrerArticlesSA.findAllArticlesALaUne();
			}
		} else if(typeArticle.equals(BundleConstante.TYPE_ARTICLE_RUBRIQUE)){
			
			if(idRubrique != null){
				listArticleDtos = AppStateSingleton.getInstance().getListCurrentArticle();
				if(listArticleDtos != null && listArticleDtos.size() > 0){
					Log.i("debug_lenteur", "don't reload list  rubrique");
				} else {
					Log.i("debug_lenteur", "don't reload rubrique ");
					listArticleDtos  = administrerRubriqueSA.findListArticlesByRubrique(idRubrique);
				}
			}
			
		} else if(typeArticle.equals(BundleConstante.TYPE_ARTICLE_MEME_DOSSIER)){
			
			// Puts the selected article at index 0, ahead of its rubrique's articles. Example:
			// rubrique [B, C] with article A gives [A, B, C]. If A is also in the rubrique, it
			// appears twice and the id search in loadArticle stops at index 0. If A is not found,
			// the list stays null.
			if(idArticle != null ){
				
				ArticleDto articleDto = administrerArticlesSA.findArticleById(idArticle, idRubrique);
				
				if(articleDto != null){
					
					if(idRubrique != null){
						listArticleDtos = administrerRubriqueSA.findListArticlesByRubrique(idRubrique);	
					}
					
					if(listArticleDtos == null){
						listArticleDtos = new ArrayList<ArticleDto>();
					}
					
					listArticleDtos.add(0, articleDto);
				}
				
			}
			
		} else if(typeArticle.equals(BundleConstante.TYPE_ARTICLE_MEME_DOSSIER_DISTANT)){
		
			
			// Looks the remote article up by linked-article id. If it is not stored locally, a
			// single placeholder carrying only the title and the SHOW_DIRECTELY flag is shown
			// instead.
			ArticleDto articleDto = administrerArticlesSA.getArticleByLinkedArticleId(idArticle, idRubrique);
			if(articleDto != null){
				if(idRubrique != null){
					listArticleDtos = administrerRubriqueSA.findListArticlesByRubrique(idRubrique);	
				}
				
				if(listArticleDtos == null){
					listArticleDtos = new ArrayList<ArticleDto>();
				}
				
				listArticleDtos.add(0, articleDto);
				
			} else {
				ArticleDto articleDistant = new ArticleDto();
				articleDistant.setTitre(titreArticle);
				articleDistant.setShowDirectely(BundleConstante.SHOW_DIRECTELY);
				listArticleDtos = new ArrayList<ArticleDto>();
				listArticleDtos.add(0, articleDistant);
			}
			
			
		} else if(typeArticle.equals(BundleConstante.TYPE_ARTICLE_FAVORIS)){
			
			listArticleDtos = administrerArticlesSA.findFavoritesArtilces();
			if(listArticleDtos != null){
				Log.i("debug_fav", "nombre article favoris gauche= "+ listArticleDtos.size() );
			}
			
		} else if(typeArticle.equals(BundleConstante.TYPE_ARTICLE_PUSH)){

			// For a push, the rubrique comes from the article itself and is stored in idRubrique,
			// which the right-column loader then uses. If the pushed article is missing from the
			// rubrique list, loadArticle falls back to page 0. An article without a rubrique is
			// shown alone. A missing article gives an empty list.
			ArticleDto articleDto = administrerArticlesSA.findArticleById(idArticle, null);
			
			if(articleDto != null){
				
				if(articleDto.getRubrique() != null){
					
					idRubrique = articleDto.getRubrique();
					listArticleDtos = administrerRubriqueSA.findListArticlesByRubrique(idRubrique);
					
					
					
					// titre rubrique
					
					String titre = "";
					
					if(articleDto.getLabelRubrique() != null){
						titre = articleDto.getLabelRubrique();
					} else {
						// The title falls back to the Rubrique record's label only when the
						// article carries none. If both are missing, the title stays empty.
						Rubrique rubrique = administrerRubriqueSA.findRubriqueByRubriqueId(idRubrique);
						if(rubrique != null){
							titre = rubrique.getLabel();
						}	
					}
					updateTitle(titre);
					
					
				} else {
					listArticleDtos = new ArrayList<ArticleDto>();
					listArticleDtos.add(articleDto);
				}

			} else {
				listArticleDtos = new ArrayList<ArticleDto>();
			}
			
		}

		// Called even with a null list. loadArticle runs on the UI thread.
		loadArticle(listArticleDtos);
	}

	@UiThread
	protected void loadArticle(List<ArticleDto> list){
		

		Log.i("debug_fav", "loadArticle gauche ");
		configureActionBarElement();
		
		// Cleared before the null check, so a null result leaves listArticle empty and skips the
		// rest of the method.
		listArticle.clear();

		if(list != null){

			// Access filter: without user access, outside a free rubrique and outside favourites,
			// only articles with isAcces are kept. Example: [A(ok), B(no), C(ok)] becomes [A, C],
			// so C is shown as page 1.
			if(!PrivenoSharedPreferences.getUserAccess() && !rubriqueGratuit && (typeArticle == null || !typeArticle.equals(BundleConstante.TYPE_ARTICLE_FAVORIS))){
				
				for(ArticleDto articleDto : list){
					
					if(articleDto.isAcces()){
						listArticle.add(articleDto);
					}
				}
			} else {
				listArticle.addAll(list);
			}
			Log.i("debug_fav", "loadArticle gauche 2");
			// The start page is idArticle's index in the filtered list. If the article was
			// filtered out or is absent, it stays 0.
			int position = 0;

			int index = 0;
			for (ArticleDto article : listArticle) {
				if (idArticle != null && article.getId() != null && idArticle.equals(article.getId())){
					position = index;
					break;
					
				}
				index++;
			}

			// A new adapter over the child fragment manager is built on every load, and the page
			// listener is attached again.
			ArticleFragmentPagerManager articleFragmentPagerManager = new ArticleFragmentPagerManager(getChildFragmentManager(),typeArticle, idRubrique);
			articleFragmentPagerManager.setNewsList(listArticle);
			viewPagerArticle.setAdapter(articleFragmentPagerManager);
			viewPagerArticle.setOnPageChangeListener(this);

			// Set directly, so that favourite and share act on the right article even if no
			// page-selected callback follows.
			currentPosition = position;
			viewPagerArticle.setCurrentItem(position);
			Log.i("debug_fav", "loadArticle gauche 3");

			// For the two same-dossier types, reload is false, so the same-rubrique section is not
			// rebuilt and keeps its previous content. Every other type fetches it again.
			boolean reload = true;
			if(typeArticle != null && (typeArticle.equals(BundleConstante.TYPE_ARTICLE_MEME_DOSSIER) || typeArticle.equals(BundleConstante.TYPE_ARTICLE_MEME_DOSSIER_DISTANT))){
				reload = false;
			}
			Log.i("debug_fav", "loadArticle gauche 4");
			setArticleFavorisState();
			// récupération de la liste d'article du panneau de droite
			
			Log.i("debug_fav", "nombre getListArticleRightFromDb reload "+ reload);
			// The right column is keyed on idArticle, not on the article at the chosen position.
			// With a null id, getListArticleRightFromDb does nothing.
			getListArticleRightFromDb(idArticle, reload);
		}
	}



	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	/**
	 * Refreshes the right column for the newly shown article with reload false, so only the
	 * dossier and remote sections change.
	 */
	@Override
	public void onPageSelected(int position) {

		currentPosition = position;
		setArticleFavorisState();

		if(listArticle != null && listArticle.size() > currentPosition){

			ArticleDto articleDto = listArticle.get(currentPosition);

			updateArticleInRightColonne(articleDto.getId(), articleDto.getRubrique(), typeArticle);
		}
	}

	/**
	 * Only the id is used; the rubrique and type arguments are ignored, and the same-rubrique
	 * section is never rebuilt from here.
	 */
	private void updateArticleInRightColonne(String m_idArticle, String m_idRubrique, String m_typeArticle){
		getListArticleRightFromDb(m_idArticle, false);

	}

	/**
	 * With a null id, nothing is loaded or posted. In favourites mode, the same-rubrique section
	 * receives the favourites list and the other two stay null. Otherwise the article's
	 * LinkedArticles supplies the dossier list (getArticles) and the remote list
	 * (getLinkedArticles). With reload set, the same-rubrique list comes from AppStateSingleton or
	 * the database, as in the left loader.
	 */
	@Background
	protected void getListArticleRightFromDb(String idArticleSelected, boolean reload){
		Log.i("debug_fav", "nombre getListArticleRightFromDb 1");
		List<ArticleDto> lisArticleMRFromDb = null;
		List<LinkedArticleDto> listArticlesDistantFromDb = null;
		List<ArticleDto> listArticleMDFromDb = null;

		if(idArticleSelected != null){

			if(typeArticle != null && typeArticle.equals(BundleConstante.TYPE_ARTICLE_FAVORIS)){

				Log.i("debug_fav", "nombre getListArticleRightFromDb 2");
				lisArticleMRFromDb = administrerArticlesSA.findFavoritesArtilces();
				if(lisArticleMRFromDb != null){
					Log.i("debug_fav", "nombre article favoris droite= "+ lisArticleMRFromDb.size() );
				}
				loadArticleRight(reload, idArticleSelected, lisArticleMRFromDb, listArticleMDFromDb, listArticlesDistantFromDb);
			} else {

				ArticleDto articleDto = administrerArticlesSA.findArticleById(idArticleSelected, idRubrique);

				if(articleDto != null){

					LinkedArticles linkedArticles = articleDto.getLinkedArticles();
					if(linkedArticles != null)
						listArticleMDFromDb = linkedArticles.getArticles();

					if(articleDto.getLinkedArticles() != null)
						listArticlesDistantFromDb = articleDto.getLinkedArticles().getLinkedArticles();
				}

				if(reload){
					// This may assign the default type from the background thread.
					if(typeArticle == null)
						typeArticle = BundleConstante.TYPE_ARTICLE_UNE;

					if(typeArticle.equals(BundleConstante.TYPE_ARTICLE_UNE)){
						lisArticleMRFromDb = AppStateSingleton.getInstance().getListCurrentArticle();
						if(lisArticleMRFromDb != null && lisArticleMRFromDb.size() > 0){
							Log.i("debug_lenteur", "don't reload list droite une");
						} else {
							Log.i("debug_lenteur", "don't reload list droite une ");
							lisArticleMRFromDb = administrerArticlesSA.findAllArticlesALaUne();
						}
						
					} else if(typeArticle.equals(BundleConstante.TYPE_ARTICLE_RUBRIQUE) ||  typeArticle.equals(BundleConstante.TYPE_ARTICLE_PUSH)) {
						if(idRubrique != null){
							lisArticleMRFromDb = AppStateSingleton.getInstance().getListCurrentArticle();
							if(lisArticleMRFromDb != null && lisArticleMRFromDb.size() > 0){
								Log.i("debug_lenteur", "don't reload list droite rubrique");
							} else {
								Log.i("debug_lenteur", "don't reload list droite rubrique ");
								lisArticleMRFromDb = administrerRubriqueSA.findListArticlesByRubrique(idRubrique);
							}
							
						}
					}

					if(lisArticleMRFromDb != null){
						
						// For packages other than PACKAGE_NAME_STRATEGIE, each article's rubrique
						// label is replaced from its Rubrique record. When the list came from
						// AppStateSingleton, the DTOs it returned are modified in place.
						String packageName = UtilitiesDevice.getPackageName(getContext());
						if(!packageName.equals(EnumPackageName.PACKAGE_NAME_STRATEGIE.getNamePackage())){
							
							for(ArticleDto article : lisArticleMRFromDb){
								if(article.getRubrique() != null){
									Rubrique rubrique = administrerRubriqueSA.findRubriqueByRubriqueId(article.getRubrique());
									if(rubrique != null){
										article.setLabelRubrique(rubrique.getLabel());
									}
								}
								
							}
						}
					}
				}

				
				loadArticleRight(reload, idArticleSelected, lisArticleMRFromDb, listArticleMDFromDb, listArticlesDistantFromDb);

			}
		}

	}

	/**
	 * Runs on the UI thread and refills the adapter's three lists in place. The same-rubrique
	 * section is rebuilt only when reload is true; otherwise it keeps its old items.
	 */
	@UiThread
	protected void loadArticleRight(boolean reload, String idArticle, List<ArticleDto> m_listArticleMemeRubrique, List<ArticleDto> m_listArticleMemeDosier, List<LinkedArticleDto> m_listArticleDistant){

		// Set titres
		
		boolean titleMemeDossierSet = false;
		
		if(reload){

			lisArticleMemeRubrique.clear();


			if(m_listArticleMemeRubrique != null){

				ArticleDto articleTitre = new ArticleDto();
				articleTitre.setFirstElementList(true);
				
				String titreRubrique;
				// A rubrique id equal to "dossiers", ignoring case, gets the "other dossiers"
				// header, except in favourites mode.
				if(idRubrique != null && idRubrique.toLowerCase().equals("dossiers") && !typeArticle.equals(BundleConstante.TYPE_ARTICLE_FAVORIS)){
					 titreRubrique = getResources().getString(R.string.les_autres_dossiers).toUpperCase();
				} else {
					 titreRubrique = getResources().getString(R.string.dans_la_meme_rubrique).toUpperCase();
				}
				articleTitre.setTitreFirstElementList(titreRubrique);

				// gestion affichage
				if(!PrivenoSharedPreferences.getUserAccess() && !rubriqueGratuit && (typeArticle == null || !typeArticle.equals(BundleConstante.TYPE_ARTICLE_FAVORIS))){
					for(ArticleDto articleDto : m_listArticleMemeRubrique){
						if(articleDto.isAcces()){
							lisArticleMemeRubrique.add(articleDto);
						}
					}
				} else {
					lisArticleMemeRubrique.addAll(m_listArticleMemeRubrique);
				}

				
				// The header is inserted after filtering, so it is never removed. Example:
				// filtered [A, C] becomes [header, A, C].
				lisArticleMemeRubrique.add(0, articleTitre);

			}
		}

		lisArticleMemeDossier.clear();

		// The dossier section appears only when non-empty. titleMemeDossierSet then keeps a second
		// header off the remote section.
		if(m_listArticleMemeDosier != null && m_listArticleMemeDosier.size() > 0){

			ArticleDto articleTitre = new ArticleDto();
			articleTitre.setFirstElementList(true);

			
			String titre = getResources().getString(R.string.sur_le_meme_sujet).toUpperCase();
			if(idRubrique != null && idRubrique.toLowerCase().equals("dossiers")){
				titre = getResources().getString(R.string.dans_ce_dossier).toUpperCase();
			}
			
			articleTitre.setTitreFirstElementList(titre);
			lisArticleMemeDossier.addAll(m_listArticleMemeDosier);
			
			titleMemeDossierSet = true;
			lisArticleMemeDossier.add(0, articleTitre);


		}

		lisArticleDistant.clear();

		if(m_listArticleDistant != null){

			

			LinkedArticleDto linkedArticleDto = new LinkedArticleDto();
			
			
			// Remote items are added only when the dossier section has no header. Example: dossier
			// [X] and remote [Y] give [header, X] and a remote list holding just a
			// LinkedArticleDto with no fields set. A null remote list leaves the section empty.
			if(m_listArticleDistant.size() > 0 && !titleMemeDossierSet){
				
				linkedArticleDto.setFirstElementList(true);
				String titre = getResources().getString(R.string.sur_le_meme_sujet).toUpperCase();
				if(idRubrique != null && idRubrique.equals("dossiers")){
					titre = getResources().getString(R.string.dans_ce_dossier).toUpperCase();
				}
				linkedArticleDto.setTitreFirstElementList(titre);
				lisArticleDistant.addAll(m_listArticleDistant);
			}
			
			
			lisArticleDistant.add(0, linkedArticleDto);
		}

		// Called after all three lists are refilled, passing the current article and rubrique.
		articleRightAdapter.updateListArticleInAdapter(idArticle, idRubrique);
		
	}



	@Override
	public void onStop() {
		// Cancels a pending arrow hide so it does not run after the fragment stops.
		flecheHandler.removeCallbacks(flesheRunnable);
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	
		// diff is the time in milliseconds since the last stored launch. Example: 12 minutes gives
		// 720000 ms, or 12 in the minute checks below. The arrows show if time_to_show_fleshe is
		// at most 12, and a sync starts because 12 is at least 5. A diff of 0 skips both checks.
		long dernierDateLancement = PreferencesSingleton.getDateDernierLancement(getContext());

		Date date = new Date();

		long currentDate = date.getTime();

		double diff = currentDate - dernierDateLancement;
		
		boolean showFleche = true;
		
		// An application-level flag shows the arrows once for 4 seconds, then clears itself and
		// suppresses the time-based display during this resume.
		PDFCenterApplication pdfCenterApplication = (PDFCenterApplication)getActivity().getApplicationContext(); 
		if(pdfCenterApplication != null && pdfCenterApplication.isShowFleche()){
			showFleche = false;
			imgFlecheGauche.setVisibility(View.VISIBLE);
			imgFlecheDroite.setVisibility(View.VISIBLE);
			flecheHandler.postDelayed(flesheRunnable, 4*1000);
			pdfCenterApplication.setShowFleche(false);
		}
		
		
		
		int timeToShowFleshe = getResources().getInteger(R.integer.time_to_show_fleshe);
	
		if(diff != 0){
	
			if(timeToShowFleshe <= (((diff/1000)/60)) && showFleche) {
				imgFlecheGauche.setVisibility(View.VISIBLE);
				imgFlecheDroite.setVisibility(View.VISIBLE);
				flecheHandler.postDelayed(flesheRunnable, 3*1000);
			}
			if(5 <= (((diff/1000)/60))){
				
				// Any failure to start the sync is swallowed, so resuming never fails on it.
				try{
					SynchroHelper_.startSynchro(getActivity().getApplicationContext(), null, null);
				} catch(Exception e){
				}
			}
		}

		// Stored on every resume, so the next elapsed time counts from this resume.
		PreferencesSingleton.setDateDernierLancement(getContext(), currentDate);
		
	}
	

	@Override
	protected void mettreAJourInterface(ScreenEventDto screenEventDto) {}
	@Override
	protected void mettreAJourInterface() {}
	@Override
	protected void mettreAJourInterface(SynchroServiceEventDto event) {
		
		if(event != null && event.getSynchronisationStatRetrieveLinkedArticles() != null){
			
		}
		
	}
	
	
	@Override
	public void onEvent(BusContext event) {
		// Linked-article status is handled before the event goes on to the base class.
		mettreAjoutLinkedArticle(event.getSynchroServiceEventLinkedArticle());
		super.onEvent(event);
	}
	
	

    private void mettreAjoutLinkedArticle(SynchroServiceEventLinkedArticle event){
		
		// On success, the pages are reloaded from the database, which also rebuilds the right
		// column without refetching the same-rubrique section. On error, only a toast is shown.
		if(event.getSynchronisationStatRetrieveLinkedArticles() == SynchronisationStat.SUCCESS){
			getListArticleFromDb();
		} else if(event.getSynchronisationStatRetrieveLinkedArticles() == SynchronisationStat.ERROR){
			Toast.makeText(getContext(), "ARTICLE INDISPONIBLE", Toast.LENGTH_SHORT).show();
		}
	}

    /**
     * Posted with a delay by onResume; it hides the arrows.
     */
    private Runnable flesheRunnable = new Runnable(){
    	   @Override
    	   public void run() {
    		   hideFleshe();
    	  }
    	};
    	
	@UiThread
	public void hideFleshe(){
		
		// INVISIBLE keeps the arrows' layout space, so the page does not shift when they
		// disappear.
		imgFlecheGauche.setVisibility(View.INVISIBLE);
		imgFlecheDroite.setVisibility(View.INVISIBLE);
		
		flecheHandler.removeCallbacks(flesheRunnable);
		
	}

}
