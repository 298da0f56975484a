/*
 * Pager adapter that turns each ArticleDto of its list into an ArticleLeftColonneFragment_ page.
 * Each page receives the article id, title and show-directly value, plus the rubric id and type
 * passed to the constructor. The page count follows the list most recently given to setNewsList.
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

public class ArticleFragmentPagerManager extends FragmentStatePagerAdapter {

  private String type;
  private String idRubrique;

  private List<ArticleDto> mArticleList = new ArrayList<ArticleDto>();

  private String mTitle = "";

  public ArticleFragmentPagerManager(FragmentManager fr, String m_type, String m_idRubrique) {
    super(fr);
    this.type = m_type;
    this.idRubrique = m_idRubrique;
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
    Fragment f = new ArticleLeftColonneFragment_();
    Bundle b = new Bundle();

    b.putString(BundleConstante.ID_ARTICLE, article.getId());
    b.putString(BundleConstante.ID_RUBRIQUE, idRubrique);
    b.putString(BundleConstante.TYPE_ARTICLE, type);
    b.putString(BundleConstante.TITRE_ARTICLE, article.getTitre());
    b.putString(BundleConstante.SHOW_DIRECTELY, article.getShowDirectely());

    f.setArguments(b);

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
