/*
 * Generic read contract for entities of type C keyed by K: look up by key, list all, filter by
 * whether a column is null or by a map of criteria, and list one page by offset and limit.
 */
package com.priveno.library.service.applicatif.commun;

import java.util.List;
import java.util.Map;

public interface RetrieveSA<C, K> {

    C findById(K id);

    List<C> findAll();

    List<C> findAllByCriteriaNullOrNot(String columnName, boolean nullOrNot);

    List<C> findAllByCriteria(Map<String, Object> params);

    List<C> findAllPagination(int offset, int limit);

}
