/*
 * POST request that registers a new account. getParams builds the form from the constructor
 * values, fixed empty fields, a per-device UUID and the device type. parseNetworkResponse turns
 * the XML reply into an Account with AccountParser. A 200 body is decoded, saved under the request
 * URL and parsed, a 304 reparses the saved XML, and any other status becomes a VolleyError for the
 * error listener.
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
import com.dranelor.pdfcenter.PDFCenterApplication;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CreateAccountRequest extends BaseRequest<Account> {
	
	private static final String TAG = CreateAccountRequest.class.getSimpleName();

    /**
     * The constructor values are kept as given and sent unchanged as login, password, activity,
     * phone and coupon.
     */
    private String mail;

    private String password;

    private String activityId;
        
    private String promotionCode;

    private String phone;
    
    public CreateAccountRequest(String mail, String password, String activityId, String phone, String promotionCode, String url, Response.Listener<Account> listener,
            Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.mail = mail;
        this.password = password; 
        this.activityId = activityId;
        this.phone = phone;
        this.promotionCode = promotionCode;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();

        // The password goes into the form as given; encryptMD5 from the base class is not applied
        // here.
        map.put("login", mail);
        map.put("password", password);
        // The name, push-token and in-app receipt fields are always sent as empty strings.
        map.put("last_name", "");
        map.put("first_name", "");
        
        // the device id is created once and kept in preferences
        UUID uuid = PrivenoSharedPreferences.getDeviceUUID();
        // Reading before generating keeps id_trousseau identical every time getParams runs and
        // across all account requests from this device.
        if (uuid == null) {
        	uuid = UUID.randomUUID();
        	PrivenoSharedPreferences.setDeviceUUID(uuid);
        }
        map.put("id_trousseau", uuid.toString());
        
        map.put("token_push", "");
        map.put("receipt_inapp", "");
        map.put("coupon", promotionCode);
        map.put("activity", activityId);
        map.put("phone", phone);
        // isTablet selects between the only two device_type values sent.
        map.put("device_type", PDFCenterApplication.isTablet() ? "tablet" : "smartphone");
        map.put("system_os", "Android");
        return map;
    }


    @Override
    protected Response<Account> parseNetworkResponse(NetworkResponse response) {
        Response<Account> res = null;
        try {
        	Log.d(TAG, "[ url :" + getUrl() + "\nstatusCode : " + response.statusCode + " ]");
            switch (response.statusCode) {
            
	            case 304 : {
	            	// retrieve xml previously saved
	            	String xml = retreiveXmlForRequest();
	            	Log.d(TAG, "XML [" + xml + "]");
	            	AccountParser parser = new AccountParser(xml);
	            	Account document = parser.parseXml();
	                res = Response.success(document, HttpHeaderParser.parseCacheHeaders(response));
	                break;
	            }
	            case 200 :{ //apply normal parsing 
		        	String encoding = HttpHeaderParser.parseCharset(response.headers);
		        	// Volley's parseCharset returns ISO-8859-1 when no charset is given; the
		        	// condition lists it with null and empty as cases for UTF-8.
		        	if (encoding == null || encoding.length() == 0 || encoding == "ISO-8859-1") {
		        		Log.w(TAG, "No charset found in response header. Setting charset to UTF-8");
		        		encoding = "UTF-8";
		        	}
	                String xml = new String(response.data, encoding);
	                Log.d(TAG, "XML [" + xml + "]");
	                // Saved before parsing, so a later 304 for this URL can rebuild the Account
	                // from storage.
	                saveXmlOfRequest(xml);
	            	AccountParser parser = new AccountParser(xml);
	            	// parseXml may return a partly filled Account or null, and either one is
	            	// delivered as success, so server-side refusals show up only in fields such as
	            	// erreur or message.
	            	Account infoList = parser.parseXml();
	            	res = Response.success(infoList, HttpHeaderParser.parseCacheHeaders(response));
	            	break;
	            	
	            }
	            // Any status besides 304 and 200 reaches the error listener with the URL and the
	            // received code.
	            default : res = Response.error(new VolleyError("[" + getUrl() + "]" + "\n" +"Expected 304 or 200 status got, but instead we got  " + response.statusCode));
            }
        } catch (UnsupportedEncodingException e) {
        	Log.e(TAG, e.toString());
            // Raised only when the decoded charset name is unknown to the platform.
            res = Response.error(new ParseError(e));
        } 
        return res;
    }

}
