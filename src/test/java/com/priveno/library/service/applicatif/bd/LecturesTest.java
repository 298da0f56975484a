/*
 * Runs one full synchronisation against the local server before each test, then reads the stored
 * data through the service-layer singletons that the screens use. The tests cover articles and
 * favourites, the menu tree and rubriques, the other feeds, and the vote for the creation of the
 * day. Setup starts the run through SynchroHelper_, takes back the service intent that Robolectric
 * recorded, and queues onHandleIntent on AsyncTask.SERIAL_EXECUTOR. A second task queued behind it
 * releases a latch when the run has finished. Every expected title and count comes from the
 * fixtures that ServeurLocal serves.
 */
package com.priveno.library.service.applicatif.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.priveno.library.constante.EnumGabarits;
import com.priveno.library.constante.SynchronisationStat;
import com.priveno.library.donnee.dto.bus.BusContext_;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.donnee.dto.wsresponse.MenuItemDto;
import com.priveno.library.donnee.dto.wsresponse.NewsLetterDto;
import com.priveno.library.preferences.PreferencesSingleton;
import com.priveno.library.service.applicatif.synchronisation.SynchroHelper_;
import com.priveno.library.service.applicatif.synchronisation.SynchroniserFluxDonnees_;
import com.priveno.serveur.ServeurLocal;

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

/**
 * Les lectures que font les écrans, sur les données d'une synchronisation complète.
 */
@RunWith(RobolectricTestRunner.class)
public class LecturesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void synchroniser() throws InterruptedException {
		ServeurLocal.demarrer();
		// Sticky events from an earlier test are cleared so that the bus holds only what this run
		// publishes.
		EventBus.getDefault().removeAllStickyEvents();
		SynchroHelper_.startSynchro(app, null, null);
		// Under Robolectric, startSynchro only records the start request, so the intent is taken
		// back here and the service is built and driven by hand.
		Intent intent = shadowOf(app).getNextStartedService();
		SynchroniserFluxDonnees_ service = Robolectric.buildService(SynchroniserFluxDonnees_.class, intent).create().get();
		// SERIAL_EXECUTOR runs tasks one at a time in order, so the latch task queued next can
		// only run after onHandleIntent returns.
		android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> service.onHandleIntent(intent));
		final CountDownLatch fin = new CountDownLatch(1);
		android.os.AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			public void run() {
				fin.countDown();
			}
		});
		// If the run is still busy after 30 seconds, the await returns false and setup fails.
		assertTrue(fin.await(30, TimeUnit.SECONDS));
		// The latch only proves that the task returned; the preference flag proves that the
		// service reached its end.
		assertTrue(PreferencesSingleton.getSharedPreferencesServiceSynchroFinished(app));
	}

	@Test
	public void articlesEtFavoris() {
		AdministrerArticlesSA articles = AdministrerArticlesSAImpl_.getInstance_(app);
		List<ArticleDto> une = articles.findAllArticlesALaUne();
		assertEquals("Les marques misent sur le direct", une.get(0).getTitre());
		assertEquals("Palmarès des agences", articles.findArticleById("1301", "agences").getTitre());
		// Lookups use both id and rubrique: 1301 exists under agences but gives null under
		// marques.
		assertNull(articles.findArticleById("1301", "marques"));

		// The third front-page article is flagged both on the DTO and through setIsFavoris, and
		// afterwards it must be the only favourite returned.
		ArticleDto favori = une.get(2);
		favori.setFavoris(true);
		articles.setIsFavoris(favori, true);
		List<ArticleDto> favoris = articles.findFavoritesArtilces();
		assertEquals(1, favoris.size());
		assertEquals(favori.getId(), favoris.get(0).getId());
	}

	@Test
	public void menuEtRubriques() {
		AdministrerMenuSA menu = AdministrerMenuSAImpl_.getInstance_(app);
		List<MenuItemDto> arbre = menu.findAll();
		// The last top-level entry must be the account entry: its first child shares the COMPTE
		// gabarit and its second is the subscribe link.
		MenuItemDto compte = arbre.get(arbre.size() - 1);
		assertEquals(EnumGabarits.COMPTE.getNameGabarit(), compte.getGabarit());
		assertEquals(EnumGabarits.COMPTE.getNameGabarit(), compte.getMenu().getListMenuItem().get(0).getGabarit());
		assertEquals("S'abonner", compte.getMenu().getListMenuItem().get(1).getLabel());
		assertEquals("http://127.0.0.1:8642/strategies/emplois.xml",
				menu.findMenuByGabarit(app, EnumGabarits.EMPLOIS.getNameGabarit()).getUrl());
		assertEquals("Médias", menu.findMenuRubriqueById("medias").getLabel());
		assertEquals(4, menu.findListMenuService().size());
	}

	@Test
	public void contenusDesAutresFlux() {
		assertEquals("Le goût des fêtes", AdministrerCreationOfDaySAImpl_.getInstance_(app).findCreationOfDay().getLibelleCampagne());
		assertEquals(3, AdministrerCreationsSAImpl_.getInstance_(app).findAll().size());
		assertEquals("Tous au vélo", AdministrerCreationsSAImpl_.getInstance_(app).findByIdCampagne("c502").getTitre());
		assertEquals("Chef de publicité", AdministrerEmploisSAImpl_.getInstance_(app).findAll().get(0).getTitre());
		// Le libellé d'une formation sans titre lui sert de titre.
		assertEquals("Les réseaux sociaux", AdministrerFormationSAImpl_.getInstance_(app).findAll().get(1).getTitre());
		assertEquals("Salon de la publicité", AdministrerAgendaSAImpl_.getInstance_(app).findAll().get(0).getTitre());
		assertEquals(4, AdministrerActiviteSecteurSAImpl_.getInstance_(app).findAll().size());

		AdministrerNewsLettersSA newsletters = AdministrerNewsLettersSAImpl_.getInstance_(app);
		List<NewsLetterDto> liste = newsletters.findAll();
		assertEquals(2, liste.size());
		assertEquals("Audiences télé", newsletters.findAllArticlesByDateNewsLetter("2026-12-14").get(3).getTitre());
	}

	@Test
	public void voteCreationDuJour() throws InterruptedException {
		AdministrerCreationOfDaySA creationDuJour = AdministrerCreationOfDaySAImpl_.getInstance_(app);
		// The count at index 2 for creation 601 is read before voting, so the test checks a rise
		// of exactly one rather than an absolute number.
		int avant = ServeurLocal.demarrer().getVotes().getVotes("601")[2];
		creationDuJour.sendVote(app, 3);

		// Polls every 20 ms until the vote detail is stored, idling the main looper each time so
		// that posted work can run, and gives up after 10 seconds.
		long limite = System.currentTimeMillis() + 10000;
		while (creationDuJour.findCreationOfDayVoteDetail() == null && System.currentTimeMillis() < limite) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(avant + 1, ServeurLocal.demarrer().getVotes().getVotes("601")[2]);
		assertEquals(String.valueOf(avant + 1), creationDuJour.findCreationOfDayVoteDetail().getNbVoteBien());
		assertEquals("601", creationDuJour.findCreationOfDayVoteDetail().getIdentifiant());
		// A short pause gives the sticky status event time to be posted before it is read.
		Thread.sleep(100);
		assertEquals(SynchronisationStat.SUCCESS, EventBus.getDefault().getStickyEvent(BusContext_.class)
				.getSynchroServiceEventDto().getSynchronisationStatRetrieveCreationOfDayVote());
	}
}
