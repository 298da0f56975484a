/*
 * Unchecked wrapper for lower-level failures. It carries the fixed message "Erreur technique", the
 * original cause, and a random UUID that is generated once per instance and exposed through
 * getUuid.
 */
package com.priveno.library.commun.exceptions;

import java.io.Serializable;
import java.util.UUID;

public class TechnicalException extends RuntimeException implements ICommunException, Serializable {
	private static final long serialVersionUID = -2390572830917366815L;
	
	private String uuid;
	
	public TechnicalException(Throwable cause) {
		super("Erreur technique", cause);
		this.uuid = UUID.randomUUID().toString();
	}
	
	@Override
	public String getUuid() {
		return this.uuid;
	}
}
