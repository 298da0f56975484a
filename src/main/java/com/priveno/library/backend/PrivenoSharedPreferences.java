/*
 * Stores and reads the user's credentials, the service endpoint URLs, cached responses and
 * last-modified values per URL, access flags and a device UUID, all in one private
 * SharedPreferences file through static methods. Every call looks the preferences up again through
 * the application context. Every write uses commit(), which writes synchronously, so a value can
 * be read as soon as the setter returns. Entries for a URL or a publication are keyed by joining
 * the URL or publication id with a fixed suffix. The methods from setLastModifiedOfUrl on check
 * for a missing application context first and then skip the write or return null or false; the
 * earlier methods do not check.
 */
package com.priveno.library.backend;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.backend.model.Publication;

import java.util.UUID;

public class PrivenoSharedPreferences {

	private static final String TAG = "InsteciaSharedPreferences";

	private static final String PREFERENCES = "com.priveno.user.access";
	private static final String USER_LOGIN = "user_login";
	private static final String USER_PASSWORD = "user_password";

	private static final String URL_CREATE_USER = "url_create_user";
	private static final String URL_IDENT_USER = "url_ident_user";
	private static final String URL_REQUEST_ACTIVATION_USER = "url_request_activation_user";
	private static final String URL_ACTIVITIES_LIST = "url_activities_list";
	private static final String URL_ABONNEMENT = "url_abonnement";
	private static final String URL_MDP_OUBLIE = "url_mdp_oublie";
	private static final String URL_ACTIVATE_USER = "url_activate_user";

	private static final String USER_ACCESS_KEY = "user_access";
	private static final String USER_ACCESS_PUBLICATION_SUFFIX = "_publication_access";
	private static final String SUFFIX_LAST_MODIFIED = "_last_modified";
	private static final String SUFFIX_XML = "_xml";
	private static final String USER_PENDING_ACTIVATION = "user_pending_activation";

	private static final String USER_FIRST_TIME = "first_time";
	
	private static final String DEVICE_UUID = "device_uuid";

	/**
	 * Shared entry point for every read and write; it needs a non-null application context, which
	 * is why most methods below test for one before getting here.
	 */
	private static SharedPreferences getPreferences() {
		return PDFCenterApplication.getContext().getSharedPreferences(PREFERENCES,
				Context.MODE_PRIVATE);
	}

	/**
	 * Method to save the user account : saving only the login and the password
	 * 
	 * @param login
	 * @param password
	 */
	public static void setUserAccount(final String login, final String password) {
		Log.d(TAG, "Saving account parameters for user " + login);
		// Login and password go into one edit, so they are committed together; UserSingleton calls
		// this with two nulls on logout, after which both getters return null.
		getPreferences().edit().putString(USER_LOGIN, login)
				.putString(USER_PASSWORD, password).commit();
	}

	public static String getUserLogin() {
		Log.d(TAG, "Retreiving account login");
		// Returns null until setUserAccount has stored a login.
		return getPreferences().getString(USER_LOGIN, null);
	}

	public static String getUserPassword() {
		Log.d(TAG, "Retreiving account password");
		return getPreferences().getString(USER_PASSWORD, null);
	}
	
	public static void setUserFirstTime(final boolean first){
		getPreferences().edit().putBoolean(USER_FIRST_TIME, first).commit();
	}
	
	public static boolean isUserFirstTime(){
		// Defaults to true, so a fresh install counts as a first run until setUserFirstTime(false)
		// is called.
		return getPreferences().getBoolean(USER_FIRST_TIME, true);
	}

	/**
	 * Each URL setter below pairs with a getter that returns null until the setter has run once.
	 */
	public static void setUrlCreateUser(final String url) {
		Log.d(TAG, "URL_CREATE_USER: " + url);
		getPreferences().edit().putString(URL_CREATE_USER, url).commit();
	}

	public static String getUrlCreateUser() {
		return getPreferences().getString(URL_CREATE_USER, null);
	}

	public static void setUrlIdentUser(final String url) {
		Log.d(TAG, "URL_IDENT_USER: " + url);
		getPreferences().edit().putString(URL_IDENT_USER, url).commit();
	}

	public static String getUrlIdentUser() {
		return getPreferences().getString(URL_IDENT_USER, null);
	}

	public static void setUrlRequestActivationUser(final String url) {
		Log.d(TAG, "URL_REQUEST_ACTIVATION_USER: " + url);
		getPreferences().edit()
				.putString(URL_REQUEST_ACTIVATION_USER, url).commit();
	}

	public static String getUrlRequestActivationUser() {
		return getPreferences().getString(URL_REQUEST_ACTIVATION_USER, null);
	}

	public static void setUrlActivitiesList(final String url) {
		Log.d(TAG, "URL_ACTIVITIES_LIST: " + url);
		getPreferences().edit().putString(URL_ACTIVITIES_LIST, url).commit();
	}

	public static String getUrlActivitiesList() {
		return getPreferences().getString(URL_ACTIVITIES_LIST, null);
	}

	public static void setUrlAbonnement(final String url) {
		Log.d(TAG, "URL_ABONNEMENT: " + url);
		getPreferences().edit().putString(URL_ABONNEMENT, url).commit();
	}

	public static String getUrlAbonnement() {
		return getPreferences().getString(URL_ABONNEMENT, null);
	}

	public static void setUrlMotDePasseOublie(final String url) {
		Log.d(TAG, "URL_MDP_OUBLIE: " + url);
		getPreferences().edit().putString(URL_MDP_OUBLIE, url).commit();
	}

	public static String getUrlMotDePasseOublie() {
		return getPreferences().getString(URL_MDP_OUBLIE, null);
	}

	public static void setUrlActivateUser(final String url) {
		Log.d(TAG, "URL_ACTIVATE_USER: " + url);
		getPreferences().edit().putString(URL_ACTIVATE_USER, url).commit();
	}

	public static String getUrlActivateUser() {
		return getPreferences().getString(URL_ACTIVATE_USER, null);
	}

	public static void setLastModifiedOfUrl(final String url,
			final String lastModified) {
		if (PDFCenterApplication.getContext() == null) {
			Log.w(TAG, "Application context null ! Skipping setLastModifiedOfUrl");
			return;
		}
		
		// The key is the URL plus a suffix; for example, url "abc" is stored under
		// "abc_last_modified", so the same URL string must be passed to read it back.
		getPreferences()
				.edit()
				.putString(url + SUFFIX_LAST_MODIFIED, lastModified).commit();
		Log.d(TAG, "Saving LastModified for url: " + url + ", last-modified: "
				+ lastModified);
	}

	public static String getLastModifiedForUrl(final String url) {
		if (PDFCenterApplication.getContext() == null) {
			Log.w(TAG, "Application context null ! Skipping getLastModifiedForUrl");
			return null;
		}
		
		// Null when nothing was saved for this exact URL string or when the context is missing.
		String lastModified = getPreferences().getString(url + SUFFIX_LAST_MODIFIED, null);
		Log.d(TAG, "Retrieving LastModified for url: " + url
				+ ", last-modified: " + lastModified);
		return lastModified;
	}
	
	public static void setXmlOfUrl(final String url, final String xml) {
		if (PDFCenterApplication.getContext() == null) {
			Log.w(TAG, "Application context null ! Skipping setXmlOfUrl");
			return;
		}
		
		// A null xml removes the entry, so getXmlForUrl returns null again; UserSingleton reads
		// that as having no stored account.
		if (xml == null) {
			getPreferences().edit().remove(url + SUFFIX_XML).commit();
		} else {
			getPreferences().edit().putString(url + SUFFIX_XML, xml).commit();
		}
	}

	public static String getXmlForUrl(final String url) {
		if (PDFCenterApplication.getContext() == null) {
			Log.w(TAG, "Application context null ! Skipping getXmlForUrl");
			return null;
		}
		
		// The key is the URL plus "_xml", the same form setXmlOfUrl writes.
		return getPreferences().getString(url + SUFFIX_XML, null);
	}

	public static void setUserAccess(final boolean access) {
		if (PDFCenterApplication.getContext() == null) {
			Log.w(TAG, "Application context null ! Skipping setUserAccess");
			return;
		}
		
		getPreferences().edit().putBoolean(USER_ACCESS_KEY, access).commit();
		Log.d(TAG, "Saving user access " + access);
	}

	public static boolean getUserAccess() {
		if (PDFCenterApplication.getContext() == null) {
			Log.w(TAG, "Application context null ! Skipping getUserAccess");
			return false;
		}
		
		// False when the flag was never saved, matching the value returned when the context is
		// missing.
		boolean access = getPreferences().getBoolean(USER_ACCESS_KEY, false);
		Log.d(TAG, "Retrieving user access " + access);
		return access;
	}

	public static void setUserAccessOfPublication(
			final Publication publication, final boolean access) {
		if (PDFCenterApplication.getContext() == null) {
			Log.w(TAG, "Application context null ! Skipping setUserAccessOfPublication");
			return;
		}
		
		// The key is built from the publication id; for example, id 42 becomes
		// "42_publication_access", so every publication has its own flag.
		getPreferences().edit()
				.putBoolean(publication.getId() + USER_ACCESS_PUBLICATION_SUFFIX, access)
				.commit();
		Log.d(TAG, "Saving user access " + access + " for publication "
				+ publication.getId());
	}

	public static boolean getUserAccessForPublication(
			final Publication publication) {
		if (PDFCenterApplication.getContext() == null) {
			Log.w(TAG, "Application context null ! Skipping getUserAccessForPublication");
			return false;
		}
		
		// False for any publication whose flag has never been saved.
		boolean access = getPreferences().getBoolean(
				publication.getId() + USER_ACCESS_PUBLICATION_SUFFIX, false);
		Log.d(TAG, "Retreiving user access " + access + " for publication "
				+ publication.getId());
		return access;
	}
	
	public static void setUserPendingActivation(final String userLogin) {
		if (PDFCenterApplication.getContext() == null) {
			Log.w(TAG, "Application context null ! Skipping setUserAccessOfPublication");
			return;
		}
		
		// Passing null clears the pending login instead of storing a null value.
		if (userLogin == null) {
			getPreferences().edit().remove(USER_PENDING_ACTIVATION).commit();
			Log.d(TAG, "Removing user pending activation");
		} else {
			getPreferences().edit().putString(USER_PENDING_ACTIVATION, userLogin)
			.commit();
			Log.d(TAG, "Saving user pending activation for login: " + userLogin);
		}
	}
	
	public static String getUserPendingActivation() {
		if (PDFCenterApplication.getContext() == null) {
			Log.w(TAG, "Application context null ! Skipping setUserAccessOfPublication");
			return null;
		}
		
		Log.d(TAG, "Retrieving user pending activation");
		return getPreferences().getString(USER_PENDING_ACTIVATION, null);
	}
	
	public static void setDeviceUUID(final UUID uuid) {
		if (PDFCenterApplication.getContext() == null) {
			Log.w(TAG, "Application context null ! Skipping setDeviceUUID");
			return;
		}
		
		Log.d(TAG, "Setting device UUID: " + uuid);
		// Stored as UUID's standard string form; the uuid must not be null, since toString is
		// called on it.
		getPreferences().edit().putString(DEVICE_UUID, uuid.toString()).commit();
	}
	
	public static UUID getDeviceUUID() {
		if (PDFCenterApplication.getContext() == null) {
			Log.w(TAG, "Application context null ! Skipping getDeviceUUID");
			return null;
		}
		
		Log.d(TAG, "Retrieving device UUID");
		String sUuid = getPreferences().getString(DEVICE_UUID, null);
		UUID uuid = null;
		if (sUuid != null) {
			// DEVICE_UUID is written only by setDeviceUUID, so the stored text is always a UUID
			// string and fromString can rebuild the same value.
			uuid = UUID.fromString(sUuid);
		}
		return uuid;
	}
	

}
