// Stand-in for the Google Play billing service behind IInAppBillingService: it answers unpaid.
// No product is owned and a buy request is not paid; only a test's own call to acheter() marks a
// product as owned (unsigned, so the kiosk's signature check still refuses it).
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class InAppBillingStandIn extends IInAppBillingService.Stub {

	static final int RESULT_OK = 0;
	static final int RESULT_USER_CANCELED = 1;
	static final int RESULT_ITEM_NOT_OWNED = 8;

	/** Produit -> données d'achat (JSON), pour les seuls produits qu'un test a marqués. */
	private final Map<String, String> achats = new LinkedHashMap<String, String>();

	/** Réservé aux tests : marque le produit comme acheté. */
	public synchronized void acheter(String sku, String donneesAchat) {
		achats.put(sku, donneesAchat);
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		// Every API version and type is reported supported, whereas Google Play can answer
		// unsupported.
		return RESULT_OK;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		Bundle reponse = new Bundle();
		reponse.putInt("RESPONSE_CODE", RESULT_OK);
		reponse.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
		return reponse;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle reponse = new Bundle();
		// A buy request always gets the user-canceled code and no BUY_INTENT, whereas Google Play
		// returns a purchase PendingIntent.
		reponse.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
		return reponse;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle reponse = new Bundle();
		reponse.putInt("RESPONSE_CODE", RESULT_OK);
		ArrayList<String> signatures = new ArrayList<String>();
		for (int i = 0; i < achats.size(); i++) {
			signatures.add("");
		}
		reponse.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(achats.keySet()));
		reponse.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(achats.values()));
		reponse.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return reponse;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		for (Map.Entry<String, String> achat : achats.entrySet()) {
			if (achat.getValue().contains("\"" + purchaseToken + "\"")) {
				achats.remove(achat.getKey());
				return RESULT_OK;
			}
		}
		return RESULT_ITEM_NOT_OWNED;
	}
}
