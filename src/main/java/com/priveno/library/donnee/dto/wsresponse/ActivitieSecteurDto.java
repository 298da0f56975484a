/*
 * Simple XML mapping of one activity element. Both the id attribute and the element text are
 * optional, so either stays null when absent. Because strict is false, unknown attributes and
 * children are ignored.
 */
package com.priveno.library.donnee.dto.wsresponse;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Une activité du flux des secteurs : &lt;activite id="..."&gt;libellé&lt;/activite&gt;.
 */
@Root(name = "activite", strict = false)
public class ActivitieSecteurDto {

	@Attribute(name = "id", required = false)
	private String id;

	@Text(required = false)
	private String activite;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getActivite() {
		return activite;
	}

	public void setActivite(String activite) {
		this.activite = activite;
	}
}
