/*
 * Declares conversions between ArticleDto and Articles: a detailed build that takes a parent
 * article, a flag and a Menu; a home-article build; and reverse conversion of one article or a
 * collection into DTOs.
 */
package com.priveno.library.contrainte.factory;

import com.priveno.library.donnee.domainobject.Articles;
import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;

import java.util.Collection;
import java.util.List;

public interface ArticlesFactory {

    Articles getInstance(ArticleDto articleDto, Articles articlesLinkedParent, boolean articleALaUne, Menu menuRubrique);
    ArticleDto getInstance(Articles article);
    Articles getInstanceArticleAccueil(ArticleDto articleDto);
    List<ArticleDto> getInstance(Collection<Articles> articles);
}
