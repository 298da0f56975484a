/*
 * Keeps media rows in the local database in step with articles, creations and the creation of the
 * day, and evicts their images from the network cache. Each write method runs its work inside one
 * ORMLite transaction on the media repository's connection source, so an exception partway through
 * rolls back every delete and insert made in that call. The image methods fetch the shared Volley
 * image loader and request queue from VolleySingleton at call time and keep them in fields.
 * donwloadImage reads the queue field, so one of those two methods must have run before an image
 * request is queued.
 */
package com.priveno.library.service.metier.bd;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.contrainte.factory.ArticlesFactory;
import com.priveno.library.contrainte.factory.ArticlesFactoryImpl;
import com.priveno.library.contrainte.factory.MediaFactory;
import com.priveno.library.contrainte.factory.MediaFactoryImpl;
import com.priveno.library.donnee.domainobject.Articles;
import com.priveno.library.donnee.domainobject.CreationOfDay;
import com.priveno.library.donnee.domainobject.Creations;
import com.priveno.library.donnee.domainobject.Media;
import com.priveno.library.donnee.dto.wsresponse.MediaDto;
import com.priveno.library.repository.MediaRepository;
import com.priveno.library.service.metier.volley.VolleySingleton;
import com.priveno.library.utils.StringFormat;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("deprecation")
@EBean(scope = Scope.Singleton)
public class AdministrerMediaSMImpl implements AdministrerMediaSM {

    @RootContext
    protected Context context;

    @Bean(MediaRepository.class)
    MediaRepository mediaRepository;

    @Bean(MediaFactoryImpl.class)
    MediaFactory mediaFactorty;

    @Bean(ArticlesFactoryImpl.class)
    ArticlesFactory articlefactory;

    private ImageLoader mImageLoader;

    /**
     * Set by downloadAllImages and deleteImagesFromCache and read by donwloadImage, so it stays
     * null until one of those two has run.
     */
    RequestQueue queue;


    /**
     * Removes every media row whose article column matches one of the given articles, in a single
     * transaction. An empty list commits with no change, and a null list throws inside the
     * transaction, which rolls it back.
     */
    @Override
    public void deleteAllAssociateToArticles(final List<Articles> articleDos) throws SQLException {

        TransactionManager.callInTransaction(mediaRepository.getConnectionSource(),
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {

                        for (Articles articleDo : articleDos) {
                            mediaRepository.deleteAllByCriteria("article", articleDo);
                        }

                        return null;
                    }
                });


    }

    /**
     * Builds the media rows for a creation from the web-service DTO through the factory and
     * inserts them as one batch.
     */
    @Override
    public void insert(final Creations creationDo, final MediaDto mediaDto) throws SQLException {

        TransactionManager.callInTransaction(mediaRepository.getConnectionSource(),
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {

                        // The article argument is null and the creation is set; the Articles
                        // overload below passes them the other way round.
                        List<Media> mediaDo = mediaFactorty.getInstance(mediaDto, null, creationDo);
                        mediaRepository.insertBatch(mediaDo);

                        return null;
                    }
                });


    }

    /**
     * Does the same work as the creation overload but for an article, and tolerates a null factory
     * result by inserting nothing.
     */
    @Override
    public void insert(final Articles articleDo, final MediaDto media) throws SQLException {

        TransactionManager.callInTransaction(mediaRepository.getConnectionSource(),
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {

                        List<Media> mediaDo = mediaFactorty.getInstance(media, articleDo, null);

                        if (mediaDo != null) {
                            mediaRepository.insertBatch(mediaDo);
                        }


                        return null;
                    }
                });

    }

    /**
     * Replaces the creation-of-day media: it deletes by criteria on the creation_of_day column,
     * then links each given media to the new creation of the day and inserts it.
     */
    @Override
    public void insert(final CreationOfDay creationOfDayDo, final Collection<Media> media) throws SQLException {

        TransactionManager.callInTransaction(mediaRepository.getConnectionSource(),
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {


                        // The delete and the inserts share one transaction, so a failed insert
                        // also undoes this delete.
                        mediaRepository.deleteAllByCriteriaNullOrNot("creation_of_day", false);

                        for (Media mediaDo : media) {
                            mediaDo.setCreationOfDayDo(creationOfDayDo);
                            mediaRepository.insert(mediaDo);
                        }

                        return null;
                    }
                });
    }


    /**
     * Links each media in the collection to the article and inserts it row by row. A null
     * collection is skipped, and nothing is deleted first, unlike the creation-of-day overload.
     */
    @Override
    public void insert(final Articles articleDo, final Collection<Media> mediaCollection) throws SQLException {

        TransactionManager.callInTransaction(mediaRepository.getConnectionSource(),
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {

                        if (mediaCollection != null) {
                            for (Media mediaDo : mediaCollection) {
                                mediaDo.setArticleDo(articleDo);
                                mediaRepository.insert(mediaDo);
                            }
                        }

                        return null;
                    }
                });
    }

    /**
     * Refreshes the shared image loader and request queue fields that donwloadImage depends on.
     */
    @Override
    public void downloadAllImages(Collection<Media> medias, final String format1, final String format2, String format3) {
        mImageLoader = VolleySingleton.getInstance(context).getImageLoader();
        queue = VolleySingleton.getInstance(context).getRequestQueue();
        if (medias != null) {
            for (Media media : medias) {
                if (media.getFileName() != null || media.getUrl() == null) {
                    // PAS TELECHAGEMENT POUR LE MOMENT
                }
            }
        }
    }


    /**
     * Queues a Volley ImageRequest for the URL and, on success, stores the bitmap in the
     * singleton's image cache under the URL itself as the key. Zero max width and height ask
     * Volley for the bitmap unscaled, and a null config leaves decoding at its default.
     */
    @SuppressWarnings("deprecation")
	@UiThread
    void donwloadImage(final String url) {

        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                VolleySingleton.getInstance(context).getImageCache().putBitmap(url, response);
            }
        }, 0, 0, null, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
            }
        });

        queue.add(request);
    }

    /**
     * Evicts entries from the request queue's cache. This is a different store from the ImageCache
     * that donwloadImage fills. For example, with format1 and format3 set and format2 null, a
     * media with a file name gets two removals, one per built image URL.
     */
    @Override
    public void deleteImagesFromCache(Collection<Media> medias, final String format1, final String format2, final String format3) {
        mImageLoader = VolleySingleton.getInstance(context).getImageLoader();
        VolleySingleton instance = VolleySingleton.getInstance(context);
        queue = instance.getRequestQueue();
        if (medias != null) {
            for (Media media : medias) {
                // A file name takes precedence, so such media never reach the thumbnail branch
                // even when they also carry a URL. Media with neither a file name nor a URL are
                // skipped.
                if (media.getFileName() != null) {
                    if (format1 != null) {
                        VolleySingleton.getInstance(context).getRequestQueue().getCache().remove(StringFormat.getUrlImage(context, media.getFileName(), format1));
                    }
                    if (format2 != null) {
                        VolleySingleton.getInstance(context).getRequestQueue().getCache().remove(StringFormat.getUrlImage(context, media.getFileName(), format2));
                    }
                    if (format3 != null) {
                        VolleySingleton.getInstance(context).getRequestQueue().getCache().remove(StringFormat.getUrlImage(context, media.getFileName(), format3));
                    }
                } else if (media.getUrl() != null) {
                    // Media without a file name but with a URL are keyed by their YouTube
                    // thumbnail URL instead.
                    VolleySingleton.getInstance(context).getRequestQueue().getCache().remove(StringFormat.getUrlThumbsYoutube(context, media.getUrl()));
                }
            }
        }
    }
}
