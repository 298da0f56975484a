/*
 * Stores article data from the web service in the local ORMLite database and reads it back as
 * ArticleDto objects. insert runs one transaction that deletes the existing set (home articles
 * when isALaUne is true, otherwise those of the menu's section), saves the section, then each
 * article with its media, linked articles and image downloads, and finally links the section and
 * its articles both ways. insertArticleCoiffureAccueil replaces the flagged welcome article the
 * same way, and the find methods convert stored rows through the articles factory. Image formats
 * depend on whether the device is a tablet.
 */
package com.priveno.library.service.metier.bd;

import android.content.Context;
import android.util.Log;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.constante.EnumFormatImage;
import com.priveno.library.contrainte.factory.ArticlesFactory;
import com.priveno.library.contrainte.factory.ArticlesFactoryImpl;
import com.priveno.library.contrainte.factory.MediaFactory;
import com.priveno.library.contrainte.factory.MediaFactoryImpl;
import com.priveno.library.donnee.domainobject.Articles;
import com.priveno.library.donnee.domainobject.Media;
import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.domainobject.Rubrique;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.repository.ArticleRepository;
import com.priveno.library.repository.MenuRepository;
import com.priveno.library.repository.RubriqueRepository;
import com.priveno.library.service.applicatif.bd.AdministrerLinkedArticles;
import com.priveno.library.service.applicatif.bd.AdministrerLinkedArticlesImpl;
import com.priveno.library.service.applicatif.bd.AdministrerMediaSA;
import com.priveno.library.service.applicatif.bd.AdministrerMediaSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSA;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSAImpl;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Singleton scope gives one instance, and so one set of collaborators, per application; the
 * generated subclass fills the fields below.
 */
@EBean(scope = Scope.Singleton)
public class AdministrerArticlesSMImpl implements AdministrerArticlesSM {

	/**
	 * Used only to ask UtilitiesDevice whether the device is a tablet.
	 */
	@RootContext
	Context context;

	@Bean(MediaFactoryImpl.class)
	MediaFactory mediaFactorty;

	@Bean(AdministrerMediaSAImpl.class)
	AdministrerMediaSA administrerMediaSA;

	@Bean(MenuRepository.class)
	MenuRepository menuRepository;

	@Bean(ArticlesFactoryImpl.class)
	ArticlesFactory articlefactory;

	@Bean(ArticleRepository.class)
	ArticleRepository articleRepository;

	/**
	 * The field shares its type's name; in calls such as AdministrerLinkedArticles.insert the
	 * variable takes precedence over the type, so they are instance calls on this bean.
	 */
	@Bean(AdministrerLinkedArticlesImpl.class)
	AdministrerLinkedArticles AdministrerLinkedArticles;

	@Bean(AdministrerRubriqueSAImpl.class)
	AdministrerRubriqueSA administrerRubriqueSA;

	@Bean(RubriqueRepository.class)
	RubriqueRepository rubriqueRepository;

	@Override
	public void insert(final List<ArticleDto> articles,
			final Menu menuRubrique, final boolean isALaUne)
			throws SQLException {
		// Everything inside runs on the article repository's connection source; an exception
		// thrown from call rolls the transaction back and reaches the caller as a SQLException.
		TransactionManager.callInTransaction(articleRepository
				.getConnectionSource(), new Callable<Void>() {
			@Override
			public Void call() throws Exception {

				// todo -> prevoir la suppression égalment des linkedarticles
				deleteArticlesAssociateToRubrique(isALaUne, menuRubrique);

				// on reinitialise l'identifiant et le label de la rubrique
				// a partir du menu
				Rubrique rubriqueCourrante = null;
				// Only section lists with at least one article adjust the menu; an empty list
				// leaves the menu's id as it is.
				if (!isALaUne && articles.size() > 0) {

					if (menuRubrique != null
							&& menuRubrique.getRubriqueId() == null) {
						// The id comes from the first article with spaces and newlines removed,
						// e.g. "12 3" followed by a newline becomes "123", and is saved on the
						// menu so the next refresh deletes by id.
						String RubriqueId = articles.get(0).getRubrique()
								.replace(" ", "").replace("\n", "");
						menuRubrique.setRubriqueId(RubriqueId);
						menuRepository.update(menuRubrique);
						// A lone article takes the menu's label as its section label.
						if (articles.size() == 1) {
							articles.get(0).setLabelRubrique(
									menuRubrique.getLabel());
						}

					} else {
						// When the menu already has an id, a single article gets the menu label
						// only if it has none of its own.
						if (articles.size() == 1
								&& articles.get(0).getLabelRubrique() == null
								&& menuRubrique != null) {
							articles.get(0).setLabelRubrique(
									menuRubrique.getLabel());

						}

					}

				}

				// The section is inserted then read back by its id so the articles can reference
				// the stored row; with a null menu rubriqueCourrante stays null and no section
				// links are made.
				if (menuRubrique != null) {
					// on va insérer une rubrique
					administrerRubriqueSA.insert(menuRubrique);
					rubriqueCourrante = administrerRubriqueSA
							.findRubriqueByRubriqueId(menuRubrique
									.getRubriqueId());
				}
				List<Articles> articleDos = new ArrayList<Articles>();
				Log.i("debug_down_image", "DEBUT DOWN IMAGE RUBRIQUE & HOME");
				for (ArticleDto articleDto : articles) {
					// insertion des articles dans la table article+media+linked
					Articles articleDo = articlefactory.getInstance(articleDto,
							null, isALaUne, menuRubrique);
					articleRepository.insert(articleDo);
					Collection<Media> mediaCollection = articleDo.getMedia();
					administrerMediaSA.insert(articleDo, mediaCollection);
					// Section articles download one thumbnail format; home articles download a
					// large image and a thumbnail.
					if (!isALaUne) {
						downloadMediaForRubrique(mediaCollection);
					} else {
						downloadMediaForHome(mediaCollection);

					}

					// The link is set in memory here; the article rows are only updated with it
					// after the loop.
					if (rubriqueCourrante != null) {
						articleDo.setRubrique(rubriqueCourrante);
					}

					articleDos.add(articleDo);
					// Linked article records go through the linked-articles bean, and nested
					// Articles objects are inserted recursively with their own media.
					if (articleDo.getLinkedArticlesDo() != null
							&& articleDo.getLinkedArticlesDo().size() > 0) {
						AdministrerLinkedArticles.insert(articleDo
								.getLinkedArticlesDo(), articleDo);
					}
					if (articleDo.getLinkedArticlesDoArticles() != null
							&& articleDo.getLinkedArticlesDoArticles().size() > 0) {
						insertLinkedArticles(articleDo);
					}

				}
				Log.i("debug_down_image", "FIN DOWN IMAGE RUBRIQUE & HOME");

				// Home articles have no section, so only section inserts write the article list
				// onto the rubrique and then update every article row to point back to it.
				if (!isALaUne && rubriqueCourrante != null) {
					rubriqueCourrante.setArticle(articleDos);
					rubriqueRepository.update(rubriqueCourrante);
					// une fois que tous sont enregistrer on met à jour les
					// référence rubrique
					updateArticles(articleDos, rubriqueCourrante);
				}
				return null;
			}

		});

	}

	/**
	 * Walks the nested linked articles depth first, inserting each one, its media and its own
	 * links; their images always use the section thumbnail format, even under a home article.
	 */
	private void insertLinkedArticles(Articles articles) {
		for (Articles articleDo : articles.getLinkedArticlesDoArticles()) {
			articleRepository.insert(articleDo);
			Collection<Media> mediaCollection = articleDo.getMedia();
			try {
				administrerMediaSA.insert(articleDo, mediaCollection);
				downloadMediaForRubrique(mediaCollection);
				if (articleDo.getLinkedArticlesDo() != null
						&& articleDo.getLinkedArticlesDo().size() > 0) {
					AdministrerLinkedArticles.insert(articleDo
							.getLinkedArticlesDo(), articleDo);
				}
				if (articleDo.getLinkedArticlesDoArticles() != null
						&& articleDo.getLinkedArticlesDoArticles().size() > 0) {
					insertLinkedArticles(articleDo);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Removes the media, cached images, articles and section that an insert is about to replace;
	 * with isALaUne false and a null menu nothing is deleted.
	 */
	private void deleteArticlesAssociateToRubrique(boolean isALaUne,
			Menu menuRubrique) throws SQLException {

		// on supprime si besoin d'abord
		// on recupere d'abord les articles de la rubrique en cours si
		// necessaire
		List<Articles> listArticles = null;
		Map<String, Object> criteria = new HashMap<String, Object>();
		criteria.put("ALaUne", isALaUne);

		if (isALaUne) {
			listArticles = articleRepository.findAllByCriteria(criteria);

		} else {
			if (menuRubrique != null && menuRubrique.getRubriqueId() != null) {
				// The section's current articles are found by combining ALaUne false with its
				// id_rubrique.
				List<Map<String, Object>> ListCriteria = new ArrayList<Map<String, Object>>();
				ListCriteria.add(criteria);
				criteria.put("id_rubrique", menuRubrique.getRubriqueId());
				ListCriteria.add(criteria);
				listArticles = articleRepository
						.findAllByMultipleCriteria(ListCriteria);
			}
		}

		// Media rows and each old article's cached image files are removed before the article rows
		// themselves.
		if (listArticles != null) {
			administrerMediaSA.deleteAllAssociateToArticles(listArticles);

			for (Articles articleDo : listArticles) {
				if (UtilitiesDevice.isTablet(context)) {
					administrerMediaSA
							.deleteImagesFromCache(articleDo.getMedia(),
									EnumFormatImage.ARTICLE.getFormatImage(),
									EnumFormatImage.ARTICLE_VIGNETTE
											.getFormatImage(), null);

				} else {
					administrerMediaSA.deleteImagesFromCache(articleDo
							.getMedia(), EnumFormatImage.ARTICLE
							.getFormatImage(),
							EnumFormatImage.ARTICLE_VIGNETTE.getFormatImage(),
							null);
				}

			}

		}
		// on delete les articles & rubriques de la rubrique
		if (isALaUne) {
			articleRepository.deleteAllByCriteria("ALaUne", isALaUne);

		} else {
			if (menuRubrique != null && menuRubrique.getRubriqueId() != null) {
				articleRepository.deleteAllByCriteriaMultiple("id_rubrique",
						menuRubrique.getRubriqueId(), "ALaUne", false);
				rubriqueRepository.deleteAllByCriteria("identifiant",
						menuRubrique.getRubriqueId());

			} else if (menuRubrique != null) {
				// Without a rubrique id, the old articles and section are matched by the menu
				// label.
				articleRepository.deleteAllByCriteriaMultiple("label_rubrique",
						menuRubrique.getLabel(), "ALaUne", false);
				rubriqueRepository.deleteAllByCriteria("label", menuRubrique
						.getLabel());
			}

		}

	}

	/**
	 * Returns one DTO per stored article with the given flag, in the order the repository returns
	 * them; no match gives an empty list.
	 */
	@Override
	public List<ArticleDto> findAllArticles(boolean isALaUne) {
		Map<String, Object> criteria = new HashMap<String, Object>();
		criteria.put("ALaUne", isALaUne);

		List<Articles> listArticlesWithoutLinked = articleRepository
				.findAllByCriteria(criteria);

		List<ArticleDto> listarticlesDto = new ArrayList<ArticleDto>();

		for (Articles article : listArticlesWithoutLinked) {
			listarticlesDto.add(articlefactory.getInstance(article));
		}

		return listarticlesDto;
	}

	private void updateArticles(List<Articles> articleDos,
			Rubrique rubriqueInsered) {
		for (Articles article : articleDos) {
			article.setRubrique(rubriqueInsered);
			articleRepository.update(article);

		}

	}

	/**
	 * Deletes every article flagged articleAccueilCoiffure and inserts the new one with its media
	 * in one transaction, so a failure keeps the previous one.
	 */
	@Override
	public void insertArticleCoiffureAccueil(final ArticleDto articleDto)
			throws SQLException {
		TransactionManager.callInTransaction(articleRepository
				.getConnectionSource(), new Callable<Void>() {
			@Override
			public Void call() throws Exception {

				// on delete les articleAccueilCoiffure
				articleRepository
						.deleteAllByCriteria("articleAccueilCoiffure",
								Boolean.valueOf(true));

				// insertion des articles dans la table article+media
				Articles articleDo = articlefactory
						.getInstanceArticleAccueil(articleDto);
				articleRepository.insert(articleDo);

				Collection<Media> mediaCollection = articleDo.getMedia();
				administrerMediaSA.insert(articleDo, mediaCollection);

				return null;
			}
		});

	}

	/**
	 * Returns the first flagged article as a DTO, or null when none is stored.
	 */
	@Override
	public ArticleDto findArticleAccueilCoiffeur() {

		Map<String, Object> criteria = new HashMap<String, Object>();
		criteria.put("articleAccueilCoiffure", true);

		List<Articles> articleAccueilCoiffeur = articleRepository
				.findAllByCriteria(criteria);

		ArticleDto articleDtoToReturn = null;
		if (articleAccueilCoiffeur.size() > 0) {
			articleDtoToReturn = articlefactory
					.getInstance(articleAccueilCoiffeur.get(0));
		}

		return articleDtoToReturn;

	}

	

	// download d'images en fonction de la taille de l'appareil

	private void downloadMediaForRubrique(Collection<Media> mediaCollection) {
		// Tablets get the IPAD thumbnail format, other devices the IPHONE one; only one format is
		// passed.
		if (UtilitiesDevice.isTablet(context)) {
			administrerMediaSA.downloadAllImages(mediaCollection,
					EnumFormatImage.RUBRIQUE_VIGNETTE_IPAD.getFormatImage(),
					null, null);

		} else {
			administrerMediaSA.downloadAllImages(mediaCollection,
					EnumFormatImage.RUBRIQUE_VIGNETTE_IPHONE.getFormatImage(),
					null, null);
		}

	}

	/**
	 * Home articles need two formats, a large image and a thumbnail, each picked by device type.
	 */
	private void downloadMediaForHome(Collection<Media> mediaCollection) {
		if (UtilitiesDevice.isTablet(context)) {
			administrerMediaSA.downloadAllImages(mediaCollection,
					EnumFormatImage.HOME_GRAND_IPAD.getFormatImage(),
					EnumFormatImage.HOME_VIGNETTE_IPAD.getFormatImage(), null);

		} else {
			administrerMediaSA.downloadAllImages(mediaCollection,
					EnumFormatImage.HOME_GRAND_IPHONE.getFormatImage(),
					EnumFormatImage.HOME_VIGNETTE_IPHONE.getFormatImage(), null);
		}

	}

}
