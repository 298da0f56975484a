/*
 * Contract for a size-tracking disk policy: init prepares it, add records an element with a size
 * and returns a boolean, and emptyCache clears it.
 */
package com.dranelor.base.io.cache;

/**
 * Chooses which entries of a disk cache are freed when it is full.
 */
public interface CacheManagingPolicy<T> {

	public void init();

	public boolean add(T element, long size);

	public void emptyCache();

	public boolean isEmpty();

	public long getActualSize();

	public String getCacheDirectoryPath();

	public int size();
}
