package com.dranelor.pdfcenter.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dranelor.gcm.PushService;
import com.android.vending.billing.InAppBillingStandIn;
import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.backend.ObjectStore;
import com.dranelor.pdfcenter.backend.Singletons;
import com.dranelor.pdfcenter.backend.model.Publication;
import com.dranelor.pdfcenter.backend.model.Title;
import com.dranelor.pdfcenter.ui.BillingActivity;
import com.priveno.serveur.ServeurLocal;
import com.priveno.strategies.activity.MainActivity_;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KiosqueEcranTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void demarrer() throws Exception {
		ServeurLocal.demarrer();
		Singletons.reinitialiserLesSingletons();
		// Le système lie le PushService que MainActivity demande.
		PushService push = Robolectric.buildService(PushService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class), push.onBind(new Intent(app, PushService.class)));
	}

	static void attendre(Callable<Boolean> condition) throws Exception {
		long limite = System.currentTimeMillis() + 20000;
		while (!condition.call() && System.currentTimeMillis() < limite) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue("délai dépassé", condition.call());
	}

	@Test
	public void leKiosqueSOuvreDepuisLApplication() throws Exception {
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		main.showKiosque();
		Intent kiosque = shadowOf(main).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), kiosque.getComponent().getClassName());

		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, kiosque).setup().get();
		attendre(() -> home.findViewById(R.id.home_list) != null
				&& ((ListView) home.findViewById(R.id.home_list)).getAdapter() != null
				&& ((ListView) home.findViewById(R.id.home_list)).getAdapter().getCount() > 0);
		ListView menu = (ListView) home.findViewById(R.id.menu_list);
		assertEquals(4, menu.getAdapter().getCount());
		assertEquals(app.getString(R.string.menu_kiosk), menu.getAdapter().getItem(0));
	}

	@Test
	public void unAchatNEstPasPaye() throws Exception {
		// Le service de facturation de Google Play est remplacé par le stand-in, qui ne fait pas payer.
		Intent facturation = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(facturation,
				new ComponentName("com.android.vending", "InAppBillingService"), new InAppBillingStandIn());
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		attendre(() -> ObjectStore.getInstance().fetchTitle("strategies") != null
				&& ObjectStore.getInstance().getListPublication(ObjectStore.getInstance().fetchTitle("strategies")).size() > 0);
		Title titre = ObjectStore.getInstance().fetchTitle("strategies");
		Publication publication = ObjectStore.getInstance().getListPublication(titre).get(0);

		final boolean[] paye = { false };
		home.purchase(publication, titre, new BillingActivity.PurchaseListener() {
			public void onPurchaseSuccessful(Publication publication, Title title) {
				paye[0] = true;
			}

			public void onPurchaseFailed(Publication publication, Title title) {
			}
		});
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(app.getString(R.string.billing_toast_error_text), ShadowToast.getTextOfLatestToast());
		assertFalse(paye[0]);
		assertNull(ObjectStore.getInstance().fetchPublication(titre, publication.getId()).getReceipt());
	}
}
