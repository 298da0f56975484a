/*
 * Callbacks for a group of AsyncTasks: the start, percent and end of each task, plus the progress
 * and completion of the whole group.
 */
package com.dranelor.base.http;

import com.dranelor.base.threading.AsyncTask;

/**
 * Follows the tasks of a Pool.
 */
public interface PoolListener {

    public void onPoolProgressUpdated();

    public void onPoolEnded();

    public void onTaskStarted(AsyncTask asyncTask);

    public void onTaskProgressUpdated(AsyncTask asyncTask, int percent);

    public void onTaskEnded(AsyncTask asyncTask);
}
