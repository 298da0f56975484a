/*
 * Base for the feed delegates. sendMessageForEntity builds a fresh RestTemplate on
 * CustomSimpleClientHttpRequestFactory for each call, installs the converters, and performs a
 * single exchange. The returned ResponseEntity carries the status, headers and typed body. Nothing
 * is shared between calls, so each request uses its own template and converter list.
 */
package com.priveno.library.service.businessdelegate.fluxdonnees;

import com.priveno.library.commun.http.CustomSimpleClientHttpRequestFactory;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Envoi des requêtes des flux par le RestTemplate de Spring Android. Un 304 revient sans corps,
 * avec son statut.
 */
public abstract class AbstractCommunBDLImpl {

	/**
	 * Envoie la requête et lit la réponse avec un convertisseur texte puis ceux donnés.
	 */
	protected <T> ResponseEntity<T> sendMessageForEntity(String url, HttpMethod method, Class<T> responseType,
			HttpHeaders requestHeaders, Object body, List<HttpMessageConverter<?>> messageConverters) {
		RestTemplate restTemplate = new RestTemplate(new CustomSimpleClientHttpRequestFactory());
		List<HttpMessageConverter<?>> converters = new ArrayList<HttpMessageConverter<?>>();
		// RestTemplate uses the first converter that can read the target type, so String responses
		// are always read as plain text, ahead of the caller's converters. messageConverters may
		// be empty but not null, because addAll of null throws.
		converters.add(new StringHttpMessageConverter());
		converters.addAll(messageConverters);
		restTemplate.setMessageConverters(converters);
		// HttpEntity accepts a null body and null headers, for example for a GET with no extra
		// headers.
		return restTemplate.exchange(url, method, new HttpEntity<Object>(body, requestHeaders), responseType);
	}
}
