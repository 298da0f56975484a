/*
 * Common base for the Volley requests. It keeps the success listener and calls it from
 * deliverResponse, and it builds headers that ask for XML and add If-Modified-Since when a
 * Last-Modified value is known for the URL. It also offers helpers that save or read the last XML
 * body per URL in PrivenoSharedPreferences. Subclasses override parseNetworkResponse and, for
 * POSTs, getParams; the defaults here return null.
 */
package com.priveno.library.backend.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.priveno.library.backend.PrivenoSharedPreferences;
import com.dranelor.pdfcenter.backend.util.PDFCenterSharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class BaseRequest<T> extends Request<T> {
	
	/**
	 * Success callback; errors go to the listener passed to Request's constructor.
	 */
	private Response.Listener<T> listener;

	public static String HEADER_LAST_MODIFIED = "Last-Modified";
	public static String HEADER_IF_MODIFIED_SINCE = "If-Modified-Since";
	public static String HEADER_ACCEPT = "Accept";
	public static String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
	public static String HEADER_CACHE_CONTROL = "Cache-Control";
	public static String HEADER_CONTENT_TYPE = "Content-Type";
	
	public BaseRequest(int method, String url, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
	}
	
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		// Returns null; every subclass in this package overrides it with status-based parsing.
		return null;
	}
	@Override
	protected void deliverResponse(T response) {
		// Volley calls this only for a success Response from parseNetworkResponse, handing over
		// the parsed value.
		listener.onResponse(response);
	}
	
	@Override
    public Map<String, String> getHeaders() throws AuthFailureError
    {
		// The conditional header value comes from PDFCenterSharedPreferences keyed by URL, while
		// saveLastModified below writes through PrivenoSharedPreferences.
		String lastModified = PDFCenterSharedPreferences.getLastModifiedForUrl(getUrl());
		HashMap<String, String> headers = new HashMap<String, String>();
        if (lastModified != null && lastModified.length() > 0) {
        	headers.put(HEADER_IF_MODIFIED_SINCE, lastModified);
        }
        // Sent on every request, so the server is asked for an XML body.
        headers.put(HEADER_ACCEPT, "application/xml");
        headers.put(HEADER_ACCEPT_ENCODING, "");
        return headers;
	}
	
	@Override
	protected Map<String, String> getParams() {
		// With null params, Volley sends no form body; POST subclasses override this to supply
		// theirs.
		return null;
	}
	
	/**
	 * Hashes the string's default-charset bytes with MD5 and returns 32 lowercase hex digits, or
	 * an empty string if MD5 is unavailable. Adding 0x100 forces three hex digits and substring(1)
	 * drops the leading 1, which keeps leading zeros: byte 0x0A becomes 10 + 256 = 266, written as
	 * 10a, then 0a.
	 */
	protected String encryptMD5(String password) {
       	String res = "";
		try {
        	MessageDigest md = MessageDigest.getInstance("MD5");
        	md.update(password.getBytes());
        	byte byteData[] = md.digest();
	        StringBuffer sb = new StringBuffer();
	        for (int i = 0; i < byteData.length; i++) {
	         sb.append(Integer.toString((0xFF & byteData[i]) + 0x100, 16).substring(1));
	        }
	        res = sb.toString();
        } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
        }
		return res;
	}
	
	/**
	 * Both save overloads store raw XML keyed by URL. The single-argument forms use getUrl(), so
	 * saving and reading only match when the URL, query string included, is identical.
	 */
	protected void saveXmlOfRequest(String xml) {
		PrivenoSharedPreferences.setXmlOfUrl(getUrl(), xml);
	}
	
	protected void saveXmlOfRequest(String url, String xml) {
		PrivenoSharedPreferences.setXmlOfUrl(url, xml);
	}
	
	protected String retreiveXmlForRequest(String url) {
		return PrivenoSharedPreferences.getXmlForUrl(url);
	}
	
	/**
	 * Returns what PrivenoSharedPreferences holds for this request's URL; the 304 branches in the
	 * subclasses rely on it.
	 */
	protected String retreiveXmlForRequest() {
		return PrivenoSharedPreferences.getXmlForUrl(getUrl());
	}
	
	/**
	 * Records the Last-Modified header under this request's URL only when the header is present
	 * and its value is non-null.
	 */
	protected void saveLastModified(NetworkResponse response) {
		 // store last-modified
	    if (response.headers.containsKey(HEADER_LAST_MODIFIED)) {
            String lastModified = response.headers.get(HEADER_LAST_MODIFIED); 
    	    if (lastModified != null && lastModified != "") {
               	PrivenoSharedPreferences.setLastModifiedOfUrl(getUrl(), response.headers.get(HEADER_LAST_MODIFIED));
            }
	    }
	}

}
