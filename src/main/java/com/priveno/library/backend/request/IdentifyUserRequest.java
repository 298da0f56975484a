/*
 * Builds a POST that identifies a user by login and password and turns the server's XML reply into
 * an Account through AccountParser. A 200 reply is decoded, saved through the base class and
 * parsed. A 304 reply instead parses the XML the base class retrieval returns, so it relies on
 * content saved by an earlier 200 under the same key. The testAccount flag changes only that save
 * and retrieval key, not the URL the request is sent to.
 */
package com.priveno.library.backend.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.priveno.library.backend.PrivenoSharedPreferences;
import com.priveno.library.backend.model.Account;
import com.priveno.library.backend.parser.AccountParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class IdentifyUserRequest extends BaseRequest<Account> {

	private String mail;
	private String password;
	/**
	 * Chooses the key used to save and retrieve XML; the five-argument constructor leaves it
	 * false.
	 */
	private boolean testAccount = false;

	private static final String TAG = "IdentifyAbonneRequest";
 
	public IdentifyUserRequest(String mail, String password, String url, Response.Listener<Account> listener, Response.ErrorListener errorListener) {
		this(mail, password, url, false, listener, errorListener);
	}
		
	public IdentifyUserRequest(String mail, String password, String url, boolean testAccount, Response.Listener<Account> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		this.mail = mail;
		this.password = password;
		this.testAccount = testAccount;
	}

	@Override
	protected Map<String, String> getParams() {
		// The four empty fields are still put in the map, so every request carries all seven keys,
		// some with empty values.
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("login", mail);
		params.put("password", password);
		params.put("id_trousseau", "");
		params.put("token_push", "");
		params.put("receipt_inapp", "");
		params.put("device_type", "");
		params.put("system_os", "Android");

		return params; 
	}
	
	@Override
	protected Response<Account> parseNetworkResponse(NetworkResponse response) {
	    try {

	    	Log.d(TAG, "[ url :" + this.getUrl() + 
	    			   "\nstatusCode : " + response.statusCode + " ]");
	    	
		    switch (response.statusCode) {
			case 304:
				// Not modified : accés a l'ancienne version
				String data = null;
				
				// For a test account the key is the configured identification URL, not this
				// request's own test URL, matching the save in the 200 branch.
				if(this.testAccount) {
					data = retreiveXmlForRequest(PrivenoSharedPreferences.getUrlIdentUser());
				} else {
					data = retreiveXmlForRequest();
				}
                Log.d(TAG,"XML ["+data+"]");
                AccountParser parser = new AccountParser(data);
                Account abonne = parser.parseXml();
                return Response.success(abonne, HttpHeaderParser.parseCacheHeaders(response));
            case 200:   
            	// Ok : accès a la nouvelle version
		        String parsed;
				String charset = HttpHeaderParser.parseCharset(response.headers);
				// A missing or empty charset falls back to UTF-8, so a reply without a charset
				// parameter is decoded as UTF-8.
				if(charset == null || charset.length() == 0 ||charset == "ISO-8859-1") {
					Log.w(TAG, "No charset found in response header. Setting charset to UTF-8");
					charset = "UTF-8";
				}
				parsed = new String(response.data, charset);
				Log.d(TAG,"XML ["+parsed+"]");
				
				if(this.testAccount) {
					saveXmlOfRequest(PrivenoSharedPreferences.getUrlIdentUser(), parsed);
				} else {
					saveXmlOfRequest(parsed);
				}
				
				AccountParser parserOK = new AccountParser(parsed);
				Account abonneOK = parserOK.parseXml();
		        return Response.success(abonneOK, HttpHeaderParser.parseCacheHeaders(response));
            // Any other status reaching here, such as 404, becomes a VolleyError whose message
            // carries the URL and the code.
            default:
            	return Response.error(new VolleyError("[" + this.getUrl() + 
	    			          "]\nExpected 304 or 200 status got, but instead we got  " + response.statusCode));
		    }
	    } catch (UnsupportedEncodingException e) {
	        Log.e(TAG, e.toString());
	        return Response.error(new ParseError(e));
	    } 
	}  
	
}
