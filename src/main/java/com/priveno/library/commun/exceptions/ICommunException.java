/*
 * Serializable exception contract exposing an identifying UUID string.
 */
package com.priveno.library.commun.exceptions;

import java.io.Serializable;

public interface ICommunException extends Serializable {
	public String getUuid();
}
