/*
 * Declares media operations for articles, creations and the creation of the day: storing media
 * from a MediaDto or a ready collection, downloading and evicting cached images in up to three
 * sizes, and removing media tied to a list of articles.
 */
package com.priveno.library.service.metier.bd;

import com.priveno.library.donnee.domainobject.Articles;
import com.priveno.library.donnee.domainobject.CreationOfDay;
import com.priveno.library.donnee.domainobject.Creations;
import com.priveno.library.donnee.domainobject.Media;
import com.priveno.library.donnee.dto.wsresponse.MediaDto;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

public interface AdministrerMediaSM {

    void insert(Articles article, MediaDto mediasDto) throws SQLException;

    void insert(Creations crea, MediaDto mediasDto) throws SQLException;

    /**
     * Each format argument names one image size; in this package's calls to the matching media
     * service, sizes a device does not use are passed as null.
     */
    void downloadAllImages(Collection<Media> medias, String formatGrande, String formatVignette, String formatTresVignette);

    void deleteImagesFromCache(Collection<Media> medias, String formatGrande, String formatVignette, String formatTresVignette);

    /**
     * Takes the whole article list at once and may throw SQLException, like the insert methods.
     */
    void deleteAllAssociateToArticles(List<Articles> al) throws SQLException;

    void insert(Articles article, Collection<Media> medias) throws SQLException;

    void insert(CreationOfDay creaOfDay, Collection<Media> medias) throws SQLException;

}
