/*
 * Maintains links between a parent article and other articles: insert writes each link after
 * removing the earlier copy for the same parent, the lookup returns the first link that matches an
 * article identifier, and deletion removes every link to an identifier. Writes run in a
 * transaction on the repository's connection source.
 */
package com.priveno.library.service.applicatif.bd;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.donnee.domainobject.Articles;
import com.priveno.library.donnee.domainobject.LinkedArticle;
import com.priveno.library.repository.LinkedArticleRepository;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@EBean(scope = Scope.Singleton)
public class AdministrerLinkedArticlesImpl implements AdministrerLinkedArticles {

	/** Repository */
	@Bean(LinkedArticleRepository.class)
	LinkedArticleRepository linkedArticleRepository;
	
	
	@Override
	public void insert(final Collection<LinkedArticle> listLinkedArticle, final Articles articlesParents) throws SQLException {
		// The whole loop is one transaction, so if any delete or insert fails, every link of the
		// collection is rolled back, not only the failing one; an empty collection changes
		// nothing.
		TransactionManager.callInTransaction(this.linkedArticleRepository.getConnectionSource(), 
		       new Callable<Void>() {
		         public Void call() throws Exception {
		        	 for(LinkedArticle linkedArticleDo : listLinkedArticle){
		        		// Existing rows for the same link of the same parent are removed before the
		        		// insert; the links of other parents to that article stay.
		        		linkedArticleRepository.deleteAllByCriteriaMultiple("identifiant_article", linkedArticleDo.getIdentifiantArticle(), "id_article_parent", articlesParents);
		        		linkedArticleRepository.insert(linkedArticleDo);
		        	 }
		           return null;
		         }
		       });
	}
	
	
	@Override
	public LinkedArticle findLinkedArticlesById(String idLinkedArticle) {
		LinkedArticle chois = null;
		Map<String, Object> criteria = new HashMap<String, Object>();
		criteria.put("identifiant_article", idLinkedArticle);
		List<LinkedArticle> linkedList = linkedArticleRepository.findAllByCriteria(criteria);
		// Several parents can link the same article, so more than one row may match; only the
		// first is returned, and null comes back when none match or when the repository returns
		// null.
		if(linkedList!=null && linkedList.size()!=0){
			chois =linkedList.get(0);
		}
		return chois;
	}
	
	@Override
	public void deleteByIdArticle(final String idLinkedArticle) throws SQLException {
		TransactionManager.callInTransaction(this.linkedArticleRepository.getConnectionSource(), 
		       new Callable<Void>() {
		         public Void call() throws Exception {
		        	 linkedArticleRepository.deleteAllByCriteria("identifiant_article", idLinkedArticle);
		        	 return null;
		         }
		       });
	}
	
}
