/*
 * Declares conversion between NewsLetter domain objects and NewsLetterDto lists, in both
 * directions.
 */
package com.priveno.library.contrainte.factory;

import com.priveno.library.donnee.domainobject.NewsLetter;
import com.priveno.library.donnee.dto.wsresponse.NewsLetterDto;

import java.util.List;

/**
 * interface factory des news letters
 *
 */
public interface NewsLetterFactory {
	/**
	 * Produces one DTO per input newsletter.
	 */
	public List<NewsLetterDto> getInstance(List<NewsLetter> listNewsLetter);
	public List<NewsLetter> getInstanceNewsLetter(List<NewsLetterDto> listNewsLetterDto);
}
