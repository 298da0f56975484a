/*
 * Starts a chooser over mail apps with a new message addressed to destinataire and titled objet.
 */
package com.priveno.strategies.utils.mail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Ouvre l'application de messagerie sur un message prêt à écrire.
 */
public class UtilitiesMail {

	public static void sendMail(Context context, String destinataire, String objet) {
		// ACTION_SENDTO with a mailto URI lets only apps that handle mailto respond. The address
		// is also put in EXTRA_EMAIL for apps that read the recipient there, and the subject
		// doubles as the chooser title.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", destinataire, null));
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { destinataire });
		intent.putExtra(Intent.EXTRA_SUBJECT, objet);
		context.startActivity(Intent.createChooser(intent, objet));
	}
}
