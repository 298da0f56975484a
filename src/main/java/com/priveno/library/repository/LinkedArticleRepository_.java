/*
 * Singleton wiring for LinkedArticleRepository: getInstance_ creates one instance from the
 * application context, and init_ assigns the parent's context, obtains the
 * LinkedArticlesFactoryImpl_ singleton for linkedArticleFactory, and then calls initialize.
 */
package com.priveno.library.repository;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.priveno.library.contrainte.factory.LinkedArticlesFactoryImpl_;

public final class LinkedArticleRepository_
    extends LinkedArticleRepository
{

    private Context context_;
    private static LinkedArticleRepository_ instance_;

    private LinkedArticleRepository_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        // Only an Activity context forwards the content-view notification to the factory.
        if (context_ instanceof Activity) {
            ((LinkedArticlesFactoryImpl_) linkedArticleFactory).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity_ = ((Activity) context_);
        }
        context = context_;
        // Set here because insert calls this factory; without it insert would fail with a
        // NullPointerException.
        linkedArticleFactory = LinkedArticlesFactoryImpl_.getInstance_(context_);
        initialize();
    }

    public static LinkedArticleRepository_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new LinkedArticleRepository_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
