/*
 * Singleton wiring for MenuRepository: getInstance_ builds one instance from the application
 * context, and init_ sets the parent's context, assigns the MenuFactoryImpl_ singleton to
 * menuFactory, and runs initialize last.
 */
package com.priveno.library.repository;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.priveno.library.contrainte.factory.MenuFactoryImpl_;

public final class MenuRepository_
    extends MenuRepository
{

    private Context context_;
    private static MenuRepository_ instance_;

    private MenuRepository_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        // The factory receives the content-view notification only when the stored context is an
        // Activity.
        if (context_ instanceof Activity) {
            ((MenuFactoryImpl_) menuFactory).afterSetContentView_();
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
        menuFactory = MenuFactoryImpl_.getInstance_(context_);
        initialize();
    }

    /**
     * Later calls ignore their context and return the first instance.
     */
    public static MenuRepository_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new MenuRepository_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
