/*
 * Generic ORMLite repository. Subclasses set abstractRunTimeExceptionDao and call initDatabase
 * before use; every method then delegates to that DAO or to a query or delete builder made from
 * it. Simple operations go through RuntimeExceptionDao, which converts SQLException into a runtime
 * exception itself. Builder-based methods catch SQLException and rethrow it as TechnicalException,
 * except findAllByMultipleCriteria, which lets it propagate. Every list query starts from ordonne,
 * and criteria maps become equality clauses through egalites.
 */
package com.priveno.library.repository.commun;

import android.content.Context;

import com.priveno.library.commun.exceptions.TechnicalException;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implémentation commune des repository sur ORMLite. Tous les repository partagent le même
 * DatabaseHelper, si bien qu'une transaction ouverte sur l'un couvre les autres. Les listes sont
 * rendues dans l'ordre d'insertion.
 *
 * @param <C>
 *            La classe proprement dite
 * @param <K>
 *            Clef primaire
 */
public abstract class AbstractCommunRepository<C, K> implements CommunRepository<C, K> {

	/**
	 * Raw ORDER BY term. rowid is SQLite's implicit row key, so this ordering needs no mapped
	 * column.
	 */
	private static final String ORDRE_INSERTION = "rowid";

	/**
	 * Must be assigned by the subclass before any method below runs, since every operation goes
	 * through it.
	 */
	protected RuntimeExceptionDao<C, K> abstractRunTimeExceptionDao;

	protected DatabaseHelper databaseHelper;

	/**
	 * Donne le DatabaseHelper partagé de l'application.
	 */
	protected void initDatabase(Context context) {
		// The helper is fetched once per repository, and later calls keep that instance. Using the
		// application context keeps the helper from holding on to an activity.
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(context.getApplicationContext(), DatabaseHelper.class);
		}
	}

	@Override
	public ConnectionSource getConnectionSource() {
		// initDatabase must have run first; otherwise databaseHelper is null here.
		return databaseHelper.getConnectionSource();
	}

	@Override
	public C findById(K key) {
		return abstractRunTimeExceptionDao.queryForId(key);
	}

	@Override
	public List<C> findAllPagination(int offset, int limit) {
		try {
			// Offset and limit apply after the rowid ordering. For example, offset 20 with limit
			// 10 returns the 21st to 30th rows in that order.
			return ordonne().offset((long) offset).limit((long) limit).query();
		} catch (SQLException e) {
			throw new TechnicalException(e);
		}
	}

	@Override
	public void insert(C classe) {
		abstractRunTimeExceptionDao.create(classe);
	}

	@Override
	public void insertBatch(final List<C> classes) {
		// All creates run as one batch task on the DAO instead of as separate calls.
		abstractRunTimeExceptionDao.callBatchTasks(new java.util.concurrent.Callable<Void>() {
			@Override
			public Void call() {
				for (C classe : classes) {
					abstractRunTimeExceptionDao.create(classe);
				}
				return null;
			}
		});
	}

	@Override
	public void update(C classe) {
		abstractRunTimeExceptionDao.update(classe);
	}

	@Override
	public void deleteAll() {
		// Loads every row into memory first and then deletes them as entities, so the cost grows
		// with the table size.
		abstractRunTimeExceptionDao.delete(abstractRunTimeExceptionDao.queryForAll());
	}

	@Override
	public void delete(K key) {
		abstractRunTimeExceptionDao.deleteById(key);
	}

	@Override
	public Long countAllRows() {
		// Counts every row in the table, with no criteria.
		return abstractRunTimeExceptionDao.countOf();
	}

	@Override
	public boolean exists(K key) {
		return abstractRunTimeExceptionDao.idExists(key);
	}

	@Override
	public boolean exists(Map<String, Object> wherelist) {
		// Runs the full criteria query and discards the rows. An empty map matches every row, so
		// in that case the result is true whenever the table is not empty.
		return !findAllByCriteria(wherelist).isEmpty();
	}

	@Override
	public List<C> findAll() {
		try {
			return ordonne().query();
		} catch (SQLException e) {
			throw new TechnicalException(e);
		}
	}

	/**
	 * Les lignes dont chaque colonne de la map vaut la valeur donnée.
	 */
	@Override
	public List<C> findAllByCriteria(Map<String, Object> wherelist) {
		try {
			QueryBuilder<C, K> builder = ordonne();
			// An empty map adds no where clause, so every row is returned in rowid order.
			if (!wherelist.isEmpty()) {
				egalites(builder.where(), wherelist);
			}
			return builder.query();
		} catch (SQLException e) {
			throw new TechnicalException(e);
		}
	}

	@Override
	public List<C> findAllByTwoCriteria(String column_name, Object column_value, String column_name2, Object column_value2) {
		try {
			QueryBuilder<C, K> builder = ordonne();
			builder.where().eq(column_name, column_value).and().eq(column_name2, column_value2);
			return builder.query();
		} catch (SQLException e) {
			throw new TechnicalException(e);
		}
	}

	/**
	 * Chaque map est une alternative : une ligne est rendue si toutes les colonnes de l'une des
	 * maps valent les valeurs données.
	 */
	@Override
	public ArrayList<C> findAllByMultipleCriteria(List<Map<String, Object>> wherelist) throws SQLException {
		// egalites turns each map into exactly one clause of where, so the or below can count
		// clauses by the number of maps.
		QueryBuilder<C, K> builder = ordonne();
		Where<C, K> where = builder.where();
		for (Map<String, Object> criteres : wherelist) {
			egalites(where, criteres);
		}
		// ORMLite's or(n) replaces the last n clauses with their disjunction. For example, [{a=1,
		// b=2}, {c=3}] yields (a = 1 AND b = 2) OR c = 3. A single map needs no or.
		if (wherelist.size() > 1) {
			where.or(wherelist.size());
		}
		// Copied because the signature returns an ArrayList.
		return new ArrayList<C>(builder.query());
	}

	/**
	 * isNull à true : les lignes dont la colonne est nulle ; à false, celles où elle ne l'est pas.
	 */
	@Override
	public List<C> findAllByCriteriaNullOrNotNull(String column_name, boolean isNull) {
		try {
			QueryBuilder<C, K> builder = ordonne();
			if (isNull) {
				builder.where().isNull(column_name);
			} else {
				builder.where().isNotNull(column_name);
			}
			return builder.query();
		} catch (SQLException e) {
			throw new TechnicalException(e);
		}
	}

	@Override
	public void deleteAllByCriteria(String column_name, Object value) {
		try {
			// Deletes directly in SQL without loading the rows, unlike deleteAll.
			DeleteBuilder<C, K> builder = abstractRunTimeExceptionDao.deleteBuilder();
			builder.where().eq(column_name, value);
			builder.delete();
		} catch (SQLException e) {
			throw new TechnicalException(e);
		}
	}

	@Override
	public void deleteAllByCriteriaMultiple(String criteria1, Object value1, String criteria2, Object value2) {
		try {
			DeleteBuilder<C, K> builder = abstractRunTimeExceptionDao.deleteBuilder();
			// Removes only the rows where both columns hold the given values.
			builder.where().eq(criteria1, value1).and().eq(criteria2, value2);
			builder.delete();
		} catch (SQLException e) {
			throw new TechnicalException(e);
		}
	}

	@Override
	public void deleteAllByCriteriaNullOrNot(String column_name, boolean isNull) {
		try {
			DeleteBuilder<C, K> builder = abstractRunTimeExceptionDao.deleteBuilder();
			if (isNull) {
				builder.where().isNull(column_name);
			} else {
				builder.where().isNotNull(column_name);
			}
			builder.delete();
		} catch (SQLException e) {
			throw new TechnicalException(e);
		}
	}

	private QueryBuilder<C, K> ordonne() {
		// Every query builder starts here, so all list results share the rowid order.
		return abstractRunTimeExceptionDao.queryBuilder().orderByRaw(ORDRE_INSERTION);
	}

	/**
	 * Ajoute la conjonction des égalités de la map, qui compte pour une clause du where.
	 */
	private static <C, K> void egalites(Where<C, K> where, Map<String, Object> criteres) throws SQLException {
		// Adds one eq clause per map entry. The order of these equalities does not change which
		// rows match.
		for (Map.Entry<String, Object> critere : criteres.entrySet()) {
			where.eq(critere.getKey(), critere.getValue());
		}
		// and(n) folds the last n clauses into one conjunction. For example, {a=1, b=2} gives
		// eq(a,1) and eq(b,2), then and(2), leaving one clause a = 1 AND b = 2. A single entry is
		// already one clause, and an empty map adds nothing.
		if (criteres.size() > 1) {
			where.and(criteres.size());
		}
	}
}
