/*
 * Contract for storing newsletters from a web-service response together with a menu, and reading
 * them back as a whole list, as a single newsletter, or as the articles of the newsletter for a
 * given date.
 */
package com.priveno.library.service.applicatif.bd;

import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.dto.wsresponse.NewsLetterArticlesDto;
import com.priveno.library.donnee.dto.wsresponse.NewsLetterDto;
import com.priveno.library.donnee.dto.wsresponse.NewsLettersDto;

import java.sql.SQLException;
import java.util.List;

public interface AdministrerNewsLettersSA {

	public void insert(NewsLettersDto newslettersDto, Menu menu)  throws SQLException ;

	public List<NewsLetterDto> findAll();

	public NewsLetterDto findNewsLetterByDate(String idMenu);

	public List<NewsLetterArticlesDto> findAllArticlesByDateNewsLetter(String dateNewsLetter);

}
