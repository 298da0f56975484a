/*
 * Android service that asks GCM to register this device and mirrors that registration on a web
 * service through subscribe and unsubscribe requests. GCM results come back as broadcasts to a
 * receiver created in onCreate. A changed token subscribes at once, while an unchanged one goes
 * through a throttle based on the time of the last successful subscribe. Requests run on AsyncTask
 * worker threads and share the single Parameter held by the service. Consent, the last token, the
 * last subscribe time and the throttle interval live in shared preferences. Outcomes are sent back
 * as broadcasts. Clients that bind must call setWebServiceURL before any request, and setProjectId
 * before the throttled path runs.
 */
package com.dranelor.gcm;

import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.dranelor.base.http.RequestState;
import com.dranelor.gcm.parser.JsonResponseParser;
import com.dranelor.gcm.parser.ResponseParser;
import com.dranelor.gcm.request.CpsRequest;
import com.dranelor.gcm.request.SubcribeRequest;
import com.dranelor.gcm.request.UnsubcribeRequest;
import com.dranelor.gcm.utils.Constants;
import com.dranelor.gcm.utils.Prefs;

import java.util.Date;

import org.json.JSONObject;

/**
 * The push service register application to the google gcm server and unregister
 * it when required.
 *
 * Register:
 * <p/>
 * If the GCM token changed since the last registration, the subscription is
 * sent at any time.
 * <p/>
 * Otherwise, subscribing is allowed at most once per minimum interval
 * (2h by default).
 * <p/>
 *
 * Unregister: This is done only when user want
 */
public class PushService extends Service {

    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    public final String TAG = getClass().getSimpleName();
    private String _webServiceURL; // required
    private Tags _tags = null; // nullable
    private String _projectId = null; // required nullable
    /**
     * Kept only in memory and changed only after a request finishes normally, so every new service
     * instance starts as UNKNOWN.
     */
    private Status _status = Status.UNKNOWN;
    /**
     * Created in onCreate and mutated by worker threads, which set the device token on it before
     * each subscribe.
     */
    private Parameter _parameter; // required by subcribe
    private BroadcastReceiver _broadcastReceiver;
    public static final String AUTH_PERMISSION_ACTION = "com.google.ctp.AUTH_PERMISSION";
    public static final String UPDATE_UI_ACTION = "com.google.ctp.UPDATE_UI";
    private final IBinder mBinder = new PushBinder();
    /**
     * Holds the epoch milliseconds of the last successful subscribe; 0 or missing means never, and
     * an unsubscribe removes it.
     */
    private static final String LAST_REGISTER_TIME = "LAST_REGISTER_TIME";
    /**
     * Only the presence of this key matters to shouldAskForNotificationSubscribtion; its stored
     * value is never read.
     */
    private static final String SHOULD_ASK_USER_FOR_NOTIF = "SHOULD_ASK_USER_FOR_NOTIF";
    private static final String IS_PUSH_ACCEPTED = "IS_PUSH_ACCEPTED";
    //
    //  Broadcast notification utilies  For BroadCastReceiver
    //
    public final static String LAST_PUSH_DATA = "LAST_PUSH_DATA";
    /**
     * These three extras travel only on the broadcast that reports a skipped subscribe.
     */
    public final static String LAST_TIME_SUBCRIBER_WITH_SUCCESS_KEY = "LAST_TIME_SUBCRIBER_WITH_SUCCESS_KEY";
    public final static String TIME_ELAPSED_IN_SEC_KEY = "TIME_ELAPSED_IN_SEC_KEY";
    public final static String MINIUM_INTERVAL_IN_SEC_KEY = "MINIUM_INTERVAL_IN_SEC_KEY";
    //
    // Default minimum time interval to the server when subscribing
    //
    private static final int DEFAULT_SUBCRIBER_MINIMUM_INTERVAL_IN_SEC = 2 * 60 * 60; // 2h
    /**
     * The class-name prefix keeps these preference keys and broadcast actions apart from the plain
     * strings used elsewhere.
     */
    private static final String SUBCRIBING_MIN_INTERVAL_KEY = PushService.class.getName() + "SUBCRIBING_MIN_INTERVAL_KEY";
    public static final String PUSHSERVICE_BROADCAST_ON_STATUS_CHANGED = PushService.class.getName() + "PUSHSERVICE_BROADCAST_ON_STATUS_CHANGED";
    public static final String PUSHSERVICE_BROADCAST_ON_NOT_SUPPORTED = PushService.class.getName() + "PUSHSERVICE_BROADCAST_ON_NOT_SUPPORTED";
    public static final String PUSHSERVICE_BROADCAST_NOT_SUBCRIBE_BECAUSE_IN_MINIMUM_INTERVAL = PushService.class.getName() + "PUSHSERVICE_BROADCAST_NOT_SUBCRIBE_BECAUSE_IN_MINIMUM_INTERVAL";
    public static final String PUSHSERVICE_BROADCAST_ON_REQUEST_FINISH_SUCCESS = PushService.class.getName() + "PUSHSERVICE_BROADCAST_ON_REQUEST_FINISH_SUCCESS";
    public static final String PUSHSERVICE_BROADCAST_ON_REQUEST_FINISH_ERROR = PushService.class.getName() + "PUSHSERVICE_BROADCAST_ON_REQUEST_FINISH_ERROR";
    //
    // Minimum subscribing interval set when the application is opened
    //
    private static final int WHEN_APP_OPENED_BY_PUSH_SUBCRIBING_MINIMUM_INTERVAL_IN_SEC = 24 * 60 * 60; // 1 day

    @Override
    public void onCreate() {
        super.onCreate();
        // Tags are read before Parameter.create so that the parameter starts with the stored tags.
        _tags = Tags.readTags(this);
        _parameter = Parameter.create(this, _tags);
        _broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent i) {
                // These two action names carry no prefix; the register broadcast must carry the
                // token under GCM_BROADCAST_TOKEN_KEY.
                if (i.getAction().equals("GCM_BROADCAST_ON_REGISTER")) {
                    String currentToken = i.getStringExtra("GCM_BROADCAST_TOKEN_KEY");
                    SharedPreferences prefs = Prefs.get(PushService.this);
                    String storedToken = prefs.getString(Constants.DEVICE_REGISTRATION_ID, null);
                    // A token that is null, or that differs from what GCMRegistrar currently
                    // holds, is treated as stale and the event is dropped.
                    if (currentToken == null || !currentToken.equals(GCMRegistrar.getRegistrationId(PushService.this))) {
                        Log.e(TAG,"the register id is not correct");
                        return;
                    }
                    // The stored token is written only after a successful subscribe and removed
                    // after an unsubscribe. A first run or a run after unsubscribing therefore
                    // finds null and takes the immediate branch.
                    if (!currentToken.equals(storedToken)) {
                        Log.d(TAG, "the token is changed");
                        try {
                            subcribeImmediately();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        Log.d(TAG, "the token is not changed");
                        try {
                            // subcribeIfPossible throws when no project id was set; the exception
                            // is logged here and nothing is sent.
                            subcribeIfPossible();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else if (i.getAction().equals("GCM_BROADCAST_ON_UNREGISTER")) {
                    // The server is told to unsubscribe only once GCM no longer reports the device
                    // as registered.
                    if (GCMRegistrar.isRegistered(PushService.this)) {
                        Log.e(TAG, "the device is still registered to GCM");
                        return;
                    }
                    unsubcribeToServer(PushService.this);
                }
            }
        };
        IntentFilter intfil = new IntentFilter();
        intfil.addAction("GCM_BROADCAST_ON_REGISTER");
        intfil.addAction("GCM_BROADCAST_ON_UNREGISTER");
        registerReceiver(_broadcastReceiver, intfil);
    }

    @Override
    public void onDestroy() {
        // This pairs with registerReceiver in onCreate; each service instance registers and
        // releases exactly one receiver.
        unregisterReceiver(_broadcastReceiver);
        super.onDestroy();
    }
    
   /**
    *  This method registers the device to GCM with the projectId, if connected, push is accepted and the device supports GCM.
    */        
    public void registerToGCMAndSubcribeIfPossible() {
        // The checks run in a fixed order: network, then user consent, then device support. Only a
        // device-support failure is reported by broadcast. The GCM result arrives later through
        // the receiver set up in onCreate.
        if (NetStateUtils.isConnected(this)) {// If network connection
            if (isPushAccepted()) {// If the user has accepted push
                if (isPushCompliant()) {// If the device is push compliant
                    GCMRegistrar.register(this, _projectId);
                } else {
                    Intent intent = new Intent().setAction(PUSHSERVICE_BROADCAST_ON_NOT_SUPPORTED);
                    sendBroadcast(intent);
                }
            }

        }
    }

    /**
     *  This method subscribes to the server without checking the minimum subscribing interval,
     *  or registers to GCM first when there is no registration id yet.
     */
    public void subcribeImmediately() throws Exception {
        if (isPushAccepted()) {// If the user has accepted push
            // A registration id that is null or empty means GCM registration has not happened yet.
            // In that case the else branch starts registration, and the subscribe follows when the
            // register broadcast arrives.
            if (!(GCMRegistrar.getRegistrationId(this) == null) && !GCMRegistrar.getRegistrationId(this).equals("")) {
                // Returns with no broadcast when the device lacks GCM support or is offline.
                if (!(isPushCompliant() && NetStateUtils.isConnected(this)))
                    return;
                AsyncTask<Void, Void, Void> registerTask = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        // The id is read again on the worker thread; if it is empty by then,
                        // nothing is sent.
                        String regId = GCMRegistrar.getRegistrationId(PushService.this);
                        if (regId != null && !regId.equals("")) {
                            try {
                                CpsRequest request = new SubcribeRequest(_webServiceURL);
                                // This sets the token on the shared parameter, so later readers of
                                // getParameter see it.
                                _parameter.setDeviceToken(regId);
                                request.setupWithParameter(_parameter);
                                sendRequest(request);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        return null;
                    }
                };
                registerTask.execute(null, null, null);
            } else {
                registerToGCMAndSubcribeIfPossible();
            }
        }
    }

    /**
     * This method unregister to GCM and to the server
     */
    public void unregisterToGCMAndUnsubcribeToServer() {
        // Only GCM is unregistered here. The server request follows when the receiver gets
        // GCM_BROADCAST_ON_UNREGISTER and GCM no longer reports the device as registered.
        if (isPushCompliant() && NetStateUtils.isConnected(this)) {
            GCMRegistrar.unregister(this);
        }
    }

    /**
     * This method display for the user a dialog box  and register GCM in order to receive push 
     *
     * @param msgId Ressource Id to show in the dialog to the user 
     * @param context The context to show the dialog
     */
    public void setupNotifications(int msgId, Context context) {
        if (isPushCompliant() && NetStateUtils.isConnected(context)) {
            if (isPushAccepted()) {
                try {
                    registerToGCMAndSubcribeIfPossible();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // The user is asked at most once. show() returns before the user answers, and the
                // key is written right after it, so a dialog dismissed without a choice still
                // counts as asked and consent stays false.
                if (shouldAskForNotificationSubscribtion()) {
                    new AlertDialog.Builder(context)
                            .setMessage(msgId)
                            .setPositiveButton(android.R.string.yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Consent is stored first, because
                                    // registerToGCMAndSubcribeIfPossible checks it.
                                    setPushAccepted(true);
                                    try {
                                        registerToGCMAndSubcribeIfPossible();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }).setNegativeButton(android.R.string.no,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    setPushAccepted(false);
                                }
                            }).show();
                    SharedPreferences prefs = Prefs.get(context);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(SHOULD_ASK_USER_FOR_NOTIF, false);
                    editor.commit();
                }
            }
        }
    }
    
    /**
     *  This method subcribes the device to the server only if the minimum delay since the last registration is respected
     */
    private void subcribeIfPossible() throws Exception {
        if (isPushAccepted()) {
            // The project id check comes before any preference read, so a missing id throws even
            // on the first attempt.
            if (_projectId == null) {
                throw new Exception("the projectId must be specified , it is in the url's project accessible from the google api console");
            }
            SharedPreferences prefs = Prefs.get(this);
            long lastTime = prefs.getLong(LAST_REGISTER_TIME, 0);
            // delay elapsed between now and the last successful registration
            long currentDelayInMili = new Date().getTime() - lastTime;
            // Math.abs makes a clock moved backwards still give a positive delay. For example,
            // 3,000,000 ms becomes 3000 s.
            long currentDelayInSec = (int) (Math.abs(currentDelayInMili) / 1000);
            int minimumIntervalInSec = getSubcribingMinimumIntervalInSec(this);
            // A lastTime of 0 means never subscribed and always passes. For example, 3000 s
            // against the default 7200 s is discarded and broadcast, while 8000 s subscribes.
            if ((lastTime > 0) && (currentDelayInSec < minimumIntervalInSec)) {// if last register time > 0 and the elapsed delay does not reached minimum limit then notify and discard subcription
                Log.i(TAG, "Discarding register since register delay is not elapsed");
                Intent intent = new Intent();
                intent.putExtra(TIME_ELAPSED_IN_SEC_KEY, (int) currentDelayInSec);
                intent.putExtra(LAST_TIME_SUBCRIBER_WITH_SUCCESS_KEY, lastTime);
                intent.putExtra(MINIUM_INTERVAL_IN_SEC_KEY, minimumIntervalInSec);
                intent.setAction(PUSHSERVICE_BROADCAST_NOT_SUBCRIBE_BECAUSE_IN_MINIMUM_INTERVAL);
                sendBroadcast(intent);
            } else { // otherwise , if the delay is more than minimum limit, then subcribe to the server
                // A longer interval set by setWhenAppOpenedSubcribingMinimumIntervalInSec applies
                // until one check passes; then it reverts to the 2h default.
                resetSubcribingMinimumIntervalInSec(this);
                subcribeImmediately();
            }

        }

    }

    /**
     * Returns true only when both GCM checks pass; exceptions other than these two propagate to
     * the caller.
     */
    private boolean isPushCompliant() {
        try {
            GCMRegistrar.checkDevice(this);
            GCMRegistrar.checkManifest(this);
        } catch (UnsupportedOperationException e) {
            Log.i(TAG, "Device not support GCM :" + e);
            return false;
        } catch (IllegalStateException e) {
            Log.i(TAG, "Device not support GCM : " + e);
            return false;
        }
        return true;
    }

    private void unsubcribeToServer(final Context context) {
        // Unlike subscribe, this path checks only the network, not consent or device support.
        if (NetStateUtils.isConnected(this)) {
            AsyncTask<Void, Void, Void> registerTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        CpsRequest request = new UnsubcribeRequest(_webServiceURL);
                        // Working on a clone leaves the shared parameter's token and tags
                        // untouched for later subscribes.
                        Parameter param = _parameter.clone();
                        param.setDeviceToken(null);
                        param.setTags(null);
                        request.setupWithParameter(param);
                        sendRequest(request);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return null;
                }
            };
            registerTask.execute(null, null, null);
        }
    }

    private void parseUnregisterResponse(Context context, JSONObject json, Bundle extras) {
        JsonResponseParser.parseUnsubscribe(context, json, extras);
    }

    private void sendRequest(CpsRequest request) throws Exception {
        if (_webServiceURL == null) {
            throw new Exception("the variable webServiceURL is null");
        }
        // When prepare returns false, nothing is sent, and the UI broadcast reports
        // hasCpsResponded as false.
        boolean canRequestBeExecuted = request.prepare();
        if (Constants.IS_DEBUG_LIB)Log.i(TAG, "isPrepared = "+ canRequestBeExecuted);
        Bundle bundle = new Bundle();
        bundle.putString("method", request.getMethod());
        if (canRequestBeExecuted) {
            doResquestAndParseResponse(request, bundle);
        } else {
            bundle.putBoolean("hasCpsResponded", false);
        }
        // This broadcast is sent after every attempt, carrying the method name plus whatever the
        // parser or outcome added to the bundle. Its action is the package name followed by
        // "updateUi".
        Intent registrationUiIntent = new Intent(getPackageName() + "updateUi");
        registrationUiIntent.putExtras(bundle);
        sendBroadcast(registrationUiIntent);
    }

    private void doResquestAndParseResponse(CpsRequest request, Bundle bundle) {
        request.start();
        // The state is read right after start returns, so the switch sees whatever state start
        // leaves behind.
        RequestState state = request.getState();
        switch (state) {
            case FINISHED_NORMALY: {
                JSONObject json = request.getResponseObject();
                if (Constants.IS_DEBUG_LIB)Log.i(TAG, " Response received : "+ json);
                // The parser is chosen by the request's method name, and it may add its own extras
                // to the bundle.
                ResponseParser parser = ResponseParser.valueOf(request.getMethod());
                parser.parseResponse(this, json, bundle);
                bundle.putBoolean("hasCpsResponded", true);
                if (request.getMethod().equalsIgnoreCase("subscribe")) {
                    SharedPreferences prefs = Prefs.get(this);
                    SharedPreferences.Editor editor = prefs.edit();
                    // The receiver compares this stored id on later register broadcasts to decide
                    // between an immediate and a throttled subscribe.
                    editor.putString(Constants.DEVICE_REGISTRATION_ID, GCMRegistrar.getRegistrationId(this));
                    editor.commit();
                } else if (request.getMethod().equalsIgnoreCase("unsubscribe")) {
                    SharedPreferences prefs = Prefs.get(this);
                    SharedPreferences.Editor editor = prefs.edit();
                    // Removing the id makes the next register broadcast count as a changed token.
                    editor.remove(Constants.DEVICE_REGISTRATION_ID);
                    editor.commit();
                }
                if (request.getMethod().equals("subscribe")) {
                    SharedPreferences prefs = Prefs.get(this);
                    SharedPreferences.Editor editor = prefs.edit();
                    // This timestamp is what subcribeIfPossible measures the throttle interval
                    // from.
                    editor.putLong(LAST_REGISTER_TIME, new Date().getTime());
                    editor.commit();
                    setStatusAndSendBroadcast(Status.SUBCRIBED);
                } else if (request.getMethod().equals("unsubscribe")) {
                    SharedPreferences prefs = Prefs.get(this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.remove(LAST_REGISTER_TIME);
                    editor.commit();
                    setStatusAndSendBroadcast(Status.NOT_SUBCRIBED);
                }
                PushService.this.sendBroadcast(new Intent().setAction(PUSHSERVICE_BROADCAST_ON_REQUEST_FINISH_SUCCESS));
            }
            break;
            // On error the bundle gets no hasCpsResponded flag, so UI receivers only see the
            // method name.
            case FINISHED_BY_ERROR: {
                if (Constants.IS_DEBUG_LIB)Log.i(TAG, " Error received");
                PushService.this.sendBroadcast(new Intent().setAction(PUSHSERVICE_BROADCAST_ON_REQUEST_FINISH_ERROR));
            }
            break;
            // Any other state, such as a request that never finished, is reported the same way as
            // an error.
            default: {
                bundle.putBoolean("hasCpsResponded", false);
                Log.i(TAG, "No Response");
                PushService.this.sendBroadcast(new Intent().setAction(PUSHSERVICE_BROADCAST_ON_REQUEST_FINISH_ERROR));
            }
        }
    }

    private Boolean shouldAskForNotificationSubscribtion() {
        SharedPreferences prefs = Prefs.get(this);
        // Returns true until the setupNotifications dialog has been shown once.
        return !prefs.contains(SHOULD_ASK_USER_FOR_NOTIF);
    }

    public void setPushAccepted(boolean value) {
        SharedPreferences prefs = Prefs.get(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_PUSH_ACCEPTED, value);
        editor.commit();
    }

    private boolean isPushAccepted() {
        SharedPreferences prefs = Prefs.get(this);
        // Defaults to false, so nothing is registered or subscribed until setPushAccepted(true) is
        // called.
        return prefs.getBoolean(IS_PUSH_ACCEPTED, false);
    }

    /**
     * These static helpers work directly on preferences, so callers need only a Context and no
     * bound service.
     */
    public static void resetSubcribingMinimumIntervalInSec(Context context) {
        SharedPreferences prefs = Prefs.get(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(SUBCRIBING_MIN_INTERVAL_KEY, DEFAULT_SUBCRIBER_MINIMUM_INTERVAL_IN_SEC);
        editor.commit();
    }

    public static void setWhenAppOpenedSubcribingMinimumIntervalInSec(Context context) {
        SharedPreferences prefs = Prefs.get(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Sets the interval to 86400 s, so the next throttled check needs a full day since the
        // last subscribe.
        editor.putInt(SUBCRIBING_MIN_INTERVAL_KEY, WHEN_APP_OPENED_BY_PUSH_SUBCRIBING_MINIMUM_INTERVAL_IN_SEC);
        editor.commit();
    }

    /**
     * return the minimum interval between the subcribing request obligatory for the service to ensure that the subcriber process is respected
     * @param context
     * @return the minimum interval in seconds
     */
    public static int getSubcribingMinimumIntervalInSec(Context context) {
        SharedPreferences prefs = Prefs.get(context);
        // Returns 7200 s when no interval has been stored yet.
        int value = prefs.getInt(SUBCRIBING_MIN_INTERVAL_KEY, DEFAULT_SUBCRIBER_MINIMUM_INTERVAL_IN_SEC);
        return value;
    }

    /**
     * set the tags
     * @param newTags
     */
    public void setTags(Tags newTags) {
        _tags = newTags;
        // newTags must be non-null, because saveTags is called on it; the tags are saved and then
        // pushed into the shared parameter.
        _tags.saveTags(this);
        _parameter.setTags(newTags);
    }

    /**
     * get the tags
     * @return tags
     */

    public Tags getTags() {
        return _tags;
    }

    /**
     * set the GCM project id
     */
    public void setProjectId(String project) {
        // Must be set before a register broadcast with an unchanged token arrives, or
        // subcribeIfPossible throws.
        _projectId = project;
    }

    /**
     * get the parameter
     * @return the parameter
     */
    public Parameter getParameter() {
        return _parameter;
    }

    /**
     * return the status of the push service
     */
    public Status getStatus() {
        return _status;
    }

    public enum Status {
        //
        // State unknow at application startup
        //
        UNKNOWN,
        //
        // State after a successfull registration
        //
        SUBCRIBED,
        //
        // State after a successfull unregistration
        //
        NOT_SUBCRIBED
    }

    /**
     * The action carries no extras, so receivers read the new value through getStatus on the bound
     * service.
     */
    private void setStatusAndSendBroadcast(Status status) {
        _status = status;
        Intent intent = new Intent().setAction(PUSHSERVICE_BROADCAST_ON_STATUS_CHANGED);
        sendBroadcast(intent);
    }

    /**
     * Set the web service the url
     * @param url
     */
    public void setWebServiceURL(String url) {
        // Must be non-null before any request, because sendRequest throws otherwise.
        _webServiceURL = url;
    }

    /**
     * Local binder: clients in the same process get direct access to this service instance.
     */
    public class PushBinder extends Binder {

        public PushService getService() {
            // Return this instance of PushService so clients can call public methods
            return PushService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client that binds receives the same binder instance.
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("LocalService", "Received start id " + startId + ": " + intent);
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }
}
