/*
 * Declares seven bare state constants with no fields, identified only by name() and ordinal().
 */
package com.priveno.library.constante;

public enum SynchronisationStat {

	STARTED, STOPED, IN_PROGRESS, ERROR, ERROR_CONNEXION, SUCCESS, LOADED
}
