/*
 * Row callbacks: request removal of the favourite at a position, or cancel.
 */
package com.priveno.strategies.fragment.articlefavoris;

public interface ArticleFavorisInterface {
    void onDeleteItem(int position);

    void onCancel();

}
