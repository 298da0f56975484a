/*
 * Runs Twitter's three-step OAuth 1 flow. AutorisationTask fetches a request token and loads the
 * authorize page. The WebViewClient catches the callback carrying oauth_verifier, and
 * ConnexionTask exchanges the token and verifier for an access token, then builds and stores the
 * connection. requestToken is shared by the two tasks, so ConnexionTask depends on
 * AutorisationTask having finished first. Success shows the Twitter options with the pending
 * message, and every outcome ends the activity.
 */
package com.priveno.library.service.technique;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.springframework.social.connect.Connection;
import org.springframework.social.oauth1.AuthorizedRequestToken;
import org.springframework.social.oauth1.OAuth1Operations;
import org.springframework.social.oauth1.OAuth1Parameters;
import org.springframework.social.oauth1.OAuthToken;
import org.springframework.social.twitter.api.Twitter;

/**
 * Autorisation Twitter (OAuth 1) dans une WebView : jeton de requête, page d'autorisation, puis
 * échange du vérificateur contre un jeton d'accès ; la connexion est alors gardée et le message en
 * attente est publié.
 */
public class TwitterWebOAuthActivity extends AbstractWebViewActivity {

	private static final String CALLBACK_URL = "x-oauthflow-twitter://callback";

	ShareFacebookTwitterGoogleLinkedlnST shareFacebookTwitterST;
	/**
	 * Written by AutorisationTask on its background thread and read later by ConnexionTask. If
	 * fetching fails it stays null, but then no authorize page is loaded and the activity finishes
	 * before any callback.
	 */
	private OAuthToken requestToken;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareFacebookTwitterST = ShareFacebookTwitterGoogleLinkedlnST.getPartagerSurFacebookST(getApplicationContext());

		getWebView().getSettings().setJavaScriptEnabled(true);
		getWebView().setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The callback uses a custom scheme. Returning true below keeps the WebView from
				// trying to load it.
				if (url.startsWith(CALLBACK_URL)) {
					// For example, a callback carrying oauth_token=t&oauth_verifier=v gives "v".
					// Without a verifier, the activity ends.
					String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
					if (verifier != null) {
						new ConnexionTask().execute(verifier);
					} else {
						finish();
					}
					return true;
				}
				return false;
			}
		});
		// Fetching the request token needs the network, which Android forbids on the main thread,
		// so it runs in a task.
		new AutorisationTask().execute();
	}

	private OAuth1Operations oauth() {
		return shareFacebookTwitterST.getTwitterConnectionFactory().getOAuthOperations();
	}

	private class AutorisationTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			try {
				requestToken = oauth().fetchRequestToken(CALLBACK_URL, null);
				// OAuth1Parameters.NONE adds no extra parameters to the authorize URL.
				return oauth().buildAuthorizeUrl(requestToken.getValue(), OAuth1Parameters.NONE);
			} catch (Exception e) {
				errorPartage = true;
				e.printStackTrace();
				// A null result tells onPostExecute to finish instead of loading a page.
				return null;
			}
		}

		@Override
		protected void onPostExecute(String authorizeUrl) {
			if (authorizeUrl == null) {
				finish();
			} else {
				getWebView().loadUrl(authorizeUrl);
			}
		}
	}

	private class ConnexionTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// Pairs the verifier from the callback with the stored requestToken; the exchange
				// returns the access token that the connection is built from.
				OAuthToken accessToken = oauth().exchangeForAccessToken(new AuthorizedRequestToken(requestToken, params[0]), null);
				Connection<Twitter> connection = shareFacebookTwitterST.getTwitterConnectionFactory().createConnection(accessToken);
				shareFacebookTwitterST.getConnectionRepositoryTwitter().addConnection(connection);
				return true;
			} catch (Exception e) {
				errorPartage = true;
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean connecte) {
			if (connecte) {
				shareFacebookTwitterST.showTwitterOptions(shareFacebookTwitterST.getMessage());
			}
			finish();
		}
	}
}
