/*
 * Runs one Request on a background thread as an Android AsyncTask and passes its lifecycle to an
 * AsyncTaskListener. doInBackground starts the request. The request reports progress through
 * onRequestProgress, and publishProgress hands it to onProgressUpdate on the UI thread, where GET
 * progress becomes a percent.
 */
package com.dranelor.base.threading;

import com.dranelor.base.http.Request;
import com.dranelor.base.http.RequestListener;
import com.dranelor.base.http.RequestType;

public class AsyncTask extends android.os.AsyncTask<Void, Long, Void> implements RequestListener {

	private Request request;
	private AsyncTaskListener asyncTaskListener;

	public AsyncTask() {
	}

	public AsyncTask(Request request) {
		this();
		setRequest(request);
		// Registers this task as the request's listener so that onRequestProgress receives its
		// progress; setRequest alone does not do this.
		request.setRequestListener(this);
	}

	public void setAsyncTaskListener(AsyncTaskListener callback) {
		this.asyncTaskListener = callback;
	}

	public AsyncTaskListener getAsyncTaskListener() {
		return asyncTaskListener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (asyncTaskListener != null) {
			asyncTaskListener.onTaskStarted(this);
		}
	}

	@Override
	protected void onPostExecute(Void o) {
		super.onPostExecute(o);
		if (asyncTaskListener != null) {
			asyncTaskListener.onTaskEnded(this);
		}
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		request.start();
		return null;
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		super.onProgressUpdate(values);
		switch (request.requestType) {
		case GET:
			// values[0] is the count reported by the request: 512 of an expectedFileSize of 2048
			// gives 0.25, passed on as 25. Nothing is sent when the size is zero or less.
			float val = values[0];
			float max = request.expectedFileSize;
			if (max > 0) {
				val = val / max;
				if (asyncTaskListener != null)
					asyncTaskListener.onTaskProgressUpdated(this, (int) (val * 100));
			}
			break;
		case POST:
			break;
		}

	}

	/**
	 * Only clears the request's continue flag, unlike the framework's cancel(boolean).
	 */
	public void cancel() {
		if (request != null)
			request.setIsContinued(false);
	}

	public Request getRequest() {
		return request;
	}

	public void setRequest(Request request) {
		this.request = request;
	}

	/**
	 * RequestListener
	 */

	@Override
	public void onRequestProgress(long progress) {
		this.publishProgress(progress);
	}

}
