/*
 * Declares article storage: batch insert per rubrique and flag, lookups by id, linked id or
 * favourite state, the favourite toggle, and one separately stored home article.
 */
package com.priveno.library.service.applicatif.bd;

import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;

import java.sql.SQLException;
import java.util.List;

/**
 * Le Service Applicatif pour la sauvegarde d'Article
 * 
 * 
 */

public interface AdministrerArticlesSA {
	
	void insert(List<ArticleDto> articleDtos, Menu menuRubrique, boolean ALaUne) throws SQLException;
	
	List<ArticleDto> findAllArticlesALaUne();

	ArticleDto findArticleById(String id, String idRubrique);
	
	List<ArticleDto> findFavoritesArtilces();
	
	/**
	 * The boolean selects which stored copy of the article, matched by id and that flag, gets the
	 * DTO's favourite value.
	 */
	void setIsFavoris(ArticleDto articleDto, boolean ALaUne);
	
	void insertArticleCoiffureAccueil(ArticleDto articleDto) throws SQLException;
	
	ArticleDto findArticleAccueilCoiffeur();
	
	ArticleDto getArticleByLinkedArticleId(String idArticle, String idRubrique);
}
