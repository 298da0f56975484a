/*
 * Builds and shows an Android Toast in one static call, passing the duration argument straight
 * through to Toast.makeText.
 */
package com.priveno.library.constante;

import android.content.Context;
import android.widget.Toast;

public class ToastDev {

	public static void makeText(Context context, String message, int lengthLong) {
		Toast.makeText(context, message, lengthLong).show();
	}

}
