/*
 * Acts as the single entry point for backend traffic: one shared instance owns a Volley request
 * queue and an image loader, and builds the backend URLs from string resources. Each list and
 * summary method creates a typed request, wraps success and failure in listeners that forward to
 * the caller's callback, and enqueues it. Parsing runs on Volley's worker threads, and the
 * listeners run on the main thread. URLs are the base URL followed by a resource format string
 * filled with the editor uuid, the kiosk uuid or model ids.
 */
package com.dranelor.pdfcenter.backend.request;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.backend.callback.EditionSummaryCallback;
import com.dranelor.pdfcenter.backend.model.Edition;
import com.dranelor.pdfcenter.backend.model.InAppProduct;
import com.dranelor.pdfcenter.backend.model.Publication;
import com.dranelor.pdfcenter.backend.model.Target;
import com.dranelor.pdfcenter.backend.model.Title;
import com.dranelor.pdfcenter.backend.model.summary.SummaryItem;
import com.dranelor.pdfcenter.backend.request.callback.ListInAppProductRequestCallback;
import com.dranelor.pdfcenter.backend.request.callback.ListPublicationRequestCallback;
import com.dranelor.pdfcenter.backend.request.callback.ListTargetRequestCallback;
import com.dranelor.pdfcenter.backend.request.callback.ListTitleRequestCallback;
import com.dranelor.pdfcenter.backend.util.PDFCenterImageCache;
import com.dranelor.pdfcenter.backend.util.PDFCenterSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Backend connections. Used to get data for all the app.
 */
public class RequestManager {

    private final static String TAG = "RequestManager";
    /**
     * Created lazily by getInstance and then reused, so all requests share one queue and one image
     * cache.
     */
    private static RequestManager instance = null;

    private RequestQueue queue;
    private ImageLoader imageLoader;

    /**
     * Returns the shared instance, building it on the first call. Building it reads the
     * application context through the constructor.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    private RequestManager() {
        this.queue = Volley.newRequestQueue(PDFCenterApplication.getContext());
        // Images go through the same queue as data requests, with PDFCenterImageCache as the
        // loader's cache.
        this.imageLoader = new ImageLoader(queue, new PDFCenterImageCache());
    }

    /**
     * Enqueues on the shared queue, first recreating the queue from the application context if it
     * is null. Returns what Volley's add returns.
     */
    private Request<?> addRequest(Request<?> request) {
        if (queue == null)
            queue = Volley.newRequestQueue(PDFCenterApplication.getContext());
        return queue.add(request);
    }

    /**
     * List all the targets available for the editor.
     *
     * @param callback
     */
    public void requestListTarget(final ListTargetRequestCallback callback) {
        // A new request is built on each call. The callback is invoked without a null check, so it
        // must not be null.
        ListTargetRequest request = new ListTargetRequest(
                new Response.Listener<List<Target>>() {

                    @Override
                    public void onResponse(List<Target> response) {
                        // Volley delivers on the main thread. The list is null when the server
                        // answered 304: then nothing changed and the callback is not called.
                        if (response != null) {
                            callback.onReceiveListTarget(response);
                        }
                    }

                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The VolleyError is only logged here; onError gets no details about the
                        // failure.
                        Log.e(TAG, "requestListTarget error: " + error.getLocalizedMessage());
                        callback.onError();
                    }
                }
        );
        addRequest(request);
    }

    /**
     * List all the editions for the kiosk.
     *
     * @param callback
     */
    public void requestListPublication(final Title title, final int limit, final int page, final ListPublicationRequestCallback callback) {
        // Title, limit and page go into the request URL and are also captured by the listener to
        // rebuild that URL.
        ListPublicationRequest request = new ListPublicationRequest(
                title,
                limit,
                page,

                new Response.Listener<List<Publication>>() {
                    @Override
                    public void onResponse(List<Publication> response) {

                        // Rebuilt from the same title, limit and page, so it is the same key the
                        // request used to store Last-Modified.
                        String urlString = RequestManager.urlListPublication(title, limit, page);
                        // The request has already stored any Last-Modified the response carried,
                        // so for a fresh page this is the value just received. For an unchanged
                        // page or a 304 it is the earlier stored value.
                        String lastModified = PDFCenterSharedPreferences.getLastModifiedForUrl(urlString);

                        // Null means a 304 or an unchanged Last-Modified: nothing new to store,
                        // and the caller is still told so that it shows what it has.
                        callback.onReceiveListPublication(response != null ? response : new ArrayList<Publication>(), lastModified);
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "requestListPublication error: " + error.getLocalizedMessage());
                        callback.onError();
                    }
                }
        );
        addRequest(request);
    }

    /**
     * List all the applicable in app products for the editor.
     *
     * @param callback
     */
    public void requestListInAppProduct(final ListInAppProductRequestCallback callback) {
        ListInAppProductRequest request = new ListInAppProductRequest(
                new Response.Listener<List<InAppProduct>>() {

                    @Override
                    public void onResponse(List<InAppProduct> response) {
                        // Passes the list on as delivered, so this callback receives null when the
                        // server answered 304.
                        callback.onReceiveListInAppProduct(response);
                    }

                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "requestListInAppProduct error: " + error.getLocalizedMessage());
                        callback.onError();
                    }
                }
        );
        addRequest(request);
    }

    /**
     * List all the editor titles (categories) available.
     *
     * @param callback
     */
    public void requestListTitle(final ListTitleRequestCallback callback) {
        ListTitleRequest request = new ListTitleRequest(
                new Response.Listener<List<Title>>() {

                    @Override
                    public void onResponse(List<Title> response) {
                        // The list is null when the server answered 304: then nothing changed
                        // and the callback is not called.
                        if (response != null) {
                            callback.onReceiveListTitle(response);
                        }
                    }

                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "requestListTitle error: " + error.getLocalizedMessage());
                        callback.onError();
                    }
                }
        );
        addRequest(request);
    }

    /**
     * Get the edition summary, including the table of contents and the contents.
     *
     * @param edition
     * @param callback
     */
    public void requestEditionSummary(final Edition edition, final EditionSummaryCallback callback) {

        // The summary list may be null after a 304. Both listeners check the callback for null, so
        // a null callback is allowed here, unlike in the list methods.
        EditionSummaryRequest editionSummaryRequest = new EditionSummaryRequest(edition, new Response.Listener<List<SummaryItem>>() {
            @Override
            public void onResponse(List<SummaryItem> summary) {
                if (callback != null)
                    callback.onEditionSummaryReceived(edition, summary);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null)
                    Log.e(TAG, "getEditionSummary error: " + error.getLocalizedMessage());

                if (callback != null)
                    callback.onEditionSummaryError(edition);
            }
        });

        addRequest(editionSummaryRequest);
    }

    /**
     * Request an network image to the severs and fill it as an {@link NetworkImageView}
     *
     * @param url
     * @param image
     */
    public void requestImage(String url, NetworkImageView image) {
        // With a null or empty URL the call only logs: no placeholder is set and the view keeps
        // what it showed before.
        if (url != null && url.length() != 0) {
            // Set before setImageUrl so the placeholder shows while the loader fetches the image.
            image.setDefaultImageResId(R.drawable.placeholder_publication);
            image.setImageUrl(url, imageLoader);
        } else {
            Log.e(TAG, "Can't request image with null url");
        }
    }

    /**
     * @return the current {@link Editor} uuid
     */
    public static String editorUuid() {
        // Read from string resources on each call rather than cached.
        String uuid = PDFCenterApplication.getContext().getResources().getString(R.string.editor_uuid);
        return uuid;
    }

    /**
     * @return the current {@link Kiosk} uuid
     */
    public static String kioskUuid() {
        String uuid = PDFCenterApplication.getContext().getResources().getString(R.string.kiosk_uuid);
        return uuid;
    }

    /**
     * @return the PDFCenter base URL
     */
    public static String urlBase() {
        // Each URL builder below joins this base directly in front of its formatted path, with no
        // separator added.
        String url = PDFCenterApplication.getContext().getResources().getString(R.string.pdfcenter_base);
        return url;
    }

    /**
     * @return the PDFCenter {@link Editor} catalog URL
     */
    public static String urlCatalog() {
        String urlString = PDFCenterApplication.getContext().getResources().getString(R.string.pdfcenter_kiosk_catalog);
        // The catalog format's placeholders receive the editor uuid, then the kiosk uuid, by
        // position.
        String url = String.format(urlString, editorUuid(), kioskUuid());
        return RequestManager.urlBase() + url;
    }

    /**
     * @return the PDFCenter {@link Target} URL
     */
    public static String urlListTarget() {
        String urlString = PDFCenterApplication.getContext().getResources().getString(R.string.pdfcenter_targets);
        // Only the editor uuid is passed to this format.
        String url = String.format(urlString, editorUuid());
        return RequestManager.urlBase() + url;
    }

    /**
     * @return the PDFCenter {@link Publication} URL
     */
    public static String urlListPublication(Title title, int limit, int page) {
        String urlString = PDFCenterApplication.getContext().getResources().getString(R.string.pdfcenter_kiosk_title_publications);
        // Placeholders receive the editor uuid, the kiosk uuid and the title id by position. The
        // title must be non-null because its id is read here.
        String url = String.format(urlString, editorUuid(), kioskUuid(), title.getId());
        // Paging goes in the query string, so limit 20 and page 2 give ?limit=20&page=2. Each page
        // thus has its own URL, and with it its own stored Last-Modified and JSON.
        String query = "?limit=" + limit + "&page=" + page;
        return RequestManager.urlBase() + url + query;
    }

    /**
     * @return the PDFCenter {@link InAppProduct} URL
     */
    public static String urlListInAppProduct() {
        String urlString = PDFCenterApplication.getContext().getResources().getString(R.string.pdfcenter_in_app_products);
        // Formatted with the editor uuid only, the same argument as the target list URL.
        String url = String.format(urlString, editorUuid());
        return RequestManager.urlBase() + url;
    }

    /**
     * @return the PDFCenter {@link Title} URL
     */
    public static String urlListTitle() {
        String urlString = PDFCenterApplication.getContext().getResources().getString(R.string.pdfcenter_kiosk_titles);
        // Takes the editor uuid, then the kiosk uuid, the same arguments as the catalog URL but
        // with a different resource format.
        String url = String.format(urlString, editorUuid(), kioskUuid());
        return RequestManager.urlBase() + url;
    }

    /**
     * @return the PDFCenter {@link Edition} {@link Target} URL
     */
    public static String urlBundle(Edition edition, Target target) {
        String urlString = PDFCenterApplication.getContext().getResources().getString(R.string.pdfcenter_edition_target_bundle);
        // The edition id and target id follow the editor uuid by position, so both edition and
        // target must be non-null.
        String url = String.format(urlString, editorUuid(), edition.getId(), target.getId());
        return RequestManager.urlBase() + url;
    }
}
