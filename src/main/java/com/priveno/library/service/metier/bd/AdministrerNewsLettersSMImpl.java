/*
 * Replaces the locally stored newsletters with a newly received set and reads them back as DTOs.
 * insert runs inside one ORMLite transaction. It empties the newsletter, section and article
 * tables, then walks each newsletter DTO and inserts its sections and their articles before the
 * parent newsletter. Last, it updates each section so that its link to the now-stored newsletter
 * is saved. The read methods query the newsletter repository, either in full or by date, and
 * convert the rows with the newsletter factory. findAllArticlesByDateNewsLetter flattens one
 * newsletter's sections into a single article list and adds an ad entry after each section.
 */
package com.priveno.library.service.metier.bd;

import android.util.Log;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.contrainte.factory.NewsLetterFactory;
import com.priveno.library.contrainte.factory.NewsLetterFactoryImpl;
import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.domainobject.NewsLetter;
import com.priveno.library.donnee.domainobject.NewsLetterArticle;
import com.priveno.library.donnee.domainobject.NewsLetterRubrique;
import com.priveno.library.donnee.dto.wsresponse.NewsLetterArticlesDto;
import com.priveno.library.donnee.dto.wsresponse.NewsLetterDto;
import com.priveno.library.donnee.dto.wsresponse.NewsLetterRubriqueDto;
import com.priveno.library.donnee.dto.wsresponse.NewsLettersDto;
import com.priveno.library.repository.NewsLetterArticleRepository;
import com.priveno.library.repository.NewsLetterRepository;
import com.priveno.library.repository.NewsLetterRubriqueRepository;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@EBean(scope = Scope.Singleton)
public class AdministrerNewsLettersSMImpl implements  AdministrerNewsLettersSM {
    @Bean(NewsLetterFactoryImpl.class)
    NewsLetterFactory newsLetterFactory;
    @Bean(NewsLetterRepository.class)
    NewsLetterRepository newsLetterRepository;
    @Bean(NewsLetterArticleRepository.class)
    NewsLetterArticleRepository newsLetterArticleRepository;
    @Bean(NewsLetterRubriqueRepository.class)
    NewsLetterRubriqueRepository newsLetterRubriqueRepository;


    @Override
    public void insert(final NewsLettersDto newsLetters, final Menu menuNewsLetter) throws SQLException {
        // Every delete and insert below shares one transaction on the newsletter repository's
        // connection source. If any step throws, the three tables roll back to their previous
        // content instead of being left empty or half filled, and the failure reaches the caller
        // as the declared SQLException.
        TransactionManager.callInTransaction(newsLetterRepository.getConnectionSource(), new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The three tables are cleared before anything is written, so the stored data
                // always holds exactly the latest list and nothing is merged with older rows.
                newsLetterRepository.deleteAll();
                newsLetterRubriqueRepository.deleteAll();
                newsLetterArticleRepository.deleteAll();
                // The list must not be null. The loop would throw on it, and the transaction would
                // roll back the deletes above.
                List<NewsLetterDto> listNewsLetters =  newsLetters.getListNewsLetters();
                NewsLetter newsLetterToInsert;
                List<NewsLetterRubrique> listNewsLetterRubriqueToInsert ;
                for(NewsLetterDto newsLetterDto : listNewsLetters){
                    newsLetterToInsert = new NewsLetter();
                    listNewsLetterRubriqueToInsert = new ArrayList<NewsLetterRubrique>();
                    newsLetterToInsert.setDate(newsLetterDto.getDate());
                    // The DTO's premium page id is taken first, but a non-null page id from
                    // menuNewsLetter overrides it. For example, DTO 12 with menu 34 stores 34, and
                    // DTO 12 with menu null stores 12. menuNewsLetter itself must not be null.
                    if(newsLetterDto.getPremiumPageId() != null ){
                        newsLetterToInsert.setPremiumPageId(newsLetterDto.getPremiumPageId());
                    }
                    if(menuNewsLetter.getSmartAdPageId() != null ){
                        newsLetterToInsert.setPremiumPageId(menuNewsLetter.getSmartAdPageId());
                    }
                    // A newsletter with no section list is still stored, with an empty section
                    // list.
                    if(newsLetterDto.getListRubrique() != null ){
                        for(NewsLetterRubriqueDto newsLetterRubriqueDto : newsLetterDto.getListRubrique()){
                            List<NewsLetterArticle> listNewsLetterArticleToInsert = new ArrayList<NewsLetterArticle>();
                            NewsLetterRubrique newsLetterRubriqueToInsert = new NewsLetterRubrique();

                            Log.i("debug_news","SM"+ " date " +   newsLetterDto.getDate() +"pageId " +newsLetterRubriqueDto.getPageId()  );
                            // The newsletter has not been inserted yet at this point. That is why
                            // each section is updated again after the newsletter insert at the end
                            // of this loop body.
                            newsLetterRubriqueToInsert.setNewsLetter(newsLetterToInsert);
                            if(newsLetterRubriqueDto.getLibelle() != null) newsLetterRubriqueToInsert.setLibelle(newsLetterRubriqueDto.getLibelle());
                            if(newsLetterRubriqueDto.getPageId() != null ) newsLetterRubriqueToInsert.setPageId(newsLetterRubriqueDto.getPageId());
                            // A section with a null article list is stored with no articles.
                            if(newsLetterRubriqueDto.getNewsLetterArticlesDto() != null ){
                                for(NewsLetterArticlesDto newsLetterArticleDto : newsLetterRubriqueDto.getNewsLetterArticlesDto()){
                                    NewsLetterArticle newsLetterArticleToInsert = new NewsLetterArticle();
                                    newsLetterArticleToInsert.setNewsLetterRubrique(newsLetterRubriqueToInsert);
                                    if(newsLetterArticleDto.getTexte() != null) newsLetterArticleToInsert.setTexte(newsLetterArticleDto.getTexte());
                                    if(newsLetterArticleDto.getTitre() != null) newsLetterArticleToInsert.setTitre(newsLetterArticleDto.getTitre());
                                    listNewsLetterArticleToInsert.add(newsLetterArticleToInsert);
                                }
                            }
                            listNewsLetterRubriqueToInsert.add(newsLetterRubriqueToInsert);
                            // The section is inserted before its articles, so that each article
                            // saved below can refer to a section that already exists in the table.
                            newsLetterRubriqueRepository.insert(newsLetterRubriqueToInsert);
                            Log.i("debug_news", "SM AFTER INSERT " + " date " + newsLetterDto.getDate() + "pageId " + newsLetterRubriqueToInsert.getPageId());
                            // The article list is attached to the in-memory section only after the
                            // section insert. The articles are then saved one by one, each
                            // pointing back at that section.
                            newsLetterRubriqueToInsert.setNewsLetterArticle(listNewsLetterArticleToInsert);
                            for(NewsLetterArticle article : listNewsLetterArticleToInsert){
                                article.setNewsLetterRubrique(newsLetterRubriqueToInsert);
                                newsLetterArticleRepository.insert(article);
                            }

                        }
                    }
                    // The newsletter is inserted only after all its sections. The following loop
                    // updates each section so that its stored parent reference now points at the
                    // saved newsletter.
                    newsLetterToInsert.setNewsLetterRubrique(listNewsLetterRubriqueToInsert);
                    newsLetterRepository.insert(newsLetterToInsert);
                    for(NewsLetterRubrique newsrubrique : listNewsLetterRubriqueToInsert){
                        newsrubrique.setNewsLetter(newsLetterToInsert);
                        newsLetterRubriqueRepository.update(newsrubrique);

                    }

                }
                // Callable<Void> needs a return value. The null only ends the transaction body
                // successfully.
                return null;
            }
        });
    }

    @Override
    public List<NewsLetterDto> findAll() {
        // Reads every stored newsletter and lets the factory turn the whole list into DTOs.
        List<NewsLetter> listNewsLetter =  newsLetterRepository.findAll();
        List<NewsLetterDto> listNewsLetterDto = newsLetterFactory.getInstance(listNewsLetter);
        return listNewsLetterDto;
    }

    @Override
    public NewsLetterDto findNewsLetterByDate(String date) {
        // Looks up newsletters whose "date" field equals the given string. It returns the first
        // converted DTO, in the order the repository gives, or null when no row matches or the
        // factory yields an empty list.
        NewsLetterDto dto = null;
        Map<String,Object> criteria = new HashMap<String,Object>();
        criteria.put("date",date);
        List<NewsLetter> listNewsLetter =newsLetterRepository.findAllByCriteria(criteria);
        if(listNewsLetter.size() !=0){
            List<NewsLetterDto> listNewsletterDto = newsLetterFactory.getInstance(listNewsLetter);
            if(listNewsletterDto.size() != 0){
                dto = listNewsletterDto.get(0);
            }
        }
        return dto;
    }
    /*Rustine rajout d'un NewsLetterArticlesDto pour affichage pub
     */
    @Override
    public List<NewsLetterArticlesDto> findAllArticlesByDateNewsLetter(String date) {
        // Returns null when no newsletter exists for the date. Otherwise, for each section in
        // order, it adds that section's articles followed by one entry flagged as an ad that
        // carries the section's page id and label. getListRubrique and each section's article list
        // must be non-null here, because addAll on null throws.
        List<NewsLetterArticlesDto> listNewsLetterArticlesDto = null;
            NewsLetterDto currentNewsLetter = findNewsLetterByDate(date);
            if(currentNewsLetter == null ){
                listNewsLetterArticlesDto = null;
            }else {
                listNewsLetterArticlesDto = new ArrayList<NewsLetterArticlesDto>();
                // For example, section A with two articles and section B with one article give A1,
                // A2, ad A, B1, ad B, which is five entries.
                for(NewsLetterRubriqueDto newsLetterRubrique : currentNewsLetter.getListRubrique()){
                    NewsLetterArticlesDto newsLetterArticlesDtoForPub = new NewsLetterArticlesDto();
                    newsLetterArticlesDtoForPub.setPub(true);
                    listNewsLetterArticlesDto.addAll(newsLetterRubrique.getNewsLetterArticlesDto());
                    Log.i("debug_news_sm", "Service Metier date : " + date +" Rubrique libelle"+ newsLetterRubrique.getLibelle() + " pageId : " + newsLetterRubrique.getPageId());
                    newsLetterArticlesDtoForPub.setPageId(newsLetterRubrique.getPageId());
                    newsLetterArticlesDtoForPub.setLibelleRubrique(newsLetterRubrique.getLibelle());
                    listNewsLetterArticlesDto.add(newsLetterArticlesDtoForPub);
                }
            }
        return listNewsLetterArticlesDto;
    }
}
