/*
 * Requests device history through the "history" method, copying the optional "first" and "limit"
 * entries of the given map into the JSON params; a null map or absent or null entries send no such
 * key.
 */
package com.dranelor.gcm.request;

import java.util.Map;

/** history from the CPS backend */
public class HistoryRequest extends CpsRequest {

	public HistoryRequest(String url, Map<String, String> params) {
		super("history",url);
		this.setApplicationParameters(params);
	}

	private void setApplicationParameters(Map<String, String> params) {
		if (params != null) {
			this.setFirst(params.get("first"));
			this.setLimit(params.get("limit"));
		
		}
	}
	
	private void setFirst(String first) {
		if (first != null) {
			jsonParams.put("first", first);
		}
	}

	private void setLimit(String limit) {
		if (limit != null) {
			jsonParams.put("limit", limit);
		}
	}

	@Override
	protected String suffixUrl() {
		return "vspush/api/device_history.json";
	}
}
