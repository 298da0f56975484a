/*
 * Declares the local-database operations for articles: listing them by the isALaUne flag, reading
 * and replacing the single articleAccueilCoiffure entry, and inserting fresh ArticleDto lists.
 */
package com.priveno.library.service.metier.bd;

import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;

import java.sql.SQLException;
import java.util.List;

public interface AdministrerArticlesSM {


	public List<ArticleDto> findAllArticles(boolean isALaUne);

	public ArticleDto findArticleAccueilCoiffeur();

	public void insertArticleCoiffureAccueil(ArticleDto articleDto)
			throws SQLException;

	/**
	 * The shown implementation deletes the matching stored articles first, so the list acts as a
	 * full replacement.
	 */
	public void insert(List<ArticleDto> articles, Menu menuRubrique,
			boolean isALaUne) throws SQLException;

}
