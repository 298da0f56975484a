/*
 * Converts articles between ArticleDto and Articles, passing linked-article and media conversion
 * to the injected LinkedArticleFactory and MediaFactory. From DTO to domain, setAttributtes copies
 * scalar fields and then recurses through the private list getInstance for nested articles,
 * building each one as a child of the current article. The domain-to-DTO direction mirrors this:
 * setAttributtes(Articles) recurses through getInstance(Collection), and getInstance(Articles)
 * adds media afterward. In both directions, recursion stops at articles whose nested list is null
 * or empty. ArticlesFactoryImpl_ assigns the injected factories when it creates the shared
 * instance.
 */
package com.priveno.library.contrainte.factory;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.donnee.domainobject.Articles;
import com.priveno.library.donnee.domainobject.LinkedArticle;
import com.priveno.library.donnee.domainobject.Media;
import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.donnee.dto.wsresponse.LinkedArticleDto;
import com.priveno.library.donnee.dto.wsresponse.LinkedArticles;
import com.priveno.library.donnee.dto.wsresponse.MediaDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@EBean(scope = Scope.Singleton)
public class ArticlesFactoryImpl implements ArticlesFactory {

    @Bean(RubriqueFactoryImpl.class)
    RubriqueFactory rubriqueFactory;

    /**
     * Converts LinkedArticleDto lists to LinkedArticle and back, and receives the owning article
     * when it builds domain objects.
     */
    @Bean(LinkedArticlesFactoryImpl.class)
    LinkedArticleFactory linkedArticleFactory;

    /**
     * Builds Media lists from a DTO's media and turns a domain media list back into one MediaDto.
     */
    @Bean(MediaFactoryImpl.class)
    MediaFactory mediaFactory;

    /**
     * Fills the given Articles from the DTO and returns that same object. acces, id, isFavoris and
     * titre are always copied; every other field is copied only when non-null. menuRubrique is not
     * read here and is only passed on to nested articles.
     */
    public Articles setAttributtes(ArticleDto articleDtos, Articles articleDetail, Menu menuRubrique) {
        if (articleDtos.getLabelRubrique() != null) {
            articleDetail.setLabelRubrique(articleDtos.getLabelRubrique());
        }

        articleDetail.setAcces(articleDtos.isAcces());
        articleDetail.setIdentifiant(articleDtos.getId());
        articleDetail.setIsFavorite(articleDtos.getIsFavoris());
        articleDetail.setTitle(articleDtos.getTitre());

        if (articleDtos.getSurTitre() != null) {
            articleDetail.setSurTitre(articleDtos.getSurTitre());
        }
        if (articleDtos.getSousTitre() != null) {
            articleDetail.setSubtitle(articleDtos.getSousTitre());
        }
        if (articleDtos.getChapo() != null) {
            articleDetail.setChapo(articleDtos.getChapo());
        }
        if (articleDtos.getGroupe() != null) {
            articleDetail.setGroupe(articleDtos.getGroupe());
        }
        if (articleDtos.getDatePublication() != null) {
            articleDetail.setPublicationTime(articleDtos.getDatePublication());
        }
        if (articleDtos.getDateModification() != null) {
            articleDetail.setModificationTime(articleDtos.getDateModification());
        }

        if (articleDtos.getAuteur() != null) {
            articleDetail.setAuthor(articleDtos.getAuteur());
        }
        if (articleDtos.getSousTitre() != null) {
            articleDetail.setSubtitle(articleDtos.getSousTitre());
        }
        if (articleDtos.getContent() != null) {
            articleDetail.setContent(articleDtos.getContent());
        }

        if (articleDtos.getContentEmbed() != null) {
            articleDetail.setContentEmbed(articleDtos.getContentEmbed());
        }

        if (articleDtos.getUrlPartage() != null) {
            articleDetail.setUrlShare(articleDtos.getUrlPartage());
        }

        // Only a non-empty linkedArticles list is converted. The current article is passed as
        // owner, so each LinkedArticle can refer back to it. With a null wrapper or an empty list,
        // the article's linked list is left unchanged.
        if (articleDtos.getLinkedArticles() != null && articleDtos.getLinkedArticles().getLinkedArticles() != null
            && articleDtos.getLinkedArticles().getLinkedArticles().size() > 0) {
            List<LinkedArticle> listLinkedArticles = linkedArticleFactory.getInstance(articleDtos.getLinkedArticles().getLinkedArticles(), articleDetail);
            articleDetail.setLinkedArticlesDo(listLinkedArticles);
        }

        // Nested full articles are built recursively with this article as parent, isALaUne false
        // and the same menuRubrique. They are built before the caller sets media, isALaUne and
        // idRubrique on this article.
        if (articleDtos.getLinkedArticles() != null && articleDtos.getLinkedArticles().getArticles() != null &&
            articleDtos.getLinkedArticles().getArticles().size() > 0)
        {
           List<Articles> listLinkedArticles = getInstance(articleDtos.getLinkedArticles().getArticles(), articleDetail, menuRubrique);
            articleDetail.setLinkedArticlesDoArticles(listLinkedArticles);
        }

        return articleDetail;
    }

    /**
     * Each nested DTO goes through the public getInstance, so every child gets the full field
     * copy, its media and its own nested articles.
     */
    private List<Articles> getInstance( List<ArticleDto> linkedArticles , Articles articleDoParent , Menu menuRubrique)
    {
        List<Articles> listArticles = new ArrayList<Articles>();
        for (ArticleDto articleDto : linkedArticles)
        {
            listArticles.add(getInstance(articleDto, articleDoParent, false, menuRubrique));
        }
        return listArticles;
    }

    /**
     * Creates a new article and fills it through setAttributtes. It then sets the ALaUne flag, the
     * media and the rubric id, and links the article to its parent when one is given.
     */
    @Override
    public Articles getInstance(ArticleDto articleDto , Articles articleLinkedParent , boolean isALaUne, Menu menuRubrique) {
        Articles articleDo = new Articles();
        // The reassignment keeps the same object, because setAttributtes returns its second
        // argument.
        articleDo = setAttributtes(articleDto, articleDo, menuRubrique);

        articleDo.setALaUne(isALaUne);
        // Media is attached only when the factory returns a non-null list. The article is passed
        // in so that each Media can refer to it.
        List<Media> media = mediaFactory.getInstance(articleDto.getMedia(), articleDo, null);
        if (media != null) {
            articleDo.setMedia(media);
        }

        // The menu's rubric id takes precedence over the DTO's. With a menu id of 12 and a DTO
        // rubrique of 5, the article gets 12. With a null menu or a null menu id, it gets 5. If
        // both are absent, idRubrique stays unset.
        if (menuRubrique != null && menuRubrique.getRubriqueId()!= null) {
            articleDo.setIdRubrique(menuRubrique.getRubriqueId());
        } else if (articleDto.getRubrique() != null) {
            articleDo.setIdRubrique(articleDto.getRubrique());
        }

        // Top-level callers may pass null, and then no parent is recorded. Nested articles built
        // from setAttributtes always receive their enclosing article.
        if(articleLinkedParent!= null)
        {
            articleDo.setLinkedArticleArticleParent(articleLinkedParent);
        }
        return articleDo;
    }

    @Override
    public Articles getInstanceArticleAccueil(ArticleDto articleDto) {
        Articles articleDo = new Articles();
        articleDo = setAttributtes(articleDto, articleDo, null);
        articleDo.setArticleAccueilCoiffure(true);

        List<Media> media = mediaFactory.getInstance(articleDto.getMedia(), articleDo, null);
        if (media != null) {
            articleDo.setMedia(media);
        }
        return articleDo;
    }

    /**
     * Converts one article with its nested articles through setAttributtes, then sets the single
     * MediaDto that the media factory builds from the article's media list.
     */
    @Override
    public ArticleDto getInstance(Articles article) {
        ArticleDto articleDto = setAttributtes(article);
        MediaDto mediaDto = mediaFactory.getInstance(article.getMedia());
        articleDto.setMedia(mediaDto);
        return articleDto;
    }

    @Override
    public List<ArticleDto> getInstance(Collection<Articles> articles) {
        List<ArticleDto> listArticleDto = new ArrayList<ArticleDto>();
        for (Articles articleDo : articles)
        {
            listArticleDto.add(getInstance(articleDo));
        }
        return listArticleDto;
    }

    /**
     * Returns null for a null article; otherwise it builds a new DTO. acces, favoris, id and titre
     * are always copied, and other fields only when non-null.
     */
    public ArticleDto setAttributtes(Articles article) {
        ArticleDto articleDto = null;
        if (article == null) {
            return articleDto;
        }

        articleDto = new ArticleDto();
        articleDto.setAcces(article.isAcces());
        if (article.getChapo() != null) {
            articleDto.setChapo(article.getChapo());
        }
        if (article.getIdRubrique() != null) {
            articleDto.setRubrique(article.getIdRubrique());
        }

        articleDto.setFavoris(article.getIsFavoris());

        if (article.getSurTitre() != null) {
            articleDto.setSurTitre(article.getSurTitre());
        }

        // aLaUne is written only when true, so a false value leaves the DTO's default.
        if (article.isALaUne()) {
            articleDto.setaLaUne(article.isALaUne());
        }

        if (article.getContentEmbed() != null) {
            articleDto.setContentEmbed(article.getContentEmbed());
        }

        if (article.getGroupe() != null) {
            articleDto.setGroupe(article.getGroupe());
        }
        if (article.getLabelRubrique() != null) {
            articleDto.setLabelRubrique(article.getLabelRubrique());
        }

        articleDto.setId(article.getIdentifiant());
        articleDto.setTitre(article.getTitle());

        if (article.getPublicationTime() != null) {
            articleDto.setDatePublication(article.getPublicationTime());
        }

        if (article.getModifcationTime() != null) {
            articleDto.setDateModification(article.getModifcationTime());
        }

        if (article.getAuthor() != null) {
            articleDto.setAuteur(article.getAuthor());
        }

        if (article.getSubtitle() != null) {
            articleDto.setSousTitre(article.getSubtitle());
        }

        if (article.getContent() != null) {
            articleDto.setContent(article.getContent());
        }
        if (article.getUrlShare() != null) {
            articleDto.setUrlPartage(article.getUrlShare());
        }

        // A LinkedArticles wrapper is always attached, even when both of its lists stay unset
        // because the article has no nested items.
        LinkedArticles linkedarticles = new LinkedArticles();
        if(article.getLinkedArticlesDoArticles() != null && article.getLinkedArticlesDoArticles().size() > 0)
        {

            // Recursion through getInstance(Collection) converts nested articles together with
            // their media and their own nested lists.
            List<ArticleDto> listArticles =  getInstance(article.getLinkedArticlesDoArticles());
            if (listArticles != null) {
                linkedarticles.setArticles(listArticles);
            }
        }

        if (article.getLinkedArticlesDo() != null && article.getLinkedArticlesDo().size() > 0) {

            // LinkedArticle objects are converted by the linked-article factory rather than by
            // this class.
            List<LinkedArticleDto> listLinkedArticles = linkedArticleFactory.getInstance(article.getLinkedArticlesDo());
            if (listLinkedArticles != null) {
                linkedarticles.setLinkedArticles(listLinkedArticles);
            }
        }
        articleDto.setLinkedArticles(linkedarticles);

        if (article.getUrlShare() != null) {
            articleDto.setUrlPartage(article.getUrlShare());
        }

        return articleDto;
    }
}
