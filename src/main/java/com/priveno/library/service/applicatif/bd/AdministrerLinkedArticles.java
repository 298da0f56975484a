/*
 * Contract for storing the articles linked to a parent article, looking one up by its article
 * identifier, and removing all links to an article identifier.
 */
package com.priveno.library.service.applicatif.bd;

import com.priveno.library.donnee.domainobject.Articles;
import com.priveno.library.donnee.domainobject.LinkedArticle;

import java.sql.SQLException;
import java.util.Collection;

public interface AdministrerLinkedArticles {


	void insert(Collection<LinkedArticle> listLinkedArticleDo, Articles articleDosParents) throws SQLException ;
	LinkedArticle findLinkedArticlesById(String idUrlLinkedArticle);
	void deleteByIdArticle(String idArticle) throws SQLException;

}
