/*
 * Drives the data synchronisation service end to end against the local server. It covers a full
 * run followed by an unchanged rerun, the priority runs for the front page and for a single
 * rubrique, and fetching a missing linked article on demand. synchroniser starts the run through
 * SynchroHelper_, checks that the recorded intent targets SynchroniserFluxDonnees_, and queues its
 * onHandleIntent on AsyncTask.SERIAL_EXECUTOR. attendre then waits for the run while keeping the
 * main looper moving. Abonne collects the sticky BusContext events, and the ServeurLocal request
 * log and not-modified counter show which feeds each run fetched.
 */
package com.priveno.library.service.applicatif.synchronisation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.priveno.library.constante.EnumGabarits;
import com.priveno.library.constante.EnumSynchronisationPriority;
import com.priveno.library.donnee.dto.bus.BusContext;
import com.priveno.library.donnee.dto.bus.BusContext_;
import com.priveno.library.constante.SynchronisationStat;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.donnee.dto.wsresponse.MenuItemDto;
import com.priveno.library.preferences.PreferencesSingleton;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSA;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerMenuSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSAImpl_;
import com.priveno.serveur.ServeurLocal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SynchronisationTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Reçoit les événements collants que publie le service de synchronisation. */
	public static class Abonne {
		/**
		 * Every progress value, in arrival order; the last one must be 100.
		 */
		final List<Integer> progression = new ArrayList<Integer>();
		/**
		 * Holds only the status of the latest event received.
		 */
		SynchronisationStat etat;

		/**
		 * Synchronized because greenrobot EventBus calls onEvent by default on the posting thread,
		 * which here is the executor thread, not the test thread.
		 */
		public synchronized void onEvent(BusContext busContext) {
			progression.add(busContext.getSynchroServiceEventDto().getProgressValue());
			etat = busContext.getSynchroServiceEventDto().getSynchronisationStat();
		}
	}

	@Before
	public void demarrerLeServeur() {
		ServeurLocal.demarrer();
		// Without this, registerSticky would immediately deliver a stale BusContext left by an
		// earlier test.
		EventBus.getDefault().removeAllStickyEvents();
	}

	/**
	 * Lance la synchronisation comme l'application, par SynchroHelper_, puis fait tourner le
	 * service qu'il a démarré jusqu'à la fin annoncée.
	 */
	static void synchroniser(Application app, String priorite, String idRubrique) throws InterruptedException {
		SynchroHelper_.startSynchro(app, priorite, idRubrique);
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(SynchroniserFluxDonnees_.class.getName(), intent.getComponent().getClassName());
		SynchroniserFluxDonnees_ service = Robolectric.buildService(SynchroniserFluxDonnees_.class, intent).create().get();
		// Run on the executor rather than the test thread, so that attendre can keep idling the
		// main looper while the service works.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> service.onHandleIntent(intent));
		attendre(app);
	}

	/**
	 * Attend la fin du service, qui traite son intent sur SERIAL_EXECUTOR comme sur le fil d'un
	 * IntentService : une tâche posée après lui ne tourne qu'une fois qu'il a fini.
	 */
	static void attendre(Application app) throws InterruptedException {
		final CountDownLatch fin = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			public void run() {
				fin.countDown();
			}
		});
		long limite = System.currentTimeMillis() + 30000;
		// Waits in 20 ms steps, idling the main looper between waits so that work the service
		// posts there can proceed; after 30 seconds the loop stops and the assert below reports
		// the failure.
		while (!fin.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < limite) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One more idle runs whatever the service posted just before it finished.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("la synchronisation n'a pas fini", PreferencesSingleton.getSharedPreferencesServiceSynchroFinished(app));
	}

	@Test
	public void synchronisationCompletePuisSansChangement() throws Exception {
		Abonne abonne = new Abonne();
		// Registered as sticky so that an event already posted at registration time is delivered
		// too.
		EventBus.getDefault().registerSticky(abonne);

		synchroniser(app, null, null);

		assertEquals(SynchronisationStat.SUCCESS, abonne.etat);
		assertEquals(Integer.valueOf(100), abonne.progression.get(abonne.progression.size() - 1));
		// More than ten updates ending at 100 shows that progress is reported step by step, not
		// only at the end.
		assertTrue(abonne.progression.size() > 10);
		assertEquals("http://127.0.0.1:8642/strategies/menu.xml", PreferencesSingleton.getSharedPreferencesConfigurationFromWS(app).getString("menu_url", ""));
		assertEquals("jeton-video-local", PreferencesSingleton.getSharedPreferencesVideoUrlToken(app));

		List<MenuItemDto> menu = AdministrerMenuSAImpl_.getInstance_(app).findAll();
		assertEquals("À la une", menu.get(0).getLabel());
		assertEquals(3, AdministrerMenuSAImpl_.getInstance_(app).findListMenuRubrique().size());
		assertEquals(3, AdministrerArticlesSAImpl_.getInstance_(app).findAllArticlesALaUne().size());
		List<ArticleDto> marques = AdministrerRubriqueSAImpl_.getInstance_(app).findListArticlesByRubrique("marques");
		assertEquals(3, marques.size());
		// La rubrique sans id prend celui de son premier article.
		assertNotNull(AdministrerMenuSAImpl_.getInstance_(app).findMenuRubriqueById("agences"));
		assertEquals(2, AdministrerRubriqueSAImpl_.getInstance_(app).findListArticlesByRubrique("agences").size());
		EventBus.getDefault().unregister(abonne);

		// The not-modified counter is read before the rerun; a rise of at least 8 shows that most
		// feeds came back unchanged, and the stored data must stay as it was.
		int nonModifies = ServeurLocal.demarrer().getNonModifies();
		synchroniser(app, null, null);

		assertTrue(ServeurLocal.demarrer().getNonModifies() - nonModifies >= 8);
		assertEquals(3, AdministrerArticlesSAImpl_.getInstance_(app).findAllArticlesALaUne().size());
		assertEquals(3, AdministrerRubriqueSAImpl_.getInstance_(app).findListArticlesByRubrique("marques").size());
		assertEquals(EnumGabarits.A_LA_UNE.getNameGabarit(),
				AdministrerMenuSAImpl_.getInstance_(app).findMenuByGabarit(app, EnumGabarits.A_LA_UNE.getNameGabarit()).getGabarit());
	}

	@Test
	public void synchronisationPrioritaireDeLaUneEtDUneRubrique() throws Exception {
		synchroniser(app, null, null);

		// Only requests logged from this index onward are inspected, so the fetches of the first
		// full run are excluded.
		int debut = ServeurLocal.demarrer().getRequetes().size();
		synchroniser(app, EnumSynchronisationPriority.SYNCHRONISATION_PRIORITY_ALAUNE.getSynchronisationPriority(), null);
		List<String> requetes = ServeurLocal.demarrer().getRequetes().subList(debut, ServeurLocal.demarrer().getRequetes().size());
		// La voie prioritaire ne relit ni la configuration ni le menu.
		assertTrue(requetes.contains("/strategies/articles/alaune.xml"));
		assertTrue(!requetes.contains("/strategies/configuration.xml"));
		assertTrue(!requetes.contains("/strategies/menu.xml"));

		debut = ServeurLocal.demarrer().getRequetes().size();
		synchroniser(app, EnumSynchronisationPriority.SYNCHRONISATION_PRIORITY_RUBRIQUE.getSynchronisationPriority(), "agences");
		requetes = ServeurLocal.demarrer().getRequetes().subList(debut, ServeurLocal.demarrer().getRequetes().size());
		// Keeps only the three rubrique feeds: the requested agences comes first and the other two
		// follow in the order that the exact string below fixes.
		List<String> rubriques = new ArrayList<String>();
		for (String requete : requetes) {
			if (requete.matches("/strategies/articles/(marques|medias|agences)\\.xml")) rubriques.add(requete);
		}
		assertEquals("[/strategies/articles/agences.xml, /strategies/articles/marques.xml, /strategies/articles/medias.xml]", rubriques.toString());
		assertTrue(!requetes.contains("/strategies/configuration.xml"));
	}

	@Test
	public void recupereUnArticleLieManquant() throws Exception {
		synchroniser(app, null, null);
		AdministrerArticlesSA articles = AdministrerArticlesSAImpl_.getInstance_(app);
		// After a full run, article 1201 is not stored under medias, so it has to be fetched on
		// its own.
		assertNull(articles.findArticleById("1201", "medias"));

		// The helper only records a start of ServiceRetrieveLinkedArticles_; onHandleIntent is
		// then called directly on the test thread, so no waiting is needed afterwards.
		SynchroHelper.getLinkedArticleFromWebService("1201", "medias", app);
		Intent intent = shadowOf(app).getNextStartedService();
		ServiceRetrieveLinkedArticles_ service = Robolectric.buildService(ServiceRetrieveLinkedArticles_.class, intent).create().get();
		service.onHandleIntent(intent);

		ArticleDto lie = articles.findArticleById("1201", "medias");
		assertEquals("Un an de podcasts", lie.getTitre());
		assertEquals(SynchronisationStat.SUCCESS, EventBus.getDefault().getStickyEvent(BusContext_.class)
				.getSynchroServiceEventLinkedArticle().getSynchronisationStatRetrieveLinkedArticles());

		// 1002 est à la une et dans Médias : chaque copie garde son lien vers 1201.
		ArticleDto aLaUne = null;
		for (ArticleDto article : articles.findAllArticlesALaUne()) {
			if (article.getId().equals("1002")) aLaUne = article;
		}
		for (ArticleDto copie : new ArticleDto[] { aLaUne, articles.findArticleById("1002", "medias") }) {
			assertEquals("1201", copie.getLinkedArticles().getLinkedArticles().get(0).getIdArticleLinked());
		}
		// Lu depuis la une, l'article lié de Médias est là, sans nouvelle demande au serveur.
		assertEquals("Un an de podcasts", articles.getArticleByLinkedArticleId("1201", "une").getTitre());
		// The pause gives any further service start time to be recorded before the check that none
		// was.
		Thread.sleep(100);
		assertNull(shadowOf(app).getNextStartedService());
	}
}
