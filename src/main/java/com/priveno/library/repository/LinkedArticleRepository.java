/*
 * Singleton repository for LinkedArticle rows keyed by Long that can also store DTO data: insert
 * turns a list of LinkedArticleDto into LinkedArticle objects tied to a parent Articles through
 * the injected factory, then writes them in one batch through the inherited insertBatch.
 * initialize must have bound the DAO before insert is used.
 */
package com.priveno.library.repository;

import android.content.Context;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.contrainte.factory.LinkedArticleFactory;
import com.priveno.library.contrainte.factory.LinkedArticlesFactoryImpl;
import com.priveno.library.donnee.domainobject.Articles;
import com.priveno.library.donnee.domainobject.LinkedArticle;
import com.priveno.library.donnee.dto.wsresponse.LinkedArticleDto;
import com.priveno.library.repository.commun.AbstractCommunRepository;

import java.util.List;

/**
 * One shared instance per process; obtain it through LinkedArticleRepository_.getInstance_.
 */
@EBean(scope = Scope.Singleton)
public class LinkedArticleRepository extends AbstractCommunRepository<LinkedArticle,Long> {



    /**
     * Injected with LinkedArticlesFactoryImpl; insert calls it, so it must be set before insert
     * runs.
     */
    @Bean(LinkedArticlesFactoryImpl.class)
    LinkedArticleFactory linkedArticleFactory;

    @RootContext
    protected Context context;

    @AfterInject
    void initialize() {
        // Runs once the context is injected: initDatabase needs it.
        initDatabase(context);
        if (abstractRunTimeExceptionDao == null) {
            abstractRunTimeExceptionDao = databaseHelper.getRuntimeExceptionDao(LinkedArticle.class);
        }
    }

    /**
     * Conversion happens before any write, so an exception from the factory means this call writes
     * nothing.
     */
    public void insert(List<LinkedArticleDto> linkedArticles, Articles articleDo) {
        List<LinkedArticle> linkedArticlesDo = linkedArticleFactory.getInstance(linkedArticles, articleDo);
        insertBatch(linkedArticlesDo);
    }


}
