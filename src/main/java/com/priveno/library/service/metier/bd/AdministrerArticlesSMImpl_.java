/*
 * Supplies a single shared AdministrerArticlesSMImpl with its injected fields filled. getInstance_
 * creates it once from the application context, and the constructor's init_ stores that context
 * and fetches each collaborator's own singleton. afterSetContentView_ forwards to the
 * collaborators only when the context is an Activity, and rebind does nothing.
 */
package com.priveno.library.service.metier.bd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.priveno.library.contrainte.factory.ArticlesFactoryImpl_;
import com.priveno.library.contrainte.factory.MediaFactoryImpl_;
import com.priveno.library.repository.ArticleRepository_;
import com.priveno.library.repository.MenuRepository_;
import com.priveno.library.repository.RubriqueRepository_;
import com.priveno.library.service.applicatif.bd.AdministrerLinkedArticlesImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerMediaSAImpl_;
import com.priveno.library.service.applicatif.bd.AdministrerRubriqueSAImpl_;

public final class AdministrerArticlesSMImpl_
    extends AdministrerArticlesSMImpl
{

    private static AdministrerArticlesSMImpl_ instance_;
    private Context context_;

    private AdministrerArticlesSMImpl_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Forwards the call to each collaborator's generated subclass, but only when context_ is an
     * Activity; the casts rely on init_ having stored those subclasses.
     */
    public void afterSetContentView_() {
        if (!(context_ instanceof Activity)) {
            return ;
        }
        ((AdministrerLinkedArticlesImpl_) AdministrerLinkedArticles).afterSetContentView_();
        ((AdministrerRubriqueSAImpl_) administrerRubriqueSA).afterSetContentView_();
        ((MediaFactoryImpl_) mediaFactorty).afterSetContentView_();
        ((RubriqueRepository_) rubriqueRepository).afterSetContentView_();
        ((ArticlesFactoryImpl_) articlefactory).afterSetContentView_();
        ((MenuRepository_) menuRepository).afterSetContentView_();
        ((ArticleRepository_) articleRepository).afterSetContentView_();
        ((AdministrerMediaSAImpl_) administrerMediaSA).afterSetContentView_();
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = ((Activity) this.context_);
        }
        // context is set before the collaborators are fetched; each getInstance_ returns that
        // class's own singleton, so these beans are shared with every other class that obtains
        // them the same way.
        context = this.context_;
        AdministrerLinkedArticles = AdministrerLinkedArticlesImpl_.getInstance_(context_);
        administrerRubriqueSA = AdministrerRubriqueSAImpl_.getInstance_(context_);
        mediaFactorty = MediaFactoryImpl_.getInstance_(context_);
        rubriqueRepository = RubriqueRepository_.getInstance_(context_);
        articlefactory = ArticlesFactoryImpl_.getInstance_(context_);
        menuRepository = MenuRepository_.getInstance_(context_);
        articleRepository = ArticleRepository_.getInstance_(context_);
        administrerMediaSA = AdministrerMediaSAImpl_.getInstance_(context_);
    }

    /**
     * The first call creates the instance and, through init_, the whole collaborator graph; later
     * calls return it unchanged.
     */
    public static AdministrerArticlesSMImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new AdministrerArticlesSMImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
