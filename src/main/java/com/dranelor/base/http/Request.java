/*
 * Holds the state of one HTTP call that subclasses turn into a result by implementing
 * computeResponse. start builds a GET, POST or PUT request, copies in headers and HTTP parameters,
 * and then manageRequest encodes the form values and executes the call. It passes a 2xx body
 * stream to computeResponse, maps 304 to FINISHED_NORMALY_NOT_MODIFIED and any other status or
 * exception to FINISHED_BY_ERROR. Cookies are shared across requests through the CookieJar
 * singleton's store. The state runs NOT_LAUNCHED, RUNNING, then a FINISHED state, and subclasses
 * poll isContinued to stop early.
 */
package com.dranelor.base.http;

import android.util.Log;

import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public abstract class Request {
    
	private static final String TAG = "Request";
    
	protected DefaultHttpClient httpClient;

    protected String url;

    /**
     * Set as HttpParams client parameters in setHeaderAndParams, not sent as query or form fields.
     */
    protected HashMap<String, String> parameters;

    protected Header[] header;

    public RequestType requestType;
    
    private RequestState requestState;

    /**
     * Used by subclasses to decode response text; encodingValue is used for query and form
     * encoding.
     */
    protected String encoding;

    /**
     * When set, it is sent as the raw POST or PUT body in place of valueToPost.
     */
    private byte[] bufferToPost;
    
    private List<BasicNameValuePair> valueToPost;
    
    private String encodingValue;
    
    protected HttpResponse httpResponse;
    
    private RequestListener requestListener;
    
    /**
     * Total size for progress reports, set by subclasses from Content-Length.
     */
    public long expectedFileSize;
    
    /**
     * Cancellation flag, true from construction; subclasses check it between steps and stop once
     * it is false.
     */
    protected boolean isContinued;
    
    
    public Request(String url, RequestType iRequestType) {
        super();
        this.httpClient = new DefaultHttpClient();
        this.url = url;
        this.requestType = iRequestType;
        this.encoding = HTTP.UTF_8;
        this.valueToPost = new ArrayList<BasicNameValuePair>();
        this.encodingValue = HTTP.UTF_8;
        setState(RequestState.NOT_LAUNCHED);
        this.isContinued = true;
    }
    
    /**
     * Runs the request in the calling thread, and the final state is set before start returns.
     */
    public void start() {
        setState(RequestState.RUNNING);
        HttpRequestBase httpRequest = null;
        switch (requestType) {
            case GET:
                httpRequest = new HttpGet(this.url);
                break;
            case POST:
                httpRequest = new HttpPost(this.url);
                break;
            case PUT:
                httpRequest = new HttpPut(this.url);
                break;
        }

        setHeaderAndParams(httpRequest);
        manageRequest(httpRequest, requestType);
    }


    /**
     * On the first call, the client's own store becomes the shared CookieJar store, so later
     * requests start with these cookies.
     */
    private void addCookies(List<Cookie> iCookieList){
    	
    	/** Standardization of the cookie places. */
    	
    	if( CookieJar.getInstance().getCookieStore() == null ){
    		
    		/** Use the client's cookie store when none is set yet. */
    		
    		CookieJar.getInstance().setCookieStore( httpClient.getCookieStore() );
    	}

    	/** Set cookies at the right place. */
    	
    	for( Cookie iCookie : iCookieList ){
    		CookieJar.getInstance().getCookieStore().addCookie( iCookie );
    	}
    	
    }
    
    
    /**
     * Headers are added in array order; parameters become HttpParams settings for the request
     * rather than URL or body values.
     */
    protected void setHeaderAndParams(HttpRequestBase httpRequest) {
        if (this.header != null) {
            for (Header tmp : this.header) {
                httpRequest.addHeader(tmp);
            }
        }
        if (this.parameters != null) {
            HttpParams httpParams = new BasicHttpParams();
            Set<String> parametersKeys = this.parameters.keySet();
            for (Iterator<String> it = parametersKeys.iterator(); it.hasNext();) {
                String key = it.next();
                String value = this.parameters.get(key);
                httpParams.setParameter(key, value);
            }
            httpRequest.setParams(httpParams);
        }
    }

	protected void manageRequest(HttpRequestBase httpRequest, RequestType iRequestType) {
        
    	try {
            // A null valueToPost fails POST and PUT without any network call, while GET keeps its
            // URL unchanged.
            if (this.valueToPost == null && iRequestType != RequestType.GET) {
                setState(RequestState.FINISHED_BY_ERROR);
            } else {
                if (iRequestType == RequestType.GET && this.valueToPost != null) {
                    // Form values become the query string, for example a=1 and b=x y give
                    // url?a=1&b=x+y. The list starts empty, so a plain GET URL ends with "?".
                    httpRequest.setURI(new URI(this.url + "?" + URLEncodedUtils.format(this.valueToPost, encodingValue)));
                } else {
                    if (iRequestType == RequestType.POST) {
                        HttpEntity lEntity;
                        // A byte buffer set by setBufferToPost takes priority over form values for
                        // both POST and PUT.
                        if (bufferToPost != null) {
                            lEntity = new ByteArrayEntity(bufferToPost);
                        } else {
                            lEntity = new UrlEncodedFormEntity(valueToPost, encodingValue);
                        }
                        ((HttpPost) httpRequest).setEntity(lEntity);
                    } else {
                        if (iRequestType == RequestType.PUT) {
                            HttpEntity lEntity;
                            if (bufferToPost != null) {
                                lEntity = new ByteArrayEntity(bufferToPost);
                            } else {
                                lEntity = new UrlEncodedFormEntity(valueToPost, encodingValue);
                            }
                            ((HttpPut) httpRequest).setEntity(lEntity);
                            
                        }
                    }
                }

                /** Set various cookies */
                
                this.httpClient.setCookieStore( CookieJar.getInstance().getCookieStore() );
                
                
                // The client uses the shared CookieJar store, set just before this call, so
                // cookies from earlier requests are sent.
                httpResponse = this.httpClient.execute(httpRequest);
                int lStatusCode = httpResponse.getStatusLine().getStatusCode();

                /** Add any new cookies. */
                
                addCookies( this.httpClient.getCookieStore().getCookies() );
                
                
                if (lStatusCode >= 200 && lStatusCode < 300) {
                    InputStream lInputStream;
                        lInputStream = httpResponse.getEntity().getContent();
                        // The state is set before computeResponse so that subclasses can override
                        // it with ABORTED or FINISHED_BY_ERROR.
                        setState(RequestState.FINISHED_NORMALY);
                        computeResponse(lInputStream);
                }else if (lStatusCode == 304) {
                        setState(RequestState.FINISHED_NORMALY_NOT_MODIFIED);
                } else {                    	
                    Log.d(TAG, "Error received = " + lStatusCode);
                    
                    setState(RequestState.FINISHED_BY_ERROR);
                }
            }
        }catch(Exception pEx){
            // Catches every exception, including those thrown by computeResponse, so any failure
            // ends in FINISHED_BY_ERROR.
            setState(RequestState.FINISHED_BY_ERROR);
        }
        
    }

    
    public List<BasicNameValuePair> getValueToPost() {
        return valueToPost;
    }
    
    public void setValueToPost(List<BasicNameValuePair> valueToPost) {
        this.valueToPost = valueToPost;
    }
    
    public void setBufferToPost(byte[] valueToPost) {
        this.bufferToPost = valueToPost;
    }
    
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    
    public HashMap<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(HashMap<String, String> parameters) {
        this.parameters = parameters;
    }
    
    public Header[] getHeaders() {
        return header;
    }

    /**
     * Replaces the whole array rather than adding to it.
     */
    public void setHeaders(Header[] header) {
        this.header = header;
    }
    
    protected abstract void computeResponse(InputStream iInputStream);

    public void setState(RequestState requestState) {
        this.requestState = requestState;
    }

    public RequestState getState() {
        return requestState;
    }

    /**
     * @param requestListener
     *            the requestListener to set
     */
    public void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    /**
     * @return the requestListener
     */
    public RequestListener getRequestListener() {
        return requestListener;
    }

    /**
     * Setting false asks a running subclass to stop at its next check; it does not interrupt a
     * call in progress.
     */
    public void setIsContinued( boolean pIsContinued ){
    	this.isContinued = pIsContinued;
    }
    
    public boolean getIsContinued(){
    	return this.isContinued;
    }
    
    @Override
    public String toString() {
        return String.format("Request %s", this.url);
    }
}
