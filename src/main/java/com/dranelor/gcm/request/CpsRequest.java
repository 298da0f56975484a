/*
 * Builds JSON-RPC POST requests for the push backend. Each subclass fixes a method name and a URL
 * suffix, and callers fill jsonParams directly or through setupWithParameter. prepare then turns
 * the method and params into a UTF-8 JSON body with a JSON content type header. prepare reads
 * jsonParams at call time, so parameters added after it are missing from the body. The constructor
 * swaps the inherited HTTP client for one built by getHttpClient from the same HttpParams.
 */
package com.dranelor.gcm.request;

import android.util.Log;

import com.dranelor.base.http.JSONRequest;
import com.dranelor.base.http.RequestType;
import com.dranelor.gcm.Parameter;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CpsRequest extends JSONRequest {

	private final String TAG = this.getClass().getSimpleName();
	/**
	 * Evaluates to the string "2.0", which is sent as the jsonrpc field.
	 */
	private final String JSONProtocolVersion = String.valueOf(2.0);
	
	/**
	 * Key/value pairs that become the params object; a later put with the same key replaces the
	 * earlier value.
	 */
	protected HashMap<String, Object> jsonParams = new HashMap<String, Object>();
	protected String method;
	
	public CpsRequest(String method,String prefixUrl) {
		super("", RequestType.POST);
		HttpClient clientTemp =httpClient;
		// Replaces the client created by the parent constructor with one using a thread-safe
		// connection manager, keeping that client's HttpParams.
		httpClient =  getHttpClient(clientTemp.getParams());
		this.method = method;
		// suffixUrl runs inside the superclass constructor, before subclass fields are set, so
		// implementations return constants; prefix and suffix are joined with no separator added,
		// so the prefix must end with its own slash.
		this.setUrl(prefixUrl + this.suffixUrl());
	}
	
	protected abstract String suffixUrl();
	
	/** builds the JSON-RPC body and headers to post */
	public boolean prepare() {
		
		// Starts true and is cleared by a null method or by either failure below, but the body and
		// header are still set in every case.
		boolean isPrepared = true;
		if (method == null){
			isPrepared = false;
		}
		// build JSON structure
		JSONObject jsonRoot =  new JSONObject();
		try {
			jsonRoot.put("method", method);
			jsonRoot.put("jsonrpc", JSONProtocolVersion);
			JSONObject jsonMapParam = new JSONObject(this.jsonParams);
			jsonRoot.put("params", jsonMapParam);
			// The id is always the string "0"; e.g. method "history" with first and limit set
			// gives
			// {"method":"history","jsonrpc":"2.0","params":{"first":..,"limit":..},"id":"0"}, with
			// key order not fixed.
			jsonRoot.put("id", "0");
		} catch (JSONException e) {
			e.printStackTrace();
			isPrepared = false;
		}
		
		try {
			this.setBufferToPost(jsonRoot.toString().getBytes("UTF-8"));
			Log.i(TAG,"sent  = "+ jsonRoot.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			isPrepared = false;
		}
		BasicHeader[] header = new BasicHeader[1];
		header[0] = new BasicHeader("Content-Type", "application/json");
		this.setHeaders(header);
		
		return isPrepared;
		
	}
	
	/**
	 * Copies the parameter's JSON params into jsonParams; a null map adds nothing, and matching
	 * keys overwrite values already set.
	 */
	public void setupWithParameter(Parameter parameter) {

		// json params
		Map<String, Object> jsonParamter = parameter.getJsonParams();
		if (jsonParamter != null) {
			this.jsonParams.putAll(jsonParamter);
		}
	}
	
	/**
	 * Registers http on port 80 and https on 443 with the default socket factories; the
	 * thread-safe manager lets one client serve requests from several threads.
	 */
	public static DefaultHttpClient getHttpClient(HttpParams params) {

		
		final SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
		DefaultHttpClient httpClient = new DefaultHttpClient(cm, params);
		return httpClient;
	}
	
	 public String getMethod(){
        return method;
     }
}
