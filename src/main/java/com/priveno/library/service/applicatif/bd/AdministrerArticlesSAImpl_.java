/*
 * Builds the articles service as a singleton around the application context. init_ first copies
 * that context into the injected context field, then loads the repository, the factory and the
 * business service from their own getInstance_ methods. The Context argument of later getInstance_
 * calls is ignored, and rebind does nothing.
 */
package com.priveno.library.service.applicatif.bd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.priveno.library.contrainte.factory.ArticlesFactoryImpl_;
import com.priveno.library.repository.ArticleRepository_;
import com.priveno.library.service.metier.bd.AdministrerArticlesSMImpl_;

public final class AdministrerArticlesSAImpl_
    extends AdministrerArticlesSAImpl
{

    private Context context_;
    private static AdministrerArticlesSAImpl_ instance_;

    private AdministrerArticlesSAImpl_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((ArticleRepository_) repositoryArticle).afterSetContentView_();
            ((ArticlesFactoryImpl_) articleFactory).afterSetContentView_();
            ((AdministrerArticlesSMImpl_) administrerArticlesSM).afterSetContentView_();
        }
    }

    /**
     * This can only be used when the held context is an Activity; otherwise the cast throws
     * ClassCastException.
     */
    public View findViewById(int id) {
        return ((Activity) context_).findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
        // Through this field, the same application context reaches SynchroHelper in
        // getArticleByLinkedArticleId.
        context = context_;
        repositoryArticle = ArticleRepository_.getInstance_(context_);
        articleFactory = ArticlesFactoryImpl_.getInstance_(context_);
        administrerArticlesSM = AdministrerArticlesSMImpl_.getInstance_(context_);
    }

    public static AdministrerArticlesSAImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new AdministrerArticlesSAImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
