/*
 * Every service call goes through the service field, and only startSetup's connection callback
 * sets it, so queries, purchases and consumes need a successful setup first. Inventory queries and
 * consumes each run on a new thread and post their listener call to the main looper. A purchase is
 * split in two: launchPurchaseFlow stores the request code and the listener, and
 * handleActivityResult, fed from the activity's onActivityResult, takes them back once. dispose
 * unbinds and drops both the service and any pending purchase listener.
 */
package com.dranelor.pdfcenter.backend.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives Google Play's in-app billing service (API 3) for the kiosk: binds to it, lists what the
 * user owns, launches a purchase and consumes it. A purchase counts only when its data is signed
 * with the store key given to the constructor; the listeners are called on the main thread.
 */
public class IabHelper {

    /**
     * Codes 0 to 3 are the billing service's own; the IABHELPER codes are made here and kept
     * negative so they stay apart from the service's codes.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    /**
     * Sent with every service call. Only the in-app item type is ever queried here, never
     * subscriptions.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context context;
    private final String signatureBase64;
    /**
     * Bound to the main looper; the background threads post their results through it so that
     * listeners run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set on connect and nulled on disconnect and in dispose. The calls below use it directly, so
     * they require startSetup to have reported success.
     */
    private IInAppBillingService service;
    private ServiceConnection serviceConnection;
    private boolean debugLog;
    private String debugTag = "IabHelper";
    /**
     * The single pending purchase is kept between launchPurchaseFlow and handleActivityResult; a
     * second launch replaces it.
     */
    private int purchaseRequestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        // Uses the application context, so the service binding does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.signatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable, String tag) {
        debugLog = enable;
        debugTag = tag;
    }

    /**
     * The listener is called exactly once: either right away if binding is refused, or later when
     * the service connects.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // asInterface may give null; that case and any exception from isBillingSupported
                // become failure results instead of propagating.
                service = IInAppBillingService.Stub.asInterface(binder);
                int response;
                try {
                    response = service == null ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
                            : service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                } catch (Exception e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                // Android runs onServiceConnected on the main thread, so this listener call needs
                // no handler post.
                listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                        ? "Setup successful." : "Billing unavailable."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the reference is dropped; the binding itself remains until dispose unbinds
                // it.
                service = null;
            }
        };
        // setPackage makes the intent explicit, which newer Android versions require for
        // bindService, and it limits the bind to the store app.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // When the bind is refused, the connection is nulled so that dispose will not unbind it,
        // and the listener hears code 3 at once.
        if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            serviceConnection = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /**
     * Calling this twice unbinds only once, because the connection is nulled. Clearing
     * purchaseListener makes a later handleActivityResult return false.
     */
    public void dispose() {
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
        }
        serviceConnection = null;
        service = null;
        purchaseListener = null;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        // Owned items only; no product details are fetched.
        queryInventoryAsync(false, null, listener);
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus, final QueryInventoryFinishedListener listener) {
        // Runs the blocking service calls off the caller's thread, starting a new thread for each
        // call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory();
                IabResult result;
                try {
                    // Details are fetched only after the purchases step succeeded. Any exception,
                    // including a JSON parse failure, turns the result into -1001, and the
                    // listener still gets the inventory filled so far.
                    result = queryPurchases(inventory);
                    if (result.isSuccess() && querySkuDetails) {
                        result = querySkuDetails(inventory, moreSkus);
                    }
                } catch (Exception e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Error refreshing inventory: " + e);
                }
                final IabResult finalResult = result;
                final Inventory finalInventory = inventory;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(finalResult, finalInventory);
                    }
                });
            }
        }).start();
    }

    private IabResult queryPurchases(Inventory inventory) throws Exception {
        // The last argument is the continuation token; null asks for the list from its start.
        Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, null);
        int response = owned.getInt("RESPONSE_CODE");
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return new IabResult(response, "Error querying owned items.");
        }
        ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        // Data and signatures are parallel lists matched by index. A null data list means nothing
        // is owned and the result is still OK.
        for (int i = 0; data != null && i < data.size(); i++) {
            // An item whose signature does not check is not counted as owned.
            if (verifyPurchase(data.get(i), signatures.get(i))) {
                inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, data.get(i), signatures.get(i)));
            } else {
                log("Purchase signature verification failed, item not added.");
            }
        }
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    private IabResult querySkuDetails(Inventory inventory, List<String> moreSkus) throws Exception {
        Bundle query = new Bundle();
        // The Bundle needs an ArrayList, so the list is copied into one; a null moreSkus sends an
        // empty list.
        query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(moreSkus == null ? new ArrayList<String>() : moreSkus));
        Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, query);
        int response = details.getInt("RESPONSE_CODE");
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return new IabResult(response, "Error querying sku details.");
        }
        ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
        for (int i = 0; list != null && i < list.size(); i++) {
            // Each entry is a JSON string. A JSONException here leaves this method and is caught
            // in queryInventoryAsync.
            inventory.addSkuDetails(new SkuDetails(list.get(i)));
        }
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    /**
     * Asks the service for a buy intent and starts it from the given activity. Failures before the
     * purchase screen opens are reported to the listener at once.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        try {
            Bundle buyIntent = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = buyIntent.getInt("RESPONSE_CODE");
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
            // Stored only once a buy intent is in hand, so that handleActivityResult can recognise
            // this request code.
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent: " + e), null);
        }
    }

    /**
     * Hands the purchase screen's result to the purchase listener. Returns false for a request code
     * that is not the purchase's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        // Cleared before the listener is called, so each purchase result is delivered only once.
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        if (data == null || resultCode != Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "Purchase canceled."), null);
            return true;
        }
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // A missing RESPONSE_CODE extra defaults to 0, so only an explicit non-zero code or absent
        // data fails here; for example, data with no code extra goes on to verification.
        if (data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK) != BILLING_RESPONSE_RESULT_OK || purchaseData == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Problem purchasing item."), null);
        } else if (!verifyPurchase(purchaseData, signature)) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed."), null);
        } else {
            try {
                // The Purchase constructor throws JSONException on malformed data, and that case
                // is reported as -1002.
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
                        new Purchase(ITEM_TYPE_INAPP, purchaseData, signature));
            } catch (Exception e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        }
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                try {
                    // Consumes by the purchase token; the listener receives the service's own
                    // response code, posted to the main thread.
                    int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
                    result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                            ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
                } catch (Exception e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming: " + e);
                }
                final IabResult finalResult = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, finalResult);
                    }
                });
            }
        }).start();
    }

    /** True only when the data carries a valid SHA1withRSA signature by the store key. */
    private boolean verifyPurchase(String signedData, String signature) {
        // A missing or empty key or signature is rejected before any crypto is done, so with no
        // key configured no purchase ever verifies.
        if (signatureBase64 == null || signatureBase64.length() == 0 || signature == null || signature.length() == 0) {
            return false;
        }
        try {
            // The key is decoded and rebuilt on every call, from Base64 X.509 SubjectPublicKeyInfo
            // bytes.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(signatureBase64, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // The check runs over the UTF-8 bytes of the JSON string exactly as received, so the
            // string must not be reformatted before this.
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            // Bad Base64, a bad key or a missing algorithm all count as not verified.
            log("Signature verification failed: " + e);
            return false;
        }
    }

    private void log(String message) {
        // Logs only after enableDebugLogging(true, ...); it is off by default.
        if (debugLog) {
            Log.d(debugTag, message);
        }
    }
}
