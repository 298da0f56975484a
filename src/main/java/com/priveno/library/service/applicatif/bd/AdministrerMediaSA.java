/*
 * Contract for media tied to articles and creations: storing media for an owner from a response
 * object or a domain collection, removing the media of a list of articles, and downloading or
 * evicting cached images in three given formats.
 */
package com.priveno.library.service.applicatif.bd;

import com.priveno.library.donnee.domainobject.Articles;
import com.priveno.library.donnee.domainobject.CreationOfDay;
import com.priveno.library.donnee.domainobject.Creations;
import com.priveno.library.donnee.domainobject.Media;
import com.priveno.library.donnee.dto.wsresponse.MediaDto;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

public interface AdministrerMediaSA {

	void deleteAllAssociateToArticles(List<Articles> articlesDos) throws SQLException;

	void insert(Creations creationsDo, MediaDto MediaDto) throws SQLException;

	void insert(Articles articlesDos, MediaDto MediaDto) throws SQLException;

	void insert(CreationOfDay creationOfDayDo, Collection<Media> listMedia) throws SQLException;

	void insert(Articles articlesDos, Collection<Media> listMedia) throws SQLException;

	void downloadAllImages(Collection<Media> listMedia, String format1, String format2, String format3);

	void deleteImagesFromCache(Collection<Media> listMedia, String format1, String format2, String format3);
	
}
