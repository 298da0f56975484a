/*
 * Fetches the kiosk's titles as JSON from RequestManager.urlListTitle, with BaseRequest adding
 * If-Modified-Since when a Last-Modified value is stored for that URL. On 200 the body is decoded,
 * saved under the URL and then parsed into Title objects. A 304 gives the listener null, and other
 * statuses or an unsupported charset become errors.
 */
package com.dranelor.pdfcenter.backend.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dranelor.pdfcenter.backend.model.Title;
import com.dranelor.pdfcenter.backend.parser.json.ListTitleParser;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ListTitleRequest extends BaseRequest<List<Title>> {

    private final static String TAG = "ListTitleRequest";

    public ListTitleRequest(Response.Listener<List<Title>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, RequestManager.urlListTitle(), null, listener, errorListener);
    }

    @Override
    protected Response<List<Title>> parseNetworkResponse(NetworkResponse response) {
        Response<List<Title>> result;

        try {
            Log.d(TAG, "url: " + this.getUrl() + "\nstatusCode: " + response.statusCode);
            if (response.statusCode == 304) {
                // On 304 the listener gets null.
                result = Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
            } else if (response.statusCode == 200) {
                // Decoding uses the charset named in the Content-Type header, or Volley's default.
                // An unknown charset name throws and ends in the ParseError below.
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                saveJsonForRequest(json);
                // A new parser is made for each response, and the parsed list is read back with
                // getTitles after parseJson.
                ListTitleParser parser = new ListTitleParser();
                parser.parseJson(json);
                List<Title> titles = parser.getTitles();
                result = Response.success(titles, HttpHeaderParser.parseCacheHeaders(response));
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
