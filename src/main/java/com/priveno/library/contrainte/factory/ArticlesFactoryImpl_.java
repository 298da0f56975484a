/*
 * Holds one lazily created ArticlesFactoryImpl, shared through getInstance_ and bound to the
 * application context of the first caller. Creating it also fetches the shared
 * RubriqueFactoryImpl_, LinkedArticlesFactoryImpl_ and MediaFactoryImpl_ instances and assigns
 * them to the inherited fields. This makes them available to the conversion methods from the first
 * call on. Later calls return the same object whatever context they pass.
 */
package com.priveno.library.contrainte.factory;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class ArticlesFactoryImpl_
    extends ArticlesFactoryImpl
{

    private Context context_;
    private static ArticlesFactoryImpl_ instance_;

    private ArticlesFactoryImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static ArticlesFactoryImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new ArticlesFactoryImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
        // These assignments run inside the constructor, before getInstance_ returns, because the
        // conversion methods call linkedArticleFactory and mediaFactory directly.
        rubriqueFactory = RubriqueFactoryImpl_.getInstance_(context_);
        linkedArticleFactory = LinkedArticlesFactoryImpl_.getInstance_(context_);
        mediaFactory = MediaFactoryImpl_.getInstance_(context_);
    }

    public void rebind(Context context) {
    }

    /**
     * When the stored context is an Activity, this forwards the call to the three injected
     * factories.
     */
    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((RubriqueFactoryImpl_) rubriqueFactory).afterSetContentView_();
            ((LinkedArticlesFactoryImpl_) linkedArticleFactory).afterSetContentView_();
            ((MediaFactoryImpl_) mediaFactory).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity = ((Activity) context_);
        return activity.findViewById(id);
    }

}
