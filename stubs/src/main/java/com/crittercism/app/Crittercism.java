// Stand-in for the Crittercism crash-reporting SDK: it keeps the app id it is given and reports
// nothing to any server.
package com.crittercism.app;

import android.content.Context;

public class Crittercism {

	private static String appId;

	public static synchronized void initialize(Context context, String id) {
		appId = id;
	}
}
