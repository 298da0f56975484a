/*
 * Base activity that connects to Google Play in-app billing through IabHelper when it is created
 * and releases it when it is destroyed. Setup runs asynchronously, and only after it succeeds is
 * isInAppSupported set and the inventory fetched; until then every billing method returns early. A
 * purchase goes through launchPurchaseFlow and comes back through onActivityResult to the purchase
 * listener. There it is checked against a random per-purchase payload and then consumed. On
 * success, the purchase token is saved in the database as the publication's receipt and the
 * caller's PurchaseListener is told.
 */
package com.dranelor.pdfcenter.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.backend.billing.IabHelper;
import com.dranelor.pdfcenter.backend.billing.IabResult;
import com.dranelor.pdfcenter.backend.billing.Inventory;
import com.dranelor.pdfcenter.backend.billing.Purchase;
import com.dranelor.pdfcenter.backend.database.DatabaseManager;
import com.dranelor.pdfcenter.backend.model.Publication;
import com.dranelor.pdfcenter.backend.model.Title;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class BillingActivity extends PDFCenterActivity {

    protected static final String TAG = "BillingActivity";

    protected IabHelper iabHelper;
    protected IInAppBillingService billingService;
    protected Inventory inventory;
    /**
     * False until the asynchronous setup reports success, and it stays false after a failed setup.
     * Billing calls made before then are ignored.
     */
    private boolean isInAppSupported;

    protected ProgressDialog progressDialog;

    //test product
    protected static final String TEST_PRODUCT_ID_PURCHASE = "android.test.purchased";
    protected static final String TEST_PRODUCT_ID_CANCELED = "android.test.canceled";
    protected static final String TEST_PRODUCT_ID_REFOUNDED = "android.test.refunded";
    protected static final String TEST_PRODUCT_ID_UNAVALAIBLE = "android.test.item_unavailable";

    protected abstract void refreshUI();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            // The dialog is built before billing setup starts, so the purchase callbacks can
            // always show and hide it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getText(R.string.billing_progress_dialog_text));
        connectGooglePlay();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disconnectGooglePlay();
    }

    public void connectGooglePlay() {
        String base64EncodedPublicKey = PDFCenterApplication.getContext().getResources().getString(R.string.key_playstore);

        iabHelper = new IabHelper(this, base64EncodedPublicKey);

        // enable debug logging (for a production application, you should set this to false).
        iabHelper.enableDebugLogging(true, "iabHelper");

        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Log.d(TAG, "Problem setting up In-app Billing: " + result);
                    isInAppSupported = false;
                    return;
                }
                isInAppSupported = true;
                // The inventory query is chained here because it needs a finished setup.
                retrieveInventory();
            }
        });
    }


    public void query() {
        if (!isInAppSupported)
            return;
        List<String> additionalSkuList = new ArrayList<>();
        //Change the product's string ID here
        String product = "product";
        additionalSkuList.add(product);

        iabHelper.queryInventoryAsync(true, additionalSkuList, new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

                if (!result.isFailure()) {
                    inventory.getSkuDetails("product").getPrice();
                }
            }
        });
    }

    public void purchase(Publication publication, Title title, PurchaseListener callback) {
        if (!isInAppSupported) {
            Toast.makeText(this, R.string.billing_error_connexion, Toast.LENGTH_SHORT).show();
            return;
        }

        if (publication == null || !publication.isValidForPurchase()) {
            return;
        }

        // A fresh random value is sent with each purchase and must come back unchanged in the
        // Purchase; this ties the result to this request.
        final String developerPayload = UUID.randomUUID().toString();
        final String finalProductID = publication.getInAppProduct().getCode();
        Log.d(TAG, "Purchasing producth with ID:" + finalProductID);

        // The request code 10001 tags this flow's result so that iabHelper.handleActivityResult,
        // called from onActivityResult, can recognise it.
        iabHelper.launchPurchaseFlow(this, finalProductID, 10001, new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                showLoadingView();
                // For the static test SKU, a failed result is not treated as an error, and the
                // flow goes on to the purchase checks.
                if (!TEST_PRODUCT_ID_PURCHASE.equals(finalProductID) && result.isFailure()) {
                    Log.e(TAG, "Error purchasing: " + result);
                    hideLoadingView();
                    showToastError();
                    return;
                } else if (purchase == null) {
                    Log.e(TAG, "User cancelled purchase of product: " + finalProductID);
                    hideLoadingView();
                    return;
                } else if (purchase.getSku().equals(finalProductID)) {
                    // The payload check is skipped for the static test SKU. Any other mismatch
                    // aborts with a toast before anything is consumed or saved.
                    if (!TEST_PRODUCT_ID_PURCHASE.equals(finalProductID)
                            && !developerPayload.equals(purchase.getDeveloperPayload())) {
                        Log.d(TAG, "Corrupted developer payload. Exepected: " + developerPayload + ", instead we got:" + purchase.getDeveloperPayload());
                        hideLoadingView();
                        showToastError();
                        return;
                    }
                    Log.d(TAG, "Consumption of product: " + finalProductID + " started");
                    // Consuming the purchase lets the same product be bought again. The receipt is
                    // recorded only once consumption succeeds.
                    iabHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                        public void onConsumeFinished(Purchase purchase, IabResult result) {
                            hideLoadingView();
                            if (result.isSuccess()) {
                                Log.d(TAG, "Consumption of product: " + finalProductID + " successful");
                                // The token is set on the publication before updatePublication, so
                                // the stored row carries it. Then the listener, which may be null,
                                // is notified.
                                publication.setReceipt(purchase.getToken());
                                DatabaseManager.getInstance().updatePublication(publication, title);
                                if (callback != null) {
                                    callback.onPurchaseSuccessful(publication, title);
                                }
                            } else {
                                // On failure the publication is left without a receipt and no
                                // toast is shown; only the listener learns of it.
                                Log.d(TAG, "Consumption of product: " + finalProductID + " failed:" + result.getMessage());
                                if (callback != null) {
                                    callback.onPurchaseFailed(publication, title);
                                }
                            }
                        }
                    });
                }
            }

        }, developerPayload);
    }

    public void retrieveInventory() {
        if (!isInAppSupported)
            return;

        iabHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                if (result.isFailure()) {
                    Log.e(TAG, "Error querying inventory: " + result);
                } else {
                    Log.d(TAG, "Received inventory");
                    // Kept in the protected field. When a query fails, it stays null or keeps an
                    // earlier result.
                    BillingActivity.this.inventory = inventory;
                }
            }
        });
    }

    public void consume(Inventory inventory) {
        if (!isInAppSupported)
            return;

        Purchase purchase = inventory.getPurchase("product");
        iabHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                if (result.isSuccess()) {
                }
            }
        });

    }

    /**
     * Disposes the helper and clears the field, so a second call does nothing. onDestroy calls
     * this.
     */
    public void disconnectGooglePlay() {
        if (iabHelper != null) {
            iabHelper.dispose();
            iabHelper = null;
        }
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // The purchase flow's result arrives here and must be handed to iabHelper first. Results
        // it does not recognise go to the superclass.
        if (iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both helpers allow for a missing dialog, though onCreate always creates one.
     */
    private void showLoadingView() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    private void hideLoadingView() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Receives the outcome of a purchase only after consumption finishes. Neither method is called
     * for errors, cancellation or a payload mismatch.
     */
    public interface PurchaseListener {
        void onPurchaseSuccessful(Publication publication, Title title);

        void onPurchaseFailed(Publication publication, Title title);
    }

    public void showToastError() {
        Toast.makeText(this, R.string.billing_toast_error_text, Toast.LENGTH_LONG).show();
    }

    private void consumeTestProduct() {

        try {
            Purchase purchase = new Purchase("inapp", "{\"packageName\":\"com.dranelor.pdfcenter.demo\",\"orderId\":\"transactionId.android.test.purchased\",\"productId\":\"android.test.purchased\",\"developerPayload\":\"bGoa+V7g\\/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ\",\"purchaseTime\":0,\"purchaseState\":0,\"purchaseToken\":\"inapp:com.dranelor.pdfcenter.demo:android.test.purchased\"}",
                    "");
            iabHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                @Override
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    Log.d("TAG", "Result: " + result);
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Exception caught:" + e.getLocalizedMessage());
        }
    }
}
