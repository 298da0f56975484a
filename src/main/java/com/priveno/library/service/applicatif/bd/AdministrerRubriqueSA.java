/*
 * Contract for sections (rubriques): list them, fetch a section's articles, set its favourite
 * flag, store sections from a menu, and look one up by id or by label.
 */
package com.priveno.library.service.applicatif.bd;

import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.domainobject.Rubrique;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;

import java.sql.SQLException;
import java.util.List;

public interface AdministrerRubriqueSA {
    List<Rubrique> finAll();

    List<ArticleDto> findListArticlesByRubrique(String idRubrique);

    void setIsFavoris(String idRubrique, boolean isFavoris);

    void insert(Menu menuRubrique) throws SQLException;

    Rubrique findRubriqueByRubriqueId(String rubriqueId);

    Rubrique findRubriqueByRubriqueLabel(String idRubrique);
}
