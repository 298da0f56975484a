package com.priveno.library.contrainte.factory;

import com.priveno.library.donnee.domainobject.Articles;
import com.priveno.library.donnee.domainobject.LinkedArticle;
import com.priveno.library.donnee.dto.wsresponse.LinkedArticleDto;

import java.util.Collection;
import java.util.List;

/**
 * Converts linked articles between DTO and domain lists. The DTO-to-domain direction also takes
 * the parent article to attach.
 */
public interface LinkedArticleFactory {

    /** Conversion of a list linked articles DTOs in list linked articles DOs. */
    List<LinkedArticle> getInstance(List<LinkedArticleDto> linkedArticles, Articles articleDo);

    /** Conversion of a list linked articles DOs in list linked articles DTOs. */
    List<LinkedArticleDto> getInstance(Collection<LinkedArticle> linkedArticlesDo);
}
