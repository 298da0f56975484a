/*
 * Navigation callbacks for a menu host: one method per destination screen, several receiving the
 * gabarit and label of the chosen entry, plus setMenuSelectedPosition() to highlight an entry and
 * closeMenu() to dismiss the menu.
 */
package com.priveno.strategies.fragment.menufragment;

public interface MenuInterface {
    void gotToCreationDuJour();

    void goToAlaUne();

    void goToCreations();

    void goToArticle(String id, String labelCompos);

    void goToCompte();

    void setMenuSelectedPosition(String gabariCompos, String labelCompos);

    void closeMenu();

    void goToWebView(String url, String gabariCompos, String labelCompos);
    void goToEmplois();
    void goToOffre();
    void goToAgenda();
    void goToAgendaWebViewCosmetique(String url, String title);

    void goToRubriqueByLabel(String labelCompos);

    void goToRubrique(String gabariCompos, String labelCompos, boolean fromPush, boolean isFromMenu);

    void goToParametre();

    void goToFavoris();
    void goToAvis();

    void goToFormations(String formaction);

    void goToNewsletter(String urlNewsletter, boolean fromPush);

    void goToTakeAbonment();



    void goToConect();


}
