/*
 * Downloads an edition's summary as XML with a GET to the edition's own summary URL and parses it
 * into summary items on Volley's worker thread. The raw XML text is stored under the request URL
 * before it is parsed. The resulting list reaches the listener on delivery. Unlike the other
 * requests in this package it extends Volley's Request directly, so it adds no If-Modified-Since
 * header.
 */
package com.dranelor.pdfcenter.backend.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.priveno.library.backend.PrivenoSharedPreferences;
import com.dranelor.pdfcenter.backend.model.Edition;
import com.dranelor.pdfcenter.backend.model.summary.SummaryItem;
import com.dranelor.pdfcenter.backend.parser.xml.EditionSummaryParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request for a {@link Edition} summary. Returns a List of {@link SummaryItem}
 */
public class EditionSummaryRequest extends Request<List<SummaryItem>> {

    private final static String TAG = "EditionSummaryRequest";

    public static String HEADER_ACCEPT_ENCODING = "Accept-Encoding";

    private final Response.Listener<List<SummaryItem>> listener;

    /**
     * Builds a new map that holds only the Accept-Encoding entry, so it is the only header this
     * request adds.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(HEADER_ACCEPT_ENCODING, "");
        return params;
    }

    public EditionSummaryRequest(Edition edition, Response.Listener<List<SummaryItem>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, edition.getSummaryUrl(), errorListener);

        this.listener = listener;
    }

    @Override
    protected Response<List<SummaryItem>> parseNetworkResponse(NetworkResponse response) {
        Response<List<SummaryItem>> result;

        try {
            // A 304 gives a successful response with a null list, and deliverResponse passes that
            // null on to the listener.
            if (response.statusCode == 304) {
                result = Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
            } else if (response.statusCode == 200) {
                String summaryText = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                PrivenoSharedPreferences.setXmlOfUrl(this.getUrl(), summaryText);
                EditionSummaryParser parser = new EditionSummaryParser(summaryText);
                List<SummaryItem> items = parser.parseXML();
                result = Response.success(items, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                // Any status other than 200 or 304 becomes a VolleyError, which Volley routes to
                // the error listener instead of deliverResponse.
                result = Response.error(new VolleyError("url: " + this.getUrl() + "\nExpected 304 or 200 status got, but instead we got: " + response.statusCode));
            }
        } catch (UnsupportedEncodingException e) {
            // Thrown when the charset taken from the response headers is not supported by the
            // platform, and reported as a ParseError.
            Log.e(TAG, e.toString());
            result = Response.error(new ParseError(e));
        }

        return result;
    }

    @Override
    protected void deliverResponse(List<SummaryItem> response) {
        if (listener != null)
            listener.onResponse(response);
    }
}
