/*
 * Keeps one in-memory Account for the app. On first access it rebuilds the account by parsing,
 * with AccountParser, the XML cached under the identification URL. setAccount copies the account's
 * access flag and credentials into preferences, or clears the cached XML, the credentials and the
 * access flag when given null. hasAccess checks a publication's date against the subscription
 * window, moving the start earlier for weekly or monthly publications, and saves the result for
 * that publication only when the account has no end date.
 */
package com.priveno.library.backend.model;

import android.util.Log;

import com.priveno.library.backend.PrivenoSharedPreferences;
import com.priveno.library.backend.parser.AccountParser;
import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.backend.model.Publication;

import java.util.Calendar;
import java.util.Date;

public class UserSingleton {

	private static final String TAG = "UserSingleton";

	private static UserSingleton instance;

	private Account account;

	public static UserSingleton getInstance() {
		if (instance == null) {
			instance = new UserSingleton();
		}
		return instance;
	}

	/**
	 * With no cached XML the account stays null, so isLogged returns false until setAccount is
	 * called.
	 */
	private UserSingleton() {
		final String identifyUserUrl = PrivenoSharedPreferences
				.getUrlIdentUser();
		final String xmlString = PrivenoSharedPreferences
				.getXmlForUrl(identifyUserUrl);
		if (xmlString == null) {
			account = null;
		} else {
			final AccountParser parser = new AccountParser(xmlString);
			account = parser.parseXml();
		}
	}

	public Account getAccount() {
		return account;
	}

	public void setAccount(final Account account) {
		// A null account means logout; the cached XML is removed so that a later new instance does
		// not parse the old account again.
		if (account == null) {
			final String identifyUserUrl = PrivenoSharedPreferences
					.getUrlIdentUser();
			PrivenoSharedPreferences.setXmlOfUrl(identifyUserUrl, null);
			PrivenoSharedPreferences.setUserAccount(null, null);
			PrivenoSharedPreferences.setUserAccess(false);
		} else {
			// Only ACCESS sets the flag; NO_ACCESS and ERROR both store false.
			if (account.access == Account.Access.ACCESS) {
				PrivenoSharedPreferences.setUserAccess(true);
			} else {
				PrivenoSharedPreferences.setUserAccess(false);
			}
			PrivenoSharedPreferences.setUserAccount(account.login,
					account.password);
		}
		this.account = account;
	}
	
	public static boolean isUserFirstTime() {
		return PrivenoSharedPreferences.isUserFirstTime();
	}
	
	public static void updateUserFirstTime() {
		PrivenoSharedPreferences.setUserFirstTime(false);
	}

	public boolean isLogged() {
		return account != null;
	}

	/**
	 * Check if the user have a legit access to the given {@link Publication}
	 * <ul>
	 * <li>Check if the user is logged</li>
	 * <li>Check if the {@link Publication} date is after the starting date of
	 * the user</li>
	 * <li>Check if the {@link Publication} date is before the ending date of
	 * the user</li>
	 * </ul>
	 * 
	 * @param publication
	 * @return true if the user has a legit access to the given
	 *         {@link Publication}
	 */
	public boolean hasAccess(final Publication publication) {
		boolean legit = false;
		if (account == null) {
			Log.d(TAG, "No account found");
		} else if (account.startDate == null) {
			Log.d(TAG, "No starteDate found");
		} else if (publication == null) {
			Log.d(TAG, "Can't compute access for an empty publication");
		} else {
			final Calendar startDateCal = Calendar.getInstance();
			startDateCal.setTime(account.startDate);
			Date startDateCheck;
			final boolean arePubliHebdo = PDFCenterApplication.ArePublicationsHebdo();
			final boolean arePubliMensuel = PDFCenterApplication.ArePublicationsMensuel();
			// For weekly publications the start moves back six days; for example, a start on the
			// 10th becomes the 4th, so an issue dated the 5th counts.
			if (arePubliHebdo) {
				startDateCal.add(Calendar.DAY_OF_YEAR, -6);
				startDateCheck = startDateCal.getTime();
			} else if (arePubliMensuel) {
				// day 0 rolls back to the last day of the previous month
				startDateCal.set(Calendar.DAY_OF_MONTH, 0);
				// For example, a start of 15 March gives the last day of February, so an issue
				// dated 1 March is accepted.
				startDateCheck = startDateCal.getTime();
			} else {
				startDateCheck = account.startDate;
			}
			// The comparison is strict, so an issue dated exactly at startDateCheck is refused.
			legit = account != null
					&& startDateCheck.before(publication.getPublicationDate());
			// With an end date, the issue must also be strictly before it, and the result is not
			// saved; it is saved per publication only in the branch with no end date.
			if (account.endDate != null) {
				legit = legit
						&& account.endDate.after(publication
								.getPublicationDate());
			} else {
				PrivenoSharedPreferences.setUserAccessOfPublication(
						publication, legit);
			}
		}
		return legit;
	}
	
}
