/*
 * Builds the schema for the app's domain classes and handles version changes. Android's
 * open-helper calls onCreate when the file has no schema yet, and onUpgrade when the stored
 * version is lower than DATABASE_VERSION; the constructor only passes the name and version up.
 * Both callbacks log a failure under TAG and rethrow it wrapped in TechnicalException, which must
 * be unchecked since neither override declares checked exceptions.
 */
package com.priveno.library.repository.commun;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.priveno.library.commun.exceptions.TechnicalException;
import com.priveno.library.donnee.domainobject.ActiviteSecteur;
import com.priveno.library.donnee.domainobject.Agenda;
import com.priveno.library.donnee.domainobject.Articles;
import com.priveno.library.donnee.domainobject.CreationOfDay;
import com.priveno.library.donnee.domainobject.CreationOfDayVote;
import com.priveno.library.donnee.domainobject.Creations;
import com.priveno.library.donnee.domainobject.Emplois;
import com.priveno.library.donnee.domainobject.Formations;
import com.priveno.library.donnee.domainobject.LinkedArticle;
import com.priveno.library.donnee.domainobject.Media;
import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.domainobject.NewsLetter;
import com.priveno.library.donnee.domainobject.NewsLetterArticle;
import com.priveno.library.donnee.domainobject.NewsLetterRubrique;
import com.priveno.library.donnee.domainobject.Rubrique;
import com.priveno.library.donnee.domainobject.User;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

/**
 * Opens Priveno.sqlite through ORMLite and creates the tables that the repositories' DAOs read
 * and write.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	// Logger
	private final String TAG = DatabaseHelper.class.getSimpleName();

	/**
	 * Public so other code can refer to the same file; a different name makes SQLite open a
	 * separate, empty database file.
	 */
	public static final String DATABASE_NAME = "Priveno.sqlite";

	/**
	 * Written into the file on first create; raising it to 2 makes the next open on an existing
	 * version-1 file call onUpgrade with oldVer 1 and newVer 2.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * Initialisation
	 * 
	 * @param context
	 */
	public DatabaseHelper(final Context context) {
		// A null cursor factory keeps SQLite's default cursors.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(final SQLiteDatabase database,
			final ConnectionSource connectionSource) {

		// Android runs onCreate inside a transaction, so if any createTable throws, the tables
		// already created here are rolled back and the next open retries the whole list.
		try {
			TableUtils.createTable(connectionSource, Articles.class);
			TableUtils.createTable(connectionSource, Rubrique.class);
			TableUtils.createTable(connectionSource, CreationOfDay.class);
			TableUtils.createTable(connectionSource, Creations.class);
			TableUtils.createTable(connectionSource, Emplois.class);
			TableUtils.createTable(connectionSource, LinkedArticle.class);
			TableUtils.createTable(connectionSource, Media.class);
			TableUtils.createTable(connectionSource, User.class);
			TableUtils.createTable(connectionSource, Menu.class);
			TableUtils.createTable(connectionSource, Formations.class);
			TableUtils.createTable(connectionSource, Agenda.class);
			TableUtils.createTable(connectionSource, NewsLetter.class);
			TableUtils.createTable(connectionSource, NewsLetterArticle.class);
			TableUtils
					.createTable(connectionSource, NewsLetterRubrique.class);
			TableUtils.createTable(connectionSource, CreationOfDayVote.class);
			TableUtils.createTable(connectionSource, ActiviteSecteur.class);
		} catch (final SQLException e) {
			// android.database.SQLException is the unchecked error from the SQLite layer.
			Log.e(TAG, "Can't create database", e);
			throw new TechnicalException(e);
		} catch (java.sql.SQLException e) {
			// java.sql.SQLException is the checked error declared by TableUtils.createTable; it is
			// logged and wrapped the same way.
			Log.e(TAG, "Can't create database", e);
			throw new TechnicalException(e);
		}

	}

	@Override
	public void onUpgrade(final SQLiteDatabase db,
			final ConnectionSource connectionSource, final int oldVer,
			final int newVer) {

		try {
			// Only an old version of 1 has a case, and that case only writes a log line; no table
			// is altered here.
			switch (oldVer) {
			case 1:
				Log.i(TAG, String.format(
						"upgrading database  from version %d to %d", oldVer,
						newVer));
			}
		} catch (final Exception e) {
			// Any failure while upgrading is logged and rethrown wrapped, as in onCreate.
			Log.e(TAG, "exception during onUpgrade", e);
			throw new TechnicalException(e);
		}
	}
}
