/*
 * Converts newsletters into DTO trees of newsletter, rubriques and articles through three nested
 * loops, copying non-null fields at each level. Each article DTO also receives its rubrique's
 * label and page id, plus a flag marking whether it was the first article of its rubrique.
 */
package com.priveno.library.contrainte.factory;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.donnee.domainobject.NewsLetter;
import com.priveno.library.donnee.domainobject.NewsLetterArticle;
import com.priveno.library.donnee.domainobject.NewsLetterRubrique;
import com.priveno.library.donnee.dto.wsresponse.NewsLetterArticlesDto;
import com.priveno.library.donnee.dto.wsresponse.NewsLetterDto;
import com.priveno.library.donnee.dto.wsresponse.NewsLetterRubriqueDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe factory associe a la classe news letter
 */
@EBean(scope= Scope.Singleton)
public class NewsLetterFactoryImpl implements NewsLetterFactory {

	
	/**
	 * Output keeps input order at every level. listNewsLetter must not be null, nor may any
	 * newsletter's rubrique list or any rubrique's article list, since each is iterated directly.
	 * The date is copied even when null.
	 */
	@Override
	public List<NewsLetterDto> getInstance(List<NewsLetter> listNewsLetter) {
		List<NewsLetterArticlesDto> listNewsLetterArticleToInsert;
		NewsLetterRubriqueDto newsLetterRubriqueToInsert;
		List<NewsLetterDto> listNewsLetterToInsert = new ArrayList<NewsLetterDto>();
		List<NewsLetterRubriqueDto> listNewsLetterRubriqueToInsert; 
		NewsLetterDto newsLetterToInsert;
		boolean articleIsFirst;
		NewsLetterArticlesDto newsLetterArticleToInsert;
		for (NewsLetter newsLetter : listNewsLetter) {
			listNewsLetterRubriqueToInsert= new ArrayList<NewsLetterRubriqueDto>();
			newsLetterToInsert = new NewsLetterDto();
			newsLetterToInsert.setDate(newsLetter.getDate());
			if(newsLetter.getPremiumPageId() !=null){
				newsLetterToInsert.setPremiumPageId(newsLetter.getPremiumPageId());
			}
			for (NewsLetterRubrique newsLetterRubrique : newsLetter.getNewsLetterRubrique()) {
				listNewsLetterArticleToInsert = new ArrayList<NewsLetterArticlesDto>();
				newsLetterRubriqueToInsert = new NewsLetterRubriqueDto();
				if(newsLetterRubrique.getLibelle() != null){
					newsLetterRubriqueToInsert.setLibelle(newsLetterRubrique.getLibelle());
				}
				if(newsLetterRubrique.getPageId() != null){
					newsLetterRubriqueToInsert.setPageId(newsLetterRubrique.getPageId());
				}
				// Reset for each rubrique, so the flag is true only for that rubrique's first
				// article. Example: three articles give true, false, false.
				articleIsFirst = true;
				for (NewsLetterArticle newsLetterArticle : newsLetterRubrique.getNewsLetterArticle()) {
					newsLetterArticleToInsert = new NewsLetterArticlesDto();
					if(newsLetterArticle.getTexte() != null){
						newsLetterArticleToInsert.setTexte(newsLetterArticle.getTexte());
					}
					if(newsLetterArticle.getTitre() != null){
						newsLetterArticleToInsert.setTitre(newsLetterArticle.getTitre());
					}
					// Reads the label back from the rubrique DTO just filled, which holds the
					// source label whenever that label is non-null.
					if(newsLetterRubriqueToInsert.getLibelle() != null){
						newsLetterArticleToInsert.setNameRubrique(newsLetterRubriqueToInsert.getLibelle());
					}
					newsLetterArticleToInsert.setFirst(articleIsFirst);
					if(newsLetterRubrique.getPageId() != null){
						newsLetterArticleToInsert.setPageId(newsLetterRubrique.getPageId());
					}
					listNewsLetterArticleToInsert.add(newsLetterArticleToInsert);
					articleIsFirst = false;
				}
				// A rubrique with no articles gets no article list set here; a newsletter with no
				// rubriques is handled the same way below.
				if(listNewsLetterArticleToInsert.size() != 0){
					newsLetterRubriqueToInsert.setNewsLetterArticlesDto(listNewsLetterArticleToInsert);
				}	
				listNewsLetterRubriqueToInsert.add(newsLetterRubriqueToInsert);
			}
			if(listNewsLetterRubriqueToInsert.size() != 0){
			newsLetterToInsert.setListRubrique(listNewsLetterRubriqueToInsert);
			}
			listNewsLetterToInsert.add(newsLetterToInsert);
		}
		return listNewsLetterToInsert;
	}
	
	@Override
	public List<NewsLetter> getInstanceNewsLetter(
			List<NewsLetterDto> listNewsLetterDto) {
		return null;
	}

}
