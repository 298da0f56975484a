/*
 * A singleton application service for newsletters. Each of its four operations passes its
 * arguments unchanged to the business-layer newsletter service and returns that service's result
 * as is, so lookup and storage rules live in that service. The collaborators are injected as beans
 * and are never constructed here.
 */
package com.priveno.library.service.applicatif.bd;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.dto.wsresponse.NewsLetterArticlesDto;
import com.priveno.library.donnee.dto.wsresponse.NewsLetterDto;
import com.priveno.library.donnee.dto.wsresponse.NewsLettersDto;
import com.priveno.library.repository.NewsLetterRepository;
import com.priveno.library.service.metier.bd.AdministrerNewsLettersSM;
import com.priveno.library.service.metier.bd.AdministrerNewsLettersSMImpl;

import java.sql.SQLException;
import java.util.List;

@EBean(scope = Scope.Singleton)
public class AdministrerNewsLettersSAImpl implements AdministrerNewsLettersSA {
    @Bean(NewsLetterRepository.class)
    NewsLetterRepository NewsLetterRepository;

    @Bean(AdministrerNewsLettersSMImpl.class)
    AdministrerNewsLettersSM administrerNewsLettersSM;

    @Override
    public void insert(NewsLettersDto newsLetter, Menu menuNewsLetter) throws SQLException {
        // Any SQLException raised while the business service stores the newsletter and its menu
        // reaches the caller unchanged.
        administrerNewsLettersSM.insert(newsLetter, menuNewsLetter);
    }

    @Override
    public List<NewsLetterDto> findAll() {
        return administrerNewsLettersSM.findAll();
    }

    @Override
    public NewsLetterDto findNewsLetterByDate(final String date) {
        // The date string is passed through untouched, so its accepted format is whatever the
        // business service expects.
        return administrerNewsLettersSM.findNewsLetterByDate(date);
    }

    @Override
    public List<NewsLetterArticlesDto> findAllArticlesByDateNewsLetter(final String date) {
        return administrerNewsLettersSM.findAllArticlesByDateNewsLetter(date);
    }
}
