/*
 * Fixed swipe settings for a SwipeListView, shared through one lazily created instance.
 */
package com.priveno.strategies.fragment.articlefavoris;

import com.priveno.library.utils.view.listview.SwipeListView;

/**
 * Réglages du glissement des favoris : un favori glisse vers la gauche pour montrer « Supprimer »
 * et « Annuler ».
 */
public class SettingsManager {

    private static SettingsManager instance;

    /**
     * The instance is created on the first call and the same one is returned afterwards.
     */
    public static SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    public int getSwipeMode() {
        return SwipeListView.SWIPE_MODE_LEFT;
    }

    public int getSwipeActionLeft() {
        return SwipeListView.SWIPE_ACTION_REVEAL;
    }

    /**
     * Both directions reveal, but with SWIPE_MODE_LEFT only the left swipe is enabled, and both
     * offsets are zero.
     */
    public int getSwipeActionRight() {
        return SwipeListView.SWIPE_ACTION_REVEAL;
    }

    public float getSwipeOffsetLeft() {
        return 0;
    }

    public float getSwipeOffsetRight() {
        return 0;
    }

    public long getSwipeAnimationTime() {
        return 200;
    }

    /**
     * False, so a long press never opens an item.
     */
    public boolean isSwipeOpenOnLongPress() {
        return false;
    }
}
