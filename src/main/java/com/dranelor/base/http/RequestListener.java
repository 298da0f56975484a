/*
 * A single callback that carries a running byte count as a long.
 */
package com.dranelor.base.http;

/**
 * Receives the bytes read so far by a running Request.
 */
public interface RequestListener {

    public void onRequestProgress(long progress);
}
