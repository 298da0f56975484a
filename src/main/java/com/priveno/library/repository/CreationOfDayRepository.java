/*
 * Singleton repository for CreationOfDay rows keyed by Long; initialize, run after the context is
 * set, calls the inherited initDatabase with it and obtains the helper's DAO for CreationOfDay.
 */
package com.priveno.library.repository;

import android.content.Context;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.donnee.domainobject.CreationOfDay;
import com.priveno.library.repository.commun.AbstractCommunRepository;

@EBean(scope = Scope.Singleton)
public class CreationOfDayRepository extends AbstractCommunRepository <CreationOfDay, Long> {


    @RootContext
    protected Context context;

    @AfterInject
    void initialize() {
        initDatabase(context);
        // The DAO is requested only while the inherited field is still null, so repeated
        // initialization reuses it.
        if (abstractRunTimeExceptionDao == null) {
            abstractRunTimeExceptionDao =  databaseHelper.getRuntimeExceptionDao(CreationOfDay.class);
        }
    }

}
