/*
 * Queues AsyncTasks and runs at most a fixed number of them at once on the shared thread-pool
 * executor. addTask only queues a task. run() starts queued tasks in FIFO order until the limit is
 * reached, and each finished task, through onTaskEnded, frees a slot and calls run() again. The
 * pool stays each task's listener, keeps its last percent and forwards every event to an optional
 * PoolListener.
 */
package com.dranelor.base.threading;

import com.dranelor.base.http.PoolListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class Pool implements AsyncTaskListener {

	private ArrayList<AsyncTask> mRunningTasks;
	private LinkedList<AsyncTask> mWorklessAsyncTasks;
	private int mMaxConcurrentTasks;
	private HashMap<AsyncTask, Integer> mRequestProgress;
	private String mCacheDir;
	private PoolListener mPoolListener;

	public Pool(int maxConcurrentTasks, String cacheDir) {
		mMaxConcurrentTasks = maxConcurrentTasks;
		mRequestProgress = new HashMap<AsyncTask, Integer>();
		mWorklessAsyncTasks = new LinkedList<AsyncTask>();

		// Requests cache under a requestCache subfolder, created here along with any missing
		// parents.
		this.mCacheDir = cacheDir + "/requestCache";

		mRunningTasks = new ArrayList<AsyncTask>();

		new File(mCacheDir).mkdirs();
	}

	public Pool(int maxConcurrentTasks, File cacheDirArg) {
		mMaxConcurrentTasks = maxConcurrentTasks;
		mRequestProgress = new HashMap<AsyncTask, Integer>();
		mWorklessAsyncTasks = new LinkedList<AsyncTask>();

		this.mCacheDir = cacheDirArg + "/requestCache";

		mRunningTasks = new ArrayList<AsyncTask>();

		new File(mCacheDir).mkdirs();
	}

	public Pool(int maxConcurrentTasks, String cacheDir, PoolListener poolListener) {
		this(maxConcurrentTasks, cacheDir);
		setPoolListener(poolListener);
	}

	public Pool(int maxConcurrentTasks, File cacheDirArg, PoolListener poolListener) {
		this(maxConcurrentTasks, cacheDirArg);
		setPoolListener(poolListener);
	}

	/**
	 * Returns -1 until the task has reported a percent, as with POST requests or downloads of
	 * unknown size.
	 */
	public int getProgressPercentForRequest(AsyncTask asyncTask) {
		if (mRequestProgress.containsKey(asyncTask))
			return mRequestProgress.get(asyncTask);

		return -1;
	}

	public void addTask(AsyncTask asyncTask) {
		// Replaces any listener the task already had, because the pool needs onTaskEnded to refill
		// slots.
		asyncTask.setAsyncTaskListener(this);
		mWorklessAsyncTasks.addLast(asyncTask);
	}

	public boolean isAsyncTaskInPool(AsyncTask asyncTask) {
		// return true if is in queue or running
		return mRunningTasks.contains(asyncTask) || mWorklessAsyncTasks.contains(asyncTask);
	}

	public String getCacheDir() {
		return mCacheDir;
	}

	public void run() { // called again from onTaskEnded
		if (mRunningTasks.size() < mMaxConcurrentTasks) {
			AsyncTask asyncTask = mWorklessAsyncTasks.poll();
			// A polled task that is no longer PENDING leaves the queue without being started. With
			// a limit of 2 and tasks A, B and C queued, A starts, the recursive call starts B, and
			// C waits until one of them ends.
			if (asyncTask != null && asyncTask.getStatus() == android.os.AsyncTask.Status.PENDING) {
				// executeOnExecutor runs onPreExecute synchronously, so onTaskStarted reaches the
				// listener before the task is added to mRunningTasks.
				asyncTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
				mRunningTasks.add(asyncTask);

				if (mPoolListener != null)
					mPoolListener.onPoolProgressUpdated();

				run();
			}

			// all task is ended
			if (mRunningTasks.size() == 0 && mWorklessAsyncTasks.size() == 0 && mPoolListener != null)
				mPoolListener.onPoolEnded();
		}
	}

	/**
	 * Try to stop runnings task
	 */
	public void stop() {
		if (mPoolListener != null)
			mPoolListener.onPoolEnded();

		// cancel(true) may interrupt the worker thread; queued tasks stay in the queue.
		for (AsyncTask t : mRunningTasks) {
			t.cancel(true);
		}
		mRunningTasks.clear();
	}

	public void setPoolListener(PoolListener poolListener) {
		mPoolListener = poolListener;
	}

	public PoolListener getPoolListener() {
		return mPoolListener;
	}

	/**
	 * AsyncTaskListener
	 */

	public void onTaskStarted(AsyncTask asyncRequestTask) {
		if (mPoolListener != null)
			mPoolListener.onTaskStarted(asyncRequestTask);
	}

	public void onTaskProgressUpdated(AsyncTask asyncRequestTask, int percent) {
		mRequestProgress.put(asyncRequestTask, percent);

		if (mPoolListener != null)
			mPoolListener.onTaskProgressUpdated(asyncRequestTask, percent);
	}

	public void onTaskEnded(AsyncTask asyncRequestTask) {
		mRunningTasks.remove(asyncRequestTask);

		if (mPoolListener != null)
			mPoolListener.onTaskEnded(asyncRequestTask);

		run();
	}
}
