/*
 * States of a request; a not-modified end is kept apart from a normal end.
 */
package com.dranelor.base.http;

/**
 * Life cycle of a Request, from creation to its end.
 */
public enum RequestState {
    NOT_LAUNCHED, RUNNING, FINISHED_NORMALY, FINISHED_NORMALY_NOT_MODIFIED, FINISHED_BY_ERROR, ABORTED
}
