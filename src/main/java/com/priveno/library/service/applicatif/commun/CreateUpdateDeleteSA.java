/*
 * Generic contract for creating, deleting and updating a single entity of type C, with no return
 * values.
 */
package com.priveno.library.service.applicatif.commun;

public interface CreateUpdateDeleteSA<C> {

    void create(C entity);

    void delete(C entity);

    void update(C entity);

}
