/*
 * Acts as the single entry point through which the app reads and writes titles, targets,
 * publications and editions, and through which it downloads editions. Most reads go straight to
 * DatabaseManager. The list loaders first deliver the rows already stored, then ask RequestManager
 * for fresh data, save it, reread the database and deliver again, so a callback can fire twice.
 * The edition content loaders run XML parsers on a background task. A download moves an edition's
 * stored state through DOWNLOADING, DOWNLOADED, EXTRACTING and EXTRACTED, or back to READY on
 * failure, and each step is broadcast through PDFCenterApplication.
 */
package com.dranelor.pdfcenter.backend;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

import com.priveno.library.backend.PrivenoSharedPreferences;
import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.backend.archiving.ArchiveManager;
import com.dranelor.pdfcenter.backend.callback.EditionPDFSummaryCallback;
import com.dranelor.pdfcenter.backend.callback.EditionSummaryCallback;
import com.dranelor.pdfcenter.backend.callback.EditionZoningCallback;
import com.dranelor.pdfcenter.backend.callback.ListPublicationCallback;
import com.dranelor.pdfcenter.backend.callback.ListTargetCallback;
import com.dranelor.pdfcenter.backend.callback.ListTitleCallback;
import com.dranelor.pdfcenter.backend.callback.PDFArticleCallback;
import com.dranelor.pdfcenter.backend.database.DatabaseManager;
import com.dranelor.pdfcenter.backend.downloading.ParcelDownloadManager;
import com.dranelor.pdfcenter.backend.model.Edition;
import com.dranelor.pdfcenter.backend.model.PDFArticle;
import com.dranelor.pdfcenter.backend.model.Publication;
import com.dranelor.pdfcenter.backend.model.Target;
import com.dranelor.pdfcenter.backend.model.Title;
import com.dranelor.pdfcenter.backend.model.summary.ArticleEntry;
import com.dranelor.pdfcenter.backend.model.summary.SummaryItem;
import com.dranelor.pdfcenter.backend.model.zoning.PageEntry;
import com.dranelor.pdfcenter.backend.parser.xml.EditionPDFSummaryParser;
import com.dranelor.pdfcenter.backend.parser.xml.EditionSummaryParser;
import com.dranelor.pdfcenter.backend.parser.xml.EditionZoningParser;
import com.dranelor.pdfcenter.backend.parser.xml.PDFArticleParser;
import com.dranelor.pdfcenter.backend.request.RequestManager;
import com.dranelor.pdfcenter.backend.request.callback.ListPublicationRequestCallback;
import com.dranelor.pdfcenter.backend.request.callback.ListTargetRequestCallback;
import com.dranelor.pdfcenter.backend.request.callback.ListTitleRequestCallback;
import com.dranelor.pdfcenter.ui.callback.EditionDownloadCallback;
import com.dranelor.pdfcenter.ui.callback.EditionExtractCallback;
import com.dranelor.pdfcenter.ui.callback.PublicationDownloadCallback;
import com.dranelor.pdfcenter.ui.callback.PublicationEventCallback;

import java.util.ArrayList;
import java.util.List;

public class ObjectStore {

    private final static String TAG = "ObjectStore";
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static ObjectStore instance = null;

    /**
     * The null check and the construction both run under the class lock, so two threads making the
     * first call at the same moment end up sharing one instance.
     */
    public static ObjectStore getInstance() {
        synchronized (ObjectStore.class) {
            if (instance == null) {
                instance = new ObjectStore();
            }
        }
        return instance;
    }


    /**
     * Private, so getInstance is the only way to obtain a store.
     */
    private ObjectStore() {
    }


    // -------------------------------------------------------------------------------------------
    // Update / Fetch database objects
    // -------------------------------------------------------------------------------------------

    public void updateEdition(Edition edition) {
        // A null edition is logged and ignored instead of throwing, so callers get no signal that
        // nothing was written.
        if (edition == null) {
            Log.e(TAG, "Can not update edition null");
        } else {
            DatabaseManager.getInstance().updateEdition(edition);
        }
    }


    public void updatePublication(Publication publication, Title title) {
        // Both arguments are needed because the database row for a publication is written together
        // with its title.
        if (publication == null || title == null) {
            Log.e(TAG, "Can not update publication null or with title null");
        } else {
            DatabaseManager.getInstance().updatePublication(publication, title);
        }
    }


    public Target fetchTarget(String targetId) {
        Target target;
        // A null or empty id never reaches the database; the method logs and returns null.
        if (targetId == null || targetId.length() == 0) {
            Log.e(TAG, "Can not fetch target with id null or empty");
            target = null;
        } else {
            target = DatabaseManager.getInstance().selectTarget(targetId);
        }

        return target;
    }


    public Title fetchTitle(String titleId) {
        Title title;
        if (titleId == null || titleId.length() == 0) {
            Log.e(TAG, "Can not fetch title with id null or empty");
            title = null;
        } else {
            title = DatabaseManager.getInstance().selectTitle(titleId);
        }

        return title;
    }


    public Publication fetchPublication(Title title, String publicationId) {
        Publication publication;
        if (publicationId == null || publicationId.length() == 0) {
            Log.e(TAG, "Can not fetch publication with id null or empty");
            publication = null;
        } else {
            // Only the id is validated; title is handed to selectPublication as given, even when
            // it is null.
            publication = DatabaseManager.getInstance().selectPublication(publicationId, title);
        }
        return publication;
    }


    public Edition fetchEdition(String editionId) {
        Edition edition;
        if (editionId == null || editionId.length() == 0) {
            Log.e(TAG, "Can not fetch edition with id null or empty");
            edition = null;
        } else {
            edition = DatabaseManager.getInstance().selectEdition(editionId);
        }
        return edition;
    }

    public List<Edition> getListEdition(Publication publication) {
        // The publication is passed through unchecked and the list comes back exactly as
        // DatabaseManager returns it.
        List<Edition> listEdition = DatabaseManager.getInstance().selectEditions(publication);
        return listEdition;
    }


    /**
     * Get all publications (if downloaded or not) for the given title
     */
    public List<Publication> getListPublication(Title title) {

        // Each publication gets its editions through one extra query, so a title with 5
        // publications costs 6 database queries.
        List<Publication> listPublication = DatabaseManager.getInstance().selectAllPublication(title);

        for (Publication publication : listPublication) {
            List<Edition> listEdition = getListEdition(publication);
            publication.setEditions(listEdition);
        }

        return listPublication;
    }



    /** same as getListPublication() but only return downloaded publications **/
    public List<Publication> getListStoredPublication(Title title) {

        List<Publication> listPublication = DatabaseManager.getInstance().selectAllPublication(title);

        List<Publication> listStoredPublication = new ArrayList<Publication>();

        for (Publication publication : listPublication) {
            List<Edition> listEdition = getListEdition(publication);
            publication.setEditions(listEdition);

            // setEditions is called before the filter, so isFullyExtracted is asked of a
            // publication that already carries the editions just read.
            if(publication.isFullyExtracted()) {
                listStoredPublication.add(publication);
            }
        }

        return listStoredPublication;
    }


    /**
     * load list of publications from the database, then from the server
     */
    public void getListPublication(final Title title, final int page, final int limit, final ListPublicationCallback callback) {


        // Both loading phases start here. The database read happens in doInBackground, off the
        // main thread, and onPostExecute on the main thread then delivers the cached rows and
        // starts the server request.
        AsyncTask<Void, Void, List<Publication>> asyncTask = new AsyncTask<Void, Void, List<Publication>>() {

            @Override
            protected List<Publication> doInBackground(Void... params) {

                List<Publication> listPublication = DatabaseManager.getInstance().selectAllPublication(title);
                for (Publication publication : listPublication) {
                    List<Edition> listEdition = DatabaseManager.getInstance().selectEditions(publication);
                    publication.setEditions(listEdition);
                }

                return listPublication;
            }



            @Override
            protected void onPostExecute(final List<Publication> result) {

                // The server request below is issued whether or not cached rows were delivered, so
                // a caller may get onReceivedListPublication twice: once from the cache and once
                // after the server data has been saved.
                if (result != null) {
                    if (callback != null) {
                        // result holds every stored publication of the title, not one page. The
                        // cached list is delivered only when it has more rows than the pages
                        // requested so far: page 0 with limit 20 needs 21 or more rows, so 20
                        // stored rows give no early delivery, and page 1 with limit 20 needs more
                        // than 40.
                        if((page+1)*limit < result.size()) {
                            // result to display immediately
                            callback.onReceivedListPublication(result);
                        }

                    }
                }

                // request listPublications from server
                RequestManager.getInstance().requestListPublication(title, limit, page, new ListPublicationRequestCallback() {

                    @Override
                    public void onReceiveListPublication(final List<Publication> listPublication, final String requestDate) {

                        // Saving runs on a second background task. Each publication is upserted
                        // for the title; only when that returns a row are its editions bound to it
                        // and upserted.
                        AsyncTask<Void, Void, Void> asyncTask2 = new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected Void doInBackground(Void... params) {

                                Log.d(TAG, "getListPublication for title : " + title.getName() + ". Update publications");

                                for (Publication publication : listPublication) {
                                    Publication publicationDb = DatabaseManager.getInstance().insertOrUpdatePublication(publication, title);
                                    // When the publication upsert returns null, that publication's
                                    // editions are neither bound nor saved.
                                    if (publicationDb != null) {
                                        for (Edition edition : publication.getEditions()) {
                                            DatabaseManager.getInstance().insertPublicationEditionBindIfNotExist(publication, edition);
                                            DatabaseManager.getInstance().insertOrUpdateEdition(edition);
                                        }
                                    }
                                }

                                return null;
                            }


                            // The callback gets a fresh read of every stored publication of the
                            // title, not the server page, so rows saved earlier appear alongside
                            // the new ones. This read runs in onPostExecute, on the main thread.
                            @Override
                            protected void onPostExecute(Void result) {

                                // update the result with publications in database
                                List<Publication> listPublication = DatabaseManager.getInstance().selectAllPublication(title);
                                for (Publication publication : listPublication) {
                                    List<Edition> listEdition = DatabaseManager.getInstance().selectEditions(publication);
                                    publication.setEditions(listEdition);
                                }

                                if (callback != null) {
                                    callback.onReceivedListPublication(listPublication);
                                }

                            }
                        };
                        asyncTask2.execute();
                    }


                    @Override
                    public void onError() {
                        // Only server failures reach onError. Cached rows delivered earlier are
                        // not withdrawn, so a caller can receive a list and then an error.
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });


            }
        };

        asyncTask.execute();

    }


    public void getListTarget(final ListTargetCallback callback) {

        // Same two-phase pattern as the publication loader: stored targets are delivered first
        // when there are any, then the server list is saved and the table is reread.
        AsyncTask<Void, Void, List<Target>> asyncTask = new AsyncTask<Void, Void, List<Target>>() {

            @Override
            protected List<Target> doInBackground(Void... params) {
                List<Target> listTarget = DatabaseManager.getInstance().selectAllTargets();
                // As for the titles, an empty table gives no cached delivery: publications read
                // after it would find no target to resolve.
                if (listTarget.size() == 0) {
                    listTarget = null;
                }
                return listTarget;
            }


            // A null result, meaning the table was empty, skips the early delivery but still
            // triggers the server request.
            @Override
            protected void onPostExecute(final List<Target> result) {

                if (result != null) {
                    if (callback != null) {
                        // result to display immediately
                        callback.onReceivedListTarget(result);
                    }
                }

                // request listTarget from server
                RequestManager.getInstance().requestListTarget(new ListTargetRequestCallback() {

                    @Override
                    public void onReceiveListTarget(final List<Target> listTarget) {

                        // Unlike the publication and title loaders, targets are upserted directly
                        // inside the request callback, with no separate AsyncTask, on whatever
                        // thread RequestManager uses for that call.
                        for (Target target : listTarget) {
                            DatabaseManager.getInstance().insertOrUpdateTarget(target);
                        }

                        // update the result with targets in database
                        List<Target> newListTarget = DatabaseManager.getInstance().selectAllTargets();

                        // The callback gets the full table after the upserts, so targets stored
                        // earlier but absent from the server reply are still included.
                        if (callback != null) {
                            callback.onReceivedListTarget(newListTarget);
                        }
                    }


                    @Override
                    public void onError() {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
            }
        };

        asyncTask.execute();

    }


    public void getListTitle(final ListTitleCallback callback) {

        AsyncTask<Void, Void, List<Title>> asyncTask = new AsyncTask<Void, Void, List<Title>>() {

            @Override
            protected List<Title> doInBackground(Void... params) {
                List<Title> listTitle = DatabaseManager.getInstance().selectAllTitles();
                // A null or empty table becomes null, so onPostExecute delivers nothing early and
                // waits for the server.
                if (listTitle == null || listTitle.size() == 0) {
                    listTitle = null;
                }
                return listTitle;
            }


            @Override
            protected void onPostExecute(final List<Title> result) {

                if (result != null) {
                    if (callback != null) {
                        // result to display immediately
                        callback.onReceivedListTitle(result);
                    }
                }

                // request listTitle from server
                RequestManager.getInstance().requestListTitle(new ListTitleRequestCallback() {
                    @Override
                    public void onReceiveListTitle(final List<Title> listTitle) {

                        // Title rows are written on a background task, and the table is read back
                        // in onPostExecute before the callback is notified.
                        AsyncTask<Void, Void, Void> asyncTask2 = new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected Void doInBackground(Void... params) {

                                for (Title title : listTitle) {
                                    DatabaseManager.getInstance().insertOrUpdateTitle(title);
                                }

                                return null;
                            }


                            @Override
                            protected void onPostExecute(Void result) {

                                // update the result with titles in database
                                List<Title> listTitle = DatabaseManager.getInstance().selectAllTitles();

                                // The list passed here comes from the database reread, not the
                                // server reply, so it reflects every stored title after the
                                // upserts.
                                if (callback != null) {
                                    callback.onReceivedListTitle(listTitle);
                                }

                            }
                        };

                        asyncTask2.execute();
                    }


                    @Override
                    public void onError() {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
            }
        };

        asyncTask.execute();

    }

    // ----------------------------------------
    // edition specific
    // ----------------------------------------

    /**
     * Api callback version
     */
    public void getEditionSummary(final Edition edition, final EditionSummaryCallback callback) {

        // Parses the locally available summary XML first, then asks the server, so
        // onEditionSummaryReceived can fire twice for one call.
        AsyncTask<Void, Void, List<SummaryItem>> asyncTask = new AsyncTask<Void, Void, List<SummaryItem>>() {

            @Override
            protected List<SummaryItem> doInBackground(Void... params) {

                String xml;
                // Without a summary URL a minimal, empty edition document is parsed instead, so
                // the parser still runs and its result is delivered as the cached summary.
                if(edition.getSummaryUrl() == null) {
                    xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><edition/>";
                } else {
                    // Reads the XML kept in PrivenoSharedPreferences under the summary URL;
                    // nothing is fetched over the network at this step.
                    xml = PrivenoSharedPreferences.getXmlForUrl(edition.getSummaryUrl());
                }

                EditionSummaryParser parser = new EditionSummaryParser(xml);
                List<SummaryItem> listSummaryItem = parser.parseXML();
                return listSummaryItem;
            }


            @Override
            protected void onPostExecute(final List<SummaryItem> result) {

                // A null parse result skips the early delivery, but the server request below still
                // runs.
                if (result != null) {
                    if (callback != null) {
                        // result to display immediately
                        callback.onEditionSummaryReceived(edition, result);
                    }
                }

                // The server result is passed straight to the caller and is not stored by this
                // method.
                RequestManager.getInstance().requestEditionSummary(edition, new EditionSummaryCallback() {

                    @Override
                    public void onEditionSummaryReceived(Edition edition, final List<SummaryItem> listSummaryItem) {

                        if (callback != null) {
                            callback.onEditionSummaryReceived(edition, listSummaryItem);
                        }

                    }


                    @Override
                    public void onEditionSummaryError(Edition edition) {
                        if (callback != null) {
                            callback.onEditionSummaryError(edition);
                        }
                    }
                });

            }
        };


        asyncTask.execute();

    }

    /**
     * Api callback version
     */
    public void getEditionPDFSummary(final Edition edition, final EditionPDFSummaryCallback callback) {

        AsyncTask<Void, Void, List<ArticleEntry>> asyncTask = new AsyncTask<Void, Void, List<ArticleEntry>>() {

            @Override
            protected List<ArticleEntry> doInBackground(Void... params) {

                // The parser is built from the edition alone and there is no server fallback, so a
                // null result is the only failure signal.
                EditionPDFSummaryParser parser = new EditionPDFSummaryParser(edition);
                List<ArticleEntry> listArticleEntry = parser.parseXML();
                return listArticleEntry;
            }


            @Override
            protected void onPostExecute(final List<ArticleEntry> listArticleEntry) {

                // With no callback the parse still runs and its result is discarded. Otherwise
                // exactly one of the success or error methods is called.
                if(callback != null) {
                    if(listArticleEntry != null) {
                        // result to display
                        callback.onEditionPDFSummaryReceived(edition, listArticleEntry);

                    } else {
                        callback.onEditionPDFSummaryError(edition);
                    }
                }
            }
        };


        asyncTask.execute();
    }



    /**
     * Api callback version
     */
    public void getEditionZoning(final Edition edition, final EditionZoningCallback callback) {

        // Pages come back in a SparseArray keyed by int, and a null array is turned into
        // onEditionZoningError.
        AsyncTask<Void, Void, SparseArray<PageEntry>> asyncTask = new AsyncTask<Void, Void, SparseArray<PageEntry>>() {

            @Override
            protected SparseArray<PageEntry> doInBackground(Void... params) {

                EditionZoningParser parser = new EditionZoningParser(edition);
                SparseArray<PageEntry> pages = parser.parseXML();
                return pages;
            }


            @Override
            protected void onPostExecute(final SparseArray<PageEntry> pages) {

                if(callback != null) {
                    if(pages != null) {
                        // result to display
                        callback.onEditionZoningReceived(edition, pages);

                    } else {
                        callback.onEditionZoningError(edition);
                    }
                }
            }
        };


        asyncTask.execute();

    }


    /**
     * Api callback version
     */
    public void getPDFArticle(final Edition edition, final String articleIdentifier, final PDFArticleCallback callback) {

        // Loads one article by its identifier within the edition; a null parse result reaches the
        // caller as onPDFArticleError.
        AsyncTask<Void, Void, PDFArticle> asyncTask = new AsyncTask<Void, Void, PDFArticle>() {

            @Override
            protected PDFArticle doInBackground(Void... params) {

                PDFArticleParser parser = new PDFArticleParser(edition, articleIdentifier);
                PDFArticle article = parser.parseXML();
                return article;
            }


            @Override
            protected void onPostExecute(final PDFArticle pdfArticle) {

                if(callback != null) {
                    if(pdfArticle != null) {
                        // result to display
                        callback.onPDFArticleCallbackReceveid(edition, pdfArticle);

                    } else {
                        callback.onPDFArticleError(edition);
                    }
                }
            }
        };


        asyncTask.execute();

    }


    /**
     * Is allowed to display image in article details page
     */
    public static boolean displayArticleImages() {
        // Reads the boolean resource article_details_should_display_image, so the answer is fixed
        // by the app's resources rather than by any stored data.
        return PDFCenterApplication.getContext().getResources().getBoolean(R.bool.article_details_should_display_image);
    }


    // -------------------------------------------------------------------------------------------
    // download / unzip
    // -------------------------------------------------------------------------------------------
    public void downloadPublication(Context context, Title title, final Publication publication, final PublicationDownloadCallback publicationDownloadCallback,
                                    final PublicationEventCallback eventCallback) {

        // Walks the editions already attached to the publication object. Editions already
        // EXTRACTED only mark the publication and save it; each other edition starts its own
        // download with its own callback, so several downloads can run at once. If every edition
        // is already extracted, no finish broadcast or onSuccess is sent from here.
        for (final Edition edition : publication.getEditions()) {

            if (edition.getState() == Edition.State.EXTRACTED) {
                publication.setHasAnyEditionDownloaded(true);
                DatabaseManager.getInstance().insertOrUpdatePublication(publication, title);
            } else {

                downloadEdition(context, title, publication, edition, new EditionDownloadCallback() {

                    // Rereads the editions from the database, so states written through
                    // updateEdition by the other editions' callbacks are counted. An empty list
                    // yields true.
                    private boolean areAllEditionExtracted() {

                        List<Edition> listEdition = DatabaseManager.getInstance().selectEditions(publication);

                        boolean allEditionExtracted = true;
                        for (Edition edition : listEdition) {
                            allEditionExtracted = allEditionExtracted && edition.getState() == Edition.State.EXTRACTED;
                        }

                        return allEditionExtracted;
                    }


                    // Each edition gets its own anonymous callback, so this flag only stops that
                    // same callback from announcing completion twice.
                    boolean broadcastDone = false;


                    @Override
                    public void onDownloadStarted(Edition edition) {
                        // Saving DOWNLOADING right away lets database readers see that the edition
                        // is in progress before any bytes arrive.
                        edition.setState(Edition.State.DOWNLOADING);
                        updateEdition(edition);
                    }


                    @Override
                    public void onDownloadFinished(Edition edition) {
                        edition.setState(Edition.State.EXTRACTED);
                        updateEdition(edition);
                        publication.setHasAnyEditionDownloaded(true);
                        DatabaseManager.getInstance().insertOrUpdatePublication(publication, title);


                        // With editions A and B, suppose A finishes first while B is still
                        // DOWNLOADING: the check fails and nothing is broadcast. When B finishes,
                        // both rows read EXTRACTED, so the publication broadcast and onSuccess are
                        // sent.
                        if (!broadcastDone && areAllEditionExtracted()) {
                            publishPublicationDownloadFinished(publication);

                            if (publicationDownloadCallback != null) {
                                publicationDownloadCallback.onSuccess(publication);
                            }

                            broadcastDone = true;
                        }
                    }


                    @Override
                    public void onDownloadFailed(Edition edition) {
                        Log.e(TAG, "Download edition " + edition.getId() + " failed");
                        // Resetting to READY lets the edition be downloaded again. onFail is sent
                        // once per failed edition, so two failures give two onFail calls.
                        edition.setState(Edition.State.READY);
                        updateEdition(edition);

                        if (publicationDownloadCallback != null) {
                            publicationDownloadCallback.onFail(publication);
                        }

                    }
                });

            }
        }
    }


    private void downloadEdition(Context context, final Title title, final Publication publication, final Edition edition, final EditionDownloadCallback editionDownloadCallback) {

        // onDownloadStarted runs before the parcel is queued, so the DOWNLOADING state is stored
        // before any network activity.
        if (editionDownloadCallback != null) {
            editionDownloadCallback.onDownloadStarted(edition);
        }

        // The bundle URL depends on the edition's target. The parcel is saved as the edition id
        // plus ".tar" under the application storage path, with the edition id as its final
        // argument.
        String urlBundle = RequestManager.urlBundle(edition, edition.getTarget());
        String appPath = PDFCenterApplication.getApplicationStoragePath();
        ParcelDownloadManager.Parcel parcel = new ParcelDownloadManager.Parcel(edition.getId() + ".tar", urlBundle, appPath, edition.getId());
        ParcelDownloadManager.getInstance(context).download(context, parcel, new ParcelDownloadManager.DownloadListener() {

            @Override
            public void onSuccess(long taskId) {
                // DOWNLOADED is stored before extraction begins, so an interrupted extraction
                // leaves the edition in that state instead of DOWNLOADING.
                edition.setState(Edition.State.DOWNLOADED);
                updateEdition(edition);

                untarEdition(edition, new EditionExtractCallback() {

                    @Override
                    public void onExtractStarted(Edition edition) {
                        edition.setState(Edition.State.EXTRACTING);
                        updateEdition(edition);
                    }


                    @Override
                    public void onExtractFinished(Edition edition) {
                        // The state guard means a repeated finish report for an edition that is
                        // already EXTRACTED sends no second broadcast and no second
                        // onDownloadFinished.
                        if (edition.getState() != Edition.State.EXTRACTED) {
                            edition.setState(Edition.State.EXTRACTED);
                            updateEdition(edition);
                            publishEditionDownloadFinished(edition);

                            if (editionDownloadCallback != null) {
                                editionDownloadCallback.onDownloadFinished(edition);
                            }
                        }
                    }


                    @Override
                    public void onExtractFailed(Edition edition) {
                        // Extraction failures are reported through the same onDownloadFailed path
                        // as network failures, so the edition is reset to READY in both cases.
                        Log.e(TAG, "***** Extraction failed for " + edition.getId());
                        if (editionDownloadCallback != null) {
                            editionDownloadCallback.onDownloadFailed(edition);
                        }
                    }
                });
            }


            @Override
            public void onFail(long taskId) {
                Log.e(TAG, "Edition " + edition.getId() + " download failed");
                if (editionDownloadCallback != null) {
                    editionDownloadCallback.onDownloadFailed(edition);
                }
            }


            @Override
            public void onProgress(long taskId, int progress) {
                // The same progress value is broadcast at edition level and at publication level.
                // publication.getId() is read before the null check below.
                publishEditionDownloadProgress(publication.getId(), edition, progress);
                if (publication != null) {
                    publishPublicationDownloadProgress(title, publication, edition.getId(), progress);
                }
            }
        });
    }



    /**
     * The callback must not be null, because onExtractStarted is called on it directly, before the
     * null-checked calls inside the listener.
     */
    protected void untarEdition(final Edition edition, final EditionExtractCallback editionExtractCallback) {
        final EditionExtractCallback callback = editionExtractCallback;
        callback.onExtractStarted(edition);
        // Extracts the downloaded bundle at the edition's bundle path into its directory path; the
        // result arrives asynchronously through the listener below.
        ArchiveManager.Archive archive = new ArchiveManager.Archive(edition.getBundlePath(), edition.getDirectoryPath());
        ArchiveManager.untarAsync(archive, new ArchiveManager.ExtractCallback() {

            @Override
            public void onExtractFinished() {
                if (callback != null) {
                    callback.onExtractFinished(edition);
                }
            }

            @Override
            public void onExtractFailed() {
                if (callback != null) {
                    callback.onExtractFailed(edition);
                }
            }
        });
    }


    // -------------------------------------------------------------------------------------------
    // publish / broadcasts
    // -------------------------------------------------------------------------------------------

    private void publishEditionDownloadProgress(String publicationId, Edition edition, Integer editionsDownloadProgress) {
        // onProgress passes an int, which is boxed into this parameter and unboxed again here.
        PDFCenterApplication.broadcastEditionDownloadProgress(publicationId, edition, editionsDownloadProgress.intValue());
    }


    /**
     * This and the other publish methods forward to PDFCenterApplication's broadcast methods,
     * keeping every download notification in one place.
     */
    private void publishPublicationDownloadFinished(Publication publication) {
        PDFCenterApplication.broadcastPublicationDownloadFinished(publication);
    }


    private void publishPublicationDownloadProgress(Title title, Publication publication, String editionId, int publicationDownloadProgress) {
        PDFCenterApplication.broadcastPublicationDownloadProgress(title, publication, editionId, publicationDownloadProgress);
    }


    private void publishEditionDownloadFinished(Edition edition) {
        PDFCenterApplication.broadcastEditionDownloadFinished(edition);
    }

}
