package com.dranelor.gcm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Time;

import com.dranelor.gcm.utils.UniqueIdentifier;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * The Parameter class describe all the device info sent to the server   
 */
public class Parameter {

    private String _appID; // put by creator
    private String _uuid; // put by creator
    private String _deviceToken; // nullable
    private Tags _tags;// nullable
    private String _lang; // put by creator
    private String _timezone;  // value comes from Time.getCurrentTimezone()
    private String _sdkVersion; // put by creator
    private String _appVersion; // value comes from packagerinfo
    private String _osVersion; // value comes from Build.VERSION.SDK_INT
    private String _osPlatform;
    private String _osFlavor;
    private String _deviceModel; // value comes from Build.MANUFACTURER and Build.MODEL
    private String _screenSize;
    private int _screenDPI;
    private String _locale;

    /**
     * Device token, screen size and DPI stay unset here; they are filled in later through the
     * setters.
     */
    public static Parameter create(Context context, Tags tags) {
        Parameter parameter = new Parameter(context.getPackageName(), UniqueIdentifier.id(context));
        parameter._tags = tags;
        parameter._lang = context.getResources().getConfiguration().locale.getLanguage();
        parameter._timezone = Time.getCurrentTimezone();
        parameter._sdkVersion = "1.1";
        try {
            // If the package lookup fails, _appVersion stays null and "appvers" is left out of the
            // JSON params.
            parameter._appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        parameter._osVersion = String.valueOf(Build.VERSION.SDK_INT);
        parameter._osPlatform = "android";
        parameter._osFlavor = null;
        // Avoids repeating the manufacturer when the model already starts with it,
        // case-sensitively. Manufacturer "Vendor" with model "Vendor Phone" stays "Vendor Phone";
        // model "Phone" becomes "Vendor Phone".
        parameter._deviceModel = Build.MODEL.startsWith(Build.MANUFACTURER) ? Build.MODEL : Build.MANUFACTURER + " " + Build.MODEL;

        parameter._locale = context.getResources().getConfiguration().locale.toString();
        return parameter;
    }

    private Parameter(String appID, String uuid) {
        _appID = appID;
        _uuid = uuid;
    }

    /**
     * Return null if not all the required parameter are present else return a Map in order to add it in the json request
     * representing all parameter. Note : only the tags with is_subscribed = true value are added to the params
     */
    public Map<String, Object> getJsonParams() {
        // Stays null when the app id or uuid is missing, so callers must handle a null map.
        Map<String, Object> params = null;
        if (_appID != null && _uuid != null) {
            params = new HashMap<String, Object>();
            params.put("appid", _appID);
            if (_deviceToken != null) {
                params.put("pns", _deviceToken);
            }
            params.put("device", _uuid);
            // An empty tag set adds no "tags" key, but a non-empty set with no subscribed tag adds
            // an empty array.
            if (_tags != null && _tags.size() > 0) {
                JSONArray tagJSONArray = new JSONArray();
                for (Bundle bdl : _tags) {
                    // Bundle.getBoolean returns false for a missing key, so tags without
                    // "is_subscribed" are skipped.
                    if (bdl.getBoolean("is_subscribed")) {
                        tagJSONArray.put(bdl.get("tag_identifier"));
                    }
                }
                params.put("tags", tagJSONArray);
            }
            if (_lang != null) {
                params.put("lang", _lang);
            }
            if (_timezone != null) {

                params.put("tzid", _timezone);

            }
            if (_sdkVersion != null) {
                params.put("cpsvers", _sdkVersion);
            }
            if (_appVersion != null) {
                params.put("appvers", _appVersion);
            }
            if (_osVersion != null) {
                params.put("osvers", _osVersion);
            }
            if (_osPlatform != null) {
                params.put("osplatform", _osPlatform);
            }
            if (_osFlavor != null) {
                params.put("osflavor", _osFlavor);
            }
            if (_deviceModel != null) {
                params.put("device_model", _deviceModel);
            }
            if (_screenSize != null) {
                params.put("screen_size", _screenSize);
            }
            // Zero, the value before setScreenDPI is called, and negative values are left out.
            if (_screenDPI > 0) {
                params.put("screen_dpi", _screenDPI);
            }
            if (_locale != null) {
                params.put("locale", _locale);
            }

        }
        return params;
    }

    /**
     * Copies field by field; the Tags object itself is shared, so changes inside it show in both
     * copies.
     */
    @Override
    public Parameter clone() {
        Parameter param = new Parameter(_appID, _uuid);
        param._deviceToken = _deviceToken;
        param._tags = _tags;
        param._lang = _lang;
        param._timezone = _timezone;
        param._sdkVersion = _sdkVersion;
        param._appVersion = _appVersion;
        param._osVersion = _osVersion;
        param._osPlatform = _osPlatform;
        param._osFlavor = _osFlavor;
        param._deviceModel = _deviceModel;
        param._screenSize = _screenSize;
        param._screenDPI = _screenDPI;
        param._locale = _locale;
        return param;
    }

    /**
     * Set the device token
     *
     * @param deviceToken
     */
    public Parameter setDeviceToken(String deviceToken) {
        _deviceToken = deviceToken;
        return this;
    }

    /**
     * Set the screen size
     *
     * @param width
     * @param height
     */
    public Parameter setScreenSize(int width, int height) {
        // For example 1080 and 1920 give "1080x1920".
        _screenSize = width + "x" + height;
        return this;
    }

    /**
     *
     * Set the dpi of the device
     *
     * @param screenDPI
     */
    public Parameter setScreenDPI(int screenDPI) {
        _screenDPI = screenDPI;
        return this;
    }

    /**
     * Set the tags
     *
     * @param tags
     */
    public Parameter setTags(Tags tags) {
        _tags = tags;
        return this;
    }
}
