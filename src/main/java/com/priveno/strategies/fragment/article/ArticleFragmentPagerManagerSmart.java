/*
 * Pager adapter that turns each ArticleDto of its list into an ArticleFicheFragmentSmart_ page.
 * Besides the per-article id, title and show-directly value, every page gets the same rubric id,
 * rubric label, type and access flag passed to the constructor. These become the arguments read by
 * ArticleFicheFragmentSmart.initialize. The page count follows the list most recently given to
 * setNewsList.
 */
package com.priveno.strategies.fragment.article;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.priveno.library.constante.BundleConstante;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;

import java.util.ArrayList;
import java.util.List;

public class ArticleFragmentPagerManagerSmart extends FragmentStatePagerAdapter {

  private String type;
  private String idRubrique;

  private List<ArticleDto> mArticleList = new ArrayList<ArticleDto>();

  private String mTitle = "";

  private String labelRubrique;
  boolean userHasAccess;

  public ArticleFragmentPagerManagerSmart(FragmentManager fr, String m_type, String m_idRubrique, String m_labelRubrique, boolean userHasAccess) {
    super(fr);
    this.userHasAccess = userHasAccess;
    this.type = m_type;
    this.idRubrique = m_idRubrique;
    this.labelRubrique = m_labelRubrique;
  }

  public void setTitle(String title) {
    mTitle = title;
  }

  @Override
  public Fragment getItem(int position) {
    // position must be below the list size.
    ArticleDto dto = mArticleList.get(position);
    return createFragmentFromNews(dto);
  }

  private Fragment createFragmentFromNews(ArticleDto article) {
    Fragment f = new ArticleFicheFragmentSmart_();
    Bundle bundle = new Bundle();

    bundle.putString(BundleConstante.ID_ARTICLE, article.getId());
    bundle.putString(BundleConstante.ID_RUBRIQUE, idRubrique);
    bundle.putString(BundleConstante.RUBRIQUE_LABEL, labelRubrique);
    bundle.putString(BundleConstante.TYPE_ARTICLE, type);
    // initialize only opens a clicked row when this flag is true.
    bundle.putBoolean(BundleConstante.USER_HAS_ACCESS, userHasAccess);
    bundle.putString(BundleConstante.TITRE_ARTICLE, article.getTitre());
    // If this value equals the SHOW_DIRECTELY constant, the page shows only the title row and
    // skips the database lookup.
    bundle.putString(BundleConstante.SHOW_DIRECTELY, article.getShowDirectely());

    f.setArguments(bundle);

    return f;
  }

  @Override
  public int getCount() {
    return mArticleList.size();
  }

  public void setNewsList(List<ArticleDto> newListArticle) {
    // The list is held by reference, not copied; notifyDataSetChanged makes the pager re-read
    // getCount.
    mArticleList = newListArticle;
    notifyDataSetChanged();
  }
}
