/*
 * Drives the kiosk back end (ObjectStore, DatabaseManager, RequestManager) against the local
 * server that ServeurLocal starts, with the singletons reset before each test so no state leaks
 * between Robolectric applications. Most calls answer asynchronously through callbacks that add to
 * lists. attendre idles the main looper and advances its clock until a condition on those lists
 * holds, failing after 20 seconds. The counts and identifiers asserted depend on the catalogue the
 * local server serves. telechargerLesDemandes stands in for the system download manager and is
 * reused by the screen tests.
 */
package com.dranelor.pdfcenter.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.android.volley.toolbox.NetworkImageView;
import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.backend.callback.EditionPDFSummaryCallback;
import com.dranelor.pdfcenter.backend.callback.EditionSummaryCallback;
import com.dranelor.pdfcenter.backend.callback.EditionZoningCallback;
import com.dranelor.pdfcenter.backend.callback.ListPublicationCallback;
import com.dranelor.pdfcenter.backend.callback.ListTargetCallback;
import com.dranelor.pdfcenter.backend.callback.ListTitleCallback;
import com.dranelor.pdfcenter.backend.callback.PDFArticleCallback;
import com.dranelor.pdfcenter.backend.database.DatabaseManager;
import com.dranelor.pdfcenter.backend.model.Edition;
import com.dranelor.pdfcenter.backend.model.PDFArticle;
import com.dranelor.pdfcenter.backend.model.Publication;
import com.dranelor.pdfcenter.backend.model.Target;
import com.dranelor.pdfcenter.backend.model.Title;
import com.dranelor.pdfcenter.backend.model.summary.ArticleEntry;
import com.dranelor.pdfcenter.backend.model.summary.SummaryItem;
import com.dranelor.pdfcenter.backend.model.zoning.PageEntry;
import com.dranelor.pdfcenter.backend.request.RequestManager;
import com.dranelor.pdfcenter.backend.util.ImageManager;
import com.dranelor.pdfcenter.ui.callback.PublicationDownloadCallback;
import com.priveno.serveur.ServeurLocal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class KiosqueTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void demarrer() throws Exception {
		ServeurLocal.demarrer();
		// Must come after the server starts and before any ObjectStore call, so that getInstance()
		// builds objects for this test's application.
		Singletons.reinitialiserLesSingletons();
	}

	/** Fait tourner la boucle principale jusqu'à ce que la condition tienne. */
	public static void attendre(Callable<Boolean> condition) throws Exception {
		// Polls every 10 ms for at most 20 s.
		long limite = System.currentTimeMillis() + 20000;
		while (!condition.call() && System.currentTimeMillis() < limite) {
			Thread.sleep(10);
			// Avance aussi l'horloge : Volley livre les images après un délai.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		// The condition is evaluated once more, so the state after the last idle decides, and a
		// timeout fails with "délai dépassé".
		assertTrue("délai dépassé", condition.call());
	}

	/** Les cibles, les titres puis la première page de publications du titre Stratégies. */
	private Title catalogue(final List<Publication> publications, int page) throws Exception {
		// A list of deliveries, because the callback may fire more than once; the wait checks the
		// latest one.
		final List<List<Target>> cibles = new ArrayList<List<Target>>();
		ObjectStore.getInstance().getListTarget(new ListTargetCallback() {
			public void onReceivedListTarget(List<Target> listTarget) {
				cibles.add(listTarget);
			}

			public void onError() {
			}
		});
		// Waits for a delivery of exactly two targets; an earlier, shorter delivery does not end
		// the wait.
		attendre(() -> !cibles.isEmpty() && cibles.get(cibles.size() - 1).size() == 2);

		final List<List<Title>> titres = new ArrayList<List<Title>>();
		ObjectStore.getInstance().getListTitle(new ListTitleCallback() {
			public void onReceivedListTitle(List<Title> listTitle) {
				titres.add(listTitle);
			}

			public void onError() {
			}
		});
		attendre(() -> !titres.isEmpty() && titres.get(titres.size() - 1).size() == 2);
		Title strategies = null;
		for (Title title : titres.get(titres.size() - 1)) {
			if (title.getId().equals("strategies")) strategies = title;
		}
		assertEquals("Stratégies", strategies.getName());
		assertEquals(0, strategies.getIndex());

		final Title titre = strategies;
		// Page index and page size 2; each delivery replaces the list's content with the
		// publications it carries.
		ObjectStore.getInstance().getListPublication(titre, page, 2, new ListPublicationCallback() {
			public void onReceivedListPublication(List<Publication> listPublication) {
				publications.clear();
				publications.addAll(listPublication);
			}

			public void onError() {
			}
		});
		// With two per page and three publications in all, page 0 waits for 2 and page 1 for
		// min(3, 4) = 3, so page 1's delivery is expected to include page 0's items.
		final int attendues = Math.min(3, (page + 1) * 2);
		attendre(() -> publications.size() >= attendues);
		return titre;
	}

	@Test
	public void catalogueDesTitresCiblesEtPublications() throws Exception {
		List<Publication> publications = new ArrayList<Publication>();
		Title titre = catalogue(publications, 0);

		// Index 0 is the newest issue, pub-1992, whose second edition is a supplement.
		Publication derniere = publications.get(0);
		assertEquals("pub-1992", derniere.getId());
		assertEquals(2, derniere.getEditions().size());
		assertEquals("Supplément", derniere.getEditions().get(1).getAddon());
		// Le plus grand format qui tient dans l'écran.
		assertEquals("smartphone", derniere.getEditions().get(0).getTarget().getId());
		// Loading the catalogue must also have written the edition to the database, where its
		// title name is read back.
		assertEquals("Stratégies", DatabaseManager.getInstance().selectEdition("ed-1992").getTitle());

		catalogue(publications, 1);
		assertEquals(3, publications.size());
		assertEquals("pub-1990", publications.get(2).getId());
		// The overload without a callback is read at once and must now count all three
		// publications.
		assertEquals(3, ObjectStore.getInstance().getListPublication(titre).size());
	}

	@Test
	public void sommaireDUneEditionDuCachePuisDuServeur() throws Exception {
		List<Publication> publications = new ArrayList<Publication>();
		catalogue(publications, 0);
		Edition edition = publications.get(0).getEditions().get(0);

		// Every delivery is kept, so the size shows how many times the callback fired.
		final List<List<SummaryItem>> recus = new ArrayList<List<SummaryItem>>();
		EditionSummaryCallback callback = new EditionSummaryCallback() {
			public void onEditionSummaryReceived(Edition edition, List<SummaryItem> listSummaryItem) {
				recus.add(listSummaryItem);
			}

			public void onEditionSummaryError(Edition edition) {
			}
		};
		ObjectStore.getInstance().getEditionSummary(edition, callback);
		// The first call gives one delivery: four items, the fourth with two sub-items.
		attendre(() -> recus.size() == 1);
		List<SummaryItem> sommaire = recus.get(0);
		assertEquals(4, sommaire.size());
		assertEquals("Médias", sommaire.get(3).getName());
		assertEquals(2, sommaire.get(3).getSubItems().size());

		// La seconde fois, le sommaire gardé vient d'abord, puis celui du serveur.
		ObjectStore.getInstance().getEditionSummary(edition, callback);
		// Two more deliveries make three in all; index 1 is the kept summary, read before the
		// server's.
		attendre(() -> recus.size() == 3);
		assertEquals("Ouverture", recus.get(1).get(0).getName());
	}

	/**
	 * Tient le rôle du DownloadManager : télécharge chaque demande pas encore faite et la déclare finie,
	 * ou, sans réseau, la déclare échouée à mi-chemin.
	 */
	public static void telechargerLesDemandes(Application app, int nombre, boolean reseau) throws Exception {
		DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager shadow = shadowOf(manager);
		// Walks request ids from 0 upwards, waiting for each to be enqueued; requests already
		// SUCCESSFUL or FAILED from an earlier call are skipped without counting, so two calls
		// with nombre 2 handle ids 0–1, then 2–3.
		for (long id = 0, faites = 0; faites < nombre; id++) {
			final long demandee = id;
			// A final copy of id, since the lambda cannot capture the loop variable.
			attendre(() -> shadow.getRequest(demandee) != null);
			ShadowDownloadManager.ShadowRequest etat = shadowOf(shadow.getRequest(id));
			if (etat.getStatus() == DownloadManager.STATUS_SUCCESSFUL || etat.getStatus() == DownloadManager.STATUS_FAILED) {
				continue;
			}
			faites++;
			File destination = new File(etat.getDestination().getPath());
			// The content is fetched even without network, so the total size is known before the
			// outcome is set.
			HttpURLConnection connexion = (HttpURLConnection) new URL(etat.getUri().toString()).openConnection();
			InputStream in = connexion.getInputStream();
			byte[] contenu = in.readAllBytes();
			in.close();
			etat.setTotalSize(contenu.length);
			// Half the bytes are reported while RUNNING, e.g. 500 of 1000.
			etat.setBytesSoFar(contenu.length / 2);
			etat.setStatus(DownloadManager.STATUS_RUNNING);
			if (!reseau) {
				// Without network the request turns FAILED at half progress and no file is
				// written.
				etat.setStatus(DownloadManager.STATUS_FAILED);
				continue;
			}
			// The file is fully written before SUCCESSFUL is set, so whoever sees that status
			// finds it complete.
			destination.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(destination);
			out.write(contenu);
			out.close();
			etat.setBytesSoFar(contenu.length);
			etat.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		}
	}

	@Test
	public void telechargeExtraitPuisLitUneEdition() throws Exception {
		List<Publication> publications = new ArrayList<Publication>();
		Title titre = catalogue(publications, 0);
		Publication publication = publications.get(0);

		final List<String> diffusions = new ArrayList<String>();
		BroadcastReceiver recepteur = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				diffusions.add(intent.getAction());
			}
		};
		// One receiver for three actions, so the broadcasts can be counted below.
		IntentFilter filtre = new IntentFilter(PDFCenterApplication.EDITION_DOWNLOAD_FINISHED_ACTION);
		filtre.addAction(PDFCenterApplication.PUBLICATION_DOWNLOAD_FINISHED_ACTION);
		filtre.addAction(PDFCenterApplication.EDITION_DOWNLOAD_PROGRESS_ACTION);
		LocalBroadcastManager.getInstance(app).registerReceiver(recepteur, filtre);

		final List<Publication> finies = new ArrayList<Publication>();
		ObjectStore.getInstance().downloadPublication(app, titre, publication, new PublicationDownloadCallback() {
			public void onSuccess(Publication publication) {
				finies.add(publication);
			}

			public void onFail(Publication publication) {
			}
		}, null);
		// Straight after the call, before any download ends, the edition is already DOWNLOADING in
		// the database.
		assertEquals(Edition.State.DOWNLOADING, DatabaseManager.getInstance().selectEdition("ed-1992").getState());
		// Two requests: the edition and its supplement, ed-1992-sup.
		telechargerLesDemandes(app, 2, true);
		attendre(() -> finies.size() == 1);

		Edition edition = DatabaseManager.getInstance().selectEdition("ed-1992");
		// Both editions end EXTRACTED, each sending its own EDITION_DOWNLOAD_FINISHED_ACTION,
		// hence the count of 2.
		assertEquals(Edition.State.EXTRACTED, edition.getState());
		assertEquals(Edition.State.EXTRACTED, DatabaseManager.getInstance().selectEdition("ed-1992-sup").getState());
		assertTrue(new File(edition.getPDFFilePath()).exists());
		assertTrue(diffusions.contains(PDFCenterApplication.PUBLICATION_DOWNLOAD_FINISHED_ACTION));
		assertEquals(2, count(diffusions, PDFCenterApplication.EDITION_DOWNLOAD_FINISHED_ACTION));
		assertEquals(1, ObjectStore.getInstance().getListStoredPublication(titre).size());

		// Three reads run together and may answer in any order, so each result is recognised by
		// its type below.
		final List<Object> lus = new ArrayList<Object>();
		ObjectStore.getInstance().getEditionPDFSummary(edition, new EditionPDFSummaryCallback() {
			public void onEditionPDFSummaryReceived(Edition edition, List<ArticleEntry> listSummaryArticle) {
				lus.add(listSummaryArticle);
			}

			public void onEditionPDFSummaryError(Edition edition) {
			}
		});
		ObjectStore.getInstance().getEditionZoning(edition, new EditionZoningCallback() {
			public void onEditionZoningReceived(Edition edition, SparseArray<PageEntry> zones) {
				lus.add(zones);
			}

			public void onEditionZoningError(Edition edition) {
			}
		});
		ObjectStore.getInstance().getPDFArticle(edition, "a3", new PDFArticleCallback() {
			public void onPDFArticleCallbackReceveid(Edition edition, PDFArticle pdfArticle) {
				lus.add(pdfArticle);
			}

			public void onPDFArticleError(Edition edition) {
			}
		});
		attendre(() -> lus.size() == 3);
		for (Object lu : lus) {
			if (lu instanceof List) {
				List<?> resume = (List<?>) lu;
				assertEquals(2, resume.size());
				// The second entry of the PDF summary points at page 2.
				assertEquals(2, ((ArticleEntry) resume.get(1)).page);
			} else if (lu instanceof SparseArray) {
				assertEquals(2, ((SparseArray<?>) lu).size());
			} else {
				assertEquals("Le palmarès des agences", ((PDFArticle) lu).title);
			}
		}
	}

	private static int count(List<String> liste, String valeur) {
		int n = 0;
		for (String s : liste) {
			if (s.equals(valeur)) n++;
		}
		return n;
	}

	@Test
	public void publicationsGardeesMisesAJourEtSupprimees() throws Exception {
		List<Publication> publications = new ArrayList<Publication>();
		Title titre = catalogue(publications, 0);
		Publication publication = publications.get(1);
		Edition edition = publication.getEditions().get(0);

		// State and receipt are set directly instead of downloading; the stored list then expects
		// exactly this publication.
		edition.setState(Edition.State.EXTRACTED);
		ObjectStore.getInstance().updateEdition(edition);
		publication.setReceipt("recu-1991");
		ObjectStore.getInstance().updatePublication(publication, titre);

		assertEquals("recu-1991", ObjectStore.getInstance().fetchPublication(titre, "pub-1991").getReceipt());
		List<Publication> gardees = ObjectStore.getInstance().getListStoredPublication(titre);
		assertEquals(1, gardees.size());
		assertEquals("pub-1991", gardees.get(0).getId());

		// The edition is deleted before its publication; afterwards fetchPublication gives null
		// and nothing stays stored.
		DatabaseManager.getInstance().deleteEdition(edition);
		DatabaseManager.getInstance().deletePublication(publication, titre);
		assertEquals(null, ObjectStore.getInstance().fetchPublication(titre, "pub-1991"));
		assertEquals(0, ObjectStore.getInstance().getListStoredPublication(titre).size());
	}

	@Test
	public void couvertureParRequestImage() throws Exception {
		final NetworkImageView image = new NetworkImageView(app);
		image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		String url = "http://127.0.0.1:8642/pdfcenter/couvertures/ed-1991.png";
		// The wait succeeds only when the view shows a BitmapDrawable 30 pixels wide.
		RequestManager.getInstance().requestImage(url, image);
		attendre(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 30);

		// L'image est gardée sur le disque, où le cache la relit.
		Bitmap relue = ImageManager.getImage("-pdfcenter-couvertures-ed-1991.png");
		// The key is the URL path with each slash turned into a dash; the copy read from disk must
		// have height 40.
		assertNotNull(relue);
		assertEquals(40, relue.getHeight());
	}
}
