/*
 * Shows the no-connection alert either now or after a five-second delay, and skips it when the
 * activity is already closing.
 */
package com.priveno.strategies.utils.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import com.priveno.library.R;

/**
 * L'alerte « pas de connexion ».
 */
public class ConnexionDialog {

	private static final long CINQ_SECONDES = 5000;

	public static void showAlertDialog(Context context) {
		// Une activité qui se ferme ne peut plus montrer de fenêtre.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			// Contexts that are not activities skip this check and go straight to the builder. The
			// close button has no listener, so it only dismisses the dialog.
			return;
		}
		new AlertDialog.Builder(context)
				.setMessage(R.string.no_connexion)
				.setPositiveButton(R.string.close, null)
				.show();
	}

	/** La même alerte, cinq secondes plus tard, quand l'écran s'est installé. */
	public static void showAlertDialogInFiveSecond(final Context context) {
		// The Handler uses the calling thread's looper, so this must be called from a thread that
		// has one. The context is held for the whole delay, and showAlertDialog checks it again
		// when the delay ends.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showAlertDialog(context);
			}
		}, CINQ_SECONDES);
	}
}
