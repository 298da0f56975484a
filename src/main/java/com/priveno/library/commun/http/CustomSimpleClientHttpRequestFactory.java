/*
 * Spring request factory that turns on redirect following before each connection is prepared.
 */
package com.priveno.library.commun.http;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.springframework.http.client.SimpleClientHttpRequestFactory;

@SuppressWarnings("deprecation")
public class CustomSimpleClientHttpRequestFactory extends SimpleClientHttpRequestFactory {

	@Override
	protected void prepareConnection(HttpURLConnection connection, String httpMethod) throws IOException {
		// setFollowRedirects is static, so it sets the default for every HttpURLConnection created
		// later in the process, not only this one.
		HttpURLConnection.setFollowRedirects(true);
		super.prepareConnection(connection, httpMethod);
	}
	
	
}
