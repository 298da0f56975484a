/*
 * Simple XML mapping of one configuration entry, with no setters, so it cannot be changed after
 * parsing. The key attribute is required, so an elem without one makes the read fail; value is
 * optional.
 */
package com.priveno.library.donnee.dto.wsresponse;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Une entrée de la configuration : &lt;elem key="..." value="..."/&gt;.
 */
@Root(name = "elem", strict = false)
public class ConfigurationElementKeyValue {

	@Attribute(name = "key")
	private String key;

	@Attribute(name = "value", required = false, empty = "")
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
