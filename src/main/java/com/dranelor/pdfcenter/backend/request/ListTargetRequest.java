/*
 * Fetches the editor's list of targets as JSON from RequestManager.urlListTarget. BaseRequest adds
 * If-Modified-Since when a Last-Modified value is stored for that URL. On 200 the decoded body is
 * logged, saved under the URL and parsed into Target objects. A 304 gives the listener null, and
 * any other status or an unsupported charset becomes an error.
 */
package com.dranelor.pdfcenter.backend.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dranelor.pdfcenter.backend.model.Target;
import com.dranelor.pdfcenter.backend.parser.json.ListTargetParser;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ListTargetRequest extends BaseRequest<List<Target>> {

    private final static String TAG = "ListTargetRequest";

    public ListTargetRequest(Response.Listener<List<Target>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, RequestManager.urlListTarget(), null, listener, errorListener);
    }

    @Override
    protected Response<List<Target>> parseNetworkResponse(NetworkResponse response) {
        Response<List<Target>> result;

        try {
            Log.d(TAG, "url: " + this.getUrl() + "\nstatusCode: " + response.statusCode);
            if (response.statusCode == 304) {
                // On 304 the listener gets null.
                result = Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
            } else if (response.statusCode == 200) {
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                // Logs the whole response body at debug level, so a large target list produces a
                // long log entry.
                Log.d(TAG, "Json=" + json);
                saveJsonForRequest(json);
                ListTargetParser parser = new ListTargetParser();
                parser.parseJson(json);
                List<Target> targets = parser.getTargets();
                result = Response.success(targets, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                // Any status other than 200 or 304 is turned into a VolleyError and reaches the
                // error listener rather than the response listener.
                result = Response.error(new VolleyError("url: " + this.getUrl() + "\nExpected 304 or 200 status got, but instead we got: " + response.statusCode));
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.toString());
            result = Response.error(new ParseError(e));
        }
        return result;
    }
}
