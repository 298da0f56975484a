/*
 * Tests the screens that the left menu and the home article list open. Each test starts from a
 * full launch through DemarrageTest.demarrer, after the server is started, singletons are reset
 * and the user is logged out, so every test begins as a non-subscriber on freshly synchronised
 * data. Taps go through DemarrageTest.taper or through row views built from adapters. Helpers
 * measure and lay out windows by hand so heights and touch coordinates are real. Article tests
 * read the ArticleActivity_ intent a click records and build that activity, keeping its controller
 * in ecranArticle. Services the app starts for missing linked articles are run inline, followed by
 * the shared background wait.
 */
package com.priveno.strategies.activity;

import static com.priveno.strategies.activity.DemarrageTest.taper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dranelor.pdfcenter.PDFCenterApplication;
import com.priveno.library.backend.model.UserSingleton;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.donnee.dto.ItemArticleRightDto;
import com.priveno.library.donnee.dto.ItemFormationDto;
import com.priveno.library.donnee.dto.wsresponse.CreationDto;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.donnee.dto.wsresponse.LinkedArticleDto;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl_;
import com.priveno.library.service.applicatif.synchronisation.ServiceRetrieveLinkedArticles_;
import com.priveno.library.preferences.PreferencesSingleton;
import com.priveno.library.service.technique.FacebookWebOAuthActivity;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.library.ui.paywall.PaywallTest;
import com.dranelor.pdfcenter.backend.Singletons;
import com.priveno.serveur.ServeurLocal;
import com.priveno.strategies.activity.article.ArticleActivity_;
import com.priveno.strategies.activity.visuel.VisuelActivity_;
import com.priveno.strategies.android.R;
import com.priveno.strategies.fragment.agenda.AgendaFragment_;
import com.priveno.strategies.fragment.article.ArticleFragmentSmart_;
import com.priveno.strategies.fragment.article.ArticleLeftColonneFragment_;
import com.priveno.strategies.fragment.articlefavoris.ArticleFavorisFragment_;
import com.priveno.strategies.fragment.creation.CreationFragment_;
import com.priveno.strategies.fragment.creationdujour.CreationJourFragment_;
import com.priveno.strategies.fragment.emploi.EmploiFragment_;
import com.priveno.strategies.fragment.formations.FormationFragment_;
import com.priveno.strategies.fragment.navigateur.FragmentNavigateurArticle_;
import com.priveno.strategies.fragment.navigateur.FragmentNavigateur_;
import com.priveno.strategies.fragment.newsletter.NewsLetterFragment_;
import com.priveno.strategies.fragment.rubrique_edito.RubriqueEditoFragment_;
import com.priveno.strategies.utils.preference.Preferences;
import com.priveno.strategies.utils.view.ParametreDialog;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Les écrans que les rangées du menu de gauche et la une ouvrent, sous le doigt de l'utilisateur,
 * sur les données synchronisées.
 */
@RunWith(RobolectricTestRunner.class)
public class EcransTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Activity of the latest launch; unLienSousLArticleOuvreLArticleLie replaces it after
	 * switching qualifiers, and lignes and ouvrirLArticle read their list views from it.
	 */
	private MainActivity_ main;
	/**
	 * Set by each ouvrirLArticle call, so it refers to the most recently opened article screen and
	 * lets a test drive that screen's lifecycle.
	 */
	private ActivityController<ArticleActivity_> ecranArticle;

	@Before
	public void demarrer() throws Exception {
		// Order matters: the server, fresh singletons and the logged-out user must all be in place
		// before demarrer runs the synchronisation.
		ServeurLocal.demarrer();
		Singletons.reinitialiserLesSingletons();
		PDFCenterApplication.disconnectUser();
		main = DemarrageTest.demarrer(app);
	}

	private int lignes(int idListe) {
		// Adapter item count, which includes rows that are not laid out on screen.
		return ((ListView) main.findViewById(idListe)).getAdapter().getCount();
	}

	/** La rangée mesurée à la largeur de l'écran, comme la liste la pose. */
	private static View mesurer(View rangee) {
		// Exactly 720 px wide with unspecified height, so the row takes the height its content
		// asks for; layout then applies it, because a view never laid out reports a height of 0.
		rangee.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		rangee.layout(0, 0, 720, rangee.getMeasuredHeight());
		return rangee;
	}

	@Test
	public void lesServicesDuMenu() throws InterruptedException {
		assertTrue(taper(main, "Agenda") instanceof AgendaFragment_);
		assertTrue(lignes(R.id.listAgenda) >= 2);
		ListView agenda = (ListView) main.findViewById(R.id.listAgenda);
		// Row 1 is built through the adapter, and its description must match the synchronised
		// agenda data.
		assertEquals("Tarif : 150 € HT", ((TextView) agenda.getAdapter().getView(1, null, agenda).findViewById(R.id.agenda_description)).getText().toString());
		assertTrue(taper(main, "Emplois") instanceof EmploiFragment_);
		assertTrue(lignes(R.id.listEmploi) >= 2);

		assertTrue(taper(main, "Formations") instanceof FormationFragment_);
		ListView formations = (ListView) main.findViewById(R.id.listFormation);
		// Walks back from the last row to the row flagged isAllFormation; the cast expects every
		// formation row to be an ItemFormationDto.
		int derniere = formations.getAdapter().getCount() - 1;
		while (!((ItemFormationDto) formations.getAdapter().getItem(derniere)).isAllFormation()) {
			derniere--;
		}
		View toutes = mesurer(formations.getAdapter().getView(derniere, null, formations));
		// A row whose layout collapsed would measure 0 and fail this 48 px floor.
		assertTrue("la rangée « Toutes les formations » a une hauteur", toutes.findViewById(R.id.layoutOfAllFormation).getHeight() >= 48);

		assertTrue(taper(main, "La création du jour") instanceof CreationJourFragment_);
		assertEquals("Le goût des fêtes", ((TextView) main.findViewById(R.id.TitleCreationJour)).getText().toString());
		assertTrue(((TextView) main.findViewById(R.id.creationOfDay_content)).getText().toString().contains("Chocolats Durand"));

		assertTrue(taper(main, "Mes favoris") instanceof ArticleFavorisFragment_);
	}

	@Test
	public void pageWebEtPageArticleDuMenu() throws InterruptedException {
		assertTrue(taper(main, "Le palmarès des agences") instanceof FragmentNavigateur_);
		// The web page row loads a page on the local server; the shadow keeps the last URL passed
		// to loadUrl.
		assertEquals(ServeurLocal.BASE + "strategies/palmares.html",
				shadowOf((WebView) main.findViewById(R.id.webNavigateur)).getLastLoadedUrl());

		assertTrue(taper(main, "À propos") instanceof ArticleLeftColonneFragment_);
		assertEquals("À propos de Stratégies", ((TextView) main.findViewById(R.id.txtArticleTitre)).getText().toString());
		// Un lien de l'article, ouvert dans MainActivity_, mène au navigateur de l'application.
		WebView corps = (WebView) main.findViewById(R.id.webArticleBody);
		// Calls the article WebView's client directly, as a link tap would, and expects the app to
		// handle the URL itself by putting FragmentNavigateurArticle_ in content_frame.
		shadowOf(corps).getWebViewClient().shouldOverrideUrlLoading(corps, ServeurLocal.BASE + "strategies/palmares.html");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentNavigateurArticle_);
		// The navigator installs its own custom action bar view, which holds the title checked
		// here and the back arrow touched next.
		View barre = main.getSupportActionBar().getCustomView();
		assertNotNull(barre.findViewById(R.id.txtActionBarTitleNavigateur));

		// Le doigt sur la flèche de retour que l'utilisateur voit ramène à l'article.
		toucher(main, barre.findViewById(R.id.layoutImgBack));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ArticleLeftColonneFragment_);
	}

	/** Un doigt posé puis levé au centre de la cible, à l'écran du téléphone. */
	private static void toucher(Activity activite, View cible) {
		View decor = activite.getWindow().getDecorView();
		// Lays out the whole window as a 720x1280 phone so getLocationInWindow and hit testing
		// work; before layout every view sits at 0,0 with zero size.
		decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 720, 1280);
		int[] position = new int[2];
		cible.getLocationInWindow(position);
		// Centre of the target: for example, a 96x96 view at 600,20 is touched at 648,68.
		float x = position[0] + cible.getWidth() / 2f, y = position[1] + cible.getHeight() / 2f;
		long temps = SystemClock.uptimeMillis();
		// Dispatching from the decor view sends the event through every parent's hit testing and
		// interception, which performClick skips; the up event follows 50 ms later at the same
		// point.
		decor.dispatchTouchEvent(MotionEvent.obtain(temps, temps, MotionEvent.ACTION_DOWN, x, y, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(temps, temps + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Runs the click handling and any fragment transaction it posted on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	@Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
	public void tabletteParametresEtPartageDeLaCreationDuJour() throws Exception {
		// On tablet this row opens a dialog rather than a screen, so the returned fragment is
		// ignored and the latest dialog is read.
		taper(main, "Paramètres");
		Dialog parametres = ShadowDialog.getLatestDialog();
		chaqueLibelleSurUneLigne(parametres.getWindow().getDecorView());
		// Choosing the large size must write TXT_TAILLE_GRANDE to the webview font preference and
		// show the matching check image.
		parametres.findViewById(R.id.parametre_grandeTaille).performClick();
		assertEquals(ParametreDialog.TXT_TAILLE_GRANDE, PreferencesSingleton.getSharedPreferencesWebviewFontSize(app));
		assertEquals(View.VISIBLE, parametres.findViewById(R.id.grandeTailleImage).getVisibility());
		parametres.dismiss();

		// Sans campagne trouvée, la tablette montre l'autre zone de partage : elle se voit et partage.
		assertTrue(taper(main, "La création du jour") instanceof CreationJourFragment_);
		View decor = main.getWindow().getDecorView();
		// A 1280x800 layout of the tablet window gives isShown and getHeight real values.
		decor.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 1280, 800);
		View partage = main.findViewById(R.id.partageCreationJourInvisible);
		assertTrue(partage.isShown() && partage.getHeight() >= 48);
		partage.performClick();
		// The share dialog must contain the social share row, and its labels are checked the same
		// way as those of the settings dialog.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.layoutFacebook));
		chaqueLibelleSurUneLigne(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/** Chaque libellé de la fenêtre, posée à sa taille, tient sur une ligne. */
	private static void chaqueLibelleSurUneLigne(View vue) {
		// Runs pending main-looper work before reading line counts, at every level of the
		// recursion.
		shadowOf(Looper.getMainLooper()).idle();
		if (vue instanceof TextView) {
			// The label text is the failure message, so a wrapped label is named when it fails.
			assertEquals(((TextView) vue).getText().toString(), 1, ((TextView) vue).getLineCount());
		}
		// Depth-first over children; for a view that is not a ViewGroup the condition is false at
		// once and the loop does nothing.
		for (int i = 0; vue instanceof ViewGroup && i < ((ViewGroup) vue).getChildCount(); i++) {
			chaqueLibelleSurUneLigne(((ViewGroup) vue).getChildAt(i));
		}
	}

	@Test
	public void sansAbonnementLesContenusMenentALAbonnement() throws InterruptedException {
		// Without a subscription, content rows must not open their screens, and the first tap must
		// leave a fragment tagged "dialog" in the manager.
		assertFalse(taper(main, "Marques") instanceof RubriqueEditoFragment_);
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag("dialog"));
		assertFalse(taper(main, "Créations") instanceof CreationFragment_);
		assertFalse(taper(main, "La lettre") instanceof NewsLetterFragment_);
	}

	@Test
	public void unAbonneLitRubriquesLettreEtCreations() throws Exception {
		// Logs in as a subscriber through the paywall test helper; isLogged confirms that the user
		// singleton reflects the login before the content taps.
		PaywallTest.seConnecterAbonne(main, "abonne-ecrans@exemple.fr");
		assertTrue(UserSingleton.getInstance().isLogged());

		assertTrue(taper(main, "Marques") instanceof RubriqueEditoFragment_);
		assertTrue(lignes(R.id.ListFluxArticle) >= 3);
		assertTrue(taper(main, "La lettre") instanceof NewsLetterFragment_);

		assertTrue(taper(main, "Créations") instanceof CreationFragment_);
		ListView creations = (ListView) main.findViewById(R.id.listFluxCreation);
		int radio = -1;
		// Builds every row and clicks the creation with id 503 through ListView's item-click path;
		// radio records its position so a missing creation fails below.
		for (int i = 0; i < creations.getAdapter().getCount(); i++) {
			View rangee = creations.getAdapter().getView(i, null, creations);
			if ("503".equals(((CreationDto) creations.getAdapter().getItem(i)).getId())) {
				radio = i;
				creations.performItemClick(rangee, i, i);
			}
		}
		assertTrue(radio >= 0);

		// Dans la galerie de la création, la page de la vidéo Kewego la lance d'un doigt.
		Intent galerie = shadowOf(main).getNextStartedActivity();
		// The click only recorded the gallery intent, so the activity is built from it as the
		// system would.
		VisuelActivity_ visuel = Robolectric.buildActivity(VisuelActivity_.class, galerie).setup().get();
		DemarrageTest.attendreLesTachesDeFond();
		ViewPager pages = (ViewPager) visuel.findViewById(R.id.pager_visuel);
		// The gallery of creation 503 has three pages; page 1 is made current and the looper run
		// so that its fragment is attached before the search.
		assertEquals(3, pages.getAdapter().getCount());
		pages.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment page : visuel.getSupportFragmentManager().getFragments()) {
			// The video page is found by its video id argument, and tapping its image must start
			// ReadVideo with that id under KEY_VIDEO.
			if (page != null && "kw503".equals(page.getArguments().getString(BundleConstante.VISUEL_ID_VIDEO))) {
				page.getView().findViewById(R.id.imageVisuel).performClick();
			}
		}
		Intent video = shadowOf(visuel).getNextStartedActivity();
		assertEquals(ReadVideo.class.getName(), video.getComponent().getClassName());
		assertEquals("kw503", video.getStringExtra(ReadVideo.KEY_VIDEO));
	}

	@Test
	@Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
	public void uneRubriqueALaTablette() throws Exception {
		PaywallTest.seConnecterAbonne(main, "abonne-tablette@exemple.fr");
		assertTrue(taper(main, "Marques") instanceof RubriqueEditoFragment_);
		ListView rubrique = (ListView) main.findViewById(R.id.ListFluxArticle);
		ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
		// Laying out the tablet window makes the ListView create child views; getChildCount above
		// zero shows rows are actually placed, not only counted by the adapter.
		decor.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 1280, 800);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(rubrique.getAdapter().getCount() >= 3);
		assertTrue(rubrique.getChildCount() > 0);
	}

	/** Le doigt sur l'article de la liste affichée (la une ou une rubrique) ; l'écran qu'il ouvre. */
	private ArticleActivity_ ouvrirLArticle(String id) throws InterruptedException {
		ListView liste = (ListView) main.findViewById(R.id.ListFluxArticle);
		ListAdapter adapter = liste.getAdapter();
		int position = -1;
		// Keeps the last row whose ArticleDto has that id; rows of other types are skipped.
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof ArticleDto && id.equals(((ArticleDto) item).getId())) {
				position = i;
			}
		}
		// The row's own click listener must start ArticleActivity_, whose intent is then read from
		// main's recorded starts.
		adapter.getView(position, null, liste).performClick();
		Intent article = shadowOf(main).getNextStartedActivity();
		assertEquals(ArticleActivity_.class.getName(), article.getComponent().getClassName());

		// The controller is kept in ecranArticle so a test can later pause this screen.
		ecranArticle = Robolectric.buildActivity(ArticleActivity_.class, article).setup();
		ArticleActivity_ activite = ecranArticle.get();
		// Lets the article screen's posted UI work run for 500 ms before the background loads are
		// awaited.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		DemarrageTest.attendreLesTachesDeFond();
		return activite;
	}

	/** La page de l'article id dans l'écran d'article. */
	private static View page(ArticleActivity_ activite, String id) {
		Fragment article = activite.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// Article pages are child fragments of the content fragment, matched by their ID_ARTICLE
		// argument; null entries in the list are skipped.
		for (Fragment page : article.getChildFragmentManager().getFragments()) {
			if (page != null && id.equals(page.getArguments().getString(BundleConstante.ID_ARTICLE))) {
				return page.getView();
			}
		}
		throw new AssertionError("pas de page pour l'article " + id);
	}

	/** Le doigt sur le lien vers idLie sous l'article id, à la tablette dans la colonne de droite ; l'en-tête de la page qu'il ouvre. */
	private View taperLeLien(ArticleActivity_ activite, String id, String idLie) throws InterruptedException {
		boolean tablette = UtilitiesDevice.isTablet(activite);
		// On tablet the linked-article list sits under content_frame, in the right column; on
		// phone it sits inside the article's own page view.
		ListView liens = (ListView) (tablette ? activite.findViewById(R.id.content_frame) : page(activite, id)).findViewById(R.id.listArticle);
		for (int i = 0; i < liens.getAdapter().getCount(); i++) {
			// Only the row whose LinkedArticleDto points at idLie is tapped; the cast expects
			// every row to be an ItemArticleRightDto.
			LinkedArticleDto lien = ((ItemArticleRightDto) liens.getAdapter().getItem(i)).getLinkedArticleDto();
			if (lien != null && idLie.equals(lien.getIdArticleLinked())) {
				View rangee = liens.getAdapter().getView(i, null, liens);
				// Tablet rows react on their inner layoutArticle view, phone rows through the
				// ListView item click.
				if (tablette) rangee.findViewById(R.id.layoutArticle).performClick();
				else liens.performItemClick(rangee, i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		DemarrageTest.attendreLesTachesDeFond();
		// Le service que l'application démarre pour un article absent tourne comme le système le fait.
		Intent service;
		// Each recorded start of ServiceRetrieveLinkedArticles_ runs synchronously on the test
		// thread; other started services are discarded.
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			if (service.getComponent().getClassName().equals(ServiceRetrieveLinkedArticles_.class.getName())) {
				Robolectric.buildService(ServiceRetrieveLinkedArticles_.class, service).create().get().onHandleIntent(service);
			}
		}
		// A second wait lets the fetched article be stored and reach the page.
		shadowOf(Looper.getMainLooper()).idle();
		DemarrageTest.attendreLesTachesDeFond();
		// Tablet returns the linked article's whole page; phone returns row 0 of that page's
		// listArticle.
		if (tablette) return page(activite, idLie);
		ListView fiche = (ListView) page(activite, idLie).findViewById(R.id.listArticle);
		return fiche.getAdapter().getView(0, null, fiche);
	}

	/** Le titre que la barre de l'écran d'article montre. */
	private static String titreDeLaBarre(ArticleActivity_ activite) {
		return ((TextView) activite.getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarTitle)).getText().toString();
	}

	@Test
	@Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
	public void unLienSousLArticleOuvreLArticleLie() throws Exception {
		PaywallTest.seConnecterAbonne(main, "abonne-liens@exemple.fr");
		// De la une, l'article lié n'est pas encore là : l'application le demande au serveur, et la page
		// de la tablette le montre une fois reçu.
		ArticleActivity_ activite = ouvrirLArticle("1002");
		View lie = taperLeLien(activite, "1002", "1201");
		assertEquals("Un an de podcasts", ((TextView) lie.findViewById(R.id.txtArticleTitre)).getText().toString());
		assertTrue(shadowOf((WebView) lie.findViewById(R.id.webArticleBody)).getLastLoadDataWithBaseURL().data.contains("Texte de l'article 1201"));
		assertEquals("À la une", titreDeLaBarre(activite));

		// Au téléphone, le même lien ; d'une rubrique, l'article lié est rangé dans une autre.
		RuntimeEnvironment.setQualifiers("w360dp-h640dp-port");
		main = DemarrageTest.demarrer(app);
		activite = ouvrirLArticle("1002");
		taperLeLien(activite, "1002", "1201");
		assertEquals("À la une", titreDeLaBarre(activite));
		// Retour à l'article, puis l'application passe en arrière-plan : elle le note.
		activite.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ecranArticle.pause();
		assertTrue(new Preferences(app).isInBackground());

		taper(main, "Marques");
		// From the Marques section, the link under 1101 to 1202 goes through the same fetch path,
		// and the title and body must come from the server.
		lie = taperLeLien(ouvrirLArticle("1101"), "1101", "1202");
		assertEquals("La radio gagne des auditeurs", ((TextView) lie.findViewById(R.id.txtArticleTitre)).getText().toString());
		assertTrue(shadowOf((WebView) lie.findViewById(R.id.webArticleBody)).getLastLoadDataWithBaseURL().data.contains("Texte de l'article 1202"));
	}

	@Test
	public void articleLibreDeLaUneFavoriEtPartage() throws InterruptedException {
		ArticleActivity_ activite = ouvrirLArticle("1001");
		Fragment fiche = activite.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// A free article from the home list opens without a subscription in ArticleFragmentSmart_,
		// backed by a page adapter.
		assertTrue(fiche instanceof ArticleFragmentSmart_);
		assertNotNull(((ViewPager) activite.findViewById(R.id.pager_fiche_article)).getAdapter());

		// Le favori et le partage sont dans la barre, à la taille d'un doigt.
		View barre = activite.getSupportActionBar().getCustomView();
		View decor = activite.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 720, 1280);
		View favori = barre.findViewById(R.id.layoutFavoriteArticle);
		View partage = barre.findViewById(R.id.layoutShareArticle);
		// After a 720x1280 layout, both buttons must be at least 48 px tall and lie within the
		// bar's height.
		assertTrue(favori.getHeight() >= 48 && partage.getHeight() >= 48);
		assertTrue(favori.getBottom() <= barre.getHeight() && partage.getBottom() <= barre.getHeight());
		favori.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DemarrageTest.attendreLesTachesDeFond();
		// Reads the article store back once the background save is done; 1001 must now be marked
		// favourite.
		assertTrue(AdministrerArticlesSAImpl_.getInstance_(app).findArticleById("1001", null).getIsFavoris());

		// Partager sur Facebook mène à l'autorisation OAuth, au bout de ce que fait l'application.
		partage.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog choix = ShadowDialog.getLatestDialog();
		choix.findViewById(R.id.layoutFacebook).performClick();
		// Drains activity starts from the application's queue until the OAuth activity appears; if
		// it never does, autorisation ends null and the assertion fails.
		Intent autorisation = shadowOf(app).getNextStartedActivity();
		while (autorisation != null && !FacebookWebOAuthActivity.class.getName().equals(autorisation.getComponent().getClassName())) {
			autorisation = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull(autorisation);
	}
}
