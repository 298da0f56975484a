/*
 * Opens a chooser to send an email about an article through whichever mail app the user picks. For
 * example, a brand "Mode" and title "News" give the subject "Mode: News" and a body of "News", a
 * newline, then the URL.
 */
package com.priveno.library.service.technique;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;


@EBean(scope = Scope.Singleton)
public class ShareByMailST {

	public void sendMail(Context context, String url, String labelMarque, String titreArticle) {
		String emailSubject = String.format("%s: %s", labelMarque,
				titreArticle);
		String emailText = String.format("%s\n %s", titreArticle,
				url);

		Intent mailIntent = new Intent(Intent.ACTION_SEND);
		mailIntent.setType("message/rfc822");
		// A single empty address leaves the recipient for the user to fill in.
		mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
		mailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
		mailIntent.putExtra(Intent.EXTRA_TEXT, emailText);
		// Any failure to launch the chooser shows a toast instead of propagating.
		try {
			context.startActivity(Intent.createChooser(mailIntent,
					"Choisissez votre bo\u00eete mail"));
		} catch (Exception e) {
			Toast.makeText(context, "Erreur", Toast.LENGTH_LONG).show();
		}

	}

}
