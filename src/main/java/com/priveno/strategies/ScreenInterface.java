/*
 * Actions a screen offers to the parts it hosts: showing a visual, showKiosque or a creation,
 * flags for arriving from showKiosque, interstitial and background flags, refresh by screen type,
 * menu and back clicks, and locking or unlocking the drawer.
 */
package com.priveno.strategies;

public interface ScreenInterface {

    public void showVisuelSimple(final String titre, final String legende, final String imageUrl);

    public void setIsFromKiosqueToMenu(final boolean isFromKiosqueToMenu);

    public void setIsFromKiosqueToHome(final boolean isFromKiosqueToHome);

    public boolean canLaunchIntersticial();

    public void setIntersticialDesable();

    public void setIsNotInBakcground();

    public void showKiosque();

    public void pullToRefresh(int typeEcran);

    public void showVisuelCreation(final  String idArticle);

    public void showVisuelCreationDuJour();

    public void clickOnArticleNewsLetterCreationDuJour();

    public void clickOnMenu();

    public void lockedDrawer();

    public void unlockedDrawer();

    public void clickBack();

}
