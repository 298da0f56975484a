// Stand-in for the Radaee PDF library (Global): the renderer is not rebuilt, so there is nothing
// to initialise.
package com.radaee.pdf;

import android.content.Context;

public class Global {

	public static boolean Init(Context context) {
		// Does nothing here; Radaee's Init loads its native library.
		return true;
	}

	public static void RemoveTmp() {
	}
}
