/*
 * Drives the app's launch path under Robolectric and exposes it, through static helpers, to other
 * test classes. demarrer resolves the launcher intent and builds SplashActivity_. It advances the
 * main looper until the splash has recorded a start of MainActivity_, binds a real PushService
 * instance in place of the system, and builds MainActivity_ from the captured intent. It then
 * replays the recorded service starts, queuing SynchroniserFluxDonnees_ work on
 * AsyncTask.SERIAL_EXECUTOR. attendreLesTachesDeFond alternates between that executor and the main
 * looper so background results reach the UI, and taper clicks a left-menu row by its label and
 * returns whatever then fills content_frame.
 */
package com.priveno.strategies.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.dranelor.gcm.PushService;
import com.priveno.library.donnee.dto.ItemMenuWsDto;
import com.priveno.library.service.applicatif.synchronisation.SynchroniserFluxDonnees_;
import com.priveno.serveur.ServeurLocal;
import com.priveno.strategies.android.R;
import com.priveno.strategies.fragment.home.HomeFragment_;
import com.priveno.strategies.fragment.home.HomeLeftColonneFragment_;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Le démarrage comme le fait Android : l'intent du lanceur ouvre SplashActivity_, qui passe à
 * MainActivity_ au bout du délai ; le système lie le PushService et fait tourner la
 * synchronisation demandée, auprès du serveur local. Lancer : mvn -B test -Dtest=DemarrageTest
 */
@RunWith(RobolectricTestRunner.class)
public class DemarrageTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void demarrerLeServeur() {
		// Runs before every test because the synchronisation in demarrer, and the screens reached
		// afterwards, fetch their data from this local server.
		ServeurLocal.demarrer();
	}

	/**
	 * Instance shortcut for the static demarrer, which other test classes call with their own
	 * Application.
	 */
	private MainActivity_ demarrer() throws InterruptedException {
		return demarrer(app);
	}

	/** Du lanceur jusqu'à l'accueil, la synchronisation faite. */
	public static MainActivity_ demarrer(Application app) throws InterruptedException {
		// The intent a launcher would fire for this package, so the splash is reached through its
		// manifest entry rather than by naming the class.
		Intent lanceur = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class, lanceur).setup().get();
		// Advances the paused main looper's clock by 3600 ms, running every message due in that
		// span, so the splash's delayed hand-off runs; if it were still pending, suivante would be
		// null and the next line would throw.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
		// Robolectric records the intent instead of starting the activity; it is reused below so
		// MainActivity_ receives the same extras.
		Intent suivante = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity_.class.getName(), suivante.getComponent().getClassName());

		// Without this binding, MainActivity_'s bindService for PushService would get no binder;
		// create() runs onCreate, and the binder from onBind is handed to Robolectric for any
		// connection to that component.
		PushService push = Robolectric.buildService(PushService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class), push.onBind(new Intent(app, PushService.class)));
		// setup() runs create, start, postCreate, resume and visible, so the home fragment and the
		// service starts it triggers exist once it returns.
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, suivante).setup().get();

		Intent service;
		// Drains the queue of startService intents recorded so far; each intent is returned once,
		// so the loop ends when the queue is empty, and services other than the synchronisation
		// are dropped without running.
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			if (service.getComponent().getClassName().equals(SynchroniserFluxDonnees_.class.getName())) {
				// Comme IntentService, l'intent est traité sur un fil à part.
				SynchroniserFluxDonnees_ synchro = Robolectric.buildService(SynchroniserFluxDonnees_.class, service).create().get();
				Intent demande = service;
				// demande copies the loop variable because the lambda needs an effectively final
				// value; the serial executor runs it off the main thread and after any AsyncTask
				// already queued.
				AsyncTask.SERIAL_EXECUTOR.execute(() -> synchro.onHandleIntent(demande));
			}
		}
		// Waits for the queued synchronisation and the UI updates it posts before the caller
		// inspects the home screen.
		attendreLesTachesDeFond();
		return main;
	}

	/**
	 * Waits, three rounds over, until AsyncTask.SERIAL_EXECUTOR has run everything queued before
	 * each round, since a result posted to the main looper may queue further work. Each round
	 * queues a marker that the serial executor can only reach after all earlier tasks, and the
	 * marker releases the latch.
	 */
	public static void attendreLesTachesDeFond() throws InterruptedException {
		for (int i = 0; i < 3; i++) {
			final CountDownLatch fin = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
				public void run() {
					fin.countDown();
				}
			});
			// Caps each round at 30 s of wall time; on timeout the loop just stops and no
			// assertion fails here.
			long limite = System.currentTimeMillis() + 30000;
			// While waiting, the main looper is advanced in 20 ms steps so callbacks the
			// background work posts to it run, and any task they queue ahead of the marker can
			// finish.
			while (!fin.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < limite) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			}
			// The 200 ms sleep lets work queued just after the marker progress before a last 200
			// ms of looper time is processed.
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
	}

	/**
	 * Collects menu labels for assertions and failure messages; rows that are not ItemMenuWsDto,
	 * or that carry no MenuItemDto, are skipped.
	 */
	private static List<String> libellesDuMenu(MainActivity_ main) {
		ListView menu = (ListView) main.findViewById(R.id.listMenu);
		List<String> libelles = new ArrayList<String>();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			Object item = menu.getAdapter().getItem(i);
			if (item instanceof ItemMenuWsDto && ((ItemMenuWsDto) item).getMenuItemDto() != null) {
				libelles.add(((ItemMenuWsDto) item).getMenuItemDto().getLabel());
			}
		}
		return libelles;
	}

	/** Le doigt sur la rangée du menu de gauche qui porte ce libellé ; l'écran qu'elle ouvre. */
	public static Fragment taper(MainActivity_ main, String libelle) throws InterruptedException {
		ListView menu = (ListView) main.findViewById(R.id.listMenu);
		// Scans adapter items rather than on-screen children, so a row that is not laid out can
		// still be tapped; the first exact label match wins.
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			Object item = menu.getAdapter().getItem(i);
			if (item instanceof ItemMenuWsDto && ((ItemMenuWsDto) item).getMenuItemDto() != null
					&& libelle.equals(((ItemMenuWsDto) item).getMenuItemDto().getLabel())) {
				// getView builds a fresh row view, so the tap depends on a click listener the
				// adapter sets on the row itself, not on ListView's item-click path.
				menu.getAdapter().getView(i, null, menu).performClick();
				// Runs the fragment transaction the click posted before waiting for the background
				// loads the new screen starts.
				shadowOf(Looper.getMainLooper()).idle();
				attendreLesTachesDeFond();
				// When the tap opens a dialog instead of a screen, this returns the fragment
				// already in place.
				return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
			}
		}
		// Reached only when no row matches; the message lists the labels actually present.
		throw new AssertionError(libelle + " absent du menu " + libellesDuMenu(main));
	}

	@Test
	public void telephoneDuLanceurALaUne() throws InterruptedException {
		MainActivity_ main = demarrer();

		// Default phone configuration: home is the single-column HomeLeftColonneFragment_, and the
		// article list must hold at least three synchronised items.
		Fragment accueil = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(accueil instanceof HomeLeftColonneFragment_);
		ListView une = (ListView) main.findViewById(R.id.ListFluxArticle);
		assertTrue(une.getAdapter().getCount() >= 3);
		List<String> menu = libellesDuMenu(main);
		// The label list is the message, so a failure shows what the menu held.
		assertTrue(menu.toString(), menu.contains("Marques") && menu.contains("Agenda"));
	}

	@Test
	public void leSplashReprisOuQuitteNOuvrePasDeuxFoisLAccueil() {
		Intent lanceur = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// L'interstitiel passe devant le splash, puis se ferme.
		ActivityController<SplashActivity_> splash = Robolectric.buildActivity(SplashActivity_.class, lanceur).setup();
		// The splash loses focus and returns, as when another screen covers it, to check that a
		// restart does not schedule a second hand-off.
		splash.pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
		// Exactly one start is recorded: the first call gets it and the second finds the queue
		// empty.
		assertNotNull(shadowOf(splash.get()).getNextStartedActivity());
		assertNull(shadowOf(splash.get()).getNextStartedActivity());

		// Retour pendant le splash : l'accueil ne s'ouvre pas.
		SplashActivity_ quitte = Robolectric.buildActivity(SplashActivity_.class, lanceur).setup().get();
		// Back pressed before the delay must cancel the pending start, so nothing is recorded
		// after the same 3600 ms.
		quitte.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
		assertNull(shadowOf(quitte).getNextStartedActivity());
	}

	@Test
	@Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
	public void tabletteAvecSesDeuxColonnes() throws InterruptedException {
		MainActivity_ main = demarrer();

		// With tablet qualifiers the same launch path yields HomeFragment_, plus the left column
		// and the daily creation panel.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment_);
		assertNotNull(main.findViewById(R.id.layout_colonne_left));
		assertTrue(((ListView) main.findViewById(R.id.ListFluxArticle)).getAdapter().getCount() >= 3);
		assertNotNull(main.findViewById(R.id.layoutCreationDuJour));
	}

	@Test
	public void sansReseauLAccueilSAfficheEtLeDit() throws InterruptedException {
		ConnectivityManager connectivite = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection; the home screen must still load,
		// and the latest alert must carry the no_connexion text.
		shadowOf(connectivite).setActiveNetworkInfo(null);
		MainActivity_ main = demarrer();

		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeLeftColonneFragment_);
		AlertDialog alerte = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(alerte);
		assertEquals(app.getString(R.string.no_connexion), shadowOf(alerte).getMessage().toString());
	}
}
