/*
 * Exposes User rows through the common repository methods by supplying a DAO for User. After the
 * root context is injected, initialize prepares the database and DAO; here it is public, so other
 * code can call it too.
 */
package com.priveno.library.repository;

import android.content.Context;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.donnee.domainobject.User;
import com.priveno.library.repository.commun.AbstractCommunRepository;

@EBean(scope = Scope.Singleton)
public class UserRepository extends AbstractCommunRepository<User, Long> {

	@RootContext
	protected Context context;

	@AfterInject
	public void initialize() {
		// init or get databaseHelper instance
		this.initDatabase(this.context);
		// initialise dao, create it if needed
		if (this.abstractRunTimeExceptionDao == null) {
			// The null check means a second initialize call does not replace the existing DAO.
			this.abstractRunTimeExceptionDao = databaseHelper
					.getRuntimeExceptionDao(User.class);
		}
	}
}
