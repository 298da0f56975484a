package com.dranelor.gcm.utils;

/**
 * Constants of the push library.
 */
public class Constants {

	/** Logs the requests and the parsed responses. */
	public static final boolean IS_DEBUG_LIB = false;

	/** Preference key of the registration id last sent to the push server. */
	public static final String DEVICE_REGISTRATION_ID = "DEVICE_REGISTRATION_ID";
}
