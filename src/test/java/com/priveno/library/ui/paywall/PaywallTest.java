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
	public void demarrer() throws InterruptedException {
		ServeurLocal.demarrer();
		PDFCenterApplication.disconnectUser();
		main = DemarrageTest.demarrer(app);
	}

	private static void attendre(Callable<Boolean> condition) throws Exception {
		long limite = System.currentTimeMillis() + 20000;
		while (!condition.call() && System.currentTimeMillis() < limite) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue("délai dépassé", condition.call());
	}

	/** Un compte créé par l'application, et activé par le lien de son e-mail. */
	private void creerLeCompte(final String login) throws Exception {
		final Account[] cree = { null };
		RequestManager.getInstance().requestCreateAccount(login, "secret", activite(), "0102030405", "", new RequestCallback<Account>() {
			public void onReceive(Account account) {
				cree[0] = account;
			}

			public void onError() {
			}
		});
		attendre(() -> cree[0] != null);
		assertEquals(Account.Result.PENDING, cree[0].result);
		HttpURLConnection lien = (HttpURLConnection) new URL(PrivenoSharedPreferences.getUrlActivateUser() + "?login=" + login).openConnection();
		assertEquals(200, lien.getResponseCode());
	}

	private com.priveno.library.backend.model.Activity activite() {
		com.priveno.library.backend.model.Activity activite = new com.priveno.library.backend.model.Activity();
		activite.id = "1";
		activite.name = "Annonceur";
		return activite;
	}

	/** L'écran d'identification de la paywall, rempli et validé. */
	private void seConnecter(String login, String motDePasse) throws Exception {
		final PaywallModaleFragment modale = PaywallModaleFragment.create(PaywallModaleFragment.Modale.AUTHENTICATION);
		modale.show(main.getSupportFragmentManager(), "dialog");
		shadowOf(Looper.getMainLooper()).idle();
		Dialog fenetre = modale.getDialog();
		((EditText) fenetre.findViewById(R.id.authentication_connect_login)).setText(login);
		((EditText) fenetre.findViewById(R.id.authentication_connect_password)).setText(motDePasse);
		fenetre.findViewById(R.id.authentication_connect_validate).performClick();
		attendre(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void identificationSansPuisAvecAbonnement() throws Exception {
		seConnecter("inconnu@exemple.fr", "faux");
		AlertDialog refus = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("E-mail ou mot de passe incorrect", shadowOf(refus).getMessage().toString());
		assertFalse(UserSingleton.getInstance().isLogged());
		refus.dismiss();
		ShadowAlertDialog.reset();

		creerLeCompte("lectrice@exemple.fr");
		seConnecter("lectrice@exemple.fr", "secret");
		assertTrue(UserSingleton.getInstance().isLogged());
		assertFalse(PrivenoSharedPreferences.getUserAccess());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		ShadowAlertDialog.reset();

		ServeurLocal.demarrer().getComptes().abonner("lectrice@exemple.fr");
		seConnecter("lectrice@exemple.fr", "secret");
		assertTrue(PrivenoSharedPreferences.getUserAccess());
		assertEquals(Account.Subcription.SUBSCRIBED, UserSingleton.getInstance().getAccount().subcriptionType);
		assertNotNull(UserSingleton.getInstance().getAccount().endDate);
	}
}
