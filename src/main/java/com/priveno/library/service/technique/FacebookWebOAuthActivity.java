/*
 * Runs Facebook's implicit OAuth 2 flow in the inherited WebView. onCreate loads the authorize URL
 * built by the shared connection factory, and the WebViewClient watches each page start for the
 * redirect address. ConnexionTask then turns the returned token into a stored connection, off the
 * main thread. On success the pending message is shown in the Facebook options. In every case the
 * activity then finishes, with errorPartage set if the connection failed.
 */
package com.priveno.library.service.technique;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.springframework.social.connect.Connection;
import org.springframework.social.facebook.api.Facebook;
import org.springframework.social.oauth2.AccessGrant;
import org.springframework.social.oauth2.GrantType;
import org.springframework.social.oauth2.OAuth2Parameters;

/**
 * Autorisation Facebook dans une WebView : la page d'autorisation rend un jeton d'accès dans
 * l'adresse de retour ; la connexion est alors gardée et le message en attente est publié.
 */
public class FacebookWebOAuthActivity extends AbstractWebViewActivity {

	private static final String REDIRECT_URI = "https://www.facebook.com/connect/login_success.html";

	/**
	 * Shared helper obtained in onCreate from the application context. It supplies the connection
	 * factory, the Facebook connection repository and the pending message.
	 */
	ShareFacebookTwitterGoogleLinkedlnST shareFacebookTwitterST;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareFacebookTwitterST = ShareFacebookTwitterGoogleLinkedlnST.getPartagerSurFacebookST(getApplicationContext());

		getWebView().getSettings().setJavaScriptEnabled(true);
		getWebView().setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
				// Checked when a page starts loading; pages other than the redirect load normally.
				if (url.startsWith(REDIRECT_URI)) {
					// Le jeton arrive dans le fragment : #access_token=...&expires_in=...
					Uri retour = Uri.parse(url.replaceFirst("#", "?"));
					String accessToken = retour.getQueryParameter("access_token");
					if (accessToken != null) {
						new ConnexionTask().execute(accessToken);
					} else {
						// Without a token, the activity ends with no connection stored.
						finish();
					}
				}
			}
		});

		// IMPLICIT_GRANT asks for the token directly in the redirect, which is why no code
		// exchange follows. display=touch requests the touch-device layout of the page.
		OAuth2Parameters parameters = new OAuth2Parameters();
		parameters.setRedirectUri(REDIRECT_URI);
		parameters.setScope("publish_stream");
		parameters.add("display", "touch");
		getWebView().loadUrl(shareFacebookTwitterST.getFacebookConnectionFactory().getOAuthOperations()
				.buildAuthorizeUrl(GrantType.IMPLICIT_GRANT, parameters));
	}

	private class ConnexionTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// The token from the redirect is wrapped in an AccessGrant. Creating and saving
				// the connection happens here, on the task's background thread, not on the main
				// thread.
				Connection<Facebook> connection = shareFacebookTwitterST.getFacebookConnectionFactory()
						.createConnection(new AccessGrant(params[0]));
				shareFacebookTwitterST.getConnectionRepositoryFb().addConnection(connection);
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
				// Reached only after the connection has been stored, so the options can publish
				// with it.
				shareFacebookTwitterST.showFacebookOptions(shareFacebookTwitterST.getMessage());
			}
			finish();
		}
	}
}
