/*
 * Reads device properties from an Android Context: screen density in dpi, network connectivity,
 * the package name, and a tablet flag from resources. The methods are independent and keep no
 * state. Only getDeviceDensity needs an instance, and it computes the same value as the static
 * getDensity, which also accepts a null context.
 */
package com.priveno.library.utils.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.priveno.library.R;

public class UtilitiesDevice {
	public int getDeviceDensity(Context c) {
		DisplayMetrics metrics = c.getResources().getDisplayMetrics();
		// density is the scale relative to 160 dpi, so density 2.0 gives 320. The cast truncates,
		// so 1.33 gives 212.
		int densityDpi = (int)(metrics.density * 160f);
		return densityDpi;

	}

	/**
	 * Only Wi-Fi and mobile networks are checked, Wi-Fi first. A null context, or any other
	 * connection type, yields false.
	 */
	public static boolean isConnected(Context pContext) {
		boolean result = false;
		if (pContext != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) pContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mMobil = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			if (mWifi != null && mWifi.isConnected()) {
				result = true;
			} else if (!(mMobil == null) && mMobil.isConnected()) {
				result = true;
			}
		}
		return result;
	}

	public static String getPackageName(Context pContext) {

		return pContext == null ? "" : pContext.getPackageName();
	}

	public static boolean isTablet(Context c){
		// The flag is read from the isTablet boolean resource, not measured from the screen.
		boolean isTabletFromXML = c.getResources().getBoolean(R.bool.isTablet);
		return isTabletFromXML;
	}

	public static int getDensity(Context c){
		int densityDpi = 0;
		// A null context gives 0 instead of a density.
		if(c != null ){
			DisplayMetrics metrics = c.getResources().getDisplayMetrics();
			densityDpi = (int)(metrics.density * 160f);
		}

		return densityDpi;
	}

}
