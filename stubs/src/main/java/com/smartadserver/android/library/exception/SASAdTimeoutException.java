// Stand-in for the Smart AdServer SDK (SASAdTimeoutException): no ad came in time.
package com.smartadserver.android.library.exception;

public class SASAdTimeoutException extends Exception {

	private static final long serialVersionUID = 1L;

	public SASAdTimeoutException(String message) {
		super(message);
	}
}
