/*
 * Keeps one creation of the day and its votes in the local database, and sends votes to the
 * server. insert runs in a single ORMLite transaction: it wipes the stored creation, its cached
 * images and all votes, then stores the new creation and downloads images in sizes chosen for
 * tablet or phone. findCreationOfDay and findCreationOfDayVoteDetail read back only the first
 * stored row as a DTO. sendVote works on a background thread: it builds the vote URL from the
 * stored identifier, stores the server's answer through insertCreationOfDayVote, then reports the
 * outcome on the event bus through the shared BusContext and SynchroServiceEventDto beans.
 */
package com.priveno.library.service.metier.bd;

import android.content.Context;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.constante.EnumFormatImage;
import com.priveno.library.constante.SynchronisationStat;
import com.priveno.library.contrainte.factory.CreationOfDayFactory;
import com.priveno.library.contrainte.factory.CreationOfDayFactoryImpl;
import com.priveno.library.contrainte.factory.CreationOfDayVoteFactory;
import com.priveno.library.contrainte.factory.CreationOfDayVoteFactoryImpl;
import com.priveno.library.donnee.domainobject.CreationOfDay;
import com.priveno.library.donnee.domainobject.CreationOfDayVote;
import com.priveno.library.donnee.domainobject.Media;
import com.priveno.library.donnee.dto.bus.BusContext;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.donnee.dto.wsresponse.CreationOfDayDto;
import com.priveno.library.donnee.dto.wsresponse.CreationOfDayVoteDto;
import com.priveno.library.repository.CreationOfDayRepository;
import com.priveno.library.repository.CreationOfDayVoteRepository;
import com.priveno.library.service.applicatif.bd.AdministrerCreationsSA;
import com.priveno.library.service.applicatif.bd.AdministrerCreationsSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerMediaSA;
import com.priveno.library.service.applicatif.bd.AdministrerMediaSAImpl;
import com.priveno.library.service.businessdelegate.fluxdonnees.RecupererFluxDonneesBDL;
import com.priveno.library.service.businessdelegate.fluxdonnees.RecupererFluxDonneesBDLImpl;
import com.priveno.library.utils.StringFormat;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.j256.ormlite.misc.TransactionManager;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Singleton scope, so one instance and its injected beans serve every caller for the life of the
 * application.
 */
@EBean(scope = Scope.Singleton)
public class AdministrerCreationOfDaySMImpl implements AdministrerCreationOfDaySM {

    @RootContext
    Context context;
    @Bean(AdministrerCreationsSAImpl.class)
    AdministrerCreationsSA administrerCreations;
    @Bean(RecupererFluxDonneesBDLImpl.class)
    RecupererFluxDonneesBDL recupererFluxDonneesBDL;
    @Bean(CreationOfDayRepository.class)
    CreationOfDayRepository creationOfDayRepository;
    @Bean(CreationOfDayFactoryImpl.class)
    CreationOfDayFactory creationOfDayFactory;
    @Bean(CreationOfDayVoteRepository.class)
    CreationOfDayVoteRepository creationOfDayVoteRepository;
    @Bean(CreationOfDayVoteFactoryImpl.class)
    CreationOfDayVoteFactory creationOfDayVoteFactory;
    @Bean(AdministrerMediaSAImpl.class)
    AdministrerMediaSA administrerMediaSA;

    @Bean(BusContext.class)
    protected BusContext busContext;
    /**
     * Status holder that sendVote changes and then publishes inside busContext; the same object is
     * reused for every vote.
     */
    @Bean(SynchroServiceEventDto.class)
    public SynchroServiceEventDto synchroServiceEventDto;

    @Override
    public void insert(final CreationOfDayDto creationOfDayDto) throws SQLException {
        // Every step in call runs in one transaction on the creation repository's connection
        // source, so if any step throws, the deletes and the insert are rolled back and the caller
        // gets a SQLException.
        TransactionManager.callInTransaction(creationOfDayRepository.getConnectionSource(), new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Old rows are read before deleteAll so their media are still known when their
                // cached images are evicted; deleting first would leave those images in the cache.
                deleteMedia(creationOfDayRepository.findAll());
                creationOfDayRepository.deleteAll();
                // Votes are cleared together with the creation, so a vote stored for an earlier
                // creation never sits beside a new one.
                creationOfDayVoteRepository.deleteAll();
                CreationOfDay crea = creationOfDayFactory.getInstance(creationOfDayDto);
                creationOfDayRepository.insert(crea);
                // Media are attached only after the creation row is inserted, and the download
                // below reads the creation's own media collection rather than the DTO.
                administrerMediaSA.insert(crea, crea.getMedia());
                Collection<Media> lM=crea.getMedia();
                // Tablets fetch two sizes (the large campaign format and an iPad thumbnail) and
                // phones fetch one, with unused slots passed as null; deleteMedia makes the same
                // choice, so the cached files it evicts match the ones downloaded here.
                if(UtilitiesDevice.isTablet(context)){
                    administrerMediaSA.downloadAllImages(lM, EnumFormatImage.CAMPAGNE_IPAP.getFormatImage(),EnumFormatImage.CAMPAGNE_VIGNETTE_IPAD.getFormatImage(),null);
                }else{
                    administrerMediaSA.downloadAllImages(lM, EnumFormatImage.CAMPAGNE_IPHONE.getFormatImage(),null,null);
                }
                return null;
            }

            // Evicts the cached images of each given creation, using the same size choice per
            // device as the download in call.
            private void deleteMedia(List<CreationOfDay> lCof){
                for (CreationOfDay cof : lCof) {
                    if(UtilitiesDevice.isTablet(context)){
                        administrerMediaSA.deleteImagesFromCache(cof.getMedia(),EnumFormatImage.CAMPAGNE_IPAP.getFormatImage(),EnumFormatImage.CAMPAGNE_VIGNETTE_IPAD.getFormatImage(),null);
                    }else{
                        administrerMediaSA.deleteImagesFromCache(cof.getMedia(),EnumFormatImage.CAMPAGNE_IPHONE.getFormatImage(),null,null);
                    }
                }
            }
        });
    }

    @Override
    public CreationOfDayDto findCreationOfDay() {
        List<CreationOfDay> listCof = creationOfDayRepository.findAll();
        // Only the first stored row counts, and an empty table gives null instead of an exception.
        return listCof.size() == 0 ? null : creationOfDayFactory.getInstance(listCof.get(0));
    }

    @Override
    public void sendVote(final Context context, final int note) {
        // The web call runs on its own thread, so sendVote returns at once; callers learn the
        // result only from the sticky bus events, never from a return value or an exception.
        Thread doVote = new Thread() {
            @Override
            public void run() {
                List<CreationOfDay> listCreationOfDay = creationOfDayRepository.findAll();
                // With no stored creation, or one whose identifier is null, the URL is built with
                // an empty identifier.
                String idCreationOfDay = "";
                if(listCreationOfDay.size()>0 && listCreationOfDay.get(0).getIdentifiant()!= null)
                    idCreationOfDay = listCreationOfDay.get(0).getIdentifiant();
                String url = StringFormat.getUrlVoteArticleOfDay(context, idCreationOfDay, note);
                CreationOfDayVoteDto creationOfDayVoteDto = recupererFluxDonneesBDL.sendVoteCreationOfDay(context, url);
                CreationOfDayVote crea = creationOfDayVoteFactory.getInstance(creationOfDayVoteDto);
                // insertCreationOfDayVote prints and swallows SQL errors, so the bus events below
                // are still posted when storing the vote fails.
                insertCreationOfDayVote(crea);

                busContext.setSynchroServiceEventDto(synchroServiceEventDto);

                synchroServiceEventDto.setSynchronisationStatRetrieveCreationOfDayVote(SynchronisationStat.SUCCESS);
                // The overall status is saved before it is forced to IN_PROGRESS. Two sticky posts
                // follow: first IN_PROGRESS, then the saved status, or SUCCESS if none was set.
                // For example, a null status is posted as IN_PROGRESS and then SUCCESS, while a
                // prior status X is posted as IN_PROGRESS and then X again.
                SynchronisationStat result = synchroServiceEventDto.getSynchronisationStat();
                synchroServiceEventDto.setSynchronisationStat(SynchronisationStat.IN_PROGRESS);
                busContext.setRefresheAbonnement(false);

                // The same busContext object is posted twice and changed between the posts; each
                // sticky post replaces the previous sticky event of that class.
                EventBus.getDefault().postSticky(busContext);

                // broadcast eventbus when operation is done
                if (result == null)
                    synchroServiceEventDto.setSynchronisationStat(SynchronisationStat.SUCCESS);
                else
                    synchroServiceEventDto.setSynchronisationStat(result);
                EventBus.getDefault().postSticky(busContext);

            }
        };
        doVote.start();
    }

    /**
     * Stores one vote in its own transaction on the vote repository's connection source; a
     * SQLException is printed and not rethrown.
     */
    void insertCreationOfDayVote(final CreationOfDayVote creationOfDayVote){
        try {
            TransactionManager.callInTransaction(creationOfDayVoteRepository.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    creationOfDayVoteRepository.insert(creationOfDayVote);
                    return null;
                }
            });
        }catch (SQLException se){
            se.printStackTrace();
        }
    }

    @Override
    public CreationOfDayVoteDto findCreationOfDayVoteDetail() {
        List<CreationOfDayVote> listCofv = creationOfDayVoteRepository.findAll();
        // Returns the first stored vote, or null when none is stored.
        return listCofv.size()==0 ? null : creationOfDayVoteFactory.getInstance(listCofv.get(0));
    }
}
