/*
 * Contract for the section service. It covers reading all sections, looking one up by identifier
 * or label, listing a section's articles as DTOs, setting its favourite flag, and storing a
 * section built from a menu entry.
 */
package com.priveno.library.service.metier.bd;

import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.domainobject.Rubrique;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;

import java.sql.SQLException;
import java.util.List;

public interface AdministrerRubriqueSM {
    public List<Rubrique> finAll();
    public List<ArticleDto> findListArticlesByRubrique(String idRubrique);
    public Rubrique findRubriqueByRubriqueLabel(String labelRubrique);
    public void setIsFavoris(String idRubrique,boolean isFavoris);
    void  insert(Menu menuRubrique) throws SQLException;

    public Rubrique findRubriqueByRubriqueId(String rubriqueId);
}
