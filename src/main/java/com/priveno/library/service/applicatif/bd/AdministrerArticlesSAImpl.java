/*
 * Serves articles from local storage, splitting the work between a business service and direct
 * repository access. Insertion, the à la une list and the home article go through
 * administrerArticlesSM. Lookups by id, favourites and the favourite toggle use the repository and
 * factory directly. When a linked article is missing locally, SynchroHelper fetches it from the
 * web service on a background thread, using the root context.
 */
package com.priveno.library.service.applicatif.bd;

import android.content.Context;
import android.util.Log;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.contrainte.factory.ArticlesFactory;
import com.priveno.library.contrainte.factory.ArticlesFactoryImpl;
import com.priveno.library.donnee.domainobject.Articles;
import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.repository.ArticleRepository;
import com.priveno.library.service.applicatif.synchronisation.SynchroHelper;
import com.priveno.library.service.metier.bd.AdministrerArticlesSM;
import com.priveno.library.service.metier.bd.AdministrerArticlesSMImpl;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Le Service Applicatif pour la sauvegarde d'Articles
 * 
 */

@EBean(scope = Scope.Singleton)
public class AdministrerArticlesSAImpl implements AdministrerArticlesSA{

	@Bean(ArticleRepository.class)
	ArticleRepository repositoryArticle;
	
	@Bean(ArticlesFactoryImpl.class)
	ArticlesFactory articleFactory;
	
	@Bean(AdministrerArticlesSMImpl.class)
	AdministrerArticlesSM administrerArticlesSM;
	
	/**
	 * This context is handed to SynchroHelper on a background thread. The singleton subclass
	 * assigns it the application context.
	 */
	@RootContext
	Context context;
	
	@Override
	public void insert(List<ArticleDto> articleDtos, Menu menuRubrique, boolean ALaUne) throws SQLException {
		administrerArticlesSM.insert(articleDtos, menuRubrique, ALaUne);	
	}
	
	@Override
	public List<ArticleDto> findAllArticlesALaUne() {
		
		// The argument is always true, so only articles flagged à la une are returned through this
		// interface.
		return administrerArticlesSM.findAllArticles(true);	
		
	}
	
	@Override
	public ArticleDto findArticleById(String id, String idRubrique) {
		
		List<Articles> ListarticleDo;
		
		// With a rubrique, both columns must match; without one, any rubrique is accepted. For
		// example, id "42" with a null idRubrique builds {identifiant=42}, which can return an
		// article from any rubrique.
		if(idRubrique!= null){
			ListarticleDo = repositoryArticle.findAllByTwoCriteria("id_rubrique", idRubrique, "identifiant", id);
		}else{
			Map<String, Object> criteria = new HashMap<String, Object>();
			criteria.put("identifiant", id);
			ListarticleDo= repositoryArticle.findAllByCriteria(criteria);
		}
		
		// An empty result gives null, so callers must check for it. When several rows match, only
		// the first one the repository returns is converted.
		return (ListarticleDo.size()==0)? null : articleFactory.getInstance(ListarticleDo.get(0));
	}
	
	@Override
	public List<ArticleDto> findFavoritesArtilces() {
		Map<String, Object> criteria = new HashMap<String, Object>();
		// Only the is_favoris column is filtered; no rubrique or à la une restriction applies.
		criteria.put("is_favoris", true);
		
		List<Articles> listArticlesDo = repositoryArticle.findAllByCriteria(criteria);			
		
		return articleFactory.getInstance(listArticlesDo);
	}
	
	@Override
	public void setIsFavoris(final ArticleDto articleDto, final boolean isALaUne) {
		Log.i("debug_fav", "setIsFavoris");
		try {
			TransactionManager.callInTransaction(repositoryArticle.getConnectionSource(), new Callable<Void>() {
				public Void call() throws Exception {
					
					List<Map<String, Object>> ListCriteria = new ArrayList<Map<String, Object>>();
					
					// One map: the article must match both its identifier and its flag.
					Map<String, Object> criteria1 = new HashMap<String, Object>();
					criteria1.put("identifiant", articleDto.getId());
					criteria1.put("ALaUne", isALaUne);
					ListCriteria.add(criteria1);
				
					List<Articles> listArticlesDo = repositoryArticle.findAllByMultipleCriteria(ListCriteria);
					
					// When nothing matches, no update is made and nothing is reported. When
					// several rows match, only the first receives the DTO's favourite value.
					if(listArticlesDo.size()>=1){
						Articles ArticleFavorisToset = listArticlesDo.get(0);
						ArticleFavorisToset.setFavoris(articleDto.getIsFavoris());
						Log.i("debug_fav", "before update state= "+ArticleFavorisToset.getIsFavoris()+" size article= "+listArticlesDo.size());
						repositoryArticle.update(ArticleFavorisToset);
					}
					return null;
				}
			});
		} catch (SQLException e) {
			// Failures, including a rolled-back update, are only logged here. The caller cannot
			// tell whether the flag was saved.
			Log.i("debug_fav", "after update errir= "+e.getMessage());
			e.printStackTrace();
		}
	}
	
	@Override
	public void insertArticleCoiffureAccueil(final ArticleDto articleDto) throws SQLException {
		administrerArticlesSM.insertArticleCoiffureAccueil(articleDto);
	}
	
	@Override
	public ArticleDto findArticleAccueilCoiffeur() {
				
		return administrerArticlesSM.findArticleAccueilCoiffeur();
	}
	
	@Override
	public ArticleDto getArticleByLinkedArticleId(final String linkedArticleId, final String idRubrique) {
		
		// A linked article can belong to another rubrique than the article that shows it.
		ArticleDto articleLinked =  findArticleById(linkedArticleId, null);
		
		// When the article is not stored, the fetch starts on a new thread and this call still
		// returns null. The fetched article can only come back from a later call, and each miss
		// starts another thread.
		if(articleLinked == null){
			new Thread(new Runnable() {
				public void run() {
					// The fetch receives the caller's idRubrique, while the local lookup above
					// ignores it.
					SynchroHelper.getLinkedArticleFromWebService(linkedArticleId, idRubrique, context);
				}
			}).start();
		}
			
		return articleLinked;
	}
	
}
