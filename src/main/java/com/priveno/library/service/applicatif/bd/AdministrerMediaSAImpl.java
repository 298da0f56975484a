/*
 * Thin front for media operations: every method passes its arguments unchanged to the
 * business-level media service and returns nothing of its own. This class adds no transaction,
 * check or conversion.
 */
package com.priveno.library.service.applicatif.bd;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.donnee.domainobject.Articles;
import com.priveno.library.donnee.domainobject.CreationOfDay;
import com.priveno.library.donnee.domainobject.Creations;
import com.priveno.library.donnee.domainobject.Media;
import com.priveno.library.donnee.dto.wsresponse.MediaDto;
import com.priveno.library.service.metier.bd.AdministrerMediaSM;
import com.priveno.library.service.metier.bd.AdministrerMediaSMImpl;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

@EBean(scope = Scope.Singleton)
public class AdministrerMediaSAImpl implements AdministrerMediaSA {
	
	/**
	 * This is the only collaborator, and it is set before any method is called, since each method
	 * dereferences it directly.
	 */
	@Bean(AdministrerMediaSMImpl.class)
	AdministrerMediaSM administrerMediaSM;

	/**
	 * An SQLException from the media service reaches the caller unchanged.
	 */
	@Override
	public void deleteAllAssociateToArticles(List<Articles> articlesDos) throws SQLException {
		administrerMediaSM.deleteAllAssociateToArticles(articlesDos);
	}

	/**
	 * Overloads are picked by the declared types of both arguments, so a call with an untyped null
	 * owner does not compile and needs a cast.
	 */
	@Override
	public void insert(Creations creationsDo, MediaDto mediaDto) throws SQLException {
		administrerMediaSM.insert(creationsDo, mediaDto);
	}

	@Override
	public void insert(Articles articlesDos, MediaDto media) throws SQLException {
		administrerMediaSM.insert(articlesDos, media);
	}

	@Override
	public void insert(CreationOfDay creationOfDayDo, Collection<Media> media) throws SQLException {
		administrerMediaSM.insert(creationOfDayDo, media);
	}

	@Override
	public void insert(Articles articlesDos, Collection<Media> mediaCollection) throws SQLException {
		administrerMediaSM.insert(articlesDos, mediaCollection);
	}
	
	/**
	 * Unlike the insert and delete methods, the image methods declare no checked exception.
	 */
	@Override
	public void downloadAllImages(Collection<Media> listMedia, String format1, String format2, String format3) {
		administrerMediaSM.downloadAllImages(listMedia, format1, format2, format3);
	}
	
	@Override
	public void deleteImagesFromCache(Collection<Media> listMedia, String format1, String format2, String format3){
		administrerMediaSM.deleteImagesFromCache(listMedia, format1, format2, format3);
	}

	
}
