/*
 * Activity that, on creation, starts a background task posting a share to LinkedIn's share
 * endpoint and then finishes itself at once. The task builds a Scribe OAuth service from key and
 * secret resources. It then writes an XML share body from the helper's title and URL, signs the
 * request with the token pair given in the code, and sends it. Afterwards it calls disableProgress
 * on the share helper.
 */
package com.priveno.library.service.technique;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.googlecode.androidannotations.annotations.EActivity;
import com.priveno.library.R;

import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.LinkedInApi;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.oauth.OAuthService;

@EActivity
public class LinkedlnWebOAuthActivity extends AbstractWebViewActivity {

	ShareFacebookTwitterGoogleLinkedlnST shareFacebookTwitterST;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Shared helper fetched with the application context; it supplies the title and URL the
		// task reads.
		shareFacebookTwitterST = ShareFacebookTwitterGoogleLinkedlnST
				.getPartagerSurFacebookST(getApplicationContext());
		new LinkedInShareMessageTask().execute();
		// Finishing does not stop the AsyncTask, which keeps running on its background thread and
		// still reaches onPostExecute.
		this.finish();
	}


	private class LinkedInShareMessageTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		protected Void doInBackground(String... params) {

			OAuthService service = new ServiceBuilder()
					.provider(LinkedInApi
							.withScopes("rw_nus")).apiKey(getResources().getString(R.string.linkedn_consumer_key))
					.apiSecret(getResources().getString(R.string.linkedn_consumer_key_secret)).build();

			OAuthRequest request = new OAuthRequest(Verb.POST,
					"https://api.linkedin.com/v1/people/~/shares");

			// Title and URL are escaped so they cannot break the XML payload
			final String payload = "<?xml version=\"1.0\" encoding=\"UTF-8\"?> \n<share> \n  <comment>"
					+ TextUtils.htmlEncode(String.valueOf(shareFacebookTwitterST.getTitre()))
					+ "</comment> \n  <content> \n    "
					+ "<submitted-url>"
					+ TextUtils.htmlEncode(String.valueOf(shareFacebookTwitterST.getUrl()))
					+ "</submitted-url> \n"
					+ "  </content> \n  <visibility> \n    <code>anyone</code> \n  </visibility> \n</share>\n";

			// String.valueOf above turns a null title or URL into the text "null" rather than
			// throwing.
			request.addPayload(payload);
			service.signRequest(new Token(
					"YOUR_ACCESS_TOKEN",
					"YOUR_ACCESS_TOKEN_SECRET"), request);
			request.addHeader("Content-Type", "text/xml");

			try {
				// Send failures are only printed, so onPostExecute runs the same way whether or
				// not the share went through.
				request.send();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after doInBackground returns, clearing the helper's progress
			// state.
			shareFacebookTwitterST.disableProgress(getApplicationContext());
			super.onPostExecute(result);
		}

	}




}
