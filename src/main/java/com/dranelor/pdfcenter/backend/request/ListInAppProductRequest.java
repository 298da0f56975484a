/*
 * Fetches the editor's in-app products as JSON from the URL built by
 * RequestManager.urlListInAppProduct. Through BaseRequest it sends If-Modified-Since when a
 * Last-Modified value is stored for that URL. On 200 the body is decoded, saved under the URL and
 * parsed into InAppProduct objects. A 304 hands the listener null, and any other status or an
 * unsupported charset becomes an error.
 */
package com.dranelor.pdfcenter.backend.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dranelor.pdfcenter.backend.model.InAppProduct;
import com.dranelor.pdfcenter.backend.parser.json.ListInAppProductParser;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ListInAppProductRequest extends BaseRequest<List<InAppProduct>> {

    private final static String TAG = "ListInAppProductRequest";

    public ListInAppProductRequest(Response.Listener<List<InAppProduct>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, RequestManager.urlListInAppProduct(), null, listener, errorListener);
    }

    @Override
    protected Response<List<InAppProduct>> parseNetworkResponse(NetworkResponse response) {
        Response<List<InAppProduct>> result;

        try {
            Log.d(TAG, "url: " + this.getUrl() + "\nstatusCode: " + response.statusCode);
            if (response.statusCode == 304) {
                // On 304 the listener gets null.
                result = Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
            } else if (response.statusCode == 200) {
                // Decoded with the charset named in the Content-Type header, or Volley's default
                // charset when the header names none.
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                // Saved before parsing, so the stored JSON is the raw body exactly as received,
                // whatever the parser makes of it.
                saveJsonForRequest(json);
                ListInAppProductParser parser = new ListInAppProductParser();
                parser.parseJson(json);
                List<InAppProduct> InAppProducts = parser.getInAppProducts();
                result = Response.success(InAppProducts, HttpHeaderParser.parseCacheHeaders(response));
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
