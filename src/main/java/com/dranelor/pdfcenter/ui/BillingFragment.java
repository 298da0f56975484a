/*
 * Routes the actions a user takes on a publication to a download, a purchase or the reader, in a
 * base fragment whose subclasses supply the title. onEvent is the entry point: DOWNLOAD and BUY
 * first need an active network connection, BUY then splits on login state, and READ chooses
 * between the details screen and the reader. A successful purchase chains into
 * downloadPublication, so one caller-supplied PublicationEventCallback can hear BUY success and
 * then DOWNLOAD success or failure. Purchases go through only when the hosting activity is a
 * BillingActivity, which runs the billing and answers through a PurchaseListener.
 */
package com.dranelor.pdfcenter.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.priveno.library.backend.PrivenoSharedPreferences;
import com.priveno.library.backend.model.UserSingleton;
import com.priveno.library.ui.paywall.PaywallModaleFragment;
import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.backend.ObjectStore;
import com.dranelor.pdfcenter.backend.model.Publication;
import com.dranelor.pdfcenter.backend.model.Title;
import com.dranelor.pdfcenter.ui.callback.PublicationDownloadCallback;
import com.dranelor.pdfcenter.ui.callback.PublicationEventCallback;
import com.dranelor.pdfcenter.ui.details.DetailsFragment;
import com.dranelor.pdfcenter.ui.listener.OnPublicationEventListener;
import com.dranelor.pdfcenter.ui.pdf.PDFReaderActivity;

public abstract class BillingFragment extends PDFCenterFragment implements OnPublicationEventListener {
    
    private static final String TAG = "BillingFragment";
 
    /**
     * Returns true only when the system reports an active network that is connected; with no
     * active network the info is null and the result is false. The fragment must be attached,
     * because getActivity() is used without a null check.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Used only by the DOWNLOAD branch of onEvent; the purchase, read and details paths use the
     * inherited title field instead.
     */
    abstract protected Title getTitle();

    /**
     * Hands the work to the shared ObjectStore and turns its per-publication success or failure
     * into DOWNLOAD events on the caller's callback. A null callback is allowed by the adapter
     * below, and the same callback is also passed to the store as the last argument.
     */
    protected void downloadPublication(Title title, Publication publication, final PublicationEventCallback callback) {
        Log.d(TAG, "Starting download of publication: " + publication.getId()); 
        ObjectStore.getInstance().downloadPublication(getActivity(), title, publication, new PublicationDownloadCallback() {
            
            @Override
            public void onSuccess(Publication publication) {
                if (callback != null) {
                    callback.onEventSuccess(EventType.DOWNLOAD);
                }
            }
            
            @Override
            public void onFail(Publication publication) {
                if (callback != null) {
                    callback.onEventFail(EventType.DOWNLOAD);
                }
            }
            
        },  callback);
    }

    protected void read(Publication publication, PublicationEventCallback callback) {
        // Always opens the reader on the edition at index 0. The callback is not used, so this
        // path reports no READ outcome.
        PDFReaderActivity.show(getActivity(), title, publication.getEdition(0), publication);
    }
    
    /**
     * When the fragment is detached or hosted by another activity type, this only logs, and the
     * callback receives neither success nor failure for BUY.
     */
    protected void buy(final Publication publication, final PublicationEventCallback callback) {

        Activity activity = getActivity();
        if (activity != null && activity instanceof BillingActivity) {
            BillingActivity billingActivity = (BillingActivity)activity;
            
            billingActivity.purchase(publication, title, new BillingActivity.PurchaseListener() {

                @Override
                public void onPurchaseSuccessful(Publication publication, Title title) {

                    // BUY success is reported before the download is started, so a caller sees BUY
                    // first and then DOWNLOAD.
                    if (callback != null) {
                        callback.onEventSuccess(EventType.BUY);
                    }
                    
                    // After publication purchase is complete start downloading
                    downloadPublication(title, publication, callback);
                }
                
                @Override
                public void onPurchaseFailed(Publication publication, Title title) {

                    // Reads the activity again because the fragment may have been detached while
                    // the purchase flow ran. If the activity is gone or of another type, neither
                    // the error toast nor the BUY failure is delivered.
                    Activity activity = getActivity();
                    if (activity != null && activity instanceof BillingActivity) {
                        BillingActivity billingActivity = (BillingActivity)activity;
                        billingActivity.showToastError();
    
                        if (callback != null) {
                            callback.onEventFail(EventType.BUY);
                        }
                    }
                }
            });
        } else {
            Log.e(TAG, "Cannot start purchase flow because parent activity is of wrong type");
        }
    }

    @Override
    public void onEvent(OnPublicationEventListener.EventType eventType, final Publication publication, final PublicationEventCallback callback) {
        
        switch (eventType) {
            case DOWNLOAD:
                
                if (isNetworkAvailable()) {

                    // Online downloads go straight to the store; offline ones only show an
                    // information dialog and leave the callback untouched.
                    downloadPublication(getTitle(), publication, callback);
                    
                } else {
                    
                    PDFCenterApplication.createInformationDialog(getActivity(), getResources().getString(R.string.download_no_network)).show();
                }
                
                break;
 
            case BUY:
                if (isNetworkAvailable()) {
                    
                    // Logged-in users buy directly. Everyone else gets a purchase dialog that
                    // offers buying anyway, connecting, or subscribing.
                    if (UserSingleton.getInstance().isLogged()) {
                        
                        buy(publication, callback);
                        
                    } else {
                        
                        PDFCenterApplication.createPurchaseDialog(getActivity(), publication, new PDFCenterApplication.PurchaseDialogListener() {
                            
                            @Override
                            public void onEvent(PDFCenterApplication.PurchaseDialogListener.PurchaseEvent event, Publication publication) {
                                // The dialog's publication parameter shadows the outer one, so the
                                // purchase uses the publication the dialog reports.
                                if (event == PDFCenterApplication.PurchaseDialogListener.PurchaseEvent.BUY) {    
                                    
                                    BillingFragment.this.buy(publication, callback);
                                    
                                } else if (event == PDFCenterApplication.PurchaseDialogListener.PurchaseEvent.CONNECT) {

                                    // CONNECT only shows the authentication modal on the child
                                    // fragment manager; the purchase is not resumed afterwards.
                                    PaywallModaleFragment modale = PaywallModaleFragment.create(PaywallModaleFragment.Modale.AUTHENTICATION);
                                    modale.show(getChildFragmentManager(), null);

                                } else if (event == PDFCenterApplication.PurchaseDialogListener.PurchaseEvent.SUBSCRIBE) {

                                    // SUBSCRIBE opens the stored subscription URL with an
                                    // ACTION_VIEW intent; a null or empty value is logged and
                                    // nothing opens.
                                    String urlAbonnement = PrivenoSharedPreferences.getUrlAbonnement();
                                    if (urlAbonnement != null && urlAbonnement.length() > 0) {
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlAbonnement));
                                        getActivity().startActivity(i);
                                    } else {
                                        Log.d(TAG, "Can not use urlAbonnement because it is either null or empty");
                                    }

                                }
                            }
                        }).show();
                    }
                    
                } else {
                    PDFCenterApplication.createInformationDialog(getActivity(), getResources().getString(R.string.purchase_no_network)).show();
                }
                
                break;

                
            case READ:
                // Two or more editions open the details screen so one can be picked; one edition
                // or none goes straight to read.
                if (publication.getEditions().size() > 1) {
                    DetailsFragment.show(getFragmentManager(), title, publication);
                } else {
                    read(publication, callback);
                }
                break;
        }
    }
}
