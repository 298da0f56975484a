/*
 * Contract for storing newsletters under their menu and reading them back: all at once, one by its
 * date string, or the articles of the newsletter with a given date.
 */
package com.priveno.library.service.metier.bd;

import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.dto.wsresponse.NewsLetterArticlesDto;
import com.priveno.library.donnee.dto.wsresponse.NewsLetterDto;
import com.priveno.library.donnee.dto.wsresponse.NewsLettersDto;

import java.sql.SQLException;
import java.util.List;

public interface AdministrerNewsLettersSM {

    abstract void insert(NewsLettersDto newsLetters, Menu menuNewsLetter) throws SQLException;

    List<NewsLetterDto> findAll();

    NewsLetterDto findNewsLetterByDate(String dateStr);

    List<NewsLetterArticlesDto> findAllArticlesByDateNewsLetter(String dateNewsLetters);


}
