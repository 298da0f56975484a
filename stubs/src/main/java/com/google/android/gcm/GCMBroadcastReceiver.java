// Stand-in for Google's GCM client library (GCMBroadcastReceiver): hands the GCM intents to the
// application's intent service.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		String className = getGCMIntentServiceClassName(context);
		intent.setComponent(new ComponentName(context.getPackageName(), className));
		// Starts the service without the wake lock the library takes first.
		context.startService(intent);
	}

	protected String getGCMIntentServiceClassName(Context context) {
		return context.getPackageName() + ".GCMIntentService";
	}
}
