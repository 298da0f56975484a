/*
 * Section service over the section repository. Every lookup puts one entry, on the "identifiant"
 * or "label" key, into a criteria map and keeps only the first row returned. Writes either update
 * that first match or, inside a transaction, insert a section that the section factory builds from
 * a menu. Article lists are turned into DTOs by the article factory.
 */
package com.priveno.library.service.metier.bd;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.contrainte.factory.ArticlesFactory;
import com.priveno.library.contrainte.factory.ArticlesFactoryImpl;
import com.priveno.library.contrainte.factory.RubriqueFactory;
import com.priveno.library.contrainte.factory.RubriqueFactoryImpl;
import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.domainobject.Rubrique;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.repository.MediaRepository;
import com.priveno.library.repository.RubriqueRepository;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@EBean(scope = Scope.Singleton)
public class AdministrerRubriqueSMImpl implements AdministrerRubriqueSM {
    @Bean(RubriqueRepository.class)
    RubriqueRepository rubriqueRepository;
    @Bean(ArticlesFactoryImpl.class)
    ArticlesFactory articlefactory;
    @Bean(RubriqueFactoryImpl.class)
    RubriqueFactory rubriqueFactory;
    @Bean(MediaRepository.class)
    MediaRepository mediaRepository;

    @Override
    public List<Rubrique> finAll() {
        // Returns the repository's full list as is, with no conversion.
        return rubriqueRepository.findAll();
    }
    /*Retourne la liste des articles d'une rubrique, ou null si la rubrique est introuvable
    * */
    @Override
    public List<ArticleDto> findListArticlesByRubrique(String idRubrique) {
        // Converts only the first matching section's articles through the article factory. It
        // returns them in a new ArrayList, so a caller adding or removing entries does not change
        // the list the factory returned.
        Map<String,Object> criteria = new HashMap< String,Object>();
        criteria.put("identifiant", idRubrique);
        List<Rubrique> listRubrique = rubriqueRepository.findAllByCriteria(criteria);
        List<ArticleDto> listArticle = null;
        List<ArticleDto> listArticleDto = null;
        if((listRubrique != null) && (listRubrique.size() > 0)){
            listArticleDto = articlefactory.getInstance(listRubrique.get(0).getArticle());
            listArticle = new ArrayList<ArticleDto>(listArticleDto);
        }
        return listArticle ;
    }

    @Override
    public Rubrique findRubriqueByRubriqueLabel(String labelRubrique) {
        Rubrique rubrique= null;
        // A null label returns null without querying. When several sections share a label, the
        // first one in repository order wins.
        if(labelRubrique != null){
            Map<String,Object> criteria = new HashMap< String,Object>();
            criteria.put("label", labelRubrique);
            List<Rubrique> listRubrique =  rubriqueRepository.findAllByCriteria(criteria);
            if(listRubrique.size() != 0){
                rubrique = listRubrique.get(0);
            }
        }
        return rubrique;
    }

    @Override
    public void setIsFavoris(String idRubrique,boolean isFavoris) {
        // Does nothing when no section has this identifier. Only the first match is updated, and
        // it is written back with the new flag.
        Map<String,Object> criteria = new HashMap< String,Object>();
        criteria.put("identifiant", idRubrique);
        List<Rubrique> listRubrique = rubriqueRepository.findAllByCriteria(criteria);
        // Unlike findListArticlesByRubrique, this method expects findAllByCriteria to return a
        // non-null list.
        if(listRubrique.size() !=0){
            Rubrique rubriqueToSet  = listRubrique.get(0);
            rubriqueToSet.setFavoris(isFavoris);
            rubriqueRepository.update(rubriqueToSet);
        }
    }

    @Override
    public void insert(final Menu menuRubrique) throws SQLException {

        // A single insert runs in the transaction, so if the factory or the insert throws, nothing
        // is stored and the error reaches the caller. No existing section is cleared or checked
        // first.
        TransactionManager.callInTransaction(rubriqueRepository.getConnectionSource(), new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                        Rubrique rubriqueDo = rubriqueFactory.getInstance(menuRubrique);
                        rubriqueRepository.insert(rubriqueDo);
                return null;
            }
        });
    }

    @Override
    public Rubrique findRubriqueByRubriqueId(String rubriqueId) {
        Map<String,Object> criteria = new HashMap< String,Object>();
        Rubrique rubrique = null;
        // A null identifier returns null without querying. Otherwise the first section with that
        // identifier is returned, or null when there is none.
        if(rubriqueId != null){
            criteria.put("identifiant", rubriqueId);
            List<Rubrique> listRubrique = rubriqueRepository.findAllByCriteria(criteria);
            if(listRubrique.size() !=0){
                rubrique = listRubrique.get(0);
            }
        }
        return rubrique;
    }
}
