/*
 * Exercises login through the paywall against the local server. It tries an unknown login, then an
 * account created but not subscribed, then logging out from the same menu row, then that account
 * once subscribed. Each test starts from reset singletons and a disconnected user, and
 * DemarrageTest.demarrer brings the app up to the home screen. creerLeCompte creates the account
 * through RequestManager and activates it by opening the activation URL. seConnecter walks through
 * the paywall dialog and returns the message shown, and seConnecterAbonne subscribes the login on
 * the server between those two steps.
 */
package com.priveno.library.ui.paywall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.dranelor.pdfcenter.PDFCenterApplication;
import com.priveno.library.R;
import com.priveno.library.backend.PrivenoSharedPreferences;
import com.priveno.library.backend.model.Account;
import com.priveno.library.backend.model.UserSingleton;
import com.priveno.library.backend.request.RequestCallback;
import com.priveno.library.backend.request.RequestManager;
import com.dranelor.pdfcenter.backend.Singletons;
import com.priveno.serveur.ServeurLocal;
import com.priveno.strategies.activity.DemarrageTest;
import com.priveno.strategies.activity.MainActivity_;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PaywallTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private MainActivity_ main;

	@Before
	public void demarrer() throws Exception {
		ServeurLocal.demarrer();
		// Singletons and the logged-in user are reset first so that state from an earlier test
		// does not carry into this one.
		Singletons.reinitialiserLesSingletons();
		PDFCenterApplication.disconnectUser();
		main = DemarrageTest.demarrer(app);
	}

	/**
	 * Checks the condition every 20 ms, moving the main looper clock 20 ms each time so that
	 * delayed posts and callbacks run; after 20 seconds, the final assert fails.
	 */
	static void attendre(Callable<Boolean> condition) throws Exception {
		long limite = System.currentTimeMillis() + 20000;
		while (!condition.call() && System.currentTimeMillis() < limite) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue("délai dépassé", condition.call());
	}

	/** Un compte créé par l'application, et activé par le lien de son e-mail. */
	public static void creerLeCompte(final String login) throws Exception {
		// A one-element array lets the anonymous callback store the account, because captured
		// locals must be effectively final.
		final Account[] cree = { null };
		RequestManager.getInstance().requestCreateAccount(login, "secret", activite(), "0102030405", "", new RequestCallback<Account>() {
			public void onReceive(Account account) {
				cree[0] = account;
			}

			public void onError() {
			}
		});
		// onError does nothing, so a failed request shows up only as the wait timing out.
		attendre(() -> cree[0] != null);
		// A new account comes back PENDING; opening the activation link with the login as a query
		// parameter must answer 200 before the account can log in.
		assertEquals(Account.Result.PENDING, cree[0].result);
		HttpURLConnection lien = (HttpURLConnection) new URL(PrivenoSharedPreferences.getUrlActivateUser() + "?login=" + login).openConnection();
		assertEquals(200, lien.getResponseCode());
	}

	private static com.priveno.library.backend.model.Activity activite() {
		com.priveno.library.backend.model.Activity activite = new com.priveno.library.backend.model.Activity();
		activite.id = "1";
		activite.name = "Annonceur";
		return activite;
	}

	/**
	 * La rangée « Se connecter » du menu ouvre la paywall ; « Je suis déjà abonné » mène à
	 * l'identification, remplie et validée. Rend le message que l'application affiche.
	 */
	public static String seConnecter(MainActivity_ main, String login, String motDePasse) throws Exception {
		// Cleared so that the alert found later is the one produced by this login attempt and not
		// by an earlier one.
		ShadowAlertDialog.reset();
		DemarrageTest.taper(main, "Se connecter");
		Dialog fenetre = ((PaywallModaleFragment) main.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
		fenetre.findViewById(R.id.paywall_connect_validate).performClick();
		// Idling lets the click change the dialog before the login fields are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) fenetre.findViewById(R.id.authentication_connect_login)).setText(login);
		((EditText) fenetre.findViewById(R.id.authentication_connect_password)).setText(motDePasse);
		fenetre.findViewById(R.id.authentication_connect_validate).performClick();
		// The outcome of the login request is announced by an AlertDialog, so the wait is for that
		// alert to be showing.
		attendre(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		String texte = shadowOf(message).getMessage().toString();
		// Both dialogs are closed and background tasks drained, so the next action starts from the
		// main screen with no pending work.
		message.dismiss();
		fenetre.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		DemarrageTest.attendreLesTachesDeFond();
		return texte;
	}

	/** Un abonné identifié par la paywall, comme le service abonnement l'a abonné. */
	public static void seConnecterAbonne(MainActivity_ main, String login) throws Exception {
		creerLeCompte(login);
		// The subscription is granted on the server between account creation and login, so the
		// login sees it as active.
		ServeurLocal.demarrer().getComptes().abonner(login);
		seConnecter(main, login, "secret");
		assertTrue(PrivenoSharedPreferences.getUserAccess());
	}

	@Test
	public void identificationSansPuisAvecAbonnement() throws Exception {
		assertEquals("E-mail ou mot de passe incorrect", seConnecter(main, "inconnu@exemple.fr", "faux"));
		assertFalse(UserSingleton.getInstance().isLogged());

		creerLeCompte("lectrice@exemple.fr");
		String message = seConnecter(main, "lectrice@exemple.fr", "secret");
		assertTrue(message, message.contains("n'est pas abonné"));
		assertTrue(UserSingleton.getInstance().isLogged());
		assertFalse(PrivenoSharedPreferences.getUserAccess());
		// Without a subscription, the account carries the server's subscription page as its url;
		// once subscribed below, the url is empty.
		assertEquals(ServeurLocal.BASE + "strategies/abonnement.html", UserSingleton.getInstance().getAccount().url);

		// Identifiée, la même rangée la déconnecte.
		DemarrageTest.taper(main, "Se connecter");
		// The positive button of the confirmation alert is what performs the logout.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(UserSingleton.getInstance().isLogged());

		ServeurLocal.demarrer().getComptes().abonner("lectrice@exemple.fr");
		assertTrue(seConnecter(main, "lectrice@exemple.fr", "secret").startsWith("Bienvenue"));
		assertTrue(PrivenoSharedPreferences.getUserAccess());
		assertEquals(Account.Subcription.SUBSCRIBED, UserSingleton.getInstance().getAccount().subcriptionType);
		assertEquals("", UserSingleton.getInstance().getAccount().url);
		assertNotNull(UserSingleton.getInstance().getAccount().endDate);
	}
}
