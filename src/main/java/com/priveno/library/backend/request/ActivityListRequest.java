/*
 * GET request for the activity list, cached by URL. A 200 body is decoded, stored with
 * saveXmlOfRequest and parsed with ActivityListParser, while a 304 reply reparses the XML stored
 * for the same URL instead. Any other status becomes a VolleyError for the error listener.
 * Whatever list the parser returns, null included, is delivered as success.
 */
package com.priveno.library.backend.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.priveno.library.backend.model.Activity;
import com.priveno.library.backend.parser.ActivityListParser;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ActivityListRequest extends BaseRequest<List<Activity>> {
	
	private static final String TAG = ActivityListRequest.class.getSimpleName();
	
	public ActivityListRequest(String url, Response.Listener<List<Activity>> listener,
			Response.ErrorListener errorListener) {
		super(Method.GET, url, listener, errorListener);
	}


    @Override
    protected Response<List<Activity>> parseNetworkResponse(NetworkResponse response) {
        Response<List<Activity>> res = null;
        try {
        	 Log.d(TAG, "[ url :" + getUrl() + "\nstatusCode : " + response.statusCode + "]");
            switch (response.statusCode) {
	            case 304 : {
	            	// retrieve xml previously saved
	            	String xml = retreiveXmlForRequest();
	            	Log.d(TAG, "XML [" + xml + "]");
	            	ActivityListParser parser = new ActivityListParser(xml);
	            	List<Activity> theoricalSchedules = parser.parseXml();
	                res = Response.success(theoricalSchedules, HttpHeaderParser.parseCacheHeaders(response));
	                break;
	            }
	            case 200 :{ //apply normal parsing 
	                String encoding = HttpHeaderParser.parseCharset(response.headers);
		        	// Volley's parseCharset falls back to ISO-8859-1 when the header has no
		        	// charset. The condition lists that value with null and empty as cases for
		        	// decoding as UTF-8.
		        	if (encoding == null || encoding.length() == 0 || encoding == "ISO-8859-1") {
		        		Log.w(TAG, "No charset found in response header. Setting charset to UTF-8");
		        		encoding = "UTF-8";
		        	}
	                String xml = new String(response.data, encoding);
	                // save xml
	                Log.d(TAG, "XML [" + xml + "]");
	                // Saved before parsing, so a later 304 for this URL can be answered from
	                // storage even if this parse returns a partial list.
	                saveXmlOfRequest(xml);
	                
	                ActivityListParser parser = new ActivityListParser(xml);
	                List<Activity> theoricalSchedules = parser.parseXml();
	                res = Response.success(theoricalSchedules, HttpHeaderParser.parseCacheHeaders(response));
	            	break;
	            	
	            }
	            // Statuses other than 304 and 200, such as 204, end here and reach the error
	            // listener.
	            default : res = Response.error(new VolleyError("[" + getUrl() + "]" + "\n" +"Expected 304 or 200 status got, but instead we got  " + response.statusCode));
            }
            
            
        } catch (UnsupportedEncodingException e) {
        	// Raised only by new String with an unknown charset name.
        	Log.e(TAG, e.toString());
            res = Response.error(new ParseError(e));
        } 
        return res;
    }


}
