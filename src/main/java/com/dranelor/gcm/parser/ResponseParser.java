/*
 * Each constant parses the server's reply for one method (subscribe, unsubscribe or history) into
 * a Bundle supplied by the caller. parseResponse first stores the header id through parseHeaders.
 * It then calls the constant's own parseResult when "result" is present, or the shared parseError
 * when "error" is present. A JSONException from either is logged only in debug mode, and keys
 * written before the throw stay in data. gotErrorFromCps is set at the start of parseResult and
 * parseError, so it is set even when the rest of the body fails to parse.
 */
package com.dranelor.gcm.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.dranelor.gcm.utils.Constants;
import com.dranelor.gcm.utils.CpsNotification;
import com.dranelor.gcm.utils.Prefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum ResponseParser {
    /**
     * Stores "last" and the subscribed tags, as a String array, from the result.
     */
    subscribe("subscribe") {
        @Override
        public void parseResponse(Context context, JSONObject json, Bundle data) {
            if (json != null) {
                ResponseParser.parseHeaders(context, json);
                try {
                    if (json.has("result")) {
                        parseResult(json, data);
                        // Repeats the flag parseResult already set; reached only if parseResult
                        // did not throw.
                        data.putBoolean("gotErrorFromCps", false);
                    } else if (json.has("error")) {
                        parseError(json, data);
                        data.putBoolean("gotErrorFromCps", true);
                    } else {
                        if (Constants.IS_DEBUG_LIB)
                            Log.d(ResponseParser.TAG, "Error in parsing JSON : no result part and no error part");
                    }
                } catch (JSONException e) {
                    if (Constants.IS_DEBUG_LIB) Log.d(ResponseParser.TAG, "Error in parsing JSON ");
                    if (Constants.IS_DEBUG_LIB) Log.d(ResponseParser.TAG, "Message : " + e.getMessage());
                }
            }
        }

        @Override
        protected void parseResult(JSONObject json, Bundle data) throws JSONException {
            // Set before the reads below, so a reply missing "last" or "tags" still ends with the
            // flag false.
            data.putBoolean("gotErrorFromCps", false);
            JSONObject result = json.getJSONObject("result");
            int last = result.getInt("last");
            JSONArray array_tags = result.getJSONArray("tags");
            if (Constants.IS_DEBUG_LIB) Log.i(ResponseParser.TAG, "Result parsed");
            if (Constants.IS_DEBUG_LIB) Log.i(ResponseParser.TAG, "last:" + last);
            if (Constants.IS_DEBUG_LIB) Log.i(ResponseParser.TAG, "tags:" + array_tags.toString());
            // Stored before the tags loop, so a failure on a tag element leaves "last" in data
            // without "tags".
            data.putInt("last", last);
            // The array is sized to the reply, so an empty tags list gives a zero-length array
            // under "tags".
            String[] tags = new String[array_tags.length()];
            for (int i = 0; i < array_tags.length(); i++) {
                tags[i] = array_tags.getString(i);
            }
            data.putStringArray("tags", tags);
        }
    },
    /**
     * Unlike the other constants, this one does not set gotErrorFromCps itself and relies on
     * parseResult and parseError to set it.
     */
    unsubscribe("unsubscribe") {
        @Override
        public void parseResponse(Context context, JSONObject json, Bundle data) {
            if (json != null) {
                ResponseParser.parseHeaders(context, json);

                try {
                    if (json.has("result")) {
                        parseResult(json, data);
                    } else if (json.has("error")) {
                        parseError(json, data);
                    } else {
                        if (Constants.IS_DEBUG_LIB)
                            Log.d(ResponseParser.TAG, "Error in parsing JSON : no result part and no error part");
                    }
                } catch (JSONException e) {
                    if (Constants.IS_DEBUG_LIB) Log.d(ResponseParser.TAG, "Error in parsing JSON ");
                    if (Constants.IS_DEBUG_LIB) Log.d(ResponseParser.TAG, "Message : " + e.getMessage());
                }
            }
        }

        @Override
        protected void parseResult(JSONObject json, Bundle data) throws JSONException {
            data.putBoolean("gotErrorFromCps", false);
            // Throws if the result object is missing
            json.getJSONObject("result");
            if (Constants.IS_DEBUG_LIB) Log.i(ResponseParser.TAG, "Result parsed");
        }
    },
    /**
     * Turns each entry of the result's notifications array into a CpsNotification and stores the
     * array under "notifications", along with "last".
     */
    history("history") {
        @Override
        public void parseResponse(Context context, JSONObject json, Bundle data) {
            if (json != null) {
                ResponseParser.parseHeaders(context, json);

                try {
                    if (json.has("result")) {
                        parseResult(json, data);
                        data.putBoolean("gotErrorFromCps", false);
                    } else if (json.has("error")) {
                        parseError(json, data);
                        data.putBoolean("gotErrorFromCps", true);
                    } else {
                        if (Constants.IS_DEBUG_LIB)
                            Log.d(ResponseParser.TAG, "Error in parsing JSON : no result part and no error part");
                    }
                } catch (JSONException e) {
                    if (Constants.IS_DEBUG_LIB) Log.d(ResponseParser.TAG, "Error in parsing JSON ");
                    if (Constants.IS_DEBUG_LIB) Log.d(ResponseParser.TAG, "Message : " + e.getMessage());
                }
            }
        }

        @Override
        public void parseResult(JSONObject json, Bundle data) throws JSONException {
            data.putBoolean("gotErrorFromCps", false);
            JSONObject result = json.getJSONObject("result");
            int last = result.getInt("last");
            JSONArray array_notif = result.getJSONArray("notifications");
            JSONObject notif;
            int nbNotif = array_notif.length();
            int id;

            // With an empty array the "notifications" key is not put at all, so callers must allow
            // for its absence; only "last" is stored.
            if (nbNotif > 0) {
                CpsNotification cpsNotification[] = new CpsNotification[nbNotif];
                for (int i = 0; i < nbNotif; i++) {
                    // Defaults for fields a notification may omit: badge 0 and empty strings.
                    int badge = 0;
                    String message = "";
                    String sound = "";
                    String timestamp = "";
                    notif = array_notif.getJSONObject(i);
                    // id is required. A missing id throws and aborts the whole result, so neither
                    // "notifications" nor "last" is stored.
                    id = notif.getInt("id");

                    if (notif.has("message")) {
                        message = notif.getString("message");
                    }

                    if (notif.has("badge")) {
                        // badge is read as text and parsed. "7" gives 7, while "" or "abc" keeps
                        // the default 0.
                        String badgeStr = notif.getString("badge");
                        if (badgeStr != null && !badgeStr.equals("")) {
                            try {
                                badge = Integer.parseInt(badgeStr);
                            } catch (Exception e) {
                            }
                        }
                    }

                    if (notif.has("sound")) {
                        sound = notif.getString("sound");
                    }

                    if (notif.has("timestamp")) {
                        timestamp = notif.getString("timestamp");
                    }

                    cpsNotification[i] = new CpsNotification();
                    cpsNotification[i].setId(id);
                    cpsNotification[i].setMessage(message);
                    cpsNotification[i].setBadge(badge);
                    cpsNotification[i].setSound(sound);
                    cpsNotification[i].setTimeStamp(timestamp);
                }
                data.putParcelableArray("notifications", cpsNotification);
            }

            if (Constants.IS_DEBUG_LIB) Log.i(ResponseParser.TAG, "Result parsed");
            if (Constants.IS_DEBUG_LIB) Log.i(ResponseParser.TAG, "last:" + last);
            if (Constants.IS_DEBUG_LIB) Log.i(ResponseParser.TAG, "tags:" + array_notif.toString());
            // Written last, so any earlier throw leaves "last" unset even though gotErrorFromCps
            // is already false.
            data.putInt("last", last);
        }
    };

    private static final String TAG = ResponseParser.class.getSimpleName();

    /**
     * The server method name each constant passes to its constructor.
     */
    private String methodName;

    ResponseParser(String methodName) {
        this.methodName = methodName;
    }

    /**
     * Must do nothing on a null reply, store the header id, and choose between parseResult and
     * parseError.
     */
    public abstract void parseResponse(Context context, JSONObject json, Bundle data);

    /**
     * Reads the "result" member. Called only when it is present; a JSONException is caught by
     * parseResponse.
     */
    protected abstract void parseResult(JSONObject json, Bundle data) throws JSONException;

    /**
     * Shared by all three constants. It sets the flag before reading and needs code, message and
     * data. For {"error":{"code":5,"message":"x"}} the flag is true but none of the three keys is
     * stored.
     */
    protected void parseError(JSONObject json, Bundle data) throws JSONException {
        data.putBoolean("gotErrorFromCps", true);
        JSONObject error = json.getJSONObject("error");
        int code = error.getInt("code");
        String message = error.getString("message");
        String data_ = error.getString("data");
        if (Constants.IS_DEBUG_LIB) Log.i(ResponseParser.TAG, "Error parsed");
        if (Constants.IS_DEBUG_LIB) Log.i(ResponseParser.TAG, "code:" + code);
        if (Constants.IS_DEBUG_LIB) Log.i(ResponseParser.TAG, "message:" + message);
        if (Constants.IS_DEBUG_LIB) Log.i(ResponseParser.TAG, "data:" + data_);
        data.putInt("code", code);
        data.putString("message", message);
        data.putString("data", data_);
    }

    /**
     * Needs both jsonrpc and id; if either is missing, nothing is stored and the body is still
     * parsed. Each reply's id overwrites the previous "idInRequest".
     */
    private static void parseHeaders(Context context, JSONObject json) {
        try {
            String jsonrpc = json.getString("jsonrpc");
            int id = json.getInt("id");
            if (Constants.IS_DEBUG_LIB) Log.i(ResponseParser.TAG, "Header parsed");
            if (Constants.IS_DEBUG_LIB) Log.i(ResponseParser.TAG, "jsonrpc:" + jsonrpc);
            if (Constants.IS_DEBUG_LIB) Log.i(ResponseParser.TAG, "id:" + id);
            SharedPreferences.Editor pref = Prefs.get(context).edit();
            pref.putInt("idInRequest", id);
            pref.commit();
        } catch (JSONException e) {
            if (Constants.IS_DEBUG_LIB) Log.d(ResponseParser.TAG, "Error in parsing JSON : no header");
            if (Constants.IS_DEBUG_LIB) Log.d(ResponseParser.TAG, "Message : " + e.getMessage());
        }
    }

}
