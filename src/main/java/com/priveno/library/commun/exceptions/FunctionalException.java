/*
 * Unchecked exception with a fixed message that carries a random UUID string, generated in each
 * constructor, so two instances can be told apart through getUuid.
 */
package com.priveno.library.commun.exceptions;

import java.io.Serializable;
import java.util.UUID;

public class FunctionalException extends RuntimeException implements ICommunException, Serializable {
	private static final long serialVersionUID = 5708442738240368785L;
	
	private String uuid;
	
	public FunctionalException() {
		super("Erreur fonctionnelle");
		this.uuid = UUID.randomUUID().toString();
	}
	
	public FunctionalException(Error error, Object[] errorArgs) {
		super("Erreur fonctionnelle");
		this.uuid = UUID.randomUUID().toString();
	}
	
	@Override
	public String getUuid() {
		return this.uuid;
	}
}
