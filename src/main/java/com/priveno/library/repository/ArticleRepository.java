/*
 * Singleton repository for Articles rows keyed by Long; once the context is set, initialize runs
 * the inherited initDatabase with it and attaches the helper's Articles DAO.
 */
package com.priveno.library.repository;

import android.content.Context;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.donnee.domainobject.Articles;
import com.priveno.library.repository.commun.AbstractCommunRepository;

@EBean(scope = Scope.Singleton)
public class ArticleRepository extends AbstractCommunRepository<Articles,Long>  {

    @RootContext
    protected Context context;

    @AfterInject
    void initialize() {
        initDatabase(context);
        // Skips the lookup when a DAO is already set, so the binding happens once.
        if (abstractRunTimeExceptionDao == null) {
            abstractRunTimeExceptionDao = databaseHelper.getRuntimeExceptionDao(Articles.class);
        }
    }


}
