/*
 * Fetches a URL and parses the response body as JSON. loadStreamText reads the whole body as text
 * in the request's encoding, and computeResponse then picks JSONArray when the first character is
 * '[' and JSONObject otherwise. Only one of responseObject and responseArray is set per response.
 * A read or parse failure sets FINISHED_BY_ERROR; on success the FINISHED_NORMALY set by
 * manageRequest stays.
 */
package com.dranelor.base.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONRequest extends Request {

    private JSONObject responseObject;
    private JSONArray responseArray;
    
    public JSONRequest(String url, RequestType requestType) {
        super(url, requestType);
    }

    @Override
    protected void computeResponse(InputStream iInputStream) {
        try {
            String JSONContent;
            JSONContent = loadStreamText(iInputStream);
            //an empty response is treated as an error
            if(JSONContent != null && JSONContent.equals("")){
                setState(RequestState.FINISHED_BY_ERROR);
                return;
            }
            // Leading whitespace before '[' sends the text to JSONObject, which then fails and
            // sets FINISHED_BY_ERROR.
            if(JSONContent.charAt(0) == '['){
                //TODO Check if could be parsed is an array or an object
                setResponseArray(new JSONArray(JSONContent));
            }else{
                 setResponseObject(new JSONObject(JSONContent));
            }
        } catch (IOException e) {
            e.printStackTrace();            
            setState(RequestState.FINISHED_BY_ERROR);
        } catch (JSONException e) {
            e.printStackTrace();
            setState(RequestState.FINISHED_BY_ERROR);
        }
    }

    private String loadStreamText(InputStream iInputStream) throws IOException {
        // Decodes with the request's encoding, which defaults to UTF-8.
        BufferedReader lInputStreamReader = new BufferedReader(new InputStreamReader(iInputStream, encoding), 1024);
        StringBuilder lSB = new StringBuilder();
        char[] lBuffer = new char[1024];
        long lProgress = 0;
        int lRead = 0;
        while ((lRead = lInputStreamReader.read(lBuffer)) != -1) {
            lSB.append(lBuffer, 0, lRead);
            lProgress+=lRead;
            if(getRequestListener()!=null){
                // Progress counts characters, not bytes, so for multi-byte text it stays below
                // Content-Length.
                getRequestListener().onRequestProgress(lProgress);
            }
        }
        String lResponse = lSB.toString();
        if (iInputStream != null) {
            // The input stream is closed only after a complete read; an IOException during the
            // loop leaves it open.
            iInputStream.close();
        }
        return lResponse;
    }
    
    public void setResponseObject(JSONObject responseObject) {
        this.responseObject = responseObject;
    }
    
    public JSONObject getResponseObject() {
        return responseObject;
    }

    /**
     * Changes the HTTP method used by the next start call.
     */
    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public void setResponseArray(JSONArray responseArray) {
        this.responseArray = responseArray;
    }
    
    public JSONArray getResponseArray() {
        return responseArray;
    }
    

}
