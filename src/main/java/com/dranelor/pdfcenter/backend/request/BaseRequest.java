package com.dranelor.pdfcenter.backend.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonRequest;
import com.dranelor.pdfcenter.backend.util.PDFCenterSharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link JsonRequest} with last modified header support
 *
 * @param <T>
 */
public class BaseRequest<T> extends JsonRequest<T> {

    public static String HEADER_LAST_MODIFIED = "Last-Modified";
    public static String HEADER_IF_MODIFIED_SINCE = "If-Modified-Since";

    public BaseRequest(int method, String url, String requestBody, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return null;
    }

    /**
     * @return If we have the {@link BaseRequest#HEADER_LAST_MODIFIED} value for the given url in {@link SharedPreferences}
     * the return it for it in a {@link BaseRequest#HEADER_IF_MODIFIED_SINCE} header
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The key is the full request URL, query string included, so each page of a paged list
        // keeps its own Last-Modified value.
        String ifModifiedSince = PDFCenterSharedPreferences.getLastModifiedForUrl(this.getUrl());
        HashMap<String, String> params = new HashMap<String, String>();
        // A null or empty stored value sends no If-Modified-Since, so the request goes out
        // unconditional.
        if (ifModifiedSince != null && ifModifiedSince.length() > 0) {
            params.put(HEADER_IF_MODIFIED_SINCE, ifModifiedSince);
        }
        return params;
    }

    /* (non-Javadoc)
     * @see com.android.volley.Request#getParams()
     */
    @Override
    protected Map<String, String> getParams() {
        return null;
    }

    /**
     * Save the Json in the request url in {@link SharedPreferences}
     *
     * @param json
     */
    protected void saveJsonForRequest(String json) {
        // Keyed by the request URL, the same key used by getHeaders and saveLastModified.
        PDFCenterSharedPreferences.setJsonOfUrl(this.getUrl(), json);
    }

    /**
     * Save the {@link BaseRequest#HEADER_LAST_MODIFIED} for the request url in {@link SharedPreferences}
     *
     * @param response
     */
    protected void saveLastModified(NetworkResponse response) {
        if (response.headers.containsKey(HEADER_LAST_MODIFIED)) {
            String lastModified = response.headers.get(HEADER_LAST_MODIFIED);
            // Only a non-empty value is written, so an absent or blank header leaves any earlier
            // value for this URL in place.
            if (lastModified != null && lastModified.length() > 0) {
                PDFCenterSharedPreferences.setLastModifiedOfUrl(this.getUrl(), response.headers.get(HEADER_LAST_MODIFIED));
            }
        }
    }
}
