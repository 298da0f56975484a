/*
 * Simple XML mapping of the video token response. data set to true writes the token as a CDATA
 * block when serialised, and unknown elements are ignored on read.
 */
package com.priveno.library.donnee.dto.wsresponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Jeton des vidéos : &lt;root&gt;&lt;token&gt;...&lt;/token&gt;&lt;/root&gt;. Un jeton absent
 * vaut "".
 */
@Root(name = "root", strict = false)
public class TokenRootDto {

	@Element(name = "token", required = false, data = true)
	private String token = "";

	public String getToken() {
		return token;
	}
}
