/*
 * Fetches one page of publications for a title from a URL keyed by title id, limit and page. A
 * 304, or a 200 whose Last-Modified matches the value stored for this URL, counts as unchanged and
 * delivers null. Otherwise the new Last-Modified and the JSON are stored under the URL and the
 * body is parsed into Publication objects. RequestManager reads the stored Last-Modified back when
 * the listener runs.
 */
package com.dranelor.pdfcenter.backend.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dranelor.pdfcenter.backend.model.Publication;
import com.dranelor.pdfcenter.backend.model.Title;
import com.dranelor.pdfcenter.backend.parser.json.ListPublicationParser;
import com.dranelor.pdfcenter.backend.util.PDFCenterSharedPreferences;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ListPublicationRequest extends BaseRequest<List<Publication>> {

    private final static String TAG = "ListPublicationRequest";

    public ListPublicationRequest(Title title, int limit, int page, Response.Listener<List<Publication>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, RequestManager.urlListPublication(title, limit, page), null, listener, errorListener);
    }

    @Override
    protected Response<List<Publication>> parseNetworkResponse(NetworkResponse response) {
        Response<List<Publication>> result;

        try {
            Log.d(TAG, "url: " + this.getUrl() + "\nstatusCode: " + response.statusCode);
            if (response.statusCode == 304) {
                result = Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
            } else if (response.statusCode == 200) {
                // Looked up for this exact URL, so each page of each title keeps its own
                // Last-Modified value.
                String previousLastModified = PDFCenterSharedPreferences.getLastModifiedForUrl(this.getUrl());
                String currentLastModified = response.headers.get(HEADER_LAST_MODIFIED);

                // The match ignores case, so a stored value X and a header value x count as
                // unchanged. A missing header gives null, which never equals a stored value, so
                // the body is parsed. With nothing stored the body is always parsed.
                if (previousLastModified != null && previousLastModified.equalsIgnoreCase(currentLastModified)) {
                    result = Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
                } else {
                    String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    // Both values are stored here on the worker thread before delivery, so the
                    // listener in RequestManager already sees the new Last-Modified.
                    saveLastModified(response);
                    saveJsonForRequest(json);
                    ListPublicationParser parser = new ListPublicationParser();
                    parser.parseJson(json);
                    List<Publication> titles = parser.getPublications();
                    result = Response.success(titles, HttpHeaderParser.parseCacheHeaders(response));
                }
            } else {
                result = Response.error(new VolleyError("url: " + this.getUrl() + "\nExpected 304 or 200 status got, but instead we got: " + response.statusCode));
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.toString());
            result = Response.error(new ParseError(e));
        }
        return result;
    }
}
