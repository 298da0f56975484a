/*
 * Singleton repository for Emplois rows keyed by Long that also holds an EmploisFactory;
 * initialize, run once the context is set, calls the inherited initDatabase with it and binds the
 * helper's Emplois DAO.
 */
package com.priveno.library.repository;

import android.content.Context;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.contrainte.factory.EmploisFactory;
import com.priveno.library.contrainte.factory.EmploisFactoryImpl;
import com.priveno.library.donnee.domainobject.Emplois;
import com.priveno.library.repository.commun.AbstractCommunRepository;

@EBean(scope = Scope.Singleton)
public class EmploisRepository extends AbstractCommunRepository<Emplois,Long> {



    /**
     * Filled with the EmploisFactoryImpl implementation, reached through the EmploisFactory
     * interface.
     */
    @Bean(EmploisFactoryImpl.class)
    EmploisFactory emploisFactory;

    @RootContext
    protected Context context;

    @AfterInject
    void initialize() {
        initDatabase(context);
        // Bound only while still null, so repeated initialization keeps the first DAO.
        if (abstractRunTimeExceptionDao == null) {
            abstractRunTimeExceptionDao = databaseHelper.getRuntimeExceptionDao(Emplois.class);
        }
    }


}
