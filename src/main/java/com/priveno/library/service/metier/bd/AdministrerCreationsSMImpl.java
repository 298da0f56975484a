/*
 * Replaces and reads the stored list of creations. insert runs in one ORMLite transaction: it
 * evicts cached images and deletes the media rows matched by the "creation" criterion, deletes
 * every creation, then inserts each DTO's creation with its media and downloads images in the size
 * set chosen for tablet or phone. findAll converts all stored rows to DTOs. findByIdCampagne
 * filters on the id_campagne column and returns the first match, or null.
 */
package com.priveno.library.service.metier.bd;

import android.content.Context;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.constante.EnumFormatImage;
import com.priveno.library.contrainte.factory.CreationsFactory;
import com.priveno.library.contrainte.factory.CreationsFactoryImpl;
import com.priveno.library.donnee.domainobject.Creations;
import com.priveno.library.donnee.domainobject.Media;
import com.priveno.library.donnee.dto.wsresponse.CreationDto;
import com.priveno.library.repository.CreationsRepository;
import com.priveno.library.repository.MediaRepository;
import com.priveno.library.service.applicatif.bd.AdministrerMediaSA;
import com.priveno.library.service.applicatif.bd.AdministrerMediaSAImpl;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@EBean(scope = Scope.Singleton)
public class AdministrerCreationsSMImpl implements AdministrerCreationsSM {

    @RootContext
    Context context;
    @Bean(CreationsRepository.class) CreationsRepository creationsRepository;
    @Bean(MediaRepository.class) MediaRepository mediaRepository;
    /**
     * This factory serves findAll and insert; the next field, of the same factory type, serves
     * only findByIdCampagne.
     */
    @Bean(CreationsFactoryImpl.class) public CreationsFactory creationsFactory;
    @Bean(CreationsFactoryImpl.class)CreationsFactory creationFactory;
    @Bean(AdministrerMediaSAImpl.class) AdministrerMediaSA administrerMediaSA;

    @Override
    public List<CreationDto> findAll() {
        List<Creations> listCreaDo = creationsRepository.findAll();
        List<CreationDto> listCreaDto = creationsFactory.getInstance(listCreaDo);
        return listCreaDto;
    }

    @Override
    public void insert(final List<CreationDto> listCreaDto) throws SQLException {

        // If any step throws, the transaction rolls back the deletes and inserts and the caller
        // gets a SQLException.
        TransactionManager.callInTransaction(creationsRepository.getConnectionSource(), new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                // delete media qui sont plus associée aux créations
                deleteMediaInCache();
                Creations cerationsAs = new Creations();
                // The cached files were evicted just above while the media rows listing them still
                // existed; this call then deletes those rows with the same "creation" criterion.
                mediaRepository.deleteAllByCriteriaNullOrNot("creation", false);
                // delete creation et media (cle etrangere sur creation et media)
                creationsRepository.deleteAll();


                // An empty list inserts nothing, so the creations table is left empty.
                for (CreationDto dto : listCreaDto) {
                    Creations crea = creationsFactory.getInstance(dto);
                    creationsRepository.insert(crea);

                    // media
                    administrerMediaSA.insert(crea, dto.getMedias());
                    // Images are read from the stored creation's media collection, which is filled
                    // once its media have been inserted.
                    Collection<Media> lM=crea.getMedia();
                    // Tablets download a large and a thumbnail size, phones one size, with unused
                    // slots passed as null, matching the sizes evicted in deleteMediaInCache.
                    if(UtilitiesDevice.isTablet(context)){
                        administrerMediaSA.downloadAllImages(lM, EnumFormatImage.CAMPAGNE_IPAP.getFormatImage(),EnumFormatImage.CAMPAGNE_VIGNETTE_IPAD.getFormatImage(),null);
                    }else{
                        administrerMediaSA.downloadAllImages(lM, EnumFormatImage.CAMPAGNE_IPHONE.getFormatImage(),null,null);
                    }

                }//fin iteration liste DTO creation
                return null;
            }
        });
    }
    
    @Override
    public CreationDto findByIdCampagne(String idCampagne) {
        Map<String, Object> criteria = new HashMap<String, Object>();
        criteria.put("id_campagne", idCampagne);
        List<Creations> listCrea = creationsRepository.findAllByCriteria(criteria);
        // All matching rows are converted before the first is taken; if several rows share a
        // campaign id, only the first returned is used.
        return listCrea.size()==0 ? null : creationFactory.getInstance(listCrea).get(0);
    }

    private void deleteMediaInCache(){
            // Uses the same "creation" criterion as the row delete in insert, so the images
            // evicted belong to the rows deleted there.
            List<Media> listMediaOld=mediaRepository.findAllByCriteriaNullOrNotNull("creation", false);
            if(UtilitiesDevice.isTablet(context)){
                administrerMediaSA.deleteImagesFromCache(listMediaOld, EnumFormatImage.CAMPAGNE_IPAP.getFormatImage(),EnumFormatImage.CAMPAGNE_VIGNETTE_IPAD.getFormatImage(),null);
            }else{
                administrerMediaSA.deleteImagesFromCache(listMediaOld, EnumFormatImage.CAMPAGNE_IPHONE.getFormatImage(),null,null);
            }
    }
}
