/*
 * Sends the "unsubscribe" method to the device unsubscription endpoint, adding no params of its
 * own.
 */
package com.dranelor.gcm.request;

public class UnsubcribeRequest extends CpsRequest {

	public UnsubcribeRequest(String url) {
		super("unsubscribe",url);
	}

	@Override
	protected String suffixUrl() {
		return "vspush/api/device_unsubscribe.json";
	}
}
