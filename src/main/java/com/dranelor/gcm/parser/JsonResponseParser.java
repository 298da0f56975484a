/*
 * Reads JSON-RPC style replies from the server to subscribe and unsubscribe calls into a Bundle
 * supplied by the caller. Each public method first reads the jsonrpc and id header and stores the
 * id under "idInRequest" in the Prefs shared preferences. It then looks for a "result" member
 * before an "error" member. A result sets gotErrorFromCps to false; an error sets it to true and
 * copies code, message and data. Parse failures are logged only in debug mode and leave in data
 * whatever was written before the failure.
 */
package com.dranelor.gcm.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.dranelor.gcm.utils.Constants;
import com.dranelor.gcm.utils.Prefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tool used to parse JSON from some error or success from server.
 */
public class JsonResponseParser {
	
	private static final String TAG = JsonResponseParser.class.getSimpleName();

	
	/**
	 * Functions used to parse JSON object.
	 *
	 */
	public static void parseSubscribe(Context context, JSONObject json, Bundle data) {
		// A null reply leaves both the preferences and data untouched.
		if (json != null) {
			parseHeaders(context, json);
			parseSubscribeDataFields(json, data);
		}
	}
	
	public static void parseUnsubscribe(Context context, JSONObject json, Bundle data) {
		if (json != null) {
			parseHeaders(context, json);
			parseUnsubscribeDataFields(json, data);
		}
	}
	
	
	/**
	 * Needs both jsonrpc and id. If either is missing, nothing is stored, but the caller still
	 * goes on to parse the body.
	 */
	private static void parseHeaders(Context context, JSONObject json) {
		String jsonrpc;
		int id;
		try {
			// jsonrpc is read only for logging.
			jsonrpc = json.getString("jsonrpc");
			id = json.getInt("id");
			if (Constants.IS_DEBUG_LIB) Log.i(TAG, "Header parsed");
			if (Constants.IS_DEBUG_LIB) Log.i(TAG, "jsonrpc:" + jsonrpc);
			if (Constants.IS_DEBUG_LIB) Log.i(TAG, "id:" + id);
			SharedPreferences.Editor pref = Prefs.get(context).edit();
			pref.putInt("idInRequest", id);
			// commit writes synchronously, so the id is saved before the body is parsed.
			pref.commit();
		} catch (JSONException e) {
			if (Constants.IS_DEBUG_LIB) Log.d(TAG, "Error in parsing JSON : no header");
			if (Constants.IS_DEBUG_LIB) Log.d(TAG, "Message : " + e.getMessage());
		}
	}	
	
	
	private static void parseSubscribeDataFields(JSONObject json, Bundle data) {
		try {
			// When a reply has both result and error, only result is read.
			if (json.has("result")) {
				parseSubscribeResult(json,  data);
				// Reached only if parseSubscribeResult did not throw; that method already set the
				// same flag at its start.
				data.putBoolean("gotErrorFromCps", false);
			}
			else if (json.has("error")) {
				parseSubscribeError(json,  data);
				// Skipped if parseSubscribeError throws, but that method sets the flag to true
				// first, so a malformed error still reads as an error.
				data.putBoolean("gotErrorFromCps", true);
			}
			else {
				if (Constants.IS_DEBUG_LIB) Log.d(TAG, "Error in parsing JSON : no result part and no error part");
			}
		} catch (JSONException e) {
			if (Constants.IS_DEBUG_LIB) Log.d(TAG, "Error in parsing JSON ");
			if (Constants.IS_DEBUG_LIB) Log.d(TAG, "Message : " + e.getMessage());
		}
	}	
	
	private static void parseSubscribeResult(JSONObject json,  Bundle data) throws JSONException {
		JSONArray tags;
		int last;
		// Set before anything is read, so {"result":{"tags":[]}} throws on the missing "last" yet
		// still leaves gotErrorFromCps false.
		data.putBoolean("gotErrorFromCps", false);
		JSONObject result = json.getJSONObject("result");
		last = result.getInt("last");
		// The tags array must be present, but it is only logged and not put in data.
		tags = result.getJSONArray("tags");
		if (Constants.IS_DEBUG_LIB) Log.i(TAG, "Result parsed");
		if (Constants.IS_DEBUG_LIB) Log.i(TAG, "last:" + last);
		if (Constants.IS_DEBUG_LIB) Log.i(TAG, "tags:" + tags.toString());
		data.putInt("last", last);
	}
	
	private static void parseSubscribeError(JSONObject json,  Bundle data) throws JSONException {
		int code;
		String message;
		String data_;
		data.putBoolean("gotErrorFromCps", true);
		JSONObject error = json.getJSONObject("error");
		code = error.getInt("code");
		message = error.getString("message");
		// All three error fields are required. With "data" missing, the throw comes before any
		// put, so code and message are not stored either.
		data_ = error.getString("data");
		if (Constants.IS_DEBUG_LIB) Log.i(TAG, "Error parsed");
		if (Constants.IS_DEBUG_LIB) Log.i(TAG, "code:" + code);
		if (Constants.IS_DEBUG_LIB) Log.i(TAG, "message:" + message);
		if (Constants.IS_DEBUG_LIB) Log.i(TAG, "data:" + data_);
		data.putInt("code", code);
		data.putString("message", message);
		data.putString("data", data_);
	}
	
	
	private static void parseUnsubscribeDataFields(JSONObject json,  Bundle data) {
		try {
			// An unsubscribe result must only exist as an object; its contents are ignored.
			if (json.has("result")) {
				parseUnsubscribeResult(json,  data);
			}
			else if (json.has("error")) {
				parseUnsubscribeError(json,  data);
			}
			else {
				if (Constants.IS_DEBUG_LIB) Log.d(TAG, "Error in parsing JSON : no result part and no error part");
			}
		} catch (JSONException e) {
			if (Constants.IS_DEBUG_LIB) Log.d(TAG, "Error in parsing JSON ");
			if (Constants.IS_DEBUG_LIB) Log.d(TAG, "Message : " + e.getMessage());
		}
	}	
	
	private static void parseUnsubscribeResult(JSONObject json,  Bundle data) throws JSONException {
		data.putBoolean("gotErrorFromCps", false);
		// Throws if the result object is missing
		json.getJSONObject("result");
		if (Constants.IS_DEBUG_LIB) Log.i(TAG, "Result parsed");
	}

	private static void parseUnsubscribeError(JSONObject json,  Bundle data) throws JSONException {
		// Unsubscribe errors have the same shape and keys as subscribe errors.
		parseSubscribeError( json, data);
	}

}
