/*
 * Turns Google Cloud Messaging registration and unregistration callbacks into broadcasts the rest
 * of the app can receive; incoming messages and errors are only logged.
 */
package com.dranelor.gcm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.dranelor.gcm.utils.Constants;

/**
 * Receives the GCM callbacks and broadcasts the register and unregister events,
 * the register broadcast carrying the registration ID given by Google.
 */
public class VSGCMIntentService extends GCMBaseIntentService {
  /**
   * Action names and the extra key that receivers match on; only the register broadcast carries an
   * extra.
   */
  public static final String GCM_BROADCAST_TOKEN_KEY = "GCM_BROADCAST_TOKEN_KEY";
  public static final String GCM_BROADCAST_ON_REGISTER = "GCM_BROADCAST_ON_REGISTER";
  public static final String GCM_BROADCAST_ON_UNREGISTER = "GCM_BROADCAST_ON_UNREGISTER";

  private final String TAG = getClass().getSimpleName();

  /**
   * The sender ID is handed to the GCM base class.
   */
  public VSGCMIntentService(String senderId) {
     super(senderId);
  }

  @Override
  protected void onError(Context context, String errorId) {
     // Logged whether or not debugging is on.
     Log.i(TAG, errorId);
  }

  @Override
  protected void onRegistered(Context context, String deviceRegistrationID) {
    if(Constants.IS_DEBUG_LIB) Log.i(TAG, "onRegister received !");
    if(Constants.IS_DEBUG_LIB) Log.i(TAG, "Registration ID = " + deviceRegistrationID);
    sendBroadcast(new Intent()
    .setAction(GCM_BROADCAST_ON_REGISTER)
    .putExtra(GCM_BROADCAST_TOKEN_KEY, deviceRegistrationID));
  }

  @Override
  protected void onUnregistered(Context context, String registrationId) {
    if(Constants.IS_DEBUG_LIB) Log.d(TAG, "onUnregistered received !");
    // Carries no extras, only the action.
    sendBroadcast(new Intent().setAction(GCM_BROADCAST_ON_UNREGISTER));
  }

  @Override
  protected void onMessage(Context context, Intent intent) {
    // The message intent's extras are not read.
    Log.i(TAG, "Message received");
  }
}
