/*
 * Converts articles linked to a parent article between web-service DTOs and domain objects, one
 * list at a time in both directions. Going to the domain, each new LinkedArticle is pointed at the
 * given parent article; going back to DTOs, the parent link is not carried. Title, file name,
 * linked-article identifier and publication date are copied only when non-null, and output order
 * follows input order.
 */
package com.priveno.library.contrainte.factory;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.donnee.domainobject.Articles;
import com.priveno.library.donnee.domainobject.LinkedArticle;
import com.priveno.library.donnee.dto.wsresponse.LinkedArticleDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Classe Factory articles liés. */
@EBean(scope = Scope.Singleton)
public class LinkedArticlesFactoryImpl implements LinkedArticleFactory {

    /** Conversion of a list DTOs article linked in list DOs linked article. */
    @Override
    public List<LinkedArticle> getInstance(List<LinkedArticleDto> linkedArticles, Articles article) {

        // linkedArticles must be non-null; an empty list returns an empty list.
        List<LinkedArticle> listLinkedArticle = new ArrayList<LinkedArticle>();

        for (LinkedArticleDto articleDto : linkedArticles) {

            // The parent reference is set on every item even when article is null, so all items
            // from one call share the same parent object.
            LinkedArticle linkedArticleDo = new LinkedArticle();

            /** Keeping the relationship between linked articles and the article. */
            linkedArticleDo.setParentArticleDo(article);

            if (articleDto.getTitre() != null) {
                linkedArticleDo.setTitre(articleDto.getTitre());
            }
            if (articleDto.getFileName() != null) {
                linkedArticleDo.setFileName(articleDto.getFileName());
            }
            // The DTO's idArticleLinked maps to the domain identifiantArticle field, and the
            // reverse conversion below maps it back the same way.
            if (articleDto.getIdArticleLinked() != null) {
                linkedArticleDo.setIdentifiantArticle(articleDto.getIdArticleLinked());
            }
            if (articleDto.getPublicationDate() != null) {
                linkedArticleDo.setPublicationDate(articleDto.getPublicationDate());
            }
            listLinkedArticle.add(linkedArticleDo);
        }

        return listLinkedArticle;
    }

    /** Conversion of a list DOs linked article in list DTOs article linked. */
    @Override
    public List<LinkedArticleDto> getInstance(Collection<LinkedArticle> linkedArticlesDo) {

        // Accepts any Collection, so the result follows that collection's iteration order. An
        // empty collection gives an empty list.
        List<LinkedArticleDto> listLinkedArticleDto = new ArrayList<LinkedArticleDto>();

        for (LinkedArticle linkedArticleDo : linkedArticlesDo) {

            LinkedArticleDto linkedArticleDto = new LinkedArticleDto();

            if (linkedArticleDo.getTitre() != null) {
                linkedArticleDto.setTitre(linkedArticleDo.getTitre());
            }
            if (linkedArticleDo.getFileName() != null) {
                linkedArticleDto.setFileName(linkedArticleDo.getFileName());
            }
            if (linkedArticleDo.getIdentifiantArticle() != null) {
                linkedArticleDto.setIdArticleLinked(linkedArticleDo.getIdentifiantArticle());
            }
            if (linkedArticleDo.getPublicationDate() != null) {
                linkedArticleDto.setPublicationDate(linkedArticleDo.getPublicationDate());
            }
            listLinkedArticleDto.add(linkedArticleDto);
        }

        return listLinkedArticleDto;
    }

}
