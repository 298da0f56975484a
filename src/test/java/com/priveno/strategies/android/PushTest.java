/*
 * Checks push registration and unsubscription end to end against the push part of ServeurLocal. A
 * real PushService instance is bound in place of the system, and launching MainActivity_ triggers
 * registration. servicesGcmDemarres runs the GCM intent service the receiver starts. attendre
 * polls, across threads and the main looper, until the status or the server record changes. The
 * test then checks the device parameters the server stored, reads the notification history through
 * HistoryRequest and ResponseParser, unsubscribes, and checks that destroying the activity
 * releases its binding.
 */
package com.priveno.strategies.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.dranelor.gcm.PushService;
import com.dranelor.gcm.parser.ResponseParser;
import com.dranelor.gcm.request.CpsRequest;
import com.dranelor.gcm.request.HistoryRequest;
import com.dranelor.gcm.utils.Constants;
import com.dranelor.gcm.utils.Prefs;
import com.dranelor.gcm.utils.UniqueIdentifier;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gcm.GCMRegistrar;
import com.priveno.serveur.ServeurLocal;
import com.priveno.serveur.ServeurPush;
import com.priveno.strategies.activity.MainActivity_;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Bound in demarrer and read by the test for its status and its request parameters.
	 */
	private PushService push;

	@Before
	public void demarrer() {
		ServeurLocal.demarrer();
		// Le système lie le PushService que MainActivity demande.
		push = Robolectric.buildService(PushService.class).create().get();
		// MainActivity_'s bindService receives this instance's binder, so its calls reach the same
		// object the test inspects.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class), push.onBind(new Intent(app, PushService.class)));
	}

	/** Fait tourner, comme le système, le service GCM que le récepteur a démarré. */
	private void servicesGcmDemarres() throws Exception {
		// Les diffusions arrivent par la boucle principale.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		// Each recorded start of GCMIntentService_ is built and given its intent through
		// startCommand; other started services are ignored.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (intent.getComponent().getClassName().equals(GCMIntentService_.class.getName())) {
				Robolectric.buildService(GCMIntentService_.class, intent).create().startCommand(0, 1);
			}
		}
	}

	private static void attendre(Callable<Boolean> condition) throws Exception {
		// Polls for up to 20 s, sleeping the test thread and advancing the main looper 20 ms per
		// turn so background threads and main-thread callbacks both progress; the final call
		// re-checks the condition, so a timeout fails with "délai dépassé".
		long limite = System.currentTimeMillis() + 20000;
		while (!condition.call() && System.currentTimeMillis() < limite) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue("délai dépassé", condition.call());
	}

	@Test
	public void enregistrementEtAbonnementAuServeurPush() throws Exception {
		ActivityController<MainActivity_> accueil = Robolectric.buildActivity(MainActivity_.class).setup();
		servicesGcmDemarres();
		final String appareil = UniqueIdentifier.id(app);
		// The push part of the local server holds what the app sent, keyed by the device id read
		// above.
		final ServeurPush serveur = ServeurLocal.demarrer().getPush();
		// Le statut est posé en dernier, une fois la réponse du serveur lue.
		attendre(() -> push.getStatus() == PushService.Status.SUBCRIBED);
		// The registration id GCM reports must also be stored in the push preferences.
		assertEquals(GCMRegistrar.getRegistrationId(app), Prefs.get(app).getString(Constants.DEVICE_REGISTRATION_ID, null));

		JsonNode parametres = serveur.getAppareil(appareil).parametres;
		assertEquals(GCMRegistrar.getRegistrationId(app), parametres.get("pns").asText());
		// A device without a subscription carries not_subscribed as its first tag.
		assertEquals("not_subscribed", parametres.get("tags").get(0).asText());
		// Screen size must be width x height in digits, for example 720x1280, and the dpi
		// positive.
		assertTrue(parametres.get("screen_size").asText().matches("\\d+x\\d+"));
		assertTrue(parametres.get("screen_dpi").asInt() > 0);

		// L'historique des notifications envoyées à l'appareil, lu par ResponseParser.
		serveur.notifier("Nouveau numéro en kiosque", null);
		Map<String, String> page = new HashMap<String, String>();
		page.put("first", "0");
		page.put("limit", "10");
		// first 0 and limit 10 ask for the first page of up to ten notifications;
		// setupWithParameter then adds the device parameters from PushService.
		CpsRequest historique = new HistoryRequest(app.getString(R.string.push_webservice_url), page);
		historique.setupWithParameter(push.getParameter());
		assertTrue(historique.prepare());
		historique.start();
		Bundle donnees = new Bundle();
		// The parser is picked by the request's method name and writes its results into donnees.
		ResponseParser.valueOf(historique.getMethod()).parseResponse(app, historique.getResponseObject(), donnees);
		assertFalse(donnees.getBoolean("gotErrorFromCps"));
		Parcelable[] notifications = donnees.getParcelableArray("notifications");
		assertEquals(1, notifications.length);
		Parcel parcel = Parcel.obtain();
		notifications[0].writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		// The parcel begins with an int written before the message; it is skipped so the next
		// string read is the message.
		parcel.readInt();
		assertEquals("Nouveau numéro en kiosque", parcel.readString());

		// Le désabonnement passe par GCM, puis par le serveur.
		push.unregisterToGCMAndUnsubcribeToServer();
		servicesGcmDemarres();
		// Both the server record and the service status must change; the server is checked first.
		attendre(() -> !serveur.getAppareil(appareil).abonne);
		attendre(() -> push.getStatus() == PushService.Status.NOT_SUBCRIBED);

		// L'accueil fermé se délie du service.
		accueil.pause().stop().destroy();
		// Destroying MainActivity_ must release its PushService connection, leaving no bound
		// connection recorded.
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
	}
}
