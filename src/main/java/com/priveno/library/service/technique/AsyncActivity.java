/*
 * Progress-dialog callbacks that an activity offers for background work.
 */
package com.priveno.library.service.technique;

public interface AsyncActivity {

	public void showLoadingProgressDialog();

	public void showProgressDialog(CharSequence message);

	public void dismissProgressDialog();
}
