/*
 * Single access point that builds Volley requests for identifying users, creating and activating
 * accounts and listing activities, and adds them to one shared request queue. Each public method
 * picks a URL, usually from PrivenoSharedPreferences. The three account methods switch to a test
 * address when the email is one of the names in testAccounts. Listener results are forwarded to
 * the caller's RequestCallback, and a Volley error is logged and reduced to onError, so callers
 * get no error detail. A null callback is allowed and drops the result.
 */
package com.priveno.library.backend.request;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.priveno.library.backend.PrivenoSharedPreferences;
import com.priveno.library.backend.model.Account;
import com.priveno.library.backend.model.Activity;
import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.R;

import java.util.ArrayList;
import java.util.List;

public class RequestManager {

	private static final String TAG = "RequestManager";
	private static final String IDENT_PREFIX = "ident";
	private static final String CREA_PREFIX = "crea";
	
	private static RequestManager instance = null;

	/**
	 * Emails that route requests to test files; contains uses equals, so a match must be exact,
	 * including case and the .xml suffix.
	 */
	public static final ArrayList<String> testAccounts = new ArrayList<String>() {
		{
			add("user01.xml");
			add("user02.xml");
			add("user06.xml");
			add("user01.xml");
			add("user02.xml");
			add("user02b.xml");
			add("user03.xml");
			add("user04.xml");
			add("user05.xml");
			add("user06.xml");
			add("abonne.xml");
			add("nopassword.xml");
			add("offre.xml");
		}
	};
	
	private RequestQueue queue;
	
	/**
	 * Created lazily on first call; the constructor builds the queue from the application context,
	 * so that context must be available by then.
	 */
	public static RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}
	
	private RequestManager() {
		queue = Volley.newRequestQueue(PDFCenterApplication.getContext());
	}
	
	/**
	 * Recreates the queue if it is null before adding, and returns whatever the queue's add
	 * returns.
	 */
	private Request<?> addRequest(Request<?> request) {
		if (queue == null) {
			queue = Volley.newRequestQueue(PDFCenterApplication.getContext());
		}
		return queue.add(request);
	}
	
	public void requestIdentifyUser(String mail, String password, final RequestCallback<Account> callback) {
		String url = urlForTestEmail(mail, IDENT_PREFIX);
		// Only identification passes the test flag on, which makes IdentifyUserRequest key its
		// saved XML by the real identification URL.
		boolean testAccount = false;
		if (url == null) {
			url = PrivenoSharedPreferences.getUrlIdentUser();
		} else {
			testAccount = true;
		}
		IdentifyUserRequest request = new IdentifyUserRequest(mail, password, url, testAccount, new Response.Listener<Account>() {

			@Override
			public void onResponse(Account response) {
				if (callback != null) {
					callback.onReceive(response);
				}
			}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e(TAG, "requestIdentifyUser error:" + error.getLocalizedMessage());
					if (callback != null) {
						callback.onError();
					}
				}

		});
		this.addRequest(request);
	}
	
	public void requestCreateAccount(String mail, String password, Activity activity, String phone, String promotionCode, final RequestCallback<Account> callback) {
		String url = urlForTestEmail(mail, CREA_PREFIX);
		if (url == null) {
			url = PrivenoSharedPreferences.getUrlCreateUser();
		}
		// activity is dereferenced for its id here, so it must not be null.
		CreateAccountRequest request = new CreateAccountRequest(mail, password, activity.id, phone, promotionCode, url, new Response.Listener<Account>() {
			
			@Override
			public void onResponse(Account response) {
				if (callback != null) {
					callback.onReceive(response);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "requestCreateAccount error:" + error.getLocalizedMessage());
				if (callback != null) {
					callback.onError();
				}
			}
		});
		this.addRequest(request);
	}
	
	public void requestActivateAccount(String mail, final RequestCallback<String> callback) {
		String url = PrivenoSharedPreferences.getUrlRequestActivationUser();

		// A test email replaces the configured URL with one fixed test file, the same for every
		// test account.
		if (testAccounts.contains(mail)) {
			url = "http://tests.example/accounts/demande_activation.xml";
		}
		
		ActivateAccountRequest request = new ActivateAccountRequest(mail, url, new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				if (callback != null) {
					callback.onReceive(response);
				}	
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "requestActivateAccount error:" + error.getLocalizedMessage());
				if (callback != null) {
					callback.onError();
				}
			}
		});
		this.addRequest(request);
	}
	
	public void requestActivityList(final RequestCallback<List<Activity>> callback) {
		String url = PrivenoSharedPreferences.getUrlActivitiesList();
		ActivityListRequest request = new ActivityListRequest(url, new Response.Listener<List<Activity>>() {
			
			@Override
			public void onResponse(List<Activity> response) {
				if (callback != null) {
					callback.onReceive(response);
				}	
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "requestActivityList error:" + error.getLocalizedMessage());
				if (callback != null) {
					callback.onError();
				}
			}
		});
		this.addRequest(request);
	}

	private static String urlBase() {
		String urlBase = PDFCenterApplication.getContext().getResources().getString(R.string.priveno_base_url);
		return urlBase;
	}

	/**
	 * Joins the two string resources with no separator, so any slash between them must come from
	 * the resources themselves.
	 */
	public static String urlConfig() {
		StringBuilder builder = new StringBuilder(urlBase());
		String configFile = PDFCenterApplication.getContext().getResources().getString(R.string.priveno_config_url);
		builder.append(configFile);
		return builder.toString();
	}
	
	/**
	 * Returns null for a non-test email. For "user01.xml" with prefix "ident", the last path
	 * segment becomes "ident-user01.xml".
	 */
	private String urlForTestEmail(String email, String prefix) {
		String url = null;
		if (testAccounts.contains(email)) {
			url = String.format("http://tests.example/accounts/%s-%s", prefix, email);
		}
		return url;
	}
}
