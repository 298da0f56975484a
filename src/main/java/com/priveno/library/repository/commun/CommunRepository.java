package com.priveno.library.repository.commun;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Interface communes des repositoty
 * 
 *
 * @param <C>
 *            La classe proprement dite
 * @param <K>
 *            Clef primaire
 */
public interface CommunRepository<C, K> {

	/**
	 * Recherche par la clé primaire
	 * 
	 * @param key
	 *            clé primaire
	 * @return l'objet recherché null sinon
	 */
	public abstract C findById(K key);

	/**
	 * Recherche paginée
	 * 
	 * @param offset
	 * @param limit
	 * @return
	 */
	public abstract List<C> findAllPagination(int offset, int limit);

	/**
	 * Insertion
	 * 
	 * @param classe
	 *            à inserer
	 */
	public abstract void insert(C classe);

	/**
	 * Multiple insertion
	 * 
	 * @param classes
	 *            Liste des objets inseres
	 */
	public void insertBatch(List<C> classes);

	/**
	 * Mise à jour
	 * 
	 * @param classe
	 *            à mettre à jour
	 */
	public abstract void update(C classe);

	/**
	 * Suppression de tous les objets
	 */
	public abstract void deleteAll();

	/**
	 * Supprimer l'élément par la clé
	 * 
	 * @param key
	 *            Clé primaire de l'objet à supprimer
	 */
	public void delete(K key);

	/**
	 * Nombre de lignes
	 * 
	 * @return nombre d'éléments dans la table
	 */
	public abstract Long countAllRows();

	/**
	 * Existence d'un élément par la clé primaire
	 * 
	 * @param key
	 * @return
	 */
	public abstract boolean exists(K key);

	/**
	 * Existence d'un élément selon les critères
	 * 
	 * @param wherelist
	 * @return
	 */
	public abstract boolean exists(Map<String, Object> wherelist);

	/**
	 * ORMLite connection source behind this repository. Callers can use it to work on the database
	 * directly, outside the methods declared here. Unlike the other methods,
	 * findAllByMultipleCriteria declares the checked java.sql.SQLException, so its callers must
	 * catch it.
	 */
	public abstract ConnectionSource getConnectionSource();

	/**
	 * Recherche selon les critères
	 * 
	 * @param wherelist
	 * @return
	 */
	public abstract List<C> findAllByCriteria(Map<String, Object> wherelist);

	/**
	 * Suppression des lignes selon la valeur d'un champ
	 * 
	 * @param column_name
	 * @param value
	 */
	public abstract void deleteAllByCriteria(String column_name, Object value);

	/**
	 * Recherche par deux champs
	 * 
	 * @param column_name
	 * @param column_value
	 * @param column_name2
	 * @param column_value2
	 * @return
	 */
	public abstract List<C> findAllByTwoCriteria(String column_name,
			Object column_value, String column_name2, Object column_value2);

	/**
	 * Recherche de toutes les occurences de la Table
	 * 
	 * @return la liste de la table
	 */
	public abstract List<C> findAll();

	/**
	 * Suppression selon qu'un champ est nul ou non
	 * 
	 * @param column_name
	 * @param isNull
	 */
	public abstract void deleteAllByCriteriaNullOrNot(String column_name,
			boolean isNull);

	/**
	 * Suppression selon deux champs
	 * 
	 * @param criteria1
	 * @param value1
	 * @param criteria2
	 * @param value2
	 */
	public abstract void deleteAllByCriteriaMultiple(String criteria1,
			Object value1, String criteria2, Object value2);

	/**
	 * Recherche selon qu'un champ est nul ou non
	 * 
	 * @param column_name
	 * @param isNull
	 * @return
	 */
	public abstract List<C> findAllByCriteriaNullOrNotNull(String column_name,
			boolean isNull);

	/**
	 * Recherche par critères multiple
	 * 
	 * @param wherelist
	 * @return
	 */
	public abstract ArrayList<C> findAllByMultipleCriteria(
			List<Map<String, Object>> wherelist) throws SQLException;
}
