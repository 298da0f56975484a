package com.priveno.strategies.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.serveur.ServeurLocal;
import com.priveno.strategies.activity.article.ArticleActivity_;
import com.priveno.strategies.android.R;
import com.priveno.strategies.fragment.agenda.AgendaFragment_;
import com.priveno.strategies.fragment.article.ArticleFragmentSmart_;
import com.priveno.strategies.fragment.articlefavoris.ArticleFavorisFragment_;
import com.priveno.strategies.fragment.creation.CreationFragment_;
import com.priveno.strategies.fragment.creationdujour.CreationJourFragment_;
import com.priveno.strategies.fragment.emploi.EmploiFragment_;
import com.priveno.strategies.fragment.formations.FormationFragment_;
import com.priveno.strategies.fragment.newsletter.NewsLetterFragment_;
import com.priveno.strategies.fragment.rubrique_edito.RubriqueEditoFragment_;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Les écrans que le menu et la une ouvrent, sur les données synchronisées.
 */
@RunWith(RobolectricTestRunner.class)
public class EcransTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private MainActivity_ main;

	@Before
	public void demarrer() throws InterruptedException {
		ServeurLocal.demarrer();
		main = DemarrageTest.demarrer(app);
	}

	private Fragment ecran() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		DemarrageTest.attendreLesTachesDeFond();
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private int lignes(int idListe) {
		return ((ListView) main.findViewById(idListe)).getAdapter().getCount();
	}

	@Test
	public void rubriqueAgendaEmploisFormations() throws InterruptedException {
		main.goToRubrique("marques", "Marques", true, true);
		assertTrue(ecran() instanceof RubriqueEditoFragment_);
		assertTrue(lignes(R.id.ListFluxArticle) >= 3);
		main.goToAgenda();
		assertTrue(ecran() instanceof AgendaFragment_);
		assertTrue(lignes(R.id.listAgenda) >= 2);
		main.goToEmplois();
		assertTrue(ecran() instanceof EmploiFragment_);
		assertTrue(lignes(R.id.listEmploi) >= 2);
		main.goToFormations("Formations");
		assertTrue(ecran() instanceof FormationFragment_);
		assertTrue(lignes(R.id.listFormation) >= 2);
	}

	@Test
	public void creationsNewsletterFavoris() throws InterruptedException {
		main.gotToCreationDuJour();
		assertTrue(ecran() instanceof CreationJourFragment_);
		assertEquals("Le goût des fêtes", ((TextView) main.findViewById(R.id.TitleCreationJour)).getText().toString());
		// Sans abonnement, les créations et la lettre mènent au parcours d'abonnement.
		main.goToCreations();
		assertFalse(ecran() instanceof CreationFragment_);
		main.goToNewsletter("La lettre", true);
		assertFalse(ecran() instanceof NewsLetterFragment_);
		main.goToFavoris();
		assertTrue(ecran() instanceof ArticleFavorisFragment_);
	}

	@Test
	public void articleLibreDeLaUne() throws InterruptedException {
		ListView une = (ListView) main.findViewById(R.id.ListFluxArticle);
		ListAdapter adapter = une.getAdapter();
		int position = -1;
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof ArticleDto && "1001".equals(((ArticleDto) item).getId())) {
				position = i;
			}
		}
		adapter.getView(position, null, une).performClick();
		Intent article = shadowOf(main).getNextStartedActivity();
		assertEquals(ArticleActivity_.class.getName(), article.getComponent().getClassName());

		ArticleActivity_ activite = Robolectric.buildActivity(ArticleActivity_.class, article).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		DemarrageTest.attendreLesTachesDeFond();
		Fragment fiche = activite.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(fiche instanceof ArticleFragmentSmart_);
		assertNotNull(((ViewPager) activite.findViewById(R.id.pager_fiche_article)).getAdapter());
	}
}
