/*
 * Three callbacks that trace one AsyncTask, with progress given as an int percent.
 */
package com.dranelor.base.threading;

/**
 * Follows one AsyncTask: its start, its percent and its end.
 */
public interface AsyncTaskListener {

	public void onTaskStarted(AsyncTask asyncTask);

	public void onTaskProgressUpdated(AsyncTask asyncTask, int percent);

	public void onTaskEnded(AsyncTask asyncTask);
}
