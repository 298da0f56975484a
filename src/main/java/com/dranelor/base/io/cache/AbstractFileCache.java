/*
 * Base for string-keyed maps that add a put taking a map of string infos, which can be read back
 * per key through getAttachedInfos.
 */
package com.dranelor.base.io.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * A map kept on disk as well, whose entries may carry attached infos.
 */
public abstract class AbstractFileCache<V> implements Map<String, V> {

	public abstract V put(String key, V value, HashMap<String, String> infos);

	public abstract HashMap<String, String> getAttachedInfos(String key);
}
