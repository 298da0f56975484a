/*
 * Callback pair: the parsed result on success, or an error signal without detail.
 */
package com.priveno.library.backend.request;

public interface RequestCallback<T> {
	public void onReceive(T element);
	public void onError();
}
