/*
 * POST request that asks the server to change the account email. It sends the stored login and
 * password together with the new address, and turns the XML reply into a message string through
 * ValidationParser. A 304 reply reparses XML stored earlier for this URL, and a 200 reply is
 * decoded from the body. Any other status becomes a VolleyError for the error listener. This class
 * never calls saveXmlOfRequest, so a 304 here reads whatever was stored under the same URL
 * elsewhere.
 */
package com.priveno.library.backend.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.priveno.library.backend.PrivenoSharedPreferences;
import com.priveno.library.backend.parser.ValidationParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class ActivateAccountRequest extends BaseRequest<String> {
	
	private static final String TAG = ActivateAccountRequest.class.getSimpleName();
	
    private String mail;

	public ActivateAccountRequest(String mail, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		this.mail = mail;
	}
	

	@Override
    protected Map<String, String> getParams() {
		// Credentials are read from PrivenoSharedPreferences at send time, not passed in. Only the
		// new address comes from the constructor.
		Map<String, String> map = new HashMap<String, String>();
		map.put("email", PrivenoSharedPreferences.getUserLogin());
        map.put("password", PrivenoSharedPreferences.getUserPassword());
        map.put("new_email", mail);
        return map;
    }


    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
    	Response<String> res = null;
        try {
            Log.d(TAG, "[ url :" + getUrl() + "\nstatusCode : " + response.statusCode + " ]");
            switch (response.statusCode) {
	            case 304 : {
	            	// retrieve xml previously saved
	            	String xml = retreiveXmlForRequest();
	            	Log.d(TAG, "XML [" + xml + "]");
	            	ValidationParser parser = new ValidationParser(xml);
	            	String message = parser.parseXml();
	            	res = Response.success(message, HttpHeaderParser.parseCacheHeaders(response));
	                break;
	            }
	            case 200 :{ //apply normal parsing 
		        	// Volley's parseCharset returns ISO-8859-1 when the header names no charset.
		        	// The condition lists that default alongside null and empty as cases that
		        	// switch the decoding to UTF-8.
		        	String encoding = HttpHeaderParser.parseCharset(response.headers);
		        	if (encoding == null || encoding.length() == 0 || encoding == "ISO-8859-1") {
		        		Log.w(TAG, "No charset found in response header. Setting charset to UTF-8");
		        		encoding = "UTF-8";
		        	}
	                // Throws UnsupportedEncodingException for an unknown charset name; the catch
	                // below turns that into a ParseError.
	                String xml = new String(response.data, encoding);
	                Log.d(TAG, "XML [" + xml + "]");
	                ValidationParser parser = new ValidationParser(xml);
	            	String message = parser.parseXml();
	                res = Response.success(message, HttpHeaderParser.parseCacheHeaders(response));
	            	break;
	            	
	            }
	            // Volley routes an error Response to the error listener instead of
	            // deliverResponse.
	            default : res =  Response.error(new VolleyError("[" + getUrl() + "]" + "\n" + "Expected 304 or 200 status got, but instead we got  " + response.statusCode));
            }
        } catch (UnsupportedEncodingException e) {
        	// Only a bad charset lands here; failures inside ValidationParser are absorbed there
        	// and still produce a message.
        	Log.e(TAG, e.toString());
            res = Response.error(new ParseError(e));
        } 
        return res;
    }


}
