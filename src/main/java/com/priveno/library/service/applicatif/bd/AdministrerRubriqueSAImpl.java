/*
 * A singleton application service for sections. It holds a single injected business-layer service
 * and forwards each of the six interface calls to the method of the same name on it, returning
 * that result unchanged. It keeps no other state, so the results for unknown ids, unknown labels
 * or null input are whatever the business service returns.
 */
package com.priveno.library.service.applicatif.bd;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.domainobject.Rubrique;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.service.metier.bd.AdministrerRubriqueSM;
import com.priveno.library.service.metier.bd.AdministrerRubriqueSMImpl;

import java.sql.SQLException;
import java.util.List;

@EBean(scope = Scope.Singleton)
public class AdministrerRubriqueSAImpl implements AdministrerRubriqueSA {

    /**
     * This is the only collaborator, and it is set by injection before any method here can be
     * reached.
     */
    @Bean(AdministrerRubriqueSMImpl.class)
    AdministrerRubriqueSM administrerRubriqueSMI;

    @Override
    public List<Rubrique> finAll() {
        return administrerRubriqueSMI.finAll();
    }

    @Override
    public List<ArticleDto> findListArticlesByRubrique(String idRubrique) {
        return administrerRubriqueSMI.findListArticlesByRubrique(idRubrique);
    }

    @Override
    public void setIsFavoris(String idRubrique, boolean isFavoris) {
        // The flag is forwarded as given; whether and how it is persisted is decided by the
        // business service.
        administrerRubriqueSMI.setIsFavoris(idRubrique, isFavoris);
    }

    @Override
    public void insert(Menu menuRubrique) throws SQLException {
        // A SQLException raised while storing the menu's sections reaches the caller unchanged.
        administrerRubriqueSMI.insert(menuRubrique);
    }

    @Override
    public Rubrique findRubriqueByRubriqueId(String rubriqueId) {
        return administrerRubriqueSMI.findRubriqueByRubriqueId(rubriqueId);
    }

    @Override
    public Rubrique findRubriqueByRubriqueLabel(String idRubrique) {
        return administrerRubriqueSMI.findRubriqueByRubriqueLabel(idRubrique);
    }

}
