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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.dranelor.gcm.PushService;
import com.android.vending.billing.InAppBillingStandIn;
import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.backend.KiosqueTest;
import com.dranelor.pdfcenter.backend.ObjectStore;
import com.dranelor.pdfcenter.backend.Singletons;
import com.dranelor.pdfcenter.backend.model.Publication;
import com.dranelor.pdfcenter.backend.model.Title;
import com.dranelor.pdfcenter.ui.BillingActivity;
import com.dranelor.pdfcenter.ui.pdf.PDFReaderActivity;
import com.dranelor.pdfcenter.ui.pdf.article.PDFArticleActivity;
import com.priveno.library.ui.paywall.PaywallTest;
import com.priveno.serveur.ServeurLocal;
import com.priveno.strategies.activity.DemarrageTest;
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
		// The binder from a created PushService is registered for its component, so a bindService
		// call for it gets a connection.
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

	/** Le bouton Kiosque de la barre de l'accueil ; le kiosque qu'il ouvre, sa liste chargée. */
	private HomeActivity ouvrirLeKiosque(MainActivity_ main) throws Exception {
		// The click's Intent is captured rather than launched, then used to build HomeActivity by
		// hand.
		main.getSupportActionBar().getCustomView().findViewById(com.priveno.strategies.android.R.id.layoutKiosque).performClick();
		Intent kiosque = shadowOf(main).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), kiosque.getComponent().getClassName());
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, kiosque).setup().get();
		// Waits until the list exists, has an adapter and holds at least one row.
		attendre(() -> home.findViewById(R.id.home_list) != null
				&& ((ListView) home.findViewById(R.id.home_list)).getAdapter() != null
				&& ((ListView) home.findViewById(R.id.home_list)).getAdapter().getCount() > 0);
		View decor = home.getWindow().getDecorView();
		// Measuring and laying out the decor at 720 x 1280 gives the list real size, so it creates
		// the child rows read through getChildAt.
		decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 720, 1280);
		return home;
	}

	@Test
	public void unAbonneTelechargeLitEtRetrouveLeKiosque() throws Exception {
		// Starts logged out, then logs in as a subscriber through helpers of other tests.
		PDFCenterApplication.disconnectUser();
		MainActivity_ main = DemarrageTest.demarrer(app);
		PaywallTest.seConnecterAbonne(main, "abonne-kiosque@exemple.fr");
		HomeActivity home = ouvrirLeKiosque(main);
		ListView liste = (ListView) home.findViewById(R.id.home_list);
		// The menu must have four entries and the error text must stay hidden.
		assertEquals(4, ((ListView) home.findViewById(R.id.menu_list)).getAdapter().getCount());
		assertEquals(View.GONE, home.findViewById(R.id.error_text).getVisibility());

		// La première fois, le réseau coupe : le bouton revient, et l'utilisateur le sait.
		final Button bouton = (Button) liste.getChildAt(0).findViewById(R.id.home_publication_focus_read_buy);
		bouton.performClick();
		// Both requests, edition and supplement, fail at half progress; the connection error toast
		// is expected, and the button enabled again.
		KiosqueTest.telechargerLesDemandes(app, 2, false);
		attendre(() -> app.getString(R.string.error_connection).equals(ShadowToast.getTextOfLatestToast()));
		attendre(() -> bouton.isEnabled());

		// La seconde, l'édition et son supplément arrivent ; « Lire » mène au détail du numéro, d'où
		// son bouton ouvre le lecteur.
		bouton.performClick();
		KiosqueTest.telechargerLesDemandes(app, 2, true);
		Title titre = ObjectStore.getInstance().fetchTitle("strategies");
		// Once one publication is stored, the looper is idled so the row is rebound, and the
		// button is looked up again in the current row rather than reused.
		attendre(() -> ObjectStore.getInstance().getListStoredPublication(titre).size() == 1);
		shadowOf(Looper.getMainLooper()).idle();
		((Button) liste.getChildAt(0).findViewById(R.id.home_publication_focus_read_buy)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View detail = home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		// Laid out again after the fragment filled content_frame, so the detail list has a size;
		// its first row is then built straight from the adapter.
		home.getWindow().getDecorView().layout(0, 0, 720, 1280);
		ListView couvertures = (ListView) detail.findViewById(R.id.details_cover_list);
		couvertures.getAdapter().getView(0, null, couvertures).findViewById(R.id.details_publication_covers_read_buy).performClick();
		Intent lecture = shadowOf(home).getNextStartedActivity();
		assertEquals(PDFReaderActivity.class.getName(), lecture.getComponent().getClassName());
		PDFReaderActivity lecteur = Robolectric.buildActivity(PDFReaderActivity.class, lecture).setup().get();
		attendre(() -> true);
		// On failure, the message shows the actual title.
		assertTrue(lecteur.getSupportActionBar().getTitle().toString(), lecteur.getSupportActionBar().getTitle().toString().startsWith("N°1992 - "));
		// À l'ouverture, la bande des miniatures se montre.
		assertTrue(lecteur.findViewById(R.id.pdfview_thumbs).isShown());

		// Un doigt sur l'article a1 de la page 1 (x 40-555, y 60-360 d'une page de 595 x 842).
		View decor = lecteur.getWindow().getDecorView();
		// The decor is sized to exactly 595 x 842, so x = width × 300 / 595 and y = height × 200 /
		// 842 map to point (300, 200) in page units, inside a1's zone 40–555 by 60–360.
		decor.measure(View.MeasureSpec.makeMeasureSpec(595, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(842, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 595, 842);
		ViewGroup conteneur = (ViewGroup) lecteur.findViewById(R.id.pdfview_container);
		View page = conteneur.getChildAt(0);
		float x = page.getWidth() * 300f / 595, y = page.getHeight() * 200f / 842;
		long t = SystemClock.uptimeMillis();
		// Down and up 50 ms apart at the same point make a tap; the 500 ms idle lets delayed tap
		// handling start PDFArticleActivity with ARTICLE_KEY a1.
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent article = shadowOf(lecteur).getNextStartedActivity();
		assertEquals(PDFArticleActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("a1", article.getStringExtra("ARTICLE_KEY"));

		// Revenu à l'accueil, le kiosque rouvert montre sa liste, que le serveur n'a pas changée.
		int nonModifies = ServeurLocal.demarrer().getNonModifies();
		ListView deNouveau = (ListView) ouvrirLeKiosque(main).findViewById(R.id.home_list);
		assertTrue(deNouveau.getAdapter().getCount() > 0);
		assertTrue(ServeurLocal.demarrer().getNonModifies() > nonModifies);
	}

	@Test
	public void unAchatNEstPasPaye() throws Exception {
		// Le service de facturation de Google Play est remplacé par le stand-in, qui ne fait pas payer.
		Intent facturation = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(facturation,
				new ComponentName("com.android.vending", "InAppBillingService"), new InAppBillingStandIn());
		// HomeActivity is built on its own and waits until the title and its publications are
		// loaded.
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
		// After idling, the billing error toast is expected, the success callback must not have
		// run, and the publication keeps no receipt.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(app.getString(R.string.billing_toast_error_text), ShadowToast.getTextOfLatestToast());
		assertFalse(paye[0]);
		assertNull(ObjectStore.getInstance().fetchPublication(titre, publication.getId()).getReceipt());
	}
}
