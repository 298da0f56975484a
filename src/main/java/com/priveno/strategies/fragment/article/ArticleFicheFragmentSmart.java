/*
 * Shows one article's detail screen as a list: the selected article is the first row, then other
 * articles of the same folder and linked articles, then an ad row and a footer row. initialize
 * reads the fragment arguments, attaches the adapter and click handler, then starts
 * getArticleFromDB. getArticleFromDB runs off the main thread and builds the rows, and
 * loadDataArticle copies them into listArticleDtos on the UI thread. listArticleDtos is the
 * adapter's backing list and is refilled only in loadDataArticle. Clicking a row other than the
 * first, when the user has access, replaces the screen with an ArticleFragmentSmart_ for that
 * article and keeps this screen on the back stack.
 */
package com.priveno.strategies.fragment.article;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.priveno.library.R;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.donnee.dto.ItemArticleRightDto;
import com.priveno.library.donnee.dto.bus.BusContext;
import com.priveno.library.donnee.dto.bus.event.ScreenEventDto;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.donnee.dto.wsresponse.LinkedArticleDto;
import com.priveno.library.donnee.dto.wsresponse.LinkedArticles;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSA;
import com.priveno.library.service.applicatif.bd.AdministrerArticlesSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSA;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerUserSA;
import com.priveno.library.service.applicatif.bd.AdministrerUserSAImpl;
import com.priveno.strategies.activity.article.ArticleActivity_;

import java.util.ArrayList;
import java.util.List;

@EFragment(R.layout.fragment_article_fiche_smart)
public class ArticleFicheFragmentSmart extends Fragment {

  public static final String TAG = "SCREEN_FICHE_ARTICLE_SMART";

  Context context;

  @Bean(AdministrerArticlesSAImpl.class)
  protected AdministrerArticlesSA administrerArticlesSA;
  @Bean(AdministrerUserSAImpl.class)
  protected AdministrerUserSA administrerUserSA;
  @Bean
  protected ScreenEventDto screenEventDto;

  @Bean(AdministrerRubriqueSAImpl.class)
  protected AdministrerRubriqueSA administrerRubriqueSA;

  @Bean(BusContext.class)
  protected BusContext busContext;
  @ViewById(R.id.listArticle)
  ListView listArticle;
  private String idArticleSelected;
  String idRubrique;
  String typeArticle;
  String labelRubrique;

  private String titreArticle;
  boolean userHasAccess;

  /**
   * Created once in initialize and handed to the adapter, so later updates must clear and refill
   * this same instance rather than replace it.
   */
  protected List<ItemArticleRightDto> listArticleDtos;
  /**
   * Counts are reset and set in getArticleFromDB from the list sizes read before the selected
   * article is removed, so they can be one higher than the rows shown.
   */
  int nbArticleMemeRubrique = 0;
  int nbArticleMemeDossier = 0;
  int nbArticleMemeDossierDistant = 0;
  List<ItemArticleRightDto> lisArticleMemeRubriqueEtMemeDossier;
  /**
   * Cleared when the SHOW_DIRECTELY argument equals the SHOW_DIRECTELY constant itself;
   * getArticleFromDB then builds a title-only row instead of querying.
   */
  boolean getInDataBase = true;

  private ArticleFicheAdapterSmart articleFicheAdapterSmart;
  private ArticleDto currentArticle;

  public ArticleFicheFragmentSmart() {
    //required : for Fragment

  }

  @AfterViews
  protected void initialize() {
    Log.i(TAG, "LAG_APPLI : init fiche");
    context = getActivity();
    listArticleDtos = new ArrayList<>();

    // Without arguments nothing is set up: no adapter is attached and no load starts.
    Bundle bundle = getArguments();
    if (bundle != null) {
      idArticleSelected = bundle.getString(BundleConstante.ID_ARTICLE);
      idRubrique = bundle.getString(BundleConstante.ID_RUBRIQUE);
      typeArticle = bundle.getString(BundleConstante.TYPE_ARTICLE);
      userHasAccess = bundle.getBoolean(BundleConstante.USER_HAS_ACCESS);

      labelRubrique = bundle.getString(BundleConstante.RUBRIQUE_LABEL);
      titreArticle = bundle.getString(BundleConstante.TITRE_ARTICLE);

      String showDirectely = bundle.getString(BundleConstante.SHOW_DIRECTELY);
      if (showDirectely != null) {
        if (showDirectely.equals(BundleConstante.SHOW_DIRECTELY)) {
          getInDataBase = false;
        }
      }

      // The adapter exists only after this line, so loadDataArticle must not run before initialize
      // has reached it.
      articleFicheAdapterSmart = new ArticleFicheAdapterSmart(getActivity(), listArticleDtos, getActivity(), userHasAccess, idRubrique);
      listArticle.setAdapter(articleFicheAdapterSmart);
      listArticle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
          if (userHasAccess) {
            if (listArticleDtos.size() > position) {
              // Row 0 is the article already on screen (marked with setFistRowSmart), so clicking
              // it does nothing.
              if (position != 0) {// pour gerer la premiere fiche deja afficher
                ItemArticleRightDto itemArticleRightDto = listArticleDtos.get(position);
                // A row holds either a same-folder ArticleDto or a LinkedArticleDto; ad and footer
                // rows hold neither and fall through both branches without action.
                if (itemArticleRightDto.getArticleDto() != null) {
                  ArticleDto art = listArticleDtos.get(position).getArticleDto();
                  if (art != null) {
                    idArticleSelected = art.getId();
                    showArticle(art.getId(), idRubrique, labelRubrique, false, BundleConstante.TYPE_ARTICLE_MEME_DOSSIER, art.getTitre());// depuis une fiche d'article, il s'agit d'un article du meme dossier
                  }
                } else {
                  if (listArticleDtos.get(position).getLinkedArticleDto() != null) {
                    String typeArticle = BundleConstante.TYPE_ARTICLE_MEME_DOSSIER_DISTANT;
                    LinkedArticleDto art = listArticleDtos.get(position).getLinkedArticleDto();
                    idArticleSelected = art.getIdArticleLinked();

                    showArticle(art.getIdArticleLinked(), idRubrique, labelRubrique, true, typeArticle, art.getTitre());

                  }
                }
              }
            }
          }
        }
      });
      getArticleFromDB();
    }

  }

  /*
   * recuperation du statut de l'utilisateur
   */

  @Background
  protected void getUserAccresFromDb() {
    userHasAccess = administrerUserSA.checkUserHasAcces();
  }

  /**
   * Requires context to be an ArticleActivity_, since the fragment manager is reached through that
   * cast. For TYPE_ARTICLE_UNE the label sent on is the type constant rather than label_rubrique.
   */
  private void showArticle(String idArt, String id_rubrique, String label_rubrique, boolean isLinkedArticle, String type_rubrique, String titreArt) {
    if (type_rubrique.equals(BundleConstante.TYPE_ARTICLE_UNE)) {
      label_rubrique = BundleConstante.TYPE_ARTICLE_UNE;
    }
    ArticleFragmentSmart_ articleFragmentSmart = new ArticleFragmentSmart_();

    Bundle bundle = new Bundle();

    bundle.putString(BundleConstante.ID_ARTICLE, idArt);
    bundle.putString(BundleConstante.ID_RUBRIQUE, id_rubrique);
    bundle.putString(BundleConstante.TYPE_ARTICLE, type_rubrique);
    bundle.putString(BundleConstante.RUBRIQUE_LABEL, label_rubrique);
    bundle.putString(BundleConstante.TITRE_ARTICLE, titreArt);
    articleFragmentSmart.setArguments(bundle);

    FragmentManager fragmentManager = ((ArticleActivity_) context).getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(R.id.content_frame, articleFragmentSmart);
    // Pushing the transaction on the back stack lets Back return to this list.
    transaction.addToBackStack(null);
    transaction.commit();
  }

  @Background
  protected void getArticleFromDB() {

    List<ItemArticleRightDto> listArticle = new ArrayList<>();

    // In favorites mode at most one row is built, from the favorite whose id matches
    // idArticleSelected. If none matches, loadDataArticle is never called and the list stays
    // empty, without even the ad or footer rows.
    if(typeArticle != null && typeArticle.equals(BundleConstante.TYPE_ARTICLE_FAVORIS)) {
      List<ArticleDto> listArticleFavoris = administrerArticlesSA.findFavoritesArtilces();

      // verifier si l'article cliqué dans les favoris existe encore
      // si non on affiche rien
      // si oui afficher l'article
      for (ArticleDto articleDto : listArticleFavoris) {
        if(articleDto.getId() != null) {
          if(idArticleSelected != null) {
            if(articleDto.getId().equals(idArticleSelected)) {
              currentArticle = articleDto;
              ItemArticleRightDto itemArticleRightDto = new ItemArticleRightDto(currentArticle);
              itemArticleRightDto.setFistRowSmart(true);
              listArticle.add(itemArticleRightDto);
              loadDataArticle(listArticle);
              break;
            }
          }
        }
      }

    } else {
      if (getInDataBase) {
        nbArticleMemeRubrique = 0;
        nbArticleMemeDossier = 0;
        nbArticleMemeDossierDistant = 0;
        // With no selected id nothing is loaded and the list stays empty.
        if (idArticleSelected != null) {
          String id = idRubrique;
          // Front-page and linked articles are looked up without a rubric id.
          if (typeArticle != null && (typeArticle.equals(BundleConstante.TYPE_ARTICLE_UNE) || typeArticle.equals(BundleConstante.TYPE_ARTICLE_MEME_DOSSIER_DISTANT))) {
            id = null;
          }

          // currentArticle may be null here; the first row is still added, but no folder or linked
          // rows are collected.
          currentArticle = administrerArticlesSA.findArticleById(idArticleSelected, id);
          ItemArticleRightDto itemArticleRightDto = new ItemArticleRightDto(currentArticle);

          List<ItemArticleRightDto> listBas = new ArrayList<>();

          if (idArticleSelected != null) {
            if (currentArticle != null) {
              LinkedArticles linkedArticles = currentArticle.getLinkedArticles();
              if (linkedArticles != null) {
                List<ArticleDto> linkedArticles1 = linkedArticles.getArticles();
                if (linkedArticles1 != null) {
                  nbArticleMemeDossier = linkedArticles1.size();
                  // The loop walks a copy so the matching entry can be removed from
                  // linkedArticles1 without a ConcurrentModificationException.
                  List<ArticleDto> tempList = new ArrayList<ArticleDto>();
                  tempList.addAll(linkedArticles1);
                  for (ArticleDto articleDto : tempList) {
                    if (idArticleSelected != null) {
                      if (articleDto.getId() != null) {
                        if (idArticleSelected.equals(articleDto.getId())) {
                          // il faut suprrimer l'article dans la liste
                          linkedArticles1.remove(articleDto);
                        }
                      }
                    }
                  }

                  // The first remaining folder article carries the section heading taken from
                  // R.string.dans_ce_dossier, upper-cased.
                  if (linkedArticles1.size() > 0) {
                    ArticleDto a = linkedArticles1.get(0);
                    a.setFirstElementList(true);
                    String titre = getResources().getString(R.string.dans_ce_dossier).toUpperCase();
                    a.setTitreFirstElementList(titre);
                  }

                  for (ArticleDto a : linkedArticles1) {
                    ItemArticleRightDto itemArticleRightDto1 = new ItemArticleRightDto(a);
                    listBas.add(itemArticleRightDto1);
                  }

                }
              }

              // Linked articles use getIdArticleLinked for matching; the selected one is removed
              // the same way as in the folder list above.
              List<LinkedArticleDto> linkedArticles2 = linkedArticles != null ? linkedArticles.getLinkedArticles() : null;
              if (linkedArticles2 != null) {

                nbArticleMemeDossierDistant = linkedArticles2.size();
                List<LinkedArticleDto> tempList = new ArrayList<LinkedArticleDto>();
                tempList.addAll(linkedArticles2);

                for (LinkedArticleDto articleDto : tempList) {
                  if (idArticleSelected != null) {
                    if (articleDto.getIdArticleLinked() != null) {
                      if (idArticleSelected.equals(articleDto.getIdArticleLinked())) {
                        // il faut suprrimer l'article dans la liste
                        linkedArticles2.remove(articleDto);
                      }
                    }
                  }
                }

                // on doit inserer le titre de la liste si la liste precedente n'en present pas
                if (listBas.size() <= 0 && linkedArticles2.size() > 0) {
                  LinkedArticleDto a = linkedArticles2.get(0);
                  a.setFirstElementList(true);
                  String titre = context.getResources().getString(R.string.sur_le_meme_sujet).toUpperCase();
                  // The heading is R.string.sur_le_meme_sujet unless idRubrique lower-cased equals
                  // "dossiers", in which case the folder heading is used instead.
                  if (idRubrique != null && idRubrique.toLowerCase().equals("dossiers")) {
                    titre = context.getResources().getString(R.string.dans_ce_dossier).toUpperCase();
                  }
                  a.setTitreFirstElementList(titre);
                }

                for (LinkedArticleDto a : linkedArticles2) {
                  ItemArticleRightDto itemArticleRightDto1 = new ItemArticleRightDto(a);
                  listBas.add(itemArticleRightDto1);
                }
              }

            }

          }

          // Row order is the selected article, then listBas. Example: selected A, folder [A, B,
          // C], linked [D] gives rows A, B (with heading), C, D, then ad and footer; D gets no
          // heading because listBas was already non-empty, and the counts are 3 and 1.
          itemArticleRightDto.setFistRowSmart(true);
          listArticle.add(itemArticleRightDto);

          listArticle.addAll(listBas);

          loadDataArticle(listArticle);
        }
      } else {

        // Placeholder article holding only the title from the arguments; no database lookup is
        // made.
        currentArticle = new ArticleDto();
        currentArticle.setTitre(titreArticle);
        ItemArticleRightDto itemArticleRightDto = new ItemArticleRightDto(currentArticle);
        itemArticleRightDto.setFistRowSmart(true);
        listArticle.add(itemArticleRightDto);
        loadDataArticle(listArticle);
      }
    }
  }

  /**
   * Mutates the list passed in: the ad row is added only when the list is non-empty, and the
   * footer row is always added. listArticleDtos is cleared first, so a null argument leaves the
   * screen empty.
   */
  @UiThread
  protected void loadDataArticle(List<ItemArticleRightDto> listArticle) {
    listArticleDtos.clear();
    if (listArticle != null) {

      if (listArticle.size() > 0) {
        ItemArticleRightDto itemArticleRightDto = new ItemArticleRightDto();// pub
        itemArticleRightDto.setPub(true);
        listArticle.add(itemArticleRightDto);
      }
      //bas de page
      listArticle.add(new ItemArticleRightDto(true));

      listArticleDtos.addAll(listArticle);
      articleFicheAdapterSmart.notifyDataSetChanged();
      Log.i(TAG, "LAG_APPLI : load fiche end");
    }
  }
}
