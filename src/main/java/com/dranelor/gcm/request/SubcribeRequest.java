/*
 * Sends the "subscribe" method to the device subscription endpoint, adding no params of its own.
 */
package com.dranelor.gcm.request;

public class SubcribeRequest extends CpsRequest {

	public SubcribeRequest(String url) {
		super("subscribe",url);
	}

	@Override
	protected String suffixUrl() {
		return "vspush/api/device_subscribe.json";
	}
}
